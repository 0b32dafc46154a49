/*
 * Lists stations and refreshes the list whenever StationLab reports a fetch result. The fragment
 * registers itself as a StationLab observer in onResume and removes itself in onDestroyView.
 * Between those calls, update either shows a failure toast or reloads the adapter with the same
 * 1000.0F distance query that filled it at creation.
 */
package com.lorratia.bikeinfo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lorratia.bikeinfo.R;
import com.lorratia.bikeinfo.adapter.StationAdapter;
import com.lorratia.bikeinfo.model.Station;
import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.utils.Observer;

// 以ListView的形式返回Station的信息
public class ListFragment extends BaseFragment implements Observer{

    private ArrayAdapter<Station> mAdapter;
    private ListView mListView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        StationLab stationLab = StationLab.getInstance();

        mListView = v.findViewById(R.id.stations_listview);

        // The adapter is built once, from the stations StationLab returns for a distance of
        // 1000.0F. update() refills it when new stations arrive.
        mAdapter = new StationAdapter(this.getActivity(), R.layout.list_item_view, stationLab.getStationsByDistance(1000.0F));
        mListView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, but removal waits for onDestroyView, so updates
        // still reach the list while the fragment is paused.
        StationLab.getInstance().registerObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StationLab.getInstance().removeObserver(this);
    }

    @Override
    public void update(boolean isSuccessed) {
        // The BaseFragment progress dialog is closed on both outcomes, so it never outlives a
        // fetch result.
        closeProgressDialog();
        if(!isSuccessed) {
            Toast.makeText(this.getActivity(), getString(R.string.get_info_fail),Toast.LENGTH_SHORT).show();
        } else {
            // Clearing and then calling addAll swaps the contents in place while mListView keeps
            // the same adapter. ArrayAdapter tells the list about each change by default.
            mAdapter.clear();
            mAdapter.addAll(StationLab.getInstance().getStationsByDistance(1000.0F));
        }
    }
}
