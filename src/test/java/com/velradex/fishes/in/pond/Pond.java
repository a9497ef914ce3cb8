/*
 * Shared test helpers. start rebuilds the live wallpaper from scratch, click taps settings rows
 * through the list as a user would, and run advances the main looper's clock. The rest read
 * private FishPondWallpaper state by reflection, which ties the tests to private field names such
 * as upwardFish and heightCurrent. Renaming those fields fails these helpers with an
 * AssertionError at run time rather than at compile time.
 */
package com.velradex.fishes.in.pond;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.graphics.l;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Starts the wallpaper as the system does and reads its state for the tests. */
final class Pond {

	static SharedPreferences settings() {
		// Tests write values here before start and the next engine picks them up.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("fishes_in_pond_settings", Context.MODE_PRIVATE);
	}

	/** Binds the service, creates its engine, gives it a surface and shows it. */
	static WallpaperService.Engine start(int width, int height) {
		// Clears static state left by an earlier engine, so each call behaves like a first start
		// and later reads see the new instance.
		FishPondWallpaper.instance = null;
		FishPondWallpaper.wallpaperBitmap = null;
		WallpaperService.Engine engine = Robolectric.setupService(MainWallpaper.class).onCreateEngine();
		engine.onCreate(null);
		// Follows the system's order: create, size the surface, then show.
		engine.onSurfaceChanged(null, 0, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Taps the settings row with the key, as the user does. */
	static void click(PreferenceActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		ListView list = settings.getListView();
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		// Finds the preference's position in the root adapter because performItemClick needs a
		// list position. A key not on the screen fails the test.
		for (int position = 0; position < adapter.getCount(); position++) {
			if (adapter.getItem(position) == preference) {
				list.performItemClick(null, position, adapter.getItemId(position));
				return;
			}
		}
		throw new AssertionError("No row " + key);
	}

	static void run(long millis) {
		// Moves the paused main looper's clock forward and runs every message due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Object read(Class<?> type, Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared by that exact class, not inherited ones.
			// A missing name or an access failure becomes an AssertionError.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object field(Object owner, String name) {
		// Passing null as owner reads a static field, as with backgroundTexture and pngData.
		return read(FishPondWallpaper.class, owner, name);
	}

	/** Whether the engine's texture or pixmap has been disposed. */
	static boolean disposed(Object resource) {
		// Looks up a field named disposed on the object's own class.
		return (Boolean) read(resource.getClass(), resource, "disposed");
	}

	static l backgroundTexture() {
		return (l) field(null, "backgroundTexture");
	}

	@SuppressWarnings("unchecked")
	static List<SinkingSprite> topFish() {
		// Top fish live in upwardFish, and bottom fish in downwardFish at the next helper.
		return (List<SinkingSprite>) field(FishPondWallpaper.instance, "upwardFish");
	}

	@SuppressWarnings("unchecked")
	static List<FloatingSprite> bottomFish() {
		return (List<FloatingSprite>) field(FishPondWallpaper.instance, "downwardFish");
	}

	/** The summed height of the water over cells [x0, x1) × [y0, y1). */
	static float waterDisturbance(int x0, int x1, int y0, int y1) {
		// Sums absolute values from both height maps, so a ripple that is zero in one buffer still
		// counts; 0 means perfectly still water.
		float sum = 0;
		for (String map : new String[] { "heightCurrent", "heightPrevious" }) {
			float[][] heights = (float[][]) field(FishPondWallpaper.instance, map);
			for (int x = x0; x < x1; x++) {
				for (int y = y0; y < y1; y++) {
					sum += Math.abs(heights[x][y]);
				}
			}
		}
		return sum;
	}

	static float waterDisturbance() {
		// Covers indices 0 to 50 on both axes; a smaller grid would throw
		// ArrayIndexOutOfBoundsException.
		return waterDisturbance(0, 51, 0, 51);
	}
}
