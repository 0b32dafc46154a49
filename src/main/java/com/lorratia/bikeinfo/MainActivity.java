/*
 * Builds the main screen and handles its refresh action. The activity puts a DrawerFragment into
 * the navigation_drawer container, then fills a FragmentTabHost with one tab for each MainTab
 * value. Each tab uses its name string as its tag, and the refresh handler finds the current tab's
 * fragment by that tag. Refresh opens that fragment's wait dialog first, then asks the shared
 * StationLab to update the stations of its recorded city.
 */
package com.lorratia.bikeinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.ui.BaseFragment;
import com.lorratia.bikeinfo.ui.DrawerFragment;
import com.lorratia.bikeinfo.ui.MainTab;

// 主界面：底部是MainTab的各个Tab，左侧是DrawerFragment抽屉
public class MainActivity extends FragmentActivity {
    /**
     * Set once in onCreate. Later read in onOptionsItemSelected to get the current tab's tag.
     */
    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_drawer, new DrawerFragment()).commit();
        mTabHost = findViewById(R.id.tabhost);
        // setup must come before any addTab. Tab fragments are placed into realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (MainTab tab : MainTab.values()) {
            // Each tab gets its own indicator view, since a view can have only one parent.
            View indicator = getLayoutInflater().inflate(R.layout.tab_item_view, null);
            ((ImageView) indicator.findViewById(R.id.tabImageView)).setImageResource(tab.getResIcon());
            ((TextView) indicator.findViewById(R.id.tabTextView)).setText(tab.getResName());
            // The tag is the tab's name string, so MainTab names must be distinct for the tag
            // lookup in onOptionsItemSelected to find the right fragment.
            mTabHost.addTab(mTabHost.newTabSpec(getString(tab.getResName())).setIndicator(indicator),
                    tab.getCLS(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast below requires every MainTab class to extend BaseFragment.
        if (item.getItemId() == R.id.refresh) {
            // 当前Tab的Fragment显示等待对话框，收到update()后关闭
            ((BaseFragment) getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag()))
                    .showProgressDialog();
            // StationLab is shared through getInstance, so one update feeds every tab.
            StationLab stationLab = StationLab.getInstance();
            stationLab.updateStationsInfo(this, stationLab.getLocationCity());
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
