/*
 * Drives SplashADActicity through its three outcomes. With a network, the splash ad adds an "AD"
 * text view to ad_container and reports it present. After DISPLAY_MILLIS on the main looper it
 * reports dismissal, and the splash then starts MainActivity and finishes. When neither the mobile
 * nor the wifi network is connected, it shows a long toast and opens the wireless settings
 * instead.
 */
package com.lorratia.bikeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorratia.bikeinfo.ui.SplashADActicity;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Resets StationLab and the position and points at the station server, since starting the
     * splash can fetch stations.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.freshApp();
    }

    @Test
    public void withNetworkShowsTheAdThenOpensTheMainScreen() {
        SplashADActicity splash = Robolectric.buildActivity(SplashADActicity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.ad_container);
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        // Back and home are consumed: onKeyDown returns true and the splash keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());

        // Idling exactly DISPLAY_MILLIS runs the delayed dismissal. Any shorter time would leave
        // the splash up with no activity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.DISPLAY_MILLIS));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aWifiOnlyTabletOnWifiShowsTheAd() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile entry leaves wifi as the only network, which must still count as
        // connected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SplashADActicity splash = Robolectric.buildActivity(SplashADActicity.class).setup().get();
        assertEquals("AD", ((TextView) ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildAt(0)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutNetworkAsksForTheWirelessSettings() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types report DISCONNECTED, which is the no-network case.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SplashADActicity splash = Robolectric.buildActivity(SplashADActicity.class).setup().get();
        assertEquals("需要访问网络取数据，请先开启网络~", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The next started activity is the wireless settings screen rather than MainActivity.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
