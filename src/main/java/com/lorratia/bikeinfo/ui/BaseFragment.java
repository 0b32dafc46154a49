/*
 * Gives each tab fragment one wait dialog. showProgressDialog opens it on the host activity with
 * the wait string, and closeProgressDialog dismisses it and clears the field, so closing a second
 * time does nothing.
 */
package com.lorratia.bikeinfo.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.lorratia.bikeinfo.R;

// Tab页Fragment的基类，持有刷新时的等待对话框
public class BaseFragment extends Fragment {
    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progressdialog_wait_string));
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
