package com.lin.xiahszxing.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lin.xiahszxing.App.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {
    /**
     * Saves the bitmap as JPEG in the app's own picture folder; returns the file's path.
     */
    public static String saveBitmapToAPP(Bitmap bitmap, String name) {
        // Characters that file names refuse are replaced first, so a name with a time in it still
        // yields a valid file.
        return saveBitmpToFile(bitmap, new File(getAppDir(), fileName(name) + ".jpg"));
    }

    /**
     * Like saveBitmapToAPP, as PNG.
     */
    public static String saveBitmpToAPPFilePng(Bitmap bitmap, String name) {
        return saveBitmpToFile(bitmap, new File(getAppDir(), fileName(name) + ".png"));
    }

    /**
     * Writes the bitmap to the file (PNG for a ".png" name, JPEG otherwise), creating its folder;
     * returns the file's path, or null when writing fails.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        // The result is ignored. If the folder still does not exist, opening the stream fails and
        // null is returned.
        file.getParentFile().mkdirs();
        // The format follows the extension, so the ".png" name from saveBitmpToAPPFilePng gives
        // PNG and any other name gives JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value; JPEG uses the top quality.
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tells the media scanner about a new or changed picture so galleries show it.
     */
    public static void noticSystem(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        MyApp.getContext().sendBroadcast(intent);
    }

    private static File getAppDir() {
        Context context = MyApp.getContext();
        // Null when shared storage is unavailable. The app's internal folder is used then. Neither
        // folder needs a storage permission.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "img");
    }

    /**
     * Names made from TimeUtils.getCurrentTime() hold ':', which shared storage refuses in file
     * names.
     */
    private static String fileName(String name) {
        // Replaces each of \ / : * ? " < > | with '-', e.g. "12:30:05" becomes "12-30-05".
        return name.replaceAll("[\\\\/:*?\"<>|]", "-");
    }
}
