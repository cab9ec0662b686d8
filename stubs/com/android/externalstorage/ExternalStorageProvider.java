/*
 * Maps each document id, primary: plus a relative path, to that file under external storage for
 * DocumentFile calls.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the device's shared storage documents provider: serves the external storage
 * folder, document id "primary:" + path. Robolectric calls the query that DocumentsProvider refuses.
 */
public class ExternalStorageProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.externalstorage.documents";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String id = DocumentsContract.getDocumentId(uri);
		File file = toFile(id);
		MatrixCursor cursor = new MatrixCursor(projection);
		if ("children".equals(uri.getLastPathSegment())) {
			String[] names = file.list();
			for (int i = 0; names != null && i < names.length; i++) {
				addRow(cursor, childId(id, names[i]));
			}
		}
		else if (file.exists()) {
			addRow(cursor, id);
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = toFile(DocumentsContract.getDocumentId(uri));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
		String id = DocumentsContract.getDocumentId(uri);
		if (DocumentsContract.METHOD_DELETE_DOCUMENT.equals(method)) {
			toFile(id).delete();
			return null;
		}
		if (!DocumentsContract.METHOD_CREATE_DOCUMENT.equals(method)) return null;
		String childId = childId(id, extras.getString(Document.COLUMN_DISPLAY_NAME));
		File file = toFile(childId);
		Bundle out = new Bundle();
		try {
			// An existing name gives a bundle without a URI here, while the device provider picks
			// a unique name.
			if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? file.mkdir() : file.createNewFile()) {
				out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, childId));
			}
		}
		catch (IOException e) {
			// not created: no uri
		}
		return out;
	}

	private static String childId(String parentId, String name) {
		return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
	}

	private static File toFile(String id) {
		return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
	}

	private static void addRow(MatrixCursor cursor, String id) {
		File file = toFile(id);
		// Files always report application/octet-stream here, while the device provider derives the
		// type from the file's extension.
		cursor.newRow()
				.add(Document.COLUMN_DOCUMENT_ID, id)
				.add(Document.COLUMN_DISPLAY_NAME, file.getName())
				.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
