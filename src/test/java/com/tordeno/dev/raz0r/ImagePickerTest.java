/*
 * Checks the image picker's round trip: PickImageFromGallery starts a pick with request code 1002,
 * the activity passes the result on, and the picker reports to the engine through
 * PickImageFromGalleryResult. A content provider registered under the media authority plays the
 * gallery, answering each query with either the file path or the orientation.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class ImagePickerTest extends EngineTest
{
    /** The gallery, the host's part: one 300 x 200 PNG, turned by 90 degrees. */
    public static class Gallery extends ContentProvider
    {
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // The row has one value, the path when the first projected column is MediaStore DATA
            // and 90 otherwise, so the picker must ask for one column per query; MatrixCursor's
            // addRow throws when the value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {
                    projection[0].equals(MediaStore.Images.Media.DATA) ? image.getPath() : (Object) 90 });
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ShadowActivity.IntentForResult pick(RazorNativeActivity activity)
    {
        activity.m_ImagePicker.PickImageFromGallery(activity, "avatar");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The activity passes only request code 1002 to the picker, so the pick must use that
        // code.
        assertEquals(1002, request.requestCode);
        return request;
    }

    @Test
    public void pickedImageIsScaledTurnedAndCached() throws Exception
    {
        RazorNativeActivity activity = launch();
        Gallery.image = new File(activity.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.image))
        {
            // A 300 by 200 source; turned by 90 degrees it becomes 200 wide and 300 high.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");

        ShadowActivity.IntentForResult request = pick(activity);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Polls up to 100 times at 100 ms, about ten seconds, so a result that arrives after
        // receiveResult returns is still seen.
        for (int wait = 0; wait < 100 && Engine.calls.isEmpty(); wait++) Thread.sleep(100);

        String cached = activity.getExternalCacheDir().getAbsolutePath() + "/avatar.png";
        assertEquals(Arrays.asList("PickImageFromGalleryResult(true, " + cached + ")"), Engine.calls);
        Bitmap result = BitmapFactory.decodeFile(cached);
        // Turned, the image is 200 by 300; scaled to a height of 1024 the factor is 1024 / 300 ≈
        // 3.413, and 200 × 3.413 ≈ 682.7, which is expected as 682.
        assertEquals(Arrays.asList(682, 1024), Arrays.asList(result.getWidth(), result.getHeight()));
    }

    @Test
    public void cancelledPickGivesNoImage()
    {
        RazorNativeActivity activity = launch();
        shadowOf(activity).receiveResult(pick(activity).intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick reports false with the text NO IMAGE in place of a path.
        assertEquals(Arrays.asList("PickImageFromGalleryResult(false, NO IMAGE)"), Engine.calls);
    }
}
