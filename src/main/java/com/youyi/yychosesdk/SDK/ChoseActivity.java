/*
 * Runs one system image pick for the listener parked in YYChoseSDK. onCreate launches ACTION_PICK,
 * and onActivityResult resolves the returned Uri to a path. It then clears the shared static
 * listener, closes the screen and reports either one Photo or a cancel.
 */
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Transparent screen that opens the system picker, turns the picked picture into a file path
 * (content is copied into app storage) and reports it to the pending YYChoseSDK listener.
 */
public class ChoseActivity extends Activity {
    private static final int REQUEST_PICK = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the picker is already open and its result still
        // arrives here, so launching again would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = getPath(data.getData());
        }
        // The listener is taken and cleared before reporting, so a callback that starts a new pick
        // sets a fresh listener that is not wiped afterwards.
        YYChoseSDK.OnSelectListener onSelectListener = YYChoseSDK.mOnSelectListener;
        YYChoseSDK.mOnSelectListener = null;
        finish();
        if (onSelectListener == null) {
            return;
        }
        if (path != null) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(path));
            onSelectListener.onResult(photos, false);
        } else {
            onSelectListener.onCancel();
        }
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content Uri may have no readable path, so its bytes are copied into app-specific
        // storage, or internal storage when external is missing.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The random UUID keeps every copy's name distinct; the .jpg suffix is used whatever the
        // real format.
        File file = new File(dir, "chose_" + UUID.randomUUID() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial copy; the null path then makes the listener hear onCancel.
            file.delete();
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
