/*
 * Lets the user pick a gallery image, then turns it on a worker thread into a PNG in the app's
 * external cache and reports the result through RazorNativeActivity.PickImageFromGalleryResult.
 * PickImageFromGallery stores the requested base name and starts the system picker. The activity
 * must forward the result to onActivityResult, which finds the file path and orientation and
 * starts a PickedImageTask. The task copies the base name when it is created and does the decode,
 * scale, rotate and save. A cancel or failed lookup reports false with "NO IMAGE" straight away;
 * otherwise the task reports when it finishes.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;

/*****************************************************************
*
* Class for picking images from the gallery.
*
****************************************************************/

class ImagePicker
{
    /**
     * Base name for the cached PNG. It is set when the picker starts and copied by the task that
     * converts the picked image, so a second pick does not change the name used by the first.
     */
    private String PickImageRequestedFilename;


    /***************************************************************/

    private static void Debug(String fmt, Object ...args)
    {
        // The caller's arguments go through String.format, so the fmt string must match them.
        RazorNativeActivity.Debug(String.format(fmt, args));
    }


    /***************************************************************/

    private int GetOrientation(Context context, Uri photoUri)
    {
        Cursor cursor = null;
        try
        {
            String[] data = {MediaStore.Images.Media.ORIENTATION};
            // A null cursor makes getCount throw. That exception is caught below, and the method
            // returns 0.
            cursor = context.getContentResolver().query(photoUri, data, null, null, null);

            // Only a single row is trusted. Zero or several rows fall through to 0, which the task
            // treats as no rotation.
            if (cursor.getCount() == 1)
            {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            Debug("ImagePicker.GetOrientation failed: %s", e.getMessage());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return 0;
    }


    /***************************************************************/

    public boolean PickImageFromGallery(Activity activity, String pickImageRequestedFilename)
    {
        try
        {
            // Stored before launching so the task can read it later. A second call before that
            // task is created replaces the name the first pick will use.
            PickImageRequestedFilename = pickImageRequestedFilename;

            Intent FilePicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The activity must match this request code when it routes the result to
            // onActivityResult.
            activity.startActivityForResult(FilePicker, 1002);
            return true;
        }
        catch (Exception e)
        {
            Debug("PickImageFromGallery failed: %s", e.getMessage());
            return false;
        }
    }


    /***************************************************************/

    // Called from the activity's onActivityResult when the pick image request returns.
    void onActivityResult(RazorNativeActivity activity, int resultCode, Intent data)
    {
        boolean result = false;

        if (resultCode == Activity.RESULT_OK)
        {
            Cursor cursor = null;
            try
            {
                Uri SelectedImage = data.getData();
                // The DATA column gives a file system path. A null path is passed on, and the task
                // reports it as a failure.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                cursor = activity.getContentResolver().query(SelectedImage, filePathColumn, null, null, null);
                if (cursor.moveToFirst())
                {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String SourceImagePath = cursor.getString(columnIndex);
                    // Orientation is read from the same URI so the cached copy can be turned
                    // upright.
                    int Orientation = GetOrientation(activity, SelectedImage);
                    // We do the actual conversion in a new task because it takes quite some time.
                    Thread t = new Thread(new PickedImageTask(activity, SourceImagePath, Orientation));
                    t.start();
                    result = true;
                }
            }
            catch (Exception e)
            {
                Debug("Getting a selected image from the user failed: %s", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }

        // We tell the user that we haven't succeeded yet but make no difference between cancel and fail.
        if (!result)
            RazorNativeActivity.PickImageFromGalleryResult(false, "NO IMAGE");
    }


    /***************************************************************/

    private class PickedImageTask implements Runnable
    {
        RazorNativeActivity Parent;
        String SourceImagePath;
        int Orientation;
        /**
         * Read when the task is constructed, on the thread that called onActivityResult, so later
         * picks don't change this task's file name.
         */
        String RequestedFilename = PickImageRequestedFilename;

        PickedImageTask(RazorNativeActivity parent, String sourceImagePath, int orientation)
        {
            Parent = parent;
            SourceImagePath = sourceImagePath;
            Orientation = orientation;
        }

        @Override
        public void run()
        {
            Debug("Converting picked image....");

            boolean HandlePickedImageResult = false;
            // Reported unchanged if any step below fails.
            String CachedImagePath = "NO IMAGE";

            if (SourceImagePath != null)
            {
                try
                {
                    // Load and scale the image.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses half the memory of ARGB_8888 but drops alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // decodeFile returns null for an undecodable file. getWidth then throws, and
                    // the outer catch reports failure.
                    Bitmap SourceImage = BitmapFactory.decodeFile(SourceImagePath, options);
                    // The longer side is scaled to exactly 1024, so smaller images are enlarged
                    // too.
                    int CropSize = 1024;
                    int Width = SourceImage.getWidth();
                    int Height = SourceImage.getHeight();
                    Debug("Picked image size %dx%d", Width, Height);

                    // Scale but keep aspect ratio.
                    if (Width > Height)
                    {
                        // For example, 4000x3000 becomes Height = 1024 * 0.75 = 768 and Width =
                        // 1024.
                        Height = (int)(CropSize * (Height / (float)Width));
                        Width = CropSize;
                    }
                    else
                    {
                        // Square images take this branch; for example, 500x1000 becomes 512x1024
                        // and 800x800 becomes 1024x1024.
                        Width = (int)(CropSize * (Width / (float)Height));
                        Height = CropSize;
                    }
                    Debug("Picked scaled image size %dx%d", Width, Height);
                    Bitmap ScaledImage = Bitmap.createScaledBitmap(SourceImage, Width, Height, true);

                    // Rotate if requested.
                    if (Orientation != 0)
                    {
                        android.graphics.Matrix matrix = new android.graphics.Matrix();
                        // Rotation happens after scaling, so a 90-degree turn of 1024x768 gives a
                        // 768x1024 result.
                        matrix.postRotate(Orientation);
                        ScaledImage = Bitmap.createBitmap(ScaledImage, 0, 0, ScaledImage.getWidth(), ScaledImage.getHeight(), matrix, true);
                    }

                    // Store the image in the cache; the path is only reported once the image has been written.
                    String TargetImagePath = Parent.RZFile_GetExternalCacheDir() + "/" + RequestedFilename + ".png";
                    FileOutputStream stream = null;

                    try
                    {
                        stream = new FileOutputStream(TargetImagePath);
                        // PNG is lossless, so the quality value has no effect. Success is recorded
                        // only when compress returns true.
                        if (ScaledImage.compress(Bitmap.CompressFormat.PNG, 100, stream))
                        {
                            HandlePickedImageResult = true;
                            CachedImagePath = TargetImagePath;
                        }
                    }
                    catch (Exception e)
                    {
                        Debug("HandlePickedImage failed to save to cache (%s)\n%s", TargetImagePath, e.getMessage());
                    }
                    finally
                    {
                        // An exception from close is caught by the outer catch, which logs it as a
                        // load failure.
                        if (stream != null)
                            stream.close();
                    }

                }
                catch (Exception e)
                {
                    Debug("HandlePickedImage failed to load source file(%s)\n%s", SourceImagePath, e.getMessage());
                }
            }

            // Reported from the worker thread, after the file has been written.
            RazorNativeActivity.PickImageFromGalleryResult(HandlePickedImageResult, CachedImagePath);
        }
    }
}
