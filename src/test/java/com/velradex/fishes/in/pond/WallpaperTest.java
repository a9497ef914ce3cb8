/*
 * Robolectric tests of the running wallpaper. Each writes preferences and calls Pond.start to get
 * a fresh engine on a 480 x 800 or 1080 x 1920 surface. It then sends touches or sensor events and
 * advances the looper clock with Pond.run before reading the engine's private state. Loops inside
 * a test restart the engine for every case, so no state carries from one case into the next.
 */
package com.velradex.fishes.in.pond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void systemFindsTheWallpaperAndItsSettingsScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the wallpaper service from the manifest together with its metadata, which
		// WallpaperInfo parses for the settings activity; get(0) takes the first match.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		WallpaperInfo info = new WallpaperInfo(context, services.get(0));
		assertEquals(MainWallpaper.class.getName(), info.getServiceName());
		assertEquals(RipplewallpaperSettings.class.getName(), info.getSettingsActivity());
	}

	@Test
	public void engineStartsFromSavedSettingsAndFramesMoveTheFish() {
		Pond.settings().edit().putString("flowers_speed", "3").putString("flowers_types", "0")
				.putString("ripple_count", "1").commit();
		Pond.start(480, 800);

		assertTrue(FishPondWallpaper.instance != null);
		// The display is portrait.
		assertEquals(1, FishPondWallpaper.portraitMode);
		assertEquals(3, FishPondWallpaper.speedLevel);
		assertEquals(1, FishPondWallpaper.rippleSpread);
		// This is FloatingSprite's fallSpeed, a separate static from the one SinkingSprite
		// declares.
		assertEquals(1.1f, FloatingSprite.fallSpeed, 0f);
		List<Float> top = new ArrayList<>(), bottom = new ArrayList<>();
		// Both lists are indexed with the top list's size, so the test expects as many bottom fish
		// as top fish.
		for (int i = 0; i < Pond.topFish().size(); i++) {
			top.add(Pond.topFish().get(i).posY);
			bottom.add(Pond.bottomFish().get(i).posY);
		}
		// Each fish is compared with its own start, so a single fish that stalls fails the test.
		Pond.run(500);
		for (int i = 0; i < top.size(); i++) {
			assertTrue("top fish sink", Pond.topFish().get(i).posY < top.get(i));
			assertTrue("bottom fish float", Pond.bottomFish().get(i).posY > bottom.get(i));
		}
	}

	@Test
	public void fishThatLeaveTheScreenRespawnOnTheOtherSide() {
		Pond.settings().edit().putString("flowers_types", "8").commit();
		Pond.start(480, 800);
		FloatingSprite fish = Pond.bottomFish().get(0);
		// 961 is one past 800 + 160, a fifth of the height above the top; within 20 ms the fish
		// must reappear below 0.
		fish.posY = 800 + 800 / 5 + 1;

		Pond.run(20);

		assertTrue(fish.posY < 0);
	}

	@Test
	public void heldTouchRipplesTheWaterWhereItLandsOnlyWhileTouchRipplesAreOn() {
		Pond.settings().edit().putBoolean("randomrippleonoff", false).commit();
		WallpaperService.Engine engine = Pond.start(480, 800);
		// Portrait: the touch at (240, 200) of 480 x 800 lands on water cell (12.5, 25).
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 200));
		Pond.run(300);

		// Cells 10 to 14 by 23 to 27 surround cell (12.5, 25), and columns 35 and up must still be
		// flat after 300 ms, so the ripple stays local.
		assertTrue(Pond.waterDisturbance(10, 15, 23, 28) > 0);
		assertEquals(0f, Pond.waterDisturbance(35, 51, 0, 51), 0f);

		Pond.settings().edit().putBoolean("rippletouchonoff", false).commit();
		// After touch ripples are turned off and the engine restarted, the same touch must leave
		// every cell at zero.
		engine = Pond.start(480, 800);
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 200));
		Pond.run(300);
		assertEquals(0f, Pond.waterDisturbance(), 0f);
	}

	private static FloatingSprite placeFish(int index, float x, float y) {
		FloatingSprite fish = Pond.bottomFish().get(index);
		fish.posX = x;
		fish.posY = y;
		// Both the fields and setPosition are updated so the two stay in agreement.
		fish.setPosition(x, y);
		return fish;
	}

	@Test
	public void touchAndDragScatterANearbyFishOnlyWhileFishTouchIsOn() {
		for (boolean scatter : new boolean[] { true, false }) {
			Pond.settings().edit().putString("flowers_types", "8")
					.putBoolean("FlowerTouchonoff", scatter).commit();
			WallpaperService.Engine engine = Pond.start(480, 800);
			// Sprites count y up from the bottom, the screen down from the top.
			FloatingSprite touched = placeFish(1, 200, 400);
			FloatingSprite dragged = placeFish(2, 300, 100);

			// The touch lands on fish 1 and the move on fish 2, both converted with 800 - y. With
			// scatter on, both must end right of where they were put; with it off, neither does.
			engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 800 - 400));
			engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 800 - 100));
			Pond.run(20);

			assertEquals(scatter, touched.posX > 200);
			assertEquals(scatter, dragged.posX > 300);
		}
	}

	@Test
	public void automaticRipplesComeOnlyWhileOn() {
		for (boolean automatic : new boolean[] { true, false }) {
			Pond.settings().edit().putBoolean("randomrippleonoff", automatic)
					.putString("ripple_count", "3").commit();
			Pond.start(480, 800);
			// One simulated minute with ripple_count 3 is long enough for automatic ripples to
			// show while they are on.
			Pond.run(60_000);
			assertEquals(automatic, Pond.waterDisturbance() > 0);
		}
	}

	@Test
	public void shakingAddsRipplesOnlyWhenOnAndTheChangeIsLarge() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		float[][] readings = { { 0, 0, 9.8f }, { 0, 0.5f, 0 } };
		// Each case is {shake setting, large reading}; reading 0 is the large change and reading 1
		// the small one. Random ripples are off so only shaking can disturb the water.
		boolean[][] cases = { { true, true }, { false, false }, { true, false } };
		for (boolean[] shake : cases) {
			Pond.settings().edit().putBoolean("randomrippleonoff", false)
					.putBoolean("rippleshaking", shake[0]).commit();
			Pond.start(480, 800);
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder
					.newBuilder(accelerometer, readings[shake[1] ? 0 : 1]).build());
			Pond.run(100);
			assertEquals(shake[0] && shake[1], Pond.waterDisturbance() > 0);
		}
	}

	@Test
	public void backgroundIsTheSavedBuiltInOneTheCustomPhotoOrTheDefault() throws Exception {
		Pond.settings().edit().putString(AppConfig.backgroundKey, "2").commit();
		Pond.start(480, 800);
		// Stored index 2 loads bg3.jpg, matching the picker's one-based names.
		assertEquals("bg3.jpg", Pond.backgroundTexture().toString());

		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// With the box on and a path saved, the 100 x 60 photo becomes the texture.
		Pond.settings().edit().putBoolean("checkboxPref", true)
				.putString(MainWallpaper.imagePrefKey, photo.getPath()).commit();
		Pond.start(480, 800);
		assertEquals(100, Pond.backgroundTexture().d());
		assertEquals(60, Pond.backgroundTexture().e());

		// Removing the path while the box stays on falls back to a different texture.
		Pond.settings().edit().remove(MainWallpaper.imagePrefKey).commit();
		Pond.start(480, 800);
		assertEquals(120, Pond.backgroundTexture().d());
		assertEquals(200, Pond.backgroundTexture().e());
	}

	@Test
	public void lifecycleResumeRebuildsFishResizeRebuildsCamerasDisposeFrees() {
		// Count 1, type 3 and size 4 on a 1080 x 1920 surface give 12 top fish, each 128 wide.
		Pond.settings().edit().putString("flowers_count", "1").putString("flowers_size", "4")
				.putString("flowers_types", "3").putBoolean("checkboxPref", true).commit();
		WallpaperService.Engine engine = Pond.start(1080, 1920);
		Object background = Pond.backgroundTexture();
		Object pixmap = Pond.field(null, "pngData");
		List<SinkingSprite> before = new ArrayList<>(Pond.topFish());

		// Hiding and then showing rebuilds the fish and background and disposes the old pixmap and
		// the old fish textures.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);

		assertEquals(12, Pond.topFish().size());
		assertNotSame(background, Pond.backgroundTexture());
		assertTrue(Pond.disposed(pixmap));
		for (SinkingSprite old : before) {
			assertTrue(Pond.disposed(old.getTexture()));
		}
		// Size 4 is the texture's own size, times 2 on a 1080 x 1920 surface.
		for (SinkingSprite fish : Pond.topFish()) {
			assertEquals(128f, fish.width, 0f);
		}

		Object camera = FishPondWallpaper.sceneCamera;
		// Turning the surface to landscape builds a new sceneCamera and sets a non-zero
		// AppConfig.scaleX.
		engine.onSurfaceChanged(null, 0, 1920, 1080);
		assertNotSame(camera, FishPondWallpaper.sceneCamera);
		assertNotEquals(0, AppConfig.scaleX, 0f);

		// After destroy, the static background is null and the fish textures are disposed.
		engine.onDestroy();
		assertNull(Pond.backgroundTexture());
		assertTrue(Pond.disposed(Pond.topFish().get(0).getTexture()));
	}
}
