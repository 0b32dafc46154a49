/*
 * Keeps the shared list of stations, refreshes it from HttpUtils for a city and tells registered
 * observers whether each refresh succeeded. updateStationsInfo starts a request; on success
 * setStations stores the parsed list, stamps the update time and notifies true, while on failure
 * observers get false. When an activity is passed, both paths run on its UI thread.
 * getStationsByDistance filters and sorts the current list around the self position.
 */
package com.lorratia.bikeinfo.model;

import android.app.Activity;
import android.util.Log;

import com.lorratia.bikeinfo.httputil.HttpUtils;
import com.lorratia.bikeinfo.httputil.IHttpCallback;
import com.lorratia.bikeinfo.utils.Observable;
import com.lorratia.bikeinfo.utils.Observer;
import com.lorratia.bikeinfo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StationLab implements Observable{
	private static StationLab mStationLab; //单例模式

	private String locationCity = "珠海市"; //默认城市名

	private List<Station> mStations; //车站List

	private List<Observer> mObservers; //观察者List

	private Date mUpdateDate; //车站数据更新时间

	private StationLab() {
		mObservers = new ArrayList<Observer>();
		mStations = new ArrayList<Station>();
	}

	/**
	 * Created lazily on first use; later calls return the same instance.
	 */
	public static StationLab getInstance() {
		if (mStationLab == null) {
			mStationLab = new StationLab();
		}
		return mStationLab;
	}

	public List<Station> getStations() {
		return mStations;
	}

	/**
	 * Replaces the list reference rather than its contents, so lists already returned by
	 * getStations keep the old stations.
	 */
	public void setStations(List<Station> stations) {
		mStations = stations;
		mUpdateDate = new Date();
		notifyObserver(true); //通知所有观察者更新数据
	}

	public String getUpdateTime() {
		if (mUpdateDate == null) {
			// Returns the text "null" before the first successful update.
			return "null";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			return formatter.format(mUpdateDate);
		}
	}

	public void updateStationsInfo(final Activity activity, String cityName) {
		// The city is recorded before the request starts, so getLocationCity reports it even if
		// the request fails.
		this.locationCity = cityName;
		HttpUtils.requestBikeInfo(new IHttpCallback() {

			@Override
			public void onFinish(final String response) {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setStations(Utils.handleStationInfoResponse(response));
						}
					});

				} else {
					setStations(Utils.handleStationInfoResponse(response));
				}

				// Logged right after posting, so it can appear before the posted setStations has
				// run.
				Log.d("MyTag", "mStations is OK~");
			}

			@Override
			public void onError(Exception e) {
				Log.d("MyTag", e.toString());
				// Like onFinish: on the UI thread when an activity is given.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyObserver(false);
						}
					});
				} else {
					notifyObserver(false);
				}
			}
		}, locationCity);
	}

	@Override
	public void registerObserver(Observer observer) {
		mObservers.add(observer);
	}

	@Override
	public void removeObserver(Observer observer) {
		mObservers.remove(observer);		
	}

	@Override
	public void notifyObserver(boolean result) {
		for(Observer observer : mObservers) {
			observer.update(result);
		}
	}

	public List<Station> getStationsByDistance(float radius){
		List<Station> stations = new ArrayList<Station>();
		for (Station station : mStations) {
			// radius uses the same unit as Station.getDistance; e.g. distances 300, 120 and 800
			// with radius 500 give [120, 300], nearest first.
			if (station.getDistance(Utils.getSelfLatLng()) <= radius) {
				stations.add(station);
			}
		}
		Collections.sort(stations, new Comparator<Station>() {
			
			@Override
			public int compare(Station lhs, Station rhs) {
				return lhs.getDistance(Utils.getSelfLatLng()) > rhs.getDistance(Utils.getSelfLatLng()) ? 1 : 
					(lhs.getDistance(Utils.getSelfLatLng()) == rhs.getDistance(Utils.getSelfLatLng()) ? 0 : -1) ;
			}
		});
		return stations;
	}

	public String getLocationCity() {
		return locationCity;
	}

}
