/*
 * Runs a one-screen crop. onCreate decodes the file named in the intent, hands it and the aspect
 * extras to CropImageView, and wires the two buttons. save reads the view's frame, which is
 * already in the decoded image's pixels, cuts that region out and overwrites the source file.
 */
package com.velradex.fishes.in.pond.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.velradex.fishes.in.pond.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "image-path" extra to the "aspectX":"aspectY" frame that the user moves.
 * Save writes the framed part back to the same path and finishes with RESULT_OK; Cancel or Back
 * finishes with RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private String imagePath;
	private Bitmap bitmap;
	private CropImageView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		imagePath = getIntent().getStringExtra("image-path");
		bitmap = BitmapFactory.decodeFile(imagePath);
		// A missing or unreadable file ends the screen at once with no result set, so the caller
		// sees RESULT_CANCELED.
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = findViewById(R.id.crop_view);
		cropView.setImage(bitmap, getIntent().getIntExtra("aspectX", 1),
				getIntent().getIntExtra("aspectY", 1));

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void save() {
		Rect frame = cropView.frame;
		Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(),
				frame.height());
		try (FileOutputStream output = new FileOutputStream(imagePath)) {
			// The output is always JPEG at quality 90, whatever the source format was. setResult
			// comes only after compress returns, so a write failure leaves the default cancelled
			// result.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}

}
