/*
 * Checks how station data flows from the server to the screens. StationLab.updateStationsInfo
 * fetches a city's answer from the in-process server and tells observers true or false.
 * Utils.handleStationInfoResponse parses the answer, skipping stations without a latitude, and
 * each station counts its free docks as capacity minus available bikes. Positions are converted
 * from BD-09 to GCJ-02. Further tests check the markers after a start with GPS fixes, the list
 * tab's 1000 m filter and nearest-first order, and the marker hue thresholds.
 */
package com.lorratia.bikeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lorratia.bikeinfo.model.Station;
import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.ui.MainTab;
import com.lorratia.bikeinfo.ui.SplashADActicity;
import com.lorratia.bikeinfo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StationsTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshApp();
    }

    /** Asks for a city's stations as the splash does, with no activity, and returns what observers get. */
    private static boolean fetch(String city) throws Exception {
        // An array lets the lambda store the result. It stays null until the observer runs, which
        // is what the wait loop checks.
        final Boolean[] answer = new Boolean[1];
        StationLab.getInstance().registerObserver(result -> answer[0] = result);
        StationLab.getInstance().updateStationsInfo(null, city);
        AppStart.runUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void fetchTurnsEachCitysAnswerIntoStations() throws Exception {
        assertTrue(fetch("珠海市"));
        List<Station> stations = StationLab.getInstance().getStations();
        assertEquals(4, stations.size()); // 情侣路 has no position
        Station first = stations.get(0);
        assertEquals(Arrays.asList(101, "香洲总站", "香洲区紫荆路", 20, 8), Arrays.asList(first.getId(),
                first.getName(), first.getAddress(), first.getCapacity(), first.getAvailBike()));
        // The stored position is the BD-09 pair from the answer, converted. Both sides are
        // compared as strings.
        assertEquals(Utils.convertFromBD(22.2770, 113.5560).toString(), first.getLatLng().toString());
        // The update time is clock digits as HH:MM:SS.
        assertTrue(StationLab.getInstance().getUpdateTime().matches("\\d\\d:\\d\\d:\\d\\d"));

        assertTrue(fetch("中山市"));
        assertEquals("孙文西路", StationLab.getInstance().getStations().get(0).getName());

        // With the port stopped, the observer gets false.
        AppStart.useStoppedServer();
        assertFalse(fetch("珠海市"));
    }

    @Test
    public void fixesFromTheStartFetchTheStationsAndMarkTheMap() throws Exception {
        // Posts a GPS fix each second at this point.
        AppStart.startDevice(22.5232, 113.3780);
        SplashADActicity splash = Robolectric.buildActivity(SplashADActicity.class).setup().get();
        // Waits for two things: the splash has finished and the fetch it started has filled
        // StationLab.
        AppStart.runUntil(() -> splash.isFinishing() && !StationLab.getInstance().getStations().isEmpty());
        // a GPS fix names no city, so the stations come from the Zhongshan address
        assertEquals("孙文西路", StationLab.getInstance().getStations().get(0).getName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits until a fix replaces the (0, 0) position that freshApp set.
        AppStart.runUntil(() -> Utils.getSelfLatLng().latitude != 0);
        AMap map = AppStart.map(main);
        // The camera is centred on the own position, within 1e-5 degrees.
        assertEquals(Utils.getSelfLatLng().latitude, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(Utils.getSelfLatLng().longitude, map.getCameraPosition().target.longitude, 1e-5);
        List<String> markers = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getSnippet());
        }
        // The station markers come first, each with "bikes,free docks" in its snippet, for example
        // 6 and 14. The own-position marker comes last with a null snippet.
        assertEquals(Arrays.asList("孙文西路 可用车数量:6,可停车位:14", "中山公园 可用车数量:1,可停车位:15",
                "你的位置 null"), markers);
        assertEquals("更新时间：" + StationLab.getInstance().getUpdateTime(),
                ((TextView) main.findViewById(R.id.update_time_textview)).getText().toString());
    }

    @Test
    public void listTabShowsTheStationsWithin1000mNearestFirst() throws Exception {
        // Set before the activity is built, so list distances are measured from this point.
        Utils.setSelfLatLng(new LatLng(22.5190, 113.3890));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(MainTab.LIST.getIndex());
        shadowOf(Looper.getMainLooper()).idle();
        // the stations arrive while the list is shown, as MainActivity's refresh asks for them
        StationLab.getInstance().updateStationsInfo(main, "中山市");
        // freshApp left StationLab empty, so a non-empty list means the answer has arrived.
        AppStart.runUntil(() -> !StationLab.getInstance().getStations().isEmpty());
        ListView list = main.findViewById(R.id.stations_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.station_title_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.station_info_textview)).getText());
        }
        // Each row shows a distance in metres to one decimal, all under 1000 and rising: 448.5,
        // 526.7, 922.8. The 兴中广场 row with 0 bikes is still listed.
        assertEquals(Arrays.asList("兴中广场 可用车辆：0， 可停车位：24。距离：448.5米",
                "中山公园 可用车辆：1， 可停车位：15。距离：526.7米", "孙文西路 可用车辆：6， 可停车位：14。距离：922.8米"), rows);
    }

    @Test
    public void answersWithoutAPositionAreSkippedAndFreeDocksCounted() {
        // The answer is the "var ibike =" prefix followed by JSON. The second station has an empty
        // lat.
        List<Station> stations = Utils.handleStationInfoResponse("var ibike ={\"station\":["
                + "{\"id\":1,\"name\":\"a\",\"address\":\"b\",\"capacity\":20,\"availBike\":7,\"lng\":\"113.5\",\"lat\":\"22.2\"},"
                + "{\"id\":2,\"name\":\"c\",\"address\":\"d\",\"capacity\":9,\"availBike\":1,\"lng\":\"113.5\",\"lat\":\"\"}]}");
        // Only the first station remains, because the one with an empty lat is dropped.
        assertEquals(1, stations.size());
        // Free docks are 20 capacity minus 7 available bikes, which gives 13.
        assertEquals(13, stations.get(0).getParkingPlot());
    }

    @Test
    public void bd09IsConvertedToGcj02() {
        // Converts a fixed BD-09 point and checks the GCJ-02 result to 1e-6 degrees.
        LatLng gcj = Utils.convertFromBD(39.915, 116.404);
        assertEquals(39.90865673957631, gcj.latitude, 1e-6);
        assertEquals(116.39762729119315, gcj.longitude, 1e-6);
    }

    @Test
    public void markerHueFollowsTheAvailableBikes() {
        // The hue is 0 with no bikes, 60 at 1 and at 3 bikes, and 120 at 4.
        assertEquals(0, Utils.getMarkerColor(0), 0);
        assertEquals(60, Utils.getMarkerColor(1), 0);
        assertEquals(60, Utils.getMarkerColor(3), 0);
        assertEquals(120, Utils.getMarkerColor(4), 0);
    }
}
