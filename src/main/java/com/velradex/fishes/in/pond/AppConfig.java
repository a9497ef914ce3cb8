/*
 * Static values shared across the app; the settings screen reads the background key and the folder
 * for saved custom images.
 */
package com.velradex.fishes.in.pond;

import java.util.Random;

public class AppConfig {

	public static String backgroundKey = "bg_value";

	public static String wallpaperFolderName = ".Fishes Wallpaper";

	public static int screenWidth;

	public static int screenHeight;

	public static Random random;

	public static float scaleX = 0f;

	public static float scaleY = 0;

}
