/*
 * Adapts a list of string maps to the catch-up rows. Each map holds one programme, keyed by the
 * Constants column names, and each key fills one TextView of R.layout.column_row.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// Rows of the catch-up programme list: date, start time, duration, title and mark
public class ListViewAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The adapter keeps this list, not a copy, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list;

	public ListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused without inflating it again. All five texts are set on every
		// call, so no value from an earlier row stays behind, and a missing key gives a null text.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.column_row, parent, false);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.e_date)).setText(map.get(Constants.FIRST_COLUMN));
		((TextView) convertView.findViewById(R.id.e_start_time)).setText(map.get(Constants.SECOND_COLUMN));
		((TextView) convertView.findViewById(R.id.duration)).setText(map.get(Constants.THIRD_COLUMN));
		((TextView) convertView.findViewById(R.id.e_title)).setText(map.get(Constants.FOURTH_COLUMN));
		((TextView) convertView.findViewById(R.id.mark)).setText(map.get(Constants.FIFTH_COLUMN));
		return convertView;
	}

}
