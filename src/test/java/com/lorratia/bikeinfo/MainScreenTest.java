/*
 * Checks MainActivity under Robolectric. Before each test, AppStart.freshApp points both data
 * addresses at the in-process station server and clears StationLab and the own position; then a
 * fresh activity is built and set up. The tests cover the tab indicators and their fragments, the
 * location client across pause and resume, the drawer's row count, and the refresh menu's wait
 * dialog, both with the server answering and with its port stopped.
 */
package com.lorratia.bikeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.ui.MainTab;
import com.lorratia.bikeinfo.ui.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can drive the lifecycle, as in pause().resume().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private FragmentTabHost tabHost;

    @Before
    public void setUp() throws Exception {
        AppStart.freshApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tabHost = main.findViewById(R.id.tabhost);
    }

    /**
     * Uses the same tag lookup as MainActivity's refresh. It returns null if no fragment is
     * attached under the current tag.
     */
    private Object currentFragment() {
        return main.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Test
    public void tabsShowTheMapThenTheList() {
        // The tab host opens on the map tab.
        assertTrue(currentFragment() instanceof MapFragment);
        for (MainTab tab : new MainTab[]{MainTab.LIST, MainTab.MAP}) {
            tabHost.setCurrentTab(tab.getIndex());
            // Runs the pending fragment transaction. Without it, currentFragment would still
            // return the previous tab's fragment.
            shadowOf(Looper.getMainLooper()).idle();
            View indicator = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorAsView();
            ImageView icon = indicator.findViewById(R.id.tabImageView);
            TextView title = indicator.findViewById(R.id.tabTextView);
            // Compares the drawable's source resource id with the MainTab icon, not the bitmaps.
            assertEquals(tab.getResIcon(), shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(main.getString(tab.getResName()), title.getText().toString());
            assertEquals(tab.getCLS(), currentFragment().getClass());
        }
        // the map's view was destroyed on the switch to the list, and is shown again
        assertTrue(main.findViewById(R.id.map_view).isShown());
    }

    @Test
    public void pauseAndResumeKeepTheMapsOneLocationClient() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Counted after setup, so only bindings added by pause and resume would change the number.
        int bound = app.getBoundServiceConnections().size();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // each location client binds the location service; a second one would add a binding
        assertEquals(bound, app.getBoundServiceConnections().size());
    }

    @Test
    public void drawerHoldsItsFourRows() {
        ListView settings = main.findViewById(R.id.setting_listview);
        // The expected count has to follow the drawer's rows.
        assertEquals(4, settings.getAdapter().getCount());
    }

    @Test
    public void refreshWaitsForTheStationsOfTheCurrentCity() throws Exception {
        // clickMenuItem returns what onOptionsItemSelected returned, which is true for refresh.
        assertTrue(shadowOf(main).clickMenuItem(R.id.refresh));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.progressdialog_wait_string), shadowOf(dialog).getMessage().toString());
        // Steps the looper for up to 30 s until the fragment closes the dialog once stations
        // arrive.
        AppStart.runUntil(() -> !dialog.isShowing());
        // the default city, 珠海市, has four stations with a position
        assertEquals(4, StationLab.getInstance().getStations().size());
        assertEquals("更新时间：" + StationLab.getInstance().getUpdateTime(),
                ((TextView) main.findViewById(R.id.update_time_textview)).getText().toString());
    }

    @Test
    public void refreshWithTheServerStoppedShowsTheFailure() throws Exception {
        // Points both addresses at a port whose server was started and then stopped, so each
        // request fails.
        AppStart.useStoppedServer();
        // The list tab is shown so that its fragment holds the dialog and has to close it on
        // failure.
        tabHost.setCurrentTab(MainTab.LIST.getIndex());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.refresh);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppStart.runUntil(() -> !dialog.isShowing());
        // The failure toast is shown while the main screen stays open.
        assertEquals(main.getString(R.string.get_info_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
