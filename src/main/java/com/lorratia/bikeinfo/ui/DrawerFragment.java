/*
 * A side drawer that inflates its layout and fills a ListView with four identical fixed strings,
 * using a plain ArrayAdapter and the platform's one-line list item layout.
 */
package com.lorratia.bikeinfo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorratia.bikeinfo.R;

public class DrawerFragment extends Fragment {

    private ListView mListView;

    /**
     * This must run after onCreateView assigns mListView, or setAdapter is called on a null field.
     * getActivity() supplies the adapter's context.
     */
    private void initListView(){
        String[] data={"待开发。。。。","待开发。。。。","待开发。。。。","待开发。。。。"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,data);
        mListView.setAdapter(adapter);

    }


    public DrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        mListView = view.findViewById(R.id.setting_listview);
        initListView();
        return view;
    }
}
