/*
 * Robolectric tests of the app's content provider as another app sees it: a URI under the
 * provider's authority names an asset path. For an existing asset, type, name, size and bytes must
 * match the asset read directly; for a missing one, the cursor has no size column and both ways of
 * opening fail with the URI in the message.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/** Another app reads a shared photo through the provider. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Everything after this prefix is taken as the path inside the app's assets.
     */
    private static final String AUTHORITY = "content://com.bt89.mlforlegend.wallpaper2019.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery168402/gallery_842018_693820_168402/photo_3.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesTheSharedPhotoWithItsNameSizeTypeAndBytes() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        // The expected bytes, read straight from the assets, bypassing the provider.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));

        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // The display name is the last path segment, without the folders.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, read(fd.createInputStream()));
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, read(fd.createInputStream()));
        }
    }

    @Test
    public void pathThatIsNoAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + "Gallery168402/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing asset only name, type and data columns are returned, so no size is
            // reported.
            assertEquals(Arrays.asList(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA),
                    Arrays.asList(cursor.getColumnNames()));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message carries the whole URI, the same for both ways of opening.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
