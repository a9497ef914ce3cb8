// Stand-in for the game engine's live-wallpaper backend (the engine is not rebuilt here): a
// WallpaperService whose engine creates the listener on the first surface size, renders frames on
// the main looper while visible and feeds it touches and the accelerometer. Nothing is drawn.
package com.badlogic.gdx.backends.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.b_2;
import com.badlogic.gdx.e;

public abstract class k extends WallpaperService {

	/** The listener to run. */
	public abstract b_2 a();

	/** The configuration. */
	public abstract a_2 b();

	/** Wallpaper offsets changed. */
	public abstract void a(b_2 listener, float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset);

	public class a extends WallpaperService.Engine implements Runnable, SensorEventListener {
		private static final long FRAME_MILLIS = 16;
		private final b_2 listener;
		private final Graphics graphics = new Graphics(getAssets());
		private final Input input = new Input();
		/**
		 * Frames and touches run on the main looper here, while libGDX renders on its own GL
		 * thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean created;
		private boolean paused;
		private boolean visible;
		private long lastFrame;

		/**
		 * The configuration is ignored here, so the accelerometer is always registered, while
		 * libGDX reads it.
		 */
		public a(b_2 listener, a_2 config) {
			this.listener = listener;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			graphics.width = width;
			graphics.height = height;
			makeCurrent();
			if (!created) {
				created = true;
				listener.a();
			}
			listener.a(width, height);
			startFrames();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			if (!created) {
				return;
			}
			makeCurrent();
			if (visible && paused) {
				paused = false;
				listener.d();
			} else if (!visible && !paused) {
				paused = true;
				listener.c();
			}
			startFrames();
		}

		private void makeCurrent() {
			e.b = graphics;
			e.d = input;
		}

		private void startFrames() {
			handler.removeCallbacks(this);
			if (visible && created) {
				lastFrame = SystemClock.uptimeMillis();
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}

		/** Renders one frame and schedules the next. */
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			graphics.deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			listener.b();
			handler.postDelayed(this, FRAME_MILLIS);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			int action = event.getActionMasked();
			for (int index = 0; index < event.getPointerCount(); index++) {
				int pointer = event.getPointerId(index);
				if (pointer >= Input.MAX_POINTERS) {
					continue;
				}
				int x = (int) event.getX(index);
				int y = (int) event.getY(index);
				boolean actionPointer = index == event.getActionIndex();
				input.x[pointer] = x;
				input.y[pointer] = y;
				if (action == MotionEvent.ACTION_MOVE) {
					if (input.processor != null) {
						// The processor is called at once here, while libGDX queues touches and
						// hands them over before the next frame.
						input.processor.a(x, y, pointer);
					}
				} else if (actionPointer && (action == MotionEvent.ACTION_DOWN
						|| action == MotionEvent.ACTION_POINTER_DOWN)) {
					input.down[pointer] = true;
					if (input.processor != null) {
						input.processor.a(x, y, pointer, 0);
					}
				} else if (actionPointer && (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_POINTER_UP
						|| action == MotionEvent.ACTION_CANCEL)) {
					input.down[pointer] = false;
					if (input.processor != null) {
						input.processor.b(x, y, pointer, 0);
					}
				}
			}
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			System.arraycopy(event.values, 0, input.accelerometer, 0, 3);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
			k.this.a(listener, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(this);
			((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
			if (created) {
				if (!paused) {
					listener.c();
				}
				listener.e();
			}
		}
	}
}
