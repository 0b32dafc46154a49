/*
 * Holds one bike station's data and derives its free slots, its distance to a point and a reused
 * AMap marker coloured by Utils.getMarkerColor on the available-bike count.
 */
package com.lorratia.bikeinfo.model;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorratia.bikeinfo.utils.Utils;

public class Station {
	private int mId; //车站编号
	private String mAddress; //车站地址
	private String mName; //车站名称
	private LatLng mLatLng; //经纬度信息
	private int mCapacity; //车站容量
	private int mAvailBike; //可用车辆
	
	private MarkerOptions mMarkerOptions;

	public Station() {

	}

	/**
	 * 构造函数
	 * @param id 车站ID
	 * @param address 车站地址
	 * @param name 车站名称
	 * @param capacity 车站容量
	 * @param availBike 可用车辆数
	 * @param lon 经度
	 * @param lat 纬度
	 */
	public Station(int id, String address, String name, int capacity,
			int availBike, double lon, double lat) {
		mId = id;
		mAddress = address;
		mName = name;
		mCapacity = capacity;
		// The arguments go in as (lat, lon), the reverse of this constructor's parameter order.
		mLatLng = Utils.convertFromBD(lat, lon);
		mAvailBike = availBike;
	}
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getAddress() {
		return mAddress;
	}
	public void setAddress(String address) {
		this.mAddress = address;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}

	public int getCapacity() {
		return mCapacity;
	}

	public void setCapacity(int capacity) {
		mCapacity = capacity;
	}

	public int getAvailBike() {
		return mAvailBike;
	}

	public void setAvailBike(int availBike) {
		mAvailBike = availBike;
	}

	public LatLng getLatLng() {
		return mLatLng;
	}

	public void setLatLng(LatLng latLng) {
		mLatLng = latLng;
	}

	public int getParkingPlot() {
		// Free slots are capacity minus available bikes, e.g. capacity 20 with 15 bikes gives 5;
		// nothing clamps it, so it goes negative if bikes exceed capacity.
		return mCapacity - mAvailBike;
	}

	/**
	 * Straight-line distance from this station to startPoint, which StationAdapter shows as
	 * metres.
	 */
	public float getDistance(LatLng startPoint) {
		return AMapUtils.calculateLineDistance(getLatLng(), startPoint);
	}

	@Override
	public String toString() {
		return String.format("可用车数量:%d,可停车位:%d", mAvailBike, getParkingPlot());
	}

	public MarkerOptions getMarker() {
		//复用MarkerOptions对象
		if (mMarkerOptions == null) {
			mMarkerOptions = new MarkerOptions();
			mMarkerOptions.position(getLatLng())
			.title(getName())
			.draggable(false);
		}
		mMarkerOptions.snippet(toString());
		float markerColor = Utils.getMarkerColor(mAvailBike);
		mMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(markerColor));
		return mMarkerOptions;
	}
}
