/*
 * Robolectric tests of the crop activity. Each writes a picture into the app's files directory and
 * launches CropImage on that path with a 3:5 aspect. They then drive the CropImageView by touch
 * and the buttons, and check the result code. The first test also checks the file at the same
 * path, which saving overwrites, so the decoded image is the crop and not the input.
 */
package com.velradex.fishes.in.pond.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velradex.fishes.in.pond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	private static CropImage open(File image) {
		// The extras give the file to crop and a width:height of 3:5 that the frame must keep.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
				.putExtra("image-path", image.getPath()).putExtra("aspectX", 3).putExtra("aspectY", 5);
		// setup() takes the activity through create, start and resume, so its layout exists before
		// findViewById.
		return Robolectric.buildActivity(CropImage.class, request).setup().get();
	}

	private static void drag(CropImageView view, float dx) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// No up event is sent, and each drag starts with a fresh down at x 100, so the pointer
		// travels dx.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
	}

	@Test
	public void draggedFrameStaysInsideTheImageAndSaveWritesWhatItFrames() throws Exception {
		// Left half red, right half blue.
		Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		for (int x = 300; x < 600; x++) {
			for (int y = 0; y < 400; y++) {
				picture.setPixel(x, y, Color.BLUE);
			}
		}
		File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_photo.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CropImage crop = open(image);
		CropImageView view = (CropImageView) crop.findViewById(R.id.crop_view);
		// A 3:5 frame as tall as the 400-pixel image is 240 wide, and centred in 600 it starts at
		// (600 - 240) / 2 = 180.
		assertEquals(180, view.frame.left);

		// Drags far past either edge must clamp the frame: its right edge stops at 600 and then
		// its left edge at 0.
		drag(view, 10_000);
		assertEquals(600, view.frame.right);
		drag(view, -10_000);
		assertEquals(0, view.frame.left);
		// This leaves the frame at 360..600, wholly in the blue half.
		drag(view, 10_000);
		crop.findViewById(R.id.save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(image.getPath());
		// The crop keeps the frame's 240 width, and its middle pixel (120, 200) must come out
		// blue.
		assertEquals(240, saved.getWidth());
		int pixel = saved.getPixel(120, 200);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
	}

	@Test
	public void cancelAndBackReturnCancelled() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_photo.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CropImage crop = open(image);
		crop.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

		// The discard click ends the first activity, so back press needs a fresh launch.
		crop = open(image);
		crop.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
