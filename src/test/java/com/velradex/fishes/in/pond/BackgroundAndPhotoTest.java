/*
 * Robolectric tests that drive the settings screen as a user would and follow each background
 * choice through to the running wallpaper. They cover the built-in picker, the photo pick and crop
 * flow, its cancel and failure paths, and the permission gate before picking. Nothing launches
 * started screens, so their results are fed back by hand with receiveResult. Pond.start comes
 * first wherever a test reads the engine's texture, and AsyncTask work is made to run inline so
 * loading finishes inside the call.
 */
package com.velradex.fishes.in.pond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velradex.fishes.in.pond.crop.CropImage;
import com.velradex.fishes.in.pond.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAndPhotoTest {

	/**
	 * Builds the picker from the exact intent the settings asked to start, so any extras they pass
	 * arrive as in the app.
	 */
	private static BackgroundSelectionActivity openPicker(RipplewallpaperSettings settings) {
		Pond.click(settings, "back_ground");
		Intent request = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(BackgroundSelectionActivity.class, request).setup().get();
	}

	private static void returnFromPicker(RipplewallpaperSettings settings) {
		// The settings are told the picker returned cancelled with no data, so anything checked
		// afterwards must have come from what the picker stored.
		shadowOf(settings).receiveResult(new Intent(settings, BackgroundSelectionActivity.class),
				Activity.RESULT_CANCELED, null);
	}

	@Test
	public void pickerOpensAtTheSavedPageAndATapOrBackSetsTheWallpaper() {
		// The page index is stored as a string, and the pager must open on item 4.
		Pond.settings().edit().putString(AppConfig.backgroundKey, "4").commit();
		Pond.start(480, 800);
		RipplewallpaperSettings settings = Robolectric.setupActivity(RipplewallpaperSettings.class);

		BackgroundSelectionActivity picker = openPicker(settings);
		ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		assertEquals(4, pager.getCurrentItem());
		assertEquals(10, pager.getAdapter().getCount());
		View page = (View) pager.getAdapter().instantiateItem(pager, 7);
		ImageView thumbnail = (ImageView) page.findViewById(R.id.flag);
		// 240 x 400 turned a quarter, shrunk by 4 and framed 8 and 6 on each side.
		Bitmap framed = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		assertEquals(100 + 16, framed.getWidth());
		assertEquals(60 + 12, framed.getHeight());
		// Tapping a thumbnail ends the picker at once. Stored index 7 then maps to bg8.jpg, so the
		// file names are one-based.
		thumbnail.performClick();
		assertTrue(picker.isFinishing());
		returnFromPicker(settings);

		assertEquals("7", Pond.settings().getString(AppConfig.backgroundKey, null));
		assertEquals("bg8.jpg", Pond.backgroundTexture().toString());

		// Back is a second way to choose: the page showing when Back is pressed, index 2, becomes
		// bg3.jpg.
		picker = openPicker(settings);
		((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(2);
		picker.onBackPressed();
		returnFromPicker(settings);
		assertEquals("bg3.jpg", Pond.backgroundTexture().toString());
	}

	/**
	 * Writes a blank PNG into app files and returns a content URI whose path is that file's path,
	 * which PhotoProvider hands back as the DATA column.
	 */
	private static Uri photo(int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.parse("content://photos" + file.getPath());
	}

	@Test
	public void pickedPhotoIsLoadedCroppedSavedAndShown() throws Exception {
		// Granted up front so the pick goes straight to the chooser without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		// Registers the test gallery under the authority photos, matching the URIs that photo()
		// builds.
		Robolectric.setupContentProvider(PhotoProvider.class, "photos");
		// Runs AsyncTask bodies on the calling thread; idling the main looper afterwards delivers
		// the results they post.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Pond.start(480, 800);
		RipplewallpaperSettings settings = Robolectric.setupActivity(RipplewallpaperSettings.class);

		Pond.click(settings, "bgImagePref");
		Intent pick = shadowOf(settings).getNextStartedActivity();
		// The pick is started through a chooser, so the ACTION_PICK request sits inside
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(600, 400)));
		shadowOf(Looper.getMainLooper()).idle();

		Intent cropRequest = shadowOf(settings).getNextStartedActivity();
		// 3:5 is 480:800 reduced. CropImageView turns the 600 x 400 photo into a centred 240 x 400
		// frame.
		assertEquals(3, cropRequest.getIntExtra("aspectX", 0));
		assertEquals(5, cropRequest.getIntExtra("aspectY", 0));
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropRequest).setup().get();
		// Save overwrites the picked file with the cropped JPEG and sets RESULT_OK. The settings
		// are then told the crop finished.
		crop.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(settings).receiveResult(cropRequest, Activity.RESULT_OK, null);

		File saved = new File(new File(Environment.getExternalStorageDirectory(),
				".Fishes Wallpaper"), "Wallpaper-1.jpg");
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), bounds);
		// The stored copy is 1024 x 512, not the 240 x 400 crop, so the settings resize the image
		// before writing Wallpaper-1.jpg.
		assertEquals(1024, bounds.outWidth);
		assertEquals(512, bounds.outHeight);
		// Finishing also stores the absolute path and turns the custom-photo box on.
		assertEquals(saved.getAbsolutePath(), Pond.settings().getString(MainWallpaper.imagePrefKey, null));
		assertTrue(((CheckBoxPreference) settings.findPreference("checkboxPref")).isChecked());
		assertEquals(1024, Pond.backgroundTexture().d());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cancelledOrUnreadablePickTurnsTheCustomPhotoOffWhenNoneWasSaved() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		RipplewallpaperSettings settings = Robolectric.setupActivity(RipplewallpaperSettings.class);
		CheckBoxPreference custom = (CheckBoxPreference) settings.findPreference("checkboxPref");
		// With no photo saved, cancelling the pick must clear the box both on screen and in stored
		// preferences. The default of true in getBoolean makes a missing key fail the check.
		custom.setChecked(true);

		Pond.click(settings, "bgImagePref");
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);

		assertFalse(custom.isChecked());
		assertFalse(Pond.settings().getBoolean("checkboxPref", true));

		// A gallery that gives no row for the picked content.
		custom.setChecked(true);
		Pond.click(settings, "bgImagePref");
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nothing/1")));
		shadowOf(Looper.getMainLooper()).idle();

		// No crop is requested, the box is cleared and a toast is shown.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(custom.isChecked());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void photoPickWaitsForThePermissionAndARefusalStartsNone() {
		// No permission is granted in this test, so the tap shows the system request instead of
		// the chooser.
		RipplewallpaperSettings settings = Robolectric.setupActivity(RipplewallpaperSettings.class);
		Pond.click(settings, "bgImagePref");
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
				shadowOf(settings).getNextStartedActivity().getAction());
		// The fake answers reuse the exact names the screen asked for.
		String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;

		settings.onRequestPermissionsResult(PermissionHelper.REQUEST_READ_PHOTOS, asked,
				new int[] { PackageManager.PERMISSION_DENIED });
		// A denial starts nothing, while the grant below resumes the same pick and opens its
		// chooser.
		assertNull(shadowOf(settings).getNextStartedActivity());

		settings.onRequestPermissionsResult(PermissionHelper.REQUEST_READ_PHOTOS, asked,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
	}
}
