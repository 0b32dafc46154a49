/*
 * Static helpers for a bike station map. They parse a station JSON response into Station objects,
 * keep the StationLab stations that fall inside a map region, pick a marker hue from the bike
 * count, convert BD-09 coordinates to GCJ-02, check connectivity, and build a single-fix location
 * client. The only shared state is the static selfLatLng, which stays at (0,0) until a caller sets
 * it. getAvailableStations reads whatever StationLab holds when it is called.
 */
package com.lorratia.bikeinfo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.lorratia.bikeinfo.model.Station;
import com.lorratia.bikeinfo.model.StationLab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Scale factor for the angles fed to the small sine and cosine corrections in convertFromBD.
     */
    public static final double X_PI = Math.PI * 3000.0 / 180.0;
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    /**
     * Callers get (0,0) from getSelfLatLng until setSelfLatLng stores a real position.
     */
    private static LatLng selfLatLng = new LatLng(0,0);

    public static LatLng getSelfLatLng() {
        return selfLatLng;
    }

    public static void setSelfLatLng(LatLng selfLatLng) {
        Utils.selfLatLng = selfLatLng;
    }

    public static List<Station> handleStationInfoResponse(String response) {
        // the JSON payload starts after an 11-character prefix
        String content = response.substring(11);
        // A response shorter than 11 characters makes the substring call throw, and the catch
        // below does not cover that.
        List<Station> stationsList = new ArrayList<>();
        // The try wraps the whole loop, so the first malformed entry stops parsing and the
        // stations added so far are returned.
        try {
            JSONObject stationsJson = new JSONObject(content);
            JSONArray stations = stationsJson.getJSONArray("station");
            for (int i = 0; i < stations.length(); i++) {
                JSONObject station = stations.getJSONObject(i);
                String strLng = station.getString("lng");
                String strLat = station.getString("lat");
                // Entries with an empty coordinate are skipped, because parseDouble would throw
                // NumberFormatException on "" and only JSONException is caught.
                if (!strLng.equals("") && !strLat.equals("")) {
                    int id = station.getInt("id");
                    String address = station.getString("address");
                    String name = station.getString("name");
                    int capacity = station.getInt("capacity");
                    double lng = Double.parseDouble(strLng);
                    double lat = Double.parseDouble(strLat);
                    int availBike = station.getInt("availBike");
                    // The Station constructor takes longitude before latitude.
                    stationsList.add(new Station(id, address, name, capacity, availBike, lng, lat));
                }
            }
        } catch (JSONException e) {
            // After logging, the method falls through and returns the partial or empty list.
            Log.d("MyTag", e.toString());
        }
        return stationsList;
    }

    /**
     * Keeps the stations whose position lies inside the bounds, in StationLab's order, and builds
     * a new list on each call.
     */
    public static List<Station> getAvailableStations(LatLngBounds latLngBounds) {
        List<Station> stations = new ArrayList<>();
        List<Station> totalStation = StationLab.getInstance().getStations();
        for (Station s : totalStation) {
            if (latLngBounds.contains(s.getLatLng())) {
                stations.add(s);
            }
        }
        return stations;
    }

    /**
     * Maps the count to a hue: 0 or any negative count gives red, 2 gives yellow, and 4 or more
     * gives green.
     */
    public static float getMarkerColor(int availableCount) {
        float color;
        if (availableCount >= 1 && availableCount <= 3) {
            color = BitmapDescriptorFactory.HUE_YELLOW;
        } else {
            if (availableCount <= 0) {
                color = BitmapDescriptorFactory.HUE_RED;
            } else {
                color = BitmapDescriptorFactory.HUE_GREEN;
            }
        }
        return color;
    }

    // converts Baidu (BD-09) coordinates to GCJ-02
    public static LatLng convertFromBD(double lat, double lng) {
        // Removes the fixed BD-09 offsets, then converts to radius and angle.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // Each polar value gets a small sinusoidal correction before x and y are rebuilt from
        // them.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcj_lng = z * Math.cos(theta);
        double gcj_lat = z * Math.sin(theta);
        return new LatLng(gcj_lat, gcj_lng);
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio, such as a Wi-Fi-only tablet, has no mobile network info.
        NetworkInfo mobileNETInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileNETState = mobileNETInfo == null ? null : mobileNETInfo.getState();
        // Unlike the mobile entry, the Wi-Fi entry has no null check.
        NetworkInfo.State wifiNETState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Only the CONNECTED state counts, so CONNECTING reports no network.
        return (mobileNETState == NetworkInfo.State.CONNECTED || wifiNETState == NetworkInfo.State.CONNECTED);
    }

    public static void setNetworkConfig(Context context) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK on this intent for startActivity to
        // succeed.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static AMapLocationClient createAMapLocationClient(Context context, AMapLocationListener listener) {
        AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
        // A null listener leaves the client without a callback, so results would have to be
        // attached later.
        if (listener != null) {
            aMapLocationClient.setLocationListener(listener);
        }
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        // With once-location set, the client delivers one fix and then stops. The client is
        // returned unstarted, so the caller must still call startLocation.
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClient.setLocationOption	(aMapLocationClientOption);
        return aMapLocationClient;
    }
}
