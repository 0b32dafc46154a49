package com.lorratia.bikeinfo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.APSService;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.LatLng;
import com.lorratia.bikeinfo.httputil.HttpUtils;
import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.ui.MainTab;
import com.lorratia.bikeinfo.ui.SplashADActicity;
import com.lorratia.bikeinfo.utils.Utils;

import bikeserver.StationServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app under Robolectric, its host here, from its launcher activity and prints what its
 * screens show. It does only the host's part: the location permissions, the location SDK's
 * service, a GPS fix each second at -Dlat/-Dlng (WGS-84), and the main looper. The station server
 * from stubs/ must be running at -Dserver. The README's start command runs it; the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /** The app's data-service settings, pointed at the station server from stubs/. */
    static void useServer(String server) {
        HttpUtils.BIKE_INFO_ZH_URL = server + StationServer.ZHUHAI_PATH;
        HttpUtils.BIKE_INFO_ZS_URL = server + StationServer.ZHONGSHAN_PATH;
    }

    /** What Android and the device do for the location SDK: permissions, its service, GPS fixes. */
    static void startDevice(final double lat, final double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        APSService service = Robolectric.buildService(APSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                service.onBind(new Intent(app, APSService.class)));
        final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Bundle extras = new Bundle();
                extras.putInt("satellites", 8);
                fix.setExtras(extras);
                shadowOf(manager).simulateLocation(fix);
                handler.postDelayed(this, 1000);
            }
        });
    }

    /** Runs the main looper in small steps, so that the SDKs' own threads keep up, until done holds. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        for (int step = 0; !done.call(); step++) {
            if (step == 300) {
                throw new AssertionError("nothing happened in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HttpServer testServer;

    /** For the tests: the station server from stubs/ in this process, and no stations or position yet. */
    static void freshApp() throws Exception {
        if (testServer == null) {
            testServer = StationServer.start(0);
        }
        useServer("http://127.0.0.1:" + testServer.getAddress().getPort());
        Field lab = StationLab.class.getDeclaredField("mStationLab");
        lab.setAccessible(true);
        lab.set(null, null);
        Utils.setSelfLatLng(new LatLng(0, 0));
    }

    /** For the tests: both addresses pointed at a port where the server has stopped. */
    static void useStoppedServer() throws Exception {
        HttpServer stopped = StationServer.start(0);
        stopped.stop(0);
        useServer("http://127.0.0.1:" + stopped.getAddress().getPort());
    }

    static AMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    @Test
    public void start() throws Exception {
        useServer(System.getProperty("server", "http://127.0.0.1:8089"));
        startDevice(Double.parseDouble(System.getProperty("lat", "22.5232")),
                Double.parseDouble(System.getProperty("lng", "113.3780")));

        SplashADActicity splash = Robolectric.buildActivity(SplashADActicity.class).setup().get();
        ViewGroup ad = splash.findViewById(R.id.ad_container);
        System.out.println("== splash: " + ((TextView) ad.getChildAt(0)).getText());
        runUntil(() -> splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        runUntil(() -> Utils.getSelfLatLng().latitude != 0);
        System.out.println("== map tab: " + ((TextView) main.findViewById(R.id.update_time_textview)).getText());
        for (Marker marker : map(main).getMapScreenMarkers()) {
            System.out.println("  " + marker.getTitle() + (marker.getSnippet() == null ? "" : " | " + marker.getSnippet()));
        }

        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(MainTab.LIST.getIndex());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.stations_listview);
        System.out.println("== list tab: " + list.getCount() + " stations within 1000 m");
        for (int i = 0; i < list.getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText());
        }
    }
}
