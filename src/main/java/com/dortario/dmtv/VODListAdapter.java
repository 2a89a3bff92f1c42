/*
 * Shows a list of Video objects in a ListView with the platform's single-line row layout.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// Rows of a VOD listing: the name of each entry
public class VODListAdapter extends ArrayAdapter<Video> {

	public VODListAdapter(Activity activity, List<Video> content) {
		super(activity, android.R.layout.simple_list_item_1, content);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses a simple_list_item_1 row, which is a TextView, so the
		// cast holds. Its default text is then replaced with the file name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getFile_name());
		return row;
	}
}
