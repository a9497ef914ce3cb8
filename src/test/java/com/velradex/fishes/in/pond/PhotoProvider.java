/*
 * A minimal ContentProvider that the tests register so a picked content URI resolves to a real
 * file. Only query and getType answer; the write methods do nothing and report no change.
 */
package com.velradex.fishes.in.pond;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** A gallery for the tests: each photo's DATA column is the file path after "content://photos". */
public class PhotoProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Ignores projection, selection and order and always returns one row, so any URI under
		// this authority resolves, even one whose path names no file.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { uri.getPath() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI claims PNG, matching what the photo() helper writes.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
