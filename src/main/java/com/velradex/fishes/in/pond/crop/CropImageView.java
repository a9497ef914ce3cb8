/*
 * A custom View that keeps the crop frame in image coordinates and maps it to the screen only when
 * drawing or reading touches. One uniform scale fits the whole image and centres it. CropImage
 * reads frame directly after dragging ends, so every change here must keep the frame inside the
 * bitmap.
 */
package com.velradex.fishes.in.pond.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the view with a crop frame over it; dragging moves the frame within
 * the image.
 */
public class CropImageView extends View {

	/** The frame, in the image's pixels. */
	final Rect frame = new Rect();
	private Bitmap bitmap;
	private final Paint framePaint = new Paint();
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
	}

	/** Shows the bitmap with the largest frame of the given aspect, centred. */
	public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		this.bitmap = bitmap;
		int width = bitmap.getWidth();
		// Tries full width first and falls back to full height, using integer math. A 600 x 400
		// image at 3:5 gives a height of 1000, which is too tall, so the height becomes 400 and
		// the width 240, centred at left 180, top 0. An aspectX of zero throws
		// ArithmeticException.
		int height = width * aspectY / aspectX;
		if (height > bitmap.getHeight()) {
			height = bitmap.getHeight();
			width = height * aspectX / aspectY;
		}
		int left = (bitmap.getWidth() - width) / 2;
		int top = (bitmap.getHeight() - height) / 2;
		frame.set(left, top, left + width, top + height);
		invalidate();
	}

	/** View pixels per image pixel. */
	private float scale() {
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		// Before layout the view is 0 x 0 and the scale would be 0, which onTouchEvent divides by,
		// so 1 is used instead.
		return scale > 0 ? scale : 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float scale = scale();
		canvas.save();
		canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Divided by scale because the canvas is scaled, so the outline stays about 3 screen
		// pixels wide at any zoom.
		framePaint.setStrokeWidth(3 / scale);
		canvas.drawRect(frame, framePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float scale = scale();
			// Turns finger movement into image pixels; at scale 0.5 a 10-pixel drag moves the
			// frame 20.
			int dx = Math.round((event.getX() - lastX) / scale);
			int dy = Math.round((event.getY() - lastY) / scale);
			// Caps each move at the gap to the bitmap's edge on that side, so the frame never
			// leaves the image.
			dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
			dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
			frame.offset(dx, dy);
			// Advances the anchor only by the movement actually applied. Rounding remainders are
			// kept, and a drag past an edge must be undone before the frame moves back.
			lastX += dx * scale;
			lastY += dy * scale;
			invalidate();
		}
		// Returns true for every action, including ACTION_DOWN, so the view keeps receiving the
		// rest of the gesture.
		return true;
	}

}
