/*
 * A preference that stores nothing and shows the image resource and text held in its public fields
 * in the views recommend_image and recommend_text.
 */
package com.velradex.fishes.in.pond;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Pictext_Preference extends Preference
{

	/**
	 * Read at bind time, so set imageResId and text before the preference is bound.
	 */
	public int imageResId;
	private ImageView imageView;
	private TextView textView;
	public String text;

	@Override
	public boolean isPersistent()
	{
	   return false;
	}

	/**
	 * Both ids must exist in the bound layout, since the setters are called on whatever
	 * findViewById returns.
	 */
	protected void onBindView(View view)
	{
	   super.onBindView(view);
	   imageView = view.findViewById(R.id.recommend_image);
	   textView = view.findViewById(R.id.recommend_text);
	   imageView.setImageResource(imageResId);
	   textView.setText(text);
	}

	public Pictext_Preference(Context context, AttributeSet attrs, int defStyle) 
	{
	   super(context, attrs, defStyle);
	}

	public Pictext_Preference(Context context, AttributeSet attrs) 
	{
	   super(context, attrs);
	}

	public Pictext_Preference(Context context) 
	{
	   super(context);
	}

}
