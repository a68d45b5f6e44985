package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Picks a picture from the system gallery through ChoseActivity and hands back its file path.
 * One pick is pending at a time.
 */
public class YYChoseSDK {
    private static final YYChoseSDK ourInstance = new YYChoseSDK();

    /**
     * Replaced by every getInstance call; chosePic starts the picker from the latest context.
     */
    private Context mContext;
    /**
     * Package-visible so ChoseActivity can take and clear it. A new chosePic replaces it, and the
     * earlier caller then gets no answer.
     */
    static OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    public static YYChoseSDK getInstance(Context context) {
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYChoseSDK() {
    }

    /**
     * The system picker returns one picture and the picture is used as it is, so isOriginal and
     * count do not change the result: one Photo, reported as not original.
     */
    public void chosePic(boolean isOriginal, int count, OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
        Intent intent = new Intent(mContext, ChoseActivity.class);
        // A non-Activity context, such as the Application, needs a new task to start a screen.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
