/*
 * Runs the preference screen for the fish pond wallpaper: it reads and watches the
 * fishes_in_pond_settings store, copies each value into FishPondWallpaper statics and, where a
 * running instance exists, asks it to rebuild or reload. A background comes from a built-in list
 * (request 4) or from a gallery image that passes through the permission check, the picker
 * (request 3), ImageLoadTask, the crop activity (request 1111) and applyCroppedBitmap. imageUri,
 * selectedImagePath, tempPhotoFile and selectedBitmap carry that image between steps, while the
 * checkbox and the background picker's enabled state mirror the saved checkboxPref flag.
 */
package com.velradex.fishes.in.pond;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.fishes.in.pond.activity.MainActivity;
import com.velradex.fishes.in.pond.crop.CropImage;
import com.velradex.fishes.in.pond.permission.PermissionHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RipplewallpaperSettings extends PreferenceActivity implements

		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Progress overlay, found after setContentView; ImageLoadTask shows it while a picked image is
	 * decoded and copied, then hides it when the task ends.
	 */
	private RelativeLayout loadingLayout;

	Pictext_Preference sharePref;

	/**
	 * Last picked content Uri, set when request 3 returns; pickImage passes whatever it holds as
	 * the output extra, and request 2 deletes the file at its path.
	 */
	Uri imageUri;
	/**
	 * Decoded by ImageLoadTask from the picked file, then replaced by the decoded cropped file
	 * when request 1111 returns.
	 */
	Bitmap selectedBitmap;

	/**
	 * Hand-off file shared by ImageLoadTask, startCrop and the request 1111 result; doInBackground
	 * must choose it before either of the other two reads it.
	 */
	private File tempPhotoFile;

	private String selectedImagePath;

	SharedPreferences prefs;

	public CheckBoxPreference checkboxPref;

	/**
	 * Pixel size taken in onCreate; decodeScaledBitmap treats exactly 320 by 480 as a small
	 * screen.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Built-in asset name used whenever no custom image applies; because it is static, a request 4
	 * choice outlasts this activity instance.
	 */
	public static String defaultBackground = "bg1.jpg";
	public static AssetManager assets = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager()
				.setSharedPreferencesName("fishes_in_pond_settings");
		addPreferencesFromResource(R.xml.ripple_settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// Shows the loaded interstitial when showAdFlag is false and adCounter is 0, or when
		// showAdFlag is true and adCounter is above 0; with the flag false and a count of 2,
		// nothing is shown.
		if ((!MainActivity.showAdFlag && MainActivity.adCounter == 0)
				|| (MainActivity.showAdFlag && MainActivity.adCounter > 0)) {
			if (MainActivity.interstitialAd != null) {
				if (MainActivity.interstitialAd.isLoaded()) {

					MainActivity.interstitialAd.show();
				}
			}
		}

		// Must come before the findViewById calls below, which search this layout and would find
		// nothing without it.
		setContentView(R.layout.main_list_preferences);
		AdView mAdView = findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getString(R.string.test_device)).build();

		if (mAdView != null) {
			mAdView.loadAd(adRequest);
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Real pixel size of the default display, which decodeScaledBitmap uses to pick its target
		// size.
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		loadingLayout = findViewById(R.id.dotsysmbol);

		// Uses the same store name as the preference manager, so reads and writes here and in the
		// listener see the same values.
		prefs = getApplicationContext().getSharedPreferences(
				"fishes_in_pond_settings", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		checkboxPref = (CheckBoxPreference) findPreference("checkboxPref");

		// These references are set here because the change listener, applyCroppedBitmap and
		// resetBackgroundChoice use them later; each cast requires the matching preference type in
		// ripple_settings.
		backgroundPref = findPreference("back_ground");
		backgroundPref.setOnPreferenceClickListener(this);
		fishSizePref = (ListPreference) findPreference("flowers_size");
		fishCountPref = (ListPreference) findPreference("flowers_count");
		fishTypePref = (ListPreference) findPreference("flowers_types");
		fishSpeedPref = (ListPreference) findPreference("flowers_speed");
		fishTouchPref = (CheckBoxPreference) findPreference("FlowerTouchonoff");

		ripplePeriodPref = (ListPreference) findPreference("ripple_size_random");
		rippleSpreadPref = (ListPreference) findPreference("ripple_count");
		fishOnOffPref = (PreferenceCategory) findPreference("cate10");
		fishOnOffPref.setTitle("Falling Selection");
		rippleOnOffPref = (PreferenceCategory) findPreference("cate101");
		rippleOnOffPref.setTitle("Falling Selection");

		// Seeds the wallpaper statics from saved values, with the same defaults the change
		// listener uses, so they are correct before any change arrives.
		FishPondWallpaper.rippleEnabled = prefs.getBoolean("rippletouchonoff",true);
		FishPondWallpaper.useBitmapBackground = prefs.getBoolean( "checkboxPref", false);
		FishPondWallpaper.fishVisible = prefs.getBoolean("checkboxPrefforflower",true);

		// The custom-image checkbox and the built-in background picker exclude each other: while
		// the box is set, the picker is disabled.
		if (prefs.getBoolean("checkboxPref", false)) {
			checkboxPref.setChecked(true);
			backgroundPref.setEnabled(false);
		} else {
			checkboxPref.setChecked(false);
			backgroundPref.setEnabled(true);
		}

		bgImagePref = findPreference("bgImagePref");
		bgImagePref.setOnPreferenceClickListener(this);

		// The fish options appear under their category only while fish are shown; the listener
		// repeats this block when checkboxPrefforflower changes.
		if (prefs.getBoolean("checkboxPrefforflower", true)) {

			fishOnOffPref.addPreference(fishSizePref);

			fishOnOffPref.addPreference(fishSpeedPref);

			fishOnOffPref.addPreference(fishCountPref);

			fishOnOffPref.addPreference(fishTypePref);

			fishOnOffPref.addPreference(fishTouchPref);

		} else {

			fishOnOffPref.removePreference(fishSizePref);

			fishOnOffPref.removePreference(fishSpeedPref);

			fishOnOffPref.removePreference(fishCountPref);

			fishOnOffPref.removePreference(fishTypePref);

			fishOnOffPref.removePreference(fishTouchPref);

		}

		sharePref = (Pictext_Preference) findPreference("sharing");
		sharePref.setOnPreferenceClickListener(this);
		sharePref.text = getResources().getString(R.string.paper_share_to);
		sharePref.imageResId = R.mipmap.fishes_in_pond;
	}

	/**
	 * Static, so it holds the preference from the most recently created screen; set in onCreate.
	 */
	static Preference backgroundPref;

	private ListPreference fishSizePref;

	private ListPreference fishCountPref;

	private ListPreference fishTypePref;

	private ListPreference fishSpeedPref;

	private CheckBoxPreference fishTouchPref;

	private ListPreference ripplePeriodPref;

	private ListPreference rippleSpreadPref;

	private PreferenceCategory fishOnOffPref;

	private PreferenceCategory rippleOnOffPref;

	Preference bgImagePref = null;

	/**
	 * Dispatches on the changed key: each branch copies the new value into a FishPondWallpaper
	 * static, and some then show or hide dependent options or ask the running instance to rebuild.
	 * List values are stored as strings and parsed with Integer.parseInt, so a non-numeric value
	 * throws NumberFormatException. Keys not named here are ignored.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		assets = getAssets();

		if (key.equals("ripple_size1")) {
			// A stored "3" sets rippleRadius to 3, and the default "3" applies when the key holds
			// no value.
			String value = sp.getString(key, "3");
			FishPondWallpaper.rippleRadius = Integer.parseInt(value);

		} else if (key.equals("ripple_size_random")) {
			String value = sp.getString(key, "3");
			FishPondWallpaper.ripplePeriod = Integer.parseInt(value);
		} else if (key.equals("randomrippleonoff")) {
			FishPondWallpaper.autoRipple = sp.getBoolean(key, true);
			// The ripple period option is shown only while automatic ripples are on.
			if (FishPondWallpaper.autoRipple) {

				rippleOnOffPref.addPreference(ripplePeriodPref);

			} else {

				rippleOnOffPref.removePreference(ripplePeriodPref);

			}

		} else if (key.equals("rippletouchonoff")) {
			FishPondWallpaper.rippleEnabled = sp.getBoolean(key, true);

		} else if (key.equals("rippleshaking")) {
			FishPondWallpaper.shakeRipples = sp.getBoolean(key, false);
		} else if (key.equals("checkboxPref")) {

			// Reads through the prefs field rather than sp; both name the same store.
			FishPondWallpaper.useBitmapBackground = prefs.getBoolean(
					"checkboxPref", false);
			if (FishPondWallpaper.useBitmapBackground) {

				checkboxPref.setChecked(true);
				backgroundPref.setEnabled(false);
				// With no saved image path the flag stays on, and a dialog tells the user to pick
				// a photo.
				if (isCustomImageMissing()) {
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle("Photo Selection");
					dialog.setMessage("Please Click Photo Selection to Select Image From Gallery");
					dialog.setButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
					dialog.show();
				}
			} else {
				// Turning the box off restores the built-in asset and reloads the running
				// wallpaper so the change shows at once.
				checkboxPref.setChecked(false);
				backgroundPref.setEnabled(true);
				FishPondWallpaper.useBitmapBackground = false;
				FishPondWallpaper.backgroundImageName = defaultBackground;

				if (FishPondWallpaper.instance != null) {
					FishPondWallpaper.instance.reloadBackground();
				}
			}
		} else if (key.equals("flowers_types")) {
			String s = sp.getString(key, "0");
			FishPondWallpaper.spawnMode = Integer.parseInt(s);
			updateFishTypes();

		} else if (key.equals("flowers_size")) {
			String s = sp.getString(key, "1");
			FishPondWallpaper.sizeMode = Integer.parseInt(s);
			updateFishSize();

		} else if (key.equals("flowers_speed")) {
			String value = sp.getString(key, "2");
			FishPondWallpaper.speedLevel = Integer.parseInt(value);
			// applySpeedLevel is static, so it runs even when no wallpaper instance exists.
			FishPondWallpaper.applySpeedLevel();

		} else if (key.equals("flowers_count")) {
			String s = sp.getString(key, "2");
			FishPondWallpaper.densityLevel = Integer.parseInt(s);
			updateFishCount();

		} else if (key.equals("ripple_count")) {
			String s = sp.getString(key, "2");
			FishPondWallpaper.rippleSpread = Integer.parseInt(s);
			updateRippleCount();
		} else if (key.equals("checkboxPrefforflower")) {

			FishPondWallpaper.fishVisible = sp.getBoolean(key, true);

			if (FishPondWallpaper.fishVisible) {

				fishOnOffPref.addPreference(fishSizePref);

				fishOnOffPref.addPreference(fishSpeedPref);

				fishOnOffPref.addPreference(fishCountPref);

				fishOnOffPref.addPreference(fishTypePref);

				fishOnOffPref.addPreference(fishTouchPref);

			} else {

				fishOnOffPref.removePreference(fishSizePref);

				fishOnOffPref.removePreference(fishSpeedPref);

				fishOnOffPref.removePreference(fishCountPref);

				fishOnOffPref.removePreference(fishTypePref);

				fishOnOffPref.removePreference(fishTouchPref);

			}

		} else if (key.equals("FlowerTouchonoff")) {
			FishPondWallpaper.touchEnabled = sp.getBoolean(key, true);

		}

	}

	// Returns true when no custom image path has been saved yet
	private boolean isCustomImageMissing() {

		File fileImageCustom = null;

		// This is the same key that applyCroppedBitmap writes the saved path under.
		String fileName = prefs.getString(MainWallpaper.imagePrefKey, null);

		if (fileName == null) {

			return true;
		}

		try {

			if (fileName != null) {
				fileImageCustom = new File(fileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		return fileName == null;
	}

	/**
	 * Handles request codes in independent blocks: 1 stores a gallery path under image_custom, 4
	 * applies a built-in background, 3 and 1111 drive the pick-and-crop flow, and 2 deletes the
	 * file at imageUri. A cancel of request 1 or 3 brings the checkbox back in line with the saved
	 * image.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				Uri selectedImageURI = data.getData();

				SharedPreferences prefs = getSharedPreferences(
						"fishes_in_pond_settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				String fileImage = getPathFromUri(selectedImageURI);

				editor.putString("image_custom", fileImage);
				editor.commit();

			}
		}

		// A background was picked from the built-in list
		if (requestCode == 4) {
			// The index is saved as a string under AppConfig.backgroundKey before it is mapped to
			// an asset.
			prefs.edit().putString(AppConfig.backgroundKey,
					String.valueOf(BackgroundState.selectedIndex)).apply();
			// Indexes 0 to 9 map to bg1.jpg through bg10.jpg, so index 4 gives bg5.jpg; any other
			// index leaves defaultBackground unchanged.
			switch (BackgroundState.selectedIndex) {
			case 0:
				defaultBackground = "bg1.jpg";
				break;

			case 1:
				defaultBackground = "bg2.jpg";
				break;
			case 2:
				defaultBackground = "bg3.jpg";
				break;
			case 3:
				defaultBackground = "bg4.jpg";
				break;
			case 4:
				defaultBackground = "bg5.jpg";
				break;
			case 5:
				defaultBackground = "bg6.jpg";
				break;
			case 6:
				defaultBackground = "bg7.jpg";
				break;
			case 7:
				defaultBackground = "bg8.jpg";
				break;
			case 8:
				defaultBackground = "bg9.jpg";
				break;
			case 9:
				defaultBackground = "bg10.jpg";
				break;

			}
			FishPondWallpaper.backgroundImageName = defaultBackground;
			if (FishPondWallpaper.instance != null) {
				FishPondWallpaper.instance.reloadBackground();
			}
		}

		// The user backed out of a picker, so the checkbox is re-synced with whether an image is
		// already saved.
		if (resultCode == RESULT_CANCELED
				&& (requestCode == 1 || requestCode == 3)) {
			resetBackgroundChoice();
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1111:
				// Decodes tempPhotoFile, the path handed to the crop activity in startCrop, with
				// the same sampling as the first decode.
				selectedBitmap = decodeScaledBitmap(tempPhotoFile.getPath());

				applyCroppedBitmap();

				break;
			case 2:

				File f = new File(imageUri.getPath());
				if (f.exists()) {
					f.delete();
				}

				break;

			case 3:

				// Resolves the picked content to a file path through the MediaStore DATA column.
				// With no cursor, row or column the path is null, and the load below fails.
				imageUri = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				selectedImagePath = null;
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0)
						selectedImagePath = cursor.getString(columnIndex);
				}
				if (cursor != null)
					cursor.close();

				new ImageLoadTask().execute();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Gives the image a fixed size and orientation, installs it as the wallpaper bitmap, saves it
	 * and records its path, then turns the custom background on.
	 */
	private void applyCroppedBitmap() {

		// Stretches the image to 512 by 1024 whatever its source aspect; the quarter turn below
		// swaps this to 1024 wide by 512 high.
		Bitmap scaled = Bitmap.createScaledBitmap(selectedBitmap, 512, 1024,
				true);

		// Mirror horizontally, then rotate a quarter turn
		Matrix mat = new Matrix();
		mat.postScale(-1, 1);
		mat.postRotate(-90);
		Bitmap processed = Bitmap.createBitmap(scaled, 0, 0,
				scaled.getWidth(), scaled.getHeight(), mat, true);

		FishPondWallpaper.wallpaperBitmap = processed;

		final String fileName = saveBitmap(processed);

		// The path is stored before the box is checked below, so any missing-image check made
		// after that finds it. A null from saveBitmap removes the key instead, so the image then
		// counts as missing.
		prefs.edit().putString(MainWallpaper.imagePrefKey, fileName).apply();

		backgroundPref.setEnabled(false);
		// setChecked persists the value, so the read on the next line returns true.
		checkboxPref.setChecked(true);
		FishPondWallpaper.useBitmapBackground = prefs.getBoolean("checkboxPref",false);
		if (FishPondWallpaper.useBitmapBackground) {
			// Without a bitmap, the built-in background and an unchecked box are restored.
			if (FishPondWallpaper.wallpaperBitmap == null) {

				FishPondWallpaper.backgroundImageName = defaultBackground;
				FishPondWallpaper.useBitmapBackground = false;
				checkboxPref.setChecked(false);
				backgroundPref.setEnabled(true);
			}
		}

		if (FishPondWallpaper.instance != null) {
			FishPondWallpaper.instance.reloadBackground();
		}

	}

	/**
	 * Makes the saved flag, the checkbox and the picker's enabled state agree with whether a
	 * custom image path is saved, then reloads any running wallpaper.
	 */
	private void resetBackgroundChoice() {
		if (isCustomImageMissing()) {
			prefs.edit().putBoolean("checkboxPref", false).apply();
			checkboxPref.setChecked(false);
			backgroundPref.setEnabled(true);
			FishPondWallpaper.backgroundImageName = defaultBackground;
		} else {
			prefs.edit().putBoolean("checkboxPref", true).apply();
			checkboxPref.setChecked(true);
			backgroundPref.setEnabled(false);
		}
		if (FishPondWallpaper.instance != null) {
			FishPondWallpaper.instance.reloadBackground();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Leaving the screen with no saved custom image clears the custom-background flag, so the
		// built-in asset applies again.
		final String fileName = prefs.getString(MainWallpaper.imagePrefKey,
				null);
		if (fileName == null) {
			resetBackgroundChoice();
		}

	}

	/**
	 * Always the same file name, so each new image replaces the previous one. A write error is
	 * printed and gives null, so no path is saved.
	 */
	private String saveBitmap(Bitmap bitmap) {

		// Saves into a folder under the external storage root named by
		// AppConfig.wallpaperFolderName; if the folder cannot be made, the write fails and null is
		// returned.
		File wallpaperFolder = new File(Environment.getExternalStorageDirectory(),
						AppConfig.wallpaperFolderName);
		wallpaperFolder.mkdirs();

		File file = new File(wallpaperFolder, "Wallpaper-1.jpg");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return file.getAbsolutePath();
	}

	/**
	 * Reads the MediaStore DATA column of the first row for the given Uri; getColumnIndexOrThrow
	 * throws if the provider lacks that column.
	 */
	public String getPathFromUri(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	protected void onDestroy() {
		// Unregisters before super.onDestroy so that change callbacks stop reaching this activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The three checks are independent, and returning false lets the default click handling
		// run as well.
		if (preference == sharePref) {
			shareApp();
		}

		if (preference == bgImagePref) {

			// pickImage runs from this callback or, once a permission prompt is answered, from
			// onRequestPermissionsResult.
			PermissionHelper.checkPermission(this, new PermissionHelper.GrantCallback() {
				@Override
				public void onPermissionGranted() {
							pickImage();
				}
			});

		}

		if (preference == backgroundPref) {

			Intent intent = new Intent(this, BackgroundSelectionActivity.class);

			// The choice comes back as request 4 in onActivityResult.
			startActivityForResult(intent, 4);
		}

		return false;
	}

	/**
	 * Each of these helpers forwards to the running wallpaper only when one exists; otherwise only
	 * the static value set by the listener changes.
	 */
	private void updateRippleCount() {

		if (FishPondWallpaper.instance != null) {

			FishPondWallpaper.instance.applyRippleCount();

		}

	}

	private void updateFishCount() {

		if (FishPondWallpaper.instance != null) {

			FishPondWallpaper.instance.applyFishCount();

		}

	}

	private void updateFishTypes() {

		if (FishPondWallpaper.instance != null) {

			FishPondWallpaper.instance.applyFishTypes();

		}

	}

	private void updateFishSize() {

		if (FishPondWallpaper.instance != null) {

			FishPondWallpaper.instance.applyFishSize();

		}

	}

	/**
	 * The constructor runs on the thread that creates the task, so the loading indicator shows
	 * before the work starts. A failure in doInBackground is reported through onProgressUpdate,
	 * and onPostExecute still hides the indicator.
	 */
	private class ImageLoadTask extends AsyncTask<Void, String, Void> {

		public ImageLoadTask() {

			loadingLayout.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {

					// The temporary copy goes to external storage when it is mounted, and
					// otherwise to the app's private files directory.
					tempPhotoFile = new File(
							Environment.getExternalStorageDirectory(),
							"temp_photo.jpg");
				} else {
					tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
				}

				// decodeFile returns null for a file that is not an image; compress then throws,
				// and the catch turns that into the toast in onProgressUpdate.
				selectedBitmap = decodeScaledBitmap(selectedImagePath);

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The image is re-encoded as PNG, where the quality argument has no effect, and
				// copied out so the crop activity gets a file at a fixed path whatever the source
				// was.
				selectedBitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
				byte[] array = os.toByteArray();
				ByteArrayInputStream is = new ByteArrayInputStream(array);
				FileOutputStream output = new FileOutputStream(tempPhotoFile);

				copyStream(is, output);
				output.close();
				is.close();

				startCrop();

			} catch (Exception e) {
				publishProgress(e.toString());
			}

			return null;
		}

		// The image could not be loaded: says so and brings the checkbox in line with the saved
		// image.
		@Override
		protected void onProgressUpdate(String... error) {
			Toast.makeText(RipplewallpaperSettings.this, "This file could not be loaded as an image",
					Toast.LENGTH_SHORT).show();
			resetBackgroundChoice();
		}

		@Override
		protected void onPostExecute(Void result) {

			hideLoadingIndicator(result);
		}

		protected void hideLoadingIndicator(Void param) {

			loadingLayout.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Divides the longer side by reqSize and rounds: with 1000, a 4000 by 3000 image gives 4, 1400
	 * by 900 gives 1, and 400 by 300 gives 0, which the decoder treats as 1. The decoder also
	 * rounds a value such as 3 down to the power of two 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqSize) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (width >= height) {
			inSampleSize = Math.round((float) width / reqSize);
		} else {

			inSampleSize = Math.round((float) height / reqSize);
		}

		return inSampleSize;
	}

	/**
	 * Both branches ask for any file type under request code 3, so a file that cannot be decoded
	 * ends in ImageLoadTask's error toast. Below API 19 a GET_CONTENT chooser is used, otherwise a
	 * PICK chooser.
	 */
	private void pickImage() {

		if (android.os.Build.VERSION.SDK_INT < 19) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent,
					"Complete action using"), 3);

		} else {

			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("*/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(Intent.createChooser(intent,
					"Complete action using"), 3);

		}

	}

	/**
	 * The message is the prefix string and the app_url string joined with no separator, and the
	 * chooser is titled with the activity title.
	 */
	private void shareApp() {
		String title = getString(R.string.share_title);
		String text = getString(R.string.share_text_prefix);
		String url = getString(R.string.app_url);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, text + url);
		startActivity(Intent.createChooser(share, getTitle()));
	}

	/**
	 * Each store-page handler below overwrites this just before it opens its view intent.
	 */
	Uri storeUri;

	/**
	 * These handlers have the View-taking click-handler signature, and each opens one fixed store
	 * page in whatever app handles a view intent.
	 */
	public void on_add_1(View v) {

		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alpha.photo.collage.grid.album");

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);

	}

	public void on_add_2(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alpha.movie.effects");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void on_add_3(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.beta.flower.live.wallpaper");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void on_add_4(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alpha.waterfall.photoframes");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void on_add_5(View v) {

		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alpha.valentines.day.photoframes");

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void on_add_6(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alpha.matching.game.memory.increase");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void onValentine(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.beta.background.changer");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	public void onBubbleTap(View v) {
		storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.gamma.photo.funny");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(storeUri);
		startActivity(i);
	}

	/**
	 * Decodes in two passes: the first reads only the image bounds, and the second decodes with a
	 * sample size aimed at 400 pixels on the long side for exactly 320 by 480 screens and 1000
	 * otherwise. For a 4000 by 3000 photo on a larger screen that is sample size 4, giving 1000 by
	 * 750.
	 */
	private Bitmap decodeScaledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		if (screenWidth == 320 && screenHeight == 480) {

			options.inSampleSize = calculateInSampleSize(options, 400);

		} else {

			options.inSampleSize = calculateInSampleSize(options, 1000);

		}

		options.inJustDecodeBounds = false;

		// Decode bitmap with inSampleSize set
		return BitmapFactory.decodeFile(path, options);

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Passes the temp file path and a 3 by 5 aspect to the crop activity; the result returns as
	 * request 1111, which decodes that same file.
	 */
	private void startCrop() {
		Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
		cropIntent.putExtra("image-path", tempPhotoFile.getPath());
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("aspectX", 3);
		cropIntent.putExtra("aspectY", 5);

		startActivityForResult(cropIntent, 1111);

	}

	/**
	 * Delegates to PermissionHelper: a grant opens the picker just as the click path would, and a
	 * denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults,
				new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {

									pickImage();
								
					}

					@Override
					public void onDenied() {
							// Do Nothing
					}
				});
	}

}
