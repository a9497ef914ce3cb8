/*
 * Static holder for the chosen built-in background index, which the settings screen reads after a
 * selection.
 */
package com.velradex.fishes.in.pond;

import android.graphics.Bitmap;

public class BackgroundState {

    public static int selectedIndex = 0;
    public static Bitmap background = null;

}
