/*
 * Serves files bundled in the app's assets through a read-only content provider, where the URI
 * path minus its leading slash is the asset path. openAssetFile and openTypedAssetFile both hand
 * back a descriptor from AssetManager.openFd and turn any failure into a FileNotFoundException
 * with a localized message. query opens the same asset only to learn its length and returns a
 * one-row cursor describing it. insert, update and delete change nothing, and openFile returns
 * null, so readers are expected to go through the asset-file methods.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every open and by query, so these methods rely on onCreate
     * having run first.
     */
    private AssetManager assets;

    /**
     * Formats the unable_to_open_file string resource with the URI as its argument, for the
     * exception text.
     */
    private static String buildOpenError(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    /**
     * Reports JPEG for every URI, whatever the asset actually is; query uses the same fixed type.
     */
    @Override
    public String getType(Uri uri) { return "image/jpeg"; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // A path "/Gallery168400/a.jpg" becomes "Gallery168400/a.jpg", the relative form openFd
        // expects from the asset root.
        String file = uri.getPath().substring(1); // strip the first '/'
        if (file != null) {
            try {
                return assets.openFd(file);
            } catch (IOException ex) {
            }
        }
        // Any IOException from openFd is dropped here and replaced by FileNotFoundException, the
        // only checked exception these overrides may throw.
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) { return null; }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are ignored.
        String file = uri.getPath().substring(1); // strip the first '/'
        if (file != null) {
            try {
                return assets.openFd(file);
            } catch (IOException ex) {
            }
        }
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A size of 0 means the length could not be read, which later removes the SIZE column
        // entirely.
        long size = 0;
        String file = uri.getPath().substring(1); // strip the first '/'

        if (file != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; a failed
                // close keeps the length already read.
                AssetFileDescriptor descr = assets.openFd(file);
                if (descr != null) {
                    size = descr.getLength();
                    try {
                        descr.close();
                    } catch (IOException ex) {
                        // ignore, use the length we got earlier
                    }
                }
            } catch (IOException ex) {
                // ignore size failure
            }
        }

        // With size 0 there are three columns, otherwise four; the row built below must follow the
        // same order.
        String[] cursorColumns = size == 0 ?
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor mc = new MatrixCursor(cursorColumns);

        // DISPLAY_NAME and DATA both get the last path segment, so ".../dir/a.jpg" yields "a.jpg"
        // in each.
        Object[] rowData = size == 0 ?
                new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[] {uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()};

        mc.addRow(rowData);
        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
