/*
 * Robolectric tests of the settings screen. Each changes a preference and then checks the
 * wallpaper's static settings, the rebuilt fish, the rows shown, dialogs or outgoing intents.
 * choose and check set the value on the preference object directly and skip its dialog. Tests that
 * inspect fish call Pond.start first, so an engine exists to rebuild.
 */
package com.velradex.fishes.in.pond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static RipplewallpaperSettings open() {
		return Robolectric.setupActivity(RipplewallpaperSettings.class);
	}

	private static void choose(RipplewallpaperSettings settings, String key, String value) {
		((ListPreference) settings.findPreference(key)).setValue(value);
	}

	private static void check(RipplewallpaperSettings settings, String key, boolean on) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(on);
	}

	@Test
	public void eachChangeReachesTheWallpaperSettings() {
		RipplewallpaperSettings settings = open();
		// Keys and fields do not match by name. ripple_size_random sets ripplePeriod, ripple_count
		// sets rippleSpread, and flowers_speed 1 becomes a fallSpeed of 0.3 on SinkingSprite.
		choose(settings, "ripple_size1", "5");
		choose(settings, "ripple_size_random", "1");
		choose(settings, "ripple_count", "1");
		choose(settings, "flowers_speed", "1");
		// Unchecking rippletouchonoff clears rippleEnabled, and checkboxPrefforflower drives
		// fishVisible.
		check(settings, "rippletouchonoff", false);
		check(settings, "rippleshaking", true);
		check(settings, "FlowerTouchonoff", false);
		check(settings, "checkboxPrefforflower", false);

		assertEquals(5, FishPondWallpaper.rippleRadius);
		assertEquals(1, FishPondWallpaper.ripplePeriod);
		assertEquals(1, FishPondWallpaper.rippleSpread);
		assertEquals(0.3f, SinkingSprite.fallSpeed, 0f);
		assertFalse(FishPondWallpaper.rippleEnabled);
		assertTrue(FishPondWallpaper.shakeRipples);
		assertFalse(FishPondWallpaper.touchEnabled);
		assertFalse(FishPondWallpaper.fishVisible);
	}

	@Test
	public void fishChangesRebuildTheRunningWallpaper() {
		Pond.start(1080, 1920);
		RipplewallpaperSettings settings = open();

		// Count level 3 yields 26 top fish on this surface, read from the running instance after
		// the change.
		choose(settings, "flowers_count", "3");
		assertEquals(26, Pond.topFish().size());

		// Type 9 selects layout 1 and the second upward image.
		choose(settings, "flowers_types", "9");
		assertEquals(1, FishPondWallpaper.fishLayout);
		assertEquals("fish_up2.png", FishPondWallpaper.fishImageName);

		choose(settings, "flowers_size", "3");
		// Size level 3 gives 64 / 1.9 * 2, about 67.37, for every fish. The factor 2 matches the
		// doubling on a 1080 x 1920 surface seen in WallpaperTest.
		for (SinkingSprite fish : Pond.topFish()) {
			assertEquals(64 / 1.9f * 2, fish.width, 0.001f);
		}

		// Turning the custom photo on and then off leaves bitmap backgrounds off and the default
		// built-in texture loaded.
		check(settings, "checkboxPref", true);
		check(settings, "checkboxPref", false);
		assertFalse(FishPondWallpaper.useBitmapBackground);
		assertEquals(RipplewallpaperSettings.defaultBackground, Pond.backgroundTexture().toString());
	}

	@Test
	public void fishRowsAndRipplePeriodRowHideWhileTheirFeatureIsOff() {
		RipplewallpaperSettings settings = open();
		// cate10 holds the fish rows and cate101 the ripple period row. Turning a feature off
		// removes its rows from the category rather than disabling them, so the counts drop to
		// zero and return to 5 and 1.
		PreferenceCategory fishRows = (PreferenceCategory) settings.findPreference("cate10");
		PreferenceCategory periodRow = (PreferenceCategory) settings.findPreference("cate101");

		check(settings, "checkboxPrefforflower", false);
		check(settings, "randomrippleonoff", false);
		assertEquals(0, fishRows.getPreferenceCount());
		assertEquals(0, periodRow.getPreferenceCount());

		check(settings, "checkboxPrefforflower", true);
		check(settings, "randomrippleonoff", true);
		assertEquals(5, fishRows.getPreferenceCount());
		assertEquals(1, periodRow.getPreferenceCount());
	}

	@Test
	public void customPhotoWithNoneSavedShowsAPromptAndOffersNoBuiltInPicker() {
		RipplewallpaperSettings settings = open();
		// With no photo saved, checking the box raises a prompt and disables the built-in
		// background row.
		check(settings, "checkboxPref", true);

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Photo Selection", shadowOf(prompt).getTitle());
		assertFalse(settings.findPreference("back_ground").isEnabled());
	}

	@Test
	public void shareOpensAChooserForTheShareText() {
		RipplewallpaperSettings settings = open();
		Pond.click(settings, "sharing");

		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND whose text is the prefix string followed by the app's
		// link, both taken from resources.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(settings.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.share_text_prefix) + settings.getString(R.string.app_url),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Depth-first search of the view tree for a Button whose text matches exactly; it returns the
	 * first match or null.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void promotionLinkOpensItsStorePage() {
		RipplewallpaperSettings settings = open();
		// If the label changes, findButton returns null and the click throws NullPointerException.
		findButton(settings.getWindow().getDecorView(), "Collage").performClick();

		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the end of the link is checked, so the store address before the id can vary.
		assertTrue(view.getDataString().endsWith("id=com.example.alpha.photo.collage.grid.album"));
	}

	@Test
	public void fishTypeDialogShowsEachEntryWithItsImageAndTheCurrentOneChecked() {
		RipplewallpaperSettings settings = open();
		// Storing 8 first means row 8 must be the only checked row when the dialog opens.
		choose(settings, "flowers_types", "8");
		Pond.click(settings, "flowers_types");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter rows = dialog.getListView().getAdapter();
		// Thirteen entries, each rendered with a non-null image; row 8 shows fish_up1.
		assertEquals(13, rows.getCount());
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, dialog.getListView());
			assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
			assertEquals(i == 8, ((CheckedTextView) row.findViewById(R.id.check)).isChecked());
		}
		View bottomFish1 = rows.getView(8, null, dialog.getListView());
		assertEquals(R.drawable.fish_up1, shadowOf(((ImageView) bottomFish1.findViewById(R.id.image))
				.getDrawable()).getCreatedFromResId());
	}
}
