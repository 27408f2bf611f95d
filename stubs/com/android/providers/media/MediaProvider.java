// Stand-in for the device's media store (Robolectric is the host here, and its own store refuses
// the _data column that this app inserts): keeps each inserted row as given, with an _id of its
// own, and answers a query with the rows of the queried volume over the projection asked for.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	private final List<String> volumes = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
		rows.add(row);
		volumes.add(uri.getPathSegments().get(0));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/**
	 * Selection, arguments and sort order are ignored here, unlike the device's media store, which
	 * filters and sorts by them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < rows.size(); i++) {
			if (volumes.get(i).equals(uri.getPathSegments().get(0))) {
				Object[] values = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					values[c] = rows.get(i).get(projection[c]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
