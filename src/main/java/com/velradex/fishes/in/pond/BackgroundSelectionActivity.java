/*
 * Decodes ten JPEG assets, reorients each one and hands them to a ViewPager whose pages show
 * bordered thumbnails, with a circle indicator following the current page. The pager opens on the
 * index stored under AppConfig.backgroundKey in the fishes_in_pond_settings preferences. A tap on
 * a thumbnail, or Back, writes the chosen bitmap and its index into the static fields of
 * BackgroundState and then finishes the activity; nothing here writes to the preferences.
 */
package com.velradex.fishes.in.pond;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick one of the bundled pond backgrounds from a swipeable pager.
 */
public class BackgroundSelectionActivity extends Activity 
{
	/**
	 * Holds the decoded backgrounds in asset order, bg1.jpg to bg10.jpg; any left null by a failed
	 * load stays null in the bitmaps array.
	 */
	public Bitmap backgroundBitmap1; 
	public Bitmap backgroundBitmap2; 
	public Bitmap backgroundBitmap3; 
	public Bitmap backgroundBitmap4; 
	public Bitmap backgroundBitmap5; 
	public Bitmap backgroundBitmap6; 
	public Bitmap backgroundBitmap7; 
	public Bitmap backgroundBitmap8; 
	public Bitmap backgroundBitmap9; 
	public Bitmap backgroundBitmap10;
	
	ViewPager pager;
	PagerAdapter adapter;
	Bitmap[] bitmaps;
	InputStream stream;
	CirclePageIndicator pageIndicator;
	
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocks);
		getWindow().setBackgroundDrawableResource(R.drawable.sample_final);
		preferences = getApplicationContext().getSharedPreferences("fishes_in_pond_settings" , MODE_PRIVATE);
		
		// The scale by (1, -1) is applied before the 90-degree rotation, so a point (x, y) becomes
		// (x, -y) and then (y, x). Each image is mirrored across its diagonal and its width and
		// height swap, e.g. 800x480 becomes 480x800.
		Matrix m = new Matrix();
		m.postRotate(90);
		m.preScale(1, -1);
		
		AssetManager assets = getAssets();
		// One try block covers all ten loads, so an IOException on bg4.jpg skips bg4 through bg10
		// and leaves those fields null; onCreate then carries on.
		try 
		{
			stream = assets.open("bg1.jpg");
			backgroundBitmap1 = BitmapFactory.decodeStream(stream);
			// createBitmap with the matrix builds a new reoriented bitmap that replaces the
			// decoded one in the field; the same two steps repeat for every asset.
			backgroundBitmap1 = Bitmap.createBitmap(backgroundBitmap1, 0, 0, backgroundBitmap1.getWidth(), backgroundBitmap1.getHeight(), m, false);
			stream = assets.open("bg2.jpg");
			backgroundBitmap2 = BitmapFactory.decodeStream(stream);
			backgroundBitmap2 = Bitmap.createBitmap(backgroundBitmap2, 0, 0, backgroundBitmap2.getWidth(), backgroundBitmap2.getHeight(), m, false);
			stream = assets.open("bg3.jpg");
			backgroundBitmap3 = BitmapFactory.decodeStream(stream);
			backgroundBitmap3 = Bitmap.createBitmap(backgroundBitmap3, 0, 0, backgroundBitmap3.getWidth(), backgroundBitmap3.getHeight(), m, false);
			stream = assets.open("bg4.jpg");
			backgroundBitmap4 = BitmapFactory.decodeStream(stream);
			backgroundBitmap4 = Bitmap.createBitmap(backgroundBitmap4, 0, 0, backgroundBitmap4.getWidth(), backgroundBitmap4.getHeight(), m, false);
			stream = assets.open("bg5.jpg");
			backgroundBitmap5 = BitmapFactory.decodeStream(stream);
			backgroundBitmap5 = Bitmap.createBitmap(backgroundBitmap5, 0, 0, backgroundBitmap5.getWidth(), backgroundBitmap5.getHeight(), m, false);
			stream = assets.open("bg6.jpg");
			backgroundBitmap6 = BitmapFactory.decodeStream(stream);
			backgroundBitmap6 = Bitmap.createBitmap(backgroundBitmap6, 0, 0, backgroundBitmap6.getWidth(), backgroundBitmap6.getHeight(), m, false);
			stream = assets.open("bg7.jpg");
			backgroundBitmap7 = BitmapFactory.decodeStream(stream);
			backgroundBitmap7 = Bitmap.createBitmap(backgroundBitmap7, 0, 0, backgroundBitmap7.getWidth(), backgroundBitmap7.getHeight(), m, false);
			stream = assets.open("bg8.jpg");
			backgroundBitmap8 = BitmapFactory.decodeStream(stream);
			backgroundBitmap8 = Bitmap.createBitmap(backgroundBitmap8, 0, 0, backgroundBitmap8.getWidth(), backgroundBitmap8.getHeight(), m, false);
			stream = assets.open("bg9.jpg");
			backgroundBitmap9 = BitmapFactory.decodeStream(stream);
			backgroundBitmap9 = Bitmap.createBitmap(backgroundBitmap9, 0, 0, backgroundBitmap9.getWidth(), backgroundBitmap9.getHeight(), m, false);
			stream = assets.open("bg10.jpg");
			backgroundBitmap10 = BitmapFactory.decodeStream(stream);
			backgroundBitmap10 = Bitmap.createBitmap(backgroundBitmap10, 0, 0, backgroundBitmap10.getWidth(), backgroundBitmap10.getHeight(), m, false);
		
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// Array order fixes the page index: page 0 is bg1.jpg and page 9 is bg10.jpg, the same
		// number BackgroundState.selectedIndex receives.
		bitmaps = new Bitmap[] {backgroundBitmap1 , backgroundBitmap2 , backgroundBitmap3 , backgroundBitmap4 , backgroundBitmap5 , backgroundBitmap6 , backgroundBitmap7 , backgroundBitmap8 , backgroundBitmap9 , backgroundBitmap10 };
		
		pager = findViewById(R.id.pager);
		adapter = new BackgroundPagerAdapter(this, bitmaps);
		pager.setAdapter(adapter);
		pageIndicator = findViewById(R.id.indicator);
		// Called after setAdapter so the indicator is bound to a pager that already has its pages.
		pageIndicator.setViewPager(pager);

		// The index is stored as a string; when it is absent the default "0" opens the first page,
		// and a non-numeric value makes parseInt throw NumberFormatException.
		String sViewIndex = preferences.getString(AppConfig.backgroundKey, "0"); 
		int iViewIndex = Integer.parseInt(sViewIndex);
		pager.setCurrentItem(iViewIndex);
	}

	/** Pager adapter showing a thumbnail of each background; tapping one selects it. */
	public class BackgroundPagerAdapter extends PagerAdapter 
	{
		Context context;
		Bitmap[] bitmaps;
		LayoutInflater inflater;

		public BackgroundPagerAdapter(Context context, Bitmap[] bitmaps) 
		{
			this.context = context;
			this.bitmaps = bitmaps;
		}

		@Override
		public int getCount() 
		{
			return bitmaps.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			// Pages are matched by identity with the view instantiateItem returned, and the cast
			// requires the root of viewpager_item to be a RelativeLayout.
			return view == ((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) 
		{
			View itemView;
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.viewpager_item, container, false);
			ImageView imageView = itemView.findViewById(R.id.flag);
			// The thumbnail is built from the full-size bitmap each time a page is created, so a
			// page that scrolls back into view is shrunk and bordered again.
			imageView.setImageBitmap(BitmapUtils.addBorder(BitmapUtils.shrinkBitmap(bitmaps[position], 4), 8, 6, Color.WHITE));
			
			imageView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// position is captured as final, so each page's listener stores its own entry,
					// e.g. tapping page 2 stores the bg3.jpg bitmap and index 2.
					BackgroundState.background = bitmaps[position];
					BackgroundState.selectedIndex = position;
					
					finish();
				}
			});
			
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((RelativeLayout) object);
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back also adopts the page currently shown.
		BackgroundState.background = bitmaps[pager.getCurrentItem()];
		BackgroundState.selectedIndex = pager.getCurrentItem();
		finish();
		super.onBackPressed();
	}

}
