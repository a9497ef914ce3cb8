/*
 * Splits a photo-permission request into two steps. checkPermission either runs GrantCallback at
 * once or asks the system. The activity must then pass its onRequestPermissionsResult arguments to
 * handlePermissionResult, which answers through PermissionCallback. REQUEST_READ_PHOTOS links the
 * answer to the request.
 */
package com.velradex.fishes.in.pond.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the permission to read the user's photos before one is picked.
 */
public class PermissionHelper {

	public static final int REQUEST_READ_PHOTOS = 100;

	public interface GrantCallback {
		void onPermissionGranted();
	}

	public interface PermissionCallback {
		void onGranted();

		void onDenied();
	}

	private static String photoPermission() {
		// From API 33 photos are read under READ_MEDIA_IMAGES rather than the broad storage
		// permission, so the name asked for depends on the running version.
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	/**
	 * Calls back at once when the permission is held; otherwise asks for it, and the answer
	 * arrives in the activity's onRequestPermissionsResult.
	 */
	public static void checkPermission(Activity activity, GrantCallback callback) {
		// Below API 23 permissions are granted at install and checkSelfPermission does not exist,
		// so the version test short-circuits before calling it.
		if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(photoPermission())
				== PackageManager.PERMISSION_GRANTED) {
			callback.onPermissionGranted();
		} else {
			activity.requestPermissions(new String[] { photoPermission() }, REQUEST_READ_PHOTOS);
		}
	}

	public static void handlePermissionResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults, PermissionCallback callback) {
		if (requestCode != REQUEST_READ_PHOTOS) {
			return;
		}
		// An empty result array, as when the request is interrupted, counts as a refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callback.onGranted();
		} else {
			callback.onDenied();
		}
	}

}
