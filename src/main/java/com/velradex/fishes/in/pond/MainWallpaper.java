/*
 * Turns saved settings into static fields on FishPondWallpaper and AppConfig before the wallpaper
 * listener is built, then keeps layout values in step with the surface size. onCreate prepares the
 * files directory and a default background name. Each onCreateEngine call runs a() to read
 * preferences and pick the fish images and the background, then b() for a fresh config, and wraps
 * both in MainWallpaperEngine. When that engine's surface changes, it recomputes the screen size,
 * the scale factors and sceneCamera. All of this state is static, so each new engine overwrites
 * what earlier ones set.
 */
package com.velradex.fishes.in.pond;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.k;
import com.badlogic.gdx.graphics.i;

import java.io.File;
import java.io.FileInputStream;
import java.util.Random;

/** Wallpaper container. Renders {@link FishPondWallpaper} using libGDX */
public class MainWallpaper extends k 
{
	public static AssetManager assetManager = null;
	public static Context context;
	/**
	 * Absolute path of the app's files directory, set in onCreate; empty until then.
	 */
	public static String filesPath = ""; 
	/**
	 * Preference key whose value is the file path loaded as a custom background.
	 */
	public static String imagePrefKey = "vani_image";
	public static Bitmap defaultBackground;
	
	@Override
	public com.badlogic.gdx.b_2 a() 
	{
		assetManager = getAssets();
		context = this;
		
		// Same preferences file BackgroundSelectionActivity reads, so both use one stored
		// background index.
		SharedPreferences settings = getSharedPreferences("fishes_in_pond_settings" , MODE_PRIVATE);
		
		// List-style settings are stored as strings and parsed here, so a stored non-numeric value
		// throws NumberFormatException while the engine is being created.
		FishPondWallpaper.rippleRadius = Integer.parseInt(settings.getString("ripple_size1" , "3"));
		FishPondWallpaper.rippleSpread = Integer.parseInt(settings.getString("ripple_size_random" , "3"));
		FishPondWallpaper.shakeRipples = settings.getBoolean("rippleshaking" , false);
		FishPondWallpaper.useBitmapBackground = settings.getBoolean("checkboxPref" , false);
		FishPondWallpaper.fishVisible = settings.getBoolean("checkboxPrefforflower" , true);
		FishPondWallpaper.autoRipple = settings.getBoolean("randomrippleonoff" , true);
		FishPondWallpaper.rippleEnabled = settings.getBoolean("rippletouchonoff" , true);
		FishPondWallpaper.touchEnabled = settings.getBoolean("FlowerTouchonoff" , true);
		FishPondWallpaper.sizeMode = Integer.parseInt(settings.getString("flowers_size", "1"));
		FishPondWallpaper.speedLevel = Integer.parseInt(settings.getString("flowers_speed", "2"));
		FishPondWallpaper.densityLevel = Integer.parseInt(settings.getString("flowers_count", "2"));
		FishPondWallpaper.rippleSpread = Integer.parseInt(settings.getString("ripple_count", "2"));
		FishPondWallpaper.spawnMode = Integer.parseInt(settings.getString("flowers_types", "0"));
		
		defaultBackground = BitmapFactory.decodeResource(getResources(), R.drawable.defalt_bg);
		
		applyFishConfig();
		
		// A missing key gives index 0; a stored string goes through Integer.valueOf.
		String selectedIndex = settings.getString(AppConfig.backgroundKey, null); 
		if(selectedIndex == null)
		{
			BackgroundState.selectedIndex = 0;
		}
		else 
		{
			BackgroundState.selectedIndex = Integer.valueOf(selectedIndex);
		}
		
		// With the custom-image option on, the file named under imagePrefKey replaces
		// wallpaperBitmap only if it decodes. backgroundImageName is left alone, keeping "bg1.jpg"
		// from onCreate or an earlier selection.
		if(FishPondWallpaper.useBitmapBackground)
		{
			String name = settings.getString(imagePrefKey, null);
			Bitmap bitmap = loadBitmap(name);
			if(bitmap != null)
			{
				FishPondWallpaper.wallpaperBitmap = bitmap;
			}
		}
		else 
		{
			applyBackgroundSelection();
		}
		
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// 0 when the width is at least the height, otherwise 1; e.g. a 1080x1920 display gives 1
		// and a square one gives 0.
		FishPondWallpaper.portraitMode = (displayMetrics.widthPixels >= displayMetrics.heightPixels) ? 0 : 1;

		return new FishPondWallpaper();
	}
		
	/**
	 * Maps index 0..9 to bg1.jpg..bg10.jpg, e.g. 4 selects bg5.jpg; any other index matches no
	 * case and keeps the previous name.
	 */
	private void applyBackgroundSelection() 
	{
		switch (BackgroundState.selectedIndex) 
		{

			case 0:
				FishPondWallpaper.backgroundImageName = "bg1.jpg";
				break;
			case 1:
				FishPondWallpaper.backgroundImageName = "bg2.jpg";
				break;
			case 2:
				FishPondWallpaper.backgroundImageName = "bg3.jpg";
				break;
			case 3:
				FishPondWallpaper.backgroundImageName = "bg4.jpg";
				break;
			case 4:
				FishPondWallpaper.backgroundImageName = "bg5.jpg";
				break;
			case 5:
				FishPondWallpaper.backgroundImageName = "bg6.jpg";
				break;
			case 6:
				FishPondWallpaper.backgroundImageName = "bg7.jpg";
				break;
			case 7:
				FishPondWallpaper.backgroundImageName = "bg8.jpg";
				break;	
			case 8:
				FishPondWallpaper.backgroundImageName = "bg9.jpg";
				break;			
			case 9:
				FishPondWallpaper.backgroundImageName = "bg10.jpg";
				break;
		}
	}

	
	/**
	 * Sets fishLayout and the fish image by spawnMode: modes 0 to 2 pick at random, 3 to 7 fix one
	 * fish_top image with layout 0, and 8 to 12 fix one fish_up image with layout 1. Any other
	 * mode changes neither field.
	 */
	private void applyFishConfig() 
	{
		Random rd = new Random();
		switch (FishPondWallpaper.spawnMode) {
			case 0:
				// Runs fishCount times with layout 2, drawing from the fish_top set for even i and
				// the fish_up set for odd i.
				for (int i = 0; i < FishPondWallpaper.fishCount; i++)
				{
					FishPondWallpaper.fishLayout = 2;
					if(i % 2 == 0) {
						// nextInt(5) + 1 yields 1 to 5, so 1 to 4 select fish_top2 to fish_top5
						// and 5 falls to the final else, fish_top1.png.
						int randomNo = rd.nextInt(5) + 1;
						if(randomNo == 0)
							FishPondWallpaper.currentFishName = "fish_top1.png";
						else if(randomNo == 1)
							FishPondWallpaper.currentFishName = "fish_top2.png";
						else if(randomNo == 2)
							FishPondWallpaper.currentFishName = "fish_top3.png";
						else if(randomNo == 3)
							FishPondWallpaper.currentFishName = "fish_top4.png";
						else if(randomNo == 4)
							FishPondWallpaper.currentFishName = "fish_top5.png";
						else
							FishPondWallpaper.currentFishName = "fish_top1.png";
					} else {
						int randomNo = rd.nextInt(5) + 1;
						if(randomNo == 0)
							FishPondWallpaper.currentFishName = "fish_up1.png";
						else if(randomNo == 1)
							FishPondWallpaper.currentFishName = "fish_up2.png";
						else if(randomNo == 2)
							FishPondWallpaper.currentFishName = "fish_up3.png";
						else if(randomNo == 3)
							FishPondWallpaper.currentFishName = "fish_up4.png";
						else if(randomNo == 4)
							FishPondWallpaper.currentFishName = "fish_up5.png";
						else
							FishPondWallpaper.currentFishName = "fish_up1.png";
					}
				}

				break;
			case 1:
				FishPondWallpaper.fishLayout = 0;
				// Same draw as mode 0 but only from the fish_top set with layout 0; mode 2 does
				// the same with fish_up and layout 1.
				for (int i = 0; i < FishPondWallpaper.fishCount; i++) {
					int randomNo = rd.nextInt(5) + 1;
					if(randomNo == 0)
						FishPondWallpaper.currentFishName = "fish_top1.png";
					else if(randomNo == 1)
						FishPondWallpaper.currentFishName = "fish_top2.png";
					else if(randomNo == 2)
						FishPondWallpaper.currentFishName = "fish_top3.png";
					else if(randomNo == 3)
						FishPondWallpaper.currentFishName = "fish_top4.png";
					else if(randomNo == 4)
						FishPondWallpaper.currentFishName = "fish_top5.png";
					else
						FishPondWallpaper.currentFishName = "fish_top1.png";
				}
				break;
			case 2:
				FishPondWallpaper.fishLayout = 1;
				for (int i = 0; i < FishPondWallpaper.fishCount; i++) {
					int randomNo = rd.nextInt(5) + 1;
					if(randomNo == 0)
						FishPondWallpaper.currentFishName = "fish_up1.png";
					else if(randomNo == 1)
						FishPondWallpaper.currentFishName = "fish_up2.png";
					else if(randomNo == 2)
						FishPondWallpaper.currentFishName = "fish_up3.png";
					else if(randomNo == 3)
						FishPondWallpaper.currentFishName = "fish_up4.png";
					else if(randomNo == 4)
						FishPondWallpaper.currentFishName = "fish_up5.png";
					else
						FishPondWallpaper.currentFishName = "fish_up1.png";
				}
				break;
			case 3:
				FishPondWallpaper.fishLayout = 0;
				FishPondWallpaper.currentFishName = "fish_top1.png";
				break;
			case 4:
				FishPondWallpaper.fishLayout = 0;
				FishPondWallpaper.currentFishName = "fish_top2.png";
				break;
			case 5:
				FishPondWallpaper.fishLayout = 0;
				FishPondWallpaper.currentFishName = "fish_top3.png";
				break;	
			case 6:
				FishPondWallpaper.fishLayout = 0;
				FishPondWallpaper.currentFishName = "fish_top4.png";
				break;
			case 7:
				FishPondWallpaper.fishLayout = 0;
				FishPondWallpaper.currentFishName = "fish_top5.png";
				break;
			case 8:
				FishPondWallpaper.fishLayout = 1;
				FishPondWallpaper.currentFishName = "fish_up1.png";
				break;
			case 9:
				FishPondWallpaper.fishLayout = 1;
				FishPondWallpaper.currentFishName = "fish_up2.png";
				break;
			case 10:
				FishPondWallpaper.fishLayout = 1;
				FishPondWallpaper.currentFishName = "fish_up3.png";
				break;
			case 11:
				FishPondWallpaper.fishLayout = 1;
				FishPondWallpaper.currentFishName = "fish_up4.png";
				break;
			case 12:
				FishPondWallpaper.fishLayout = 1;
				FishPondWallpaper.currentFishName = "fish_up5.png";
				break;

		}
		FishPondWallpaper.fishImageName = FishPondWallpaper.currentFishName;
	}
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		// a() runs for every engine, so each new engine rereads the preferences and resets the
		// statics.
		com.badlogic.gdx.b_2 wallpaperListener = a();
		com.badlogic.gdx.backends.android.a_2 cfg = b();
		return new MainWallpaperEngine(wallpaperListener, cfg);
	}
	
	@Override
	public com.badlogic.gdx.backends.android.a_2 b() 
	{
		com.badlogic.gdx.backends.android.a_2 cfg = new com.badlogic.gdx.backends.android.a_2();
		cfg.a = false;
		
		return cfg;
	}
	
	/**
	 * Empty override: offset updates are ignored here.
	 */
	@Override
	public void a(com.badlogic.gdx.b_2 listener, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) 
	{
	}

	class MainWallpaperEngine extends k.a 
	{

		public MainWallpaperEngine(com.badlogic.gdx.b_2 listener, com.badlogic.gdx.backends.android.a_2 cfg) 
		{
			super(listener, cfg);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) 
		{
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) 
		{
			super.onSurfaceCreated(holder);
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			super.onSurfaceChanged(holder, format, width, height);
			
			// Stored first so the orientation test uses the new surface, not the display metrics
			// read in a().
			AppConfig.screenWidth = width;
			AppConfig.screenHeight = height;
			// Portrait surfaces are scaled against 480x800 and landscape ones against 800x480;
			// e.g. a 480x800 surface gives scaleX and scaleY of 1.
			if(AppConfig.screenWidth < AppConfig.screenHeight)
			{
				AppConfig.scaleX = AppConfig.screenWidth / 480;
				AppConfig.scaleY = AppConfig.screenHeight / 800;
			} 
			else
			{
				AppConfig.scaleX = AppConfig.screenWidth / 800;
				AppConfig.scaleY = AppConfig.screenHeight / 480;
			}
			if(AppConfig.screenWidth < AppConfig.screenHeight)
			{
				// For that 480x800 surface the constructor gets 150f, 600 and 1000, and
				// sceneCamera.a.a gets (240, 400) and 150; the landscape branch differs only in
				// using 70 times scaleX for that third value.
				FishPondWallpaper.sceneCamera = new i(150f, (AppConfig.screenWidth + (AppConfig.scaleX * 120)),	(AppConfig.screenHeight + (AppConfig.scaleY * 200)));
				FishPondWallpaper.sceneCamera.a.a((AppConfig.screenWidth / 2),	(AppConfig.screenHeight / 2) , 150f * AppConfig.scaleX);
				FishPondWallpaper.sceneCamera.h = 1;
				FishPondWallpaper.sceneCamera.i = 1000;
			}
			else
			{
				FishPondWallpaper.sceneCamera = new i(150f, (AppConfig.screenWidth + (AppConfig.scaleX * 120)),	(AppConfig.screenHeight + (AppConfig.scaleY * 200)));
				FishPondWallpaper.sceneCamera.a.a((AppConfig.screenWidth / 2),	(AppConfig.screenHeight / 2) , 70 * AppConfig.scaleX);
				FishPondWallpaper.sceneCamera.h = 1;
				FishPondWallpaper.sceneCamera.i = 1000;
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded, or when name is null, since new
	 * File(null) throws a NullPointerException that the catch absorbs; try-with-resources closes
	 * the stream.
	 */
	private Bitmap loadBitmap(String name)
	{
		try
		{
			final File file = new File(name);
			if(file.exists())
			{
				try (FileInputStream stream = new FileInputStream(file)) {
					return BitmapFactory.decodeStream(stream);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

	
	@Override
	public void onCreate()
	{
		// Set in the service's onCreate, before any engine and so before a() runs.
		filesPath = getFilesDir().getAbsolutePath();
		final File file = new File(filesPath);
		file.mkdirs();
		super.onCreate();
		
		// Default asset name, kept until applyBackgroundSelection overwrites it.
		FishPondWallpaper.backgroundImageName = "bg1.jpg";
	}
	
}
