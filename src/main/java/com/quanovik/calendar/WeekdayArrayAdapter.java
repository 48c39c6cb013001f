/*
 * Supplies weekday labels to an AdapterView, inflating each label from weekday_textview with an
 * inflater bound to the theme passed in. Every item reports as disabled, so the labels cannot be
 * selected or clicked.
 */
package com.quanovik.calendar;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanovik.R;

import java.util.List;

public class WeekdayArrayAdapter extends ArrayAdapter<String> {
	
	LayoutInflater localInflater;

	public WeekdayArrayAdapter(Context context, int textViewResourceId,
			List<String> objects, int theme) {
		super(context, textViewResourceId, objects);
		// Built once per adapter, so every label inflated later takes its attributes from the
		// given theme.
		localInflater = getLayoutInflater(getContext(), theme);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call and convertView is ignored. The layout's root must
		// be a TextView, or the cast fails.
		TextView tv = (TextView) localInflater.inflate(R.layout.weekday_textview, null);
		String label = this.getItem(position);
		tv.setText(label);
		return tv;
	}
	
	private LayoutInflater getLayoutInflater(Context context, int theme) {
		Context contextThemeWrapper = new ContextThemeWrapper(context, theme);
		LayoutInflater localInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// cloneInContext returns an inflater whose views use the themed context instead of the
		// plain one.
		localInflater = localInflater.cloneInContext(contextThemeWrapper);
		return localInflater;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, this tells the AdapterView that no label takes
		// clicks or selection.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
