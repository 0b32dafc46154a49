/*
 * Shows an AMap 2D map that follows the device's position and marks the stations in the visible
 * area. The MapView is created in onCreateView and then forwarded resume, pause, save and destroy
 * calls. Each resume also reconfigures the map, starts location and registers with StationLab. A
 * location fix stores the position in Utils, recentres the camera and draws the self marker. A
 * finished camera move or a successful StationLab update redraws every marker for the current
 * visible bounds.
 */
package com.lorratia.bikeinfo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lorratia.bikeinfo.R;
import com.lorratia.bikeinfo.model.Station;
import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.utils.Observer;
import com.lorratia.bikeinfo.utils.Utils;

import java.util.List;

// 显示地图，地图上添加自行车租赁点
public class MapFragment extends BaseFragment
        implements AMap.OnCameraChangeListener, AMapLocationListener, LocationSource, Observer {
    private MapView mMapView;
    private AMap mAmap;
    private AMapLocationClient mAMapLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption;
    private TextView mUpdateTimeTextView;

    /**
     * The MapView gets the saved state in onCreate before getMap is used. Because this runs from
     * onCreateView, mMapView and mAmap exist before onResume touches them.
     */
    private void init(View parentView, Bundle savedInstanceState) {
        mMapView = parentView.findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
    }

    /**
     * Runs on every onResume. The client is created here once per view; onPause stops it, and
     * deactivate in onDestroyView destroys it.
     */
    private void initMapInfo() {
        //设置定位蓝点的Style
        MyLocationStyle mLocationStyle = new MyLocationStyle();
        // HUE_CYAN is used for both the location dot and the self marker, so the two share a
        // colour.
        mLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                defaultMarker(BitmapDescriptorFactory.HUE_CYAN));


        mAmap.setMyLocationStyle(mLocationStyle);

        mAmap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示

        mAmap.setOnCameraChangeListener(this);
        mAmap.setMyLocationEnabled(true);
        // 设置定位监听
        mAmap.setLocationSource(this);
        // Zoom 17 is applied before any fix arrives. Later fixes change only the centre through
        // moveCamera, so this zoom level is kept.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));    //设置缩放等级
        if (mAMapLocationClient == null) {
            mAMapLocationClient = Utils.createAMapLocationClient(getActivity(), this);
        }
        mAMapLocationClient.startLocation();
    }

    private void moveCamera(LatLng latlng) {
        // changeLatLng moves only the centre and keeps the current zoom.
        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
    }

    /**
     * Places the marker at the position most recently stored through Utils.setSelfLatLng and opens
     * its title bubble straight away.
     */
    private void showSelfLocation() {
        mAmap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN))
                .draggable(false)
                .title("你的位置")
                .position(Utils.getSelfLatLng()))
                .showInfoWindow();
    }

    private void showStationsInMap() {
        // clear also removes the self marker, which is why showSelfLocation runs again at the end.
        mAmap.clear();
        // Only stations inside the camera's visible bounds are requested, so each finished pan or
        // zoom can yield a different set.
        List<Station> stations = Utils.getAvailableStations(mAmap.getProjection().getVisibleRegion().latLngBounds);
        for(Station s:stations){
            mAmap.addMarker(s.getMarker());
        }
        mUpdateTimeTextView.setText("更新时间：" + StationLab.getInstance().getUpdateTime());
        showSelfLocation();
    }

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mUpdateTimeTextView = view.findViewById(R.id.update_time_textview);
        init(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is resumed before initMapInfo changes its settings and camera.
        mMapView.onResume();
        initMapInfo();
        StationLab.getInstance().registerObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // stopLocation halts updates without destroying the client. The next resume restarts that
        // same client in initMapInfo.
        mAMapLocationClient.stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards state so the MapView can restore it when init passes the bundle to its
        // onCreate.
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        // deactivate destroys the location client and nulls the field, so the next view's onResume
        // builds a new one through Utils.
        this.deactivate();
        StationLab.getInstance().removeObserver(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        showStationsInMap();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a usable fix. Other codes are only logged, and the stored position
        // and camera stay as they were.
        if(aMapLocation.getErrorCode() == 0){
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            Utils.setSelfLatLng(new LatLng(lat,lng));
            moveCamera(Utils.getSelfLatLng());
            showSelfLocation();
        } else {
            Log.d("MyTag","Error Code:" + aMapLocation.getErrorCode());
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        if(mAMapLocationClient!=null){
            mAMapLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Relies on onResume having already created the client through initMapInfo, because this
        // is reached from onDestroyView.
        mAMapLocationClient.onDestroy();
        mAMapLocationClient = null;
    }

    @Override
    public void update(boolean isSuccessed) {
        // The BaseFragment progress dialog is closed before either the redraw or the failure
        // toast.
        closeProgressDialog();
        if(isSuccessed){
            showStationsInMap();
        } else {
            Toast.makeText(this.getActivity(),getString(R.string.get_info_fail),Toast.LENGTH_SHORT).show();
        }
    }
}
