/*
 * Turns an array of labels into list rows, each pairing its label with the image resource at the
 * same index and checking only the row whose position equals the index given at construction.
 */
package com.velradex.fishes.in.pond;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class RadioImageAdapter extends ArrayAdapter<CharSequence> {

	private int selectedIndex = 0;
	private int[] imageResIds = null;

	/**
	 * imageResIds needs an entry for every label, and the context must be an Activity, because
	 * getView casts it to get an inflater.
	 */
	public RadioImageAdapter(Context context, int textViewResId,
			CharSequence[] objects, int[] imageResIds, int selectedIndex) {

		super(context, textViewResId, objects);

		this.selectedIndex = selectedIndex;
		this.imageResIds = imageResIds;

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity) getContext())
				.getLayoutInflater();

		// A new row is inflated on every call and convertView is never reused, which is what the
		// ViewHolder lint suppression covers.
		View row = inflater.inflate(R.layout.radiobtn_list_item, parent, false);

		ImageView imageView = row.findViewById(R.id.image);

		imageView.setImageResource(imageResIds[position]);

		CheckedTextView textView = row
				.findViewById(R.id.check);

		textView.setText(getItem(position));

		if (position == selectedIndex) {

			textView.setChecked(true);

		}
		return row;
	}

}
