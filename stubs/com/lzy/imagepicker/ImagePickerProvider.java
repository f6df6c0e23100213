/*
 * Stand-in for the lzy image picker's ImagePickerProvider (com.lzy.imagepicker): the provider
 * through which the camera app writes the photo that ImageGridActivity asked for.
 */
package com.lzy.imagepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the files of the picker's photo folder as content://&lt;package&gt;.imagepicker.provider/&lt;name&gt;,
 * so that a camera app given that URI (with a write grant) can store the photo there. Declared in
 * the manifest with that authority, exported="false" and grantUriPermissions="true".
 */
public class ImagePickerProvider extends ContentProvider {

    /** The content URI of a file in the photo folder. */
    public static Uri uriFor(Context context, File file) {
        return Uri.parse("content://" + context.getPackageName() + ".imagepicker.provider/" + Uri.encode(file.getName()));
    }

    /** The app's own picture folder, where taken photos are stored. */
    public static File photoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : context.getFilesDir();
    }

    private File fileFor(Uri uri) {
        return new File(photoDir(getContext()), new File(uri.getLastPathSegment()).getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
