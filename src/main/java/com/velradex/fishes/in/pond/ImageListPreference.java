/*
 * Shows a list preference whose dialog pairs each entry with an image. Image ids come from a
 * string array named by the element's last styled attribute, and RadioImageAdapter marks the
 * stored value.
 */
package com.velradex.fishes.in.pond;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference extends ListPreference
{
	private int[] imageIds = null;

	public ImageListPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		final int arrayId = attributes.getResourceId(attributes.getIndexCount() - 1, -1);
		final String[] imageArray = context.getResources().getStringArray(arrayId);

		imageIds = new int[imageArray.length];
		for (int i = 0; i < imageArray.length; i++) 
		{
			// The name is cut between the first '/' and the last '.', e.g. "drawable/fish.png"
			// gives "fish"; getIdentifier returns 0 when no resource matches.
			final String imageName = imageArray[i].substring(imageArray[i].indexOf('/') + 1, imageArray[i].lastIndexOf('.'));
			imageIds[i] = context.getResources().getIdentifier(imageName, null, context.getPackageName());
		}
		attributes.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
	{
		final SharedPreferences prefs = getSharedPreferences();
		final String key = getKey();
		final String defaultValue = "1";
		// An unset key falls back to "1"; findIndexOfValue returns -1 when the value is not among
		// the entry values.
		final String sValue = prefs.getString(key, defaultValue);
		final int selectedIndex = findIndexOfValue(sValue);
		builder.setAdapter(new RadioImageAdapter(getContext(), R.layout.single_list_item, getEntries(), imageIds, selectedIndex), this);
		super.onPrepareDialogBuilder(builder);
	}

}
