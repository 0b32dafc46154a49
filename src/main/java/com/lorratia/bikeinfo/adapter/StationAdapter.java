/*
 * Binds a list of Station objects to list rows, showing each station's name and a line with
 * available bikes, free slots and distance from Utils.getSelfLatLng().
 */
package com.lorratia.bikeinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorratia.bikeinfo.R;
import com.lorratia.bikeinfo.model.Station;
import com.lorratia.bikeinfo.utils.Utils;

import java.util.List;

public class StationAdapter extends ArrayAdapter<Station>{
	private int mResId;
	private List<Station> mStations;
	private Context mContext;
	
	public StationAdapter(Context context, int resourceId, List<Station> stations) {
		super(context, resourceId, stations);
		mResId = resourceId;
		mStations = stations;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Station station = getItem(position);
		ViewHolder viewHolder;
		// A new row is inflated and its two text views are cached in a ViewHolder tag only when no
		// recycled view is passed in, so later binds skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResId, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = convertView.findViewById(R.id.station_title_textview);
			viewHolder.detailTextView = convertView.findViewById(R.id.station_info_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.titleTextView.setText(station.getName());
		// Distance is recomputed on every bind, so a row follows the current self position; e.g. 5
		// bikes, 3 slots and 123.45 give 可用车辆：5， 可停车位：3。距离：123.5米.
		String infoString = String.format("可用车辆：%d， 可停车位：%d。距离：%.1f米",
				station.getAvailBike(), station.getParkingPlot(),station.getDistance(Utils.getSelfLatLng()));
		viewHolder.detailTextView.setText(infoString);
		return convertView;
	}

	@Override
	public int getCount() {
		return mStations.size();
	}

	class ViewHolder {
		public TextView titleTextView;
		public TextView detailTextView;
	}
}
