/*
 * Captures a view by drawing it into an off-screen bitmap, then writes that bitmap as a JPEG into
 * an app-specific pictures folder. Callers chain the steps: getScreenShot, then
 * getMainDirectoryName for the folder, then store with a file name of their choosing. Both
 * getScreenShot and store can return null, which the caller must check before going on.
 */
package com.ralnetor.ebzs.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.ralnetor.ebzs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a view's picture and saves it as a JPEG in the app's screenshot folder.
 */
public class ScreenshotUtils {

    /** The view drawn into a bitmap of its size, or null when it has no size yet. */
    public static Bitmap getScreenShot(View view) {
        // A view that has not been laid out yet has zero size, and createBitmap would reject a
        // zero width or height.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 × 1920 view needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view and its children as they stand now, without waiting for the next
        // frame on screen.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The folder screenshots go to, named after the app in the pictures folder; made when missing. */
    public static File getMainDirectoryName(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the bitmap as a JPEG named fileName in the folder; returns the file, or null when it fails. */
    public static File store(Bitmap bitmap, String fileName, File directory) {
        // An existing file with the same name is overwritten.
        File file = new File(directory, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 85 out of 100. The try closes the stream whether or not writing succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
