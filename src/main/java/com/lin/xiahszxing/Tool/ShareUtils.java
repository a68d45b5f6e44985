/*
 * Singleton helpers that share a local file through the system chooser. shareFile builds a send
 * intent around a URI for the file. shareFileDialog first shows the saved path and shares only if
 * the user confirms, then reports the choice back.
 */
package com.lin.xiahszxing.Tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

public class ShareUtils {
    private static final ShareUtils ourInstance = new ShareUtils();

    public static ShareUtils getInstance() {
        return ourInstance;
    }

    private ShareUtils() {
    }

    /**
     * 分享文件
     *
     * @param imgPath
     */
    public void shareFile(Context context, String imgPath) {
        // A null or empty path stops here with an error toast; whether the file exists is not
        // checked.
        if (TextUtils.isEmpty(imgPath)) {
            YYSDK.toast(YYSDK.YToastEnum.err, "分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(imgPath));
        // From API 24, file URIs cannot be handed to other apps, so a content URI from
        // FileProvider is used. Its authority is the package name plus .fileprovider, which must
        // match the provider declared for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上使用
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".fileprovider", new File(imgPath));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        //发送的图片
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (imgPath.endsWith("png") || imgPath.endsWith("jpg")) {
            //图片文件
            shareIntent.setType("image/*");
        } else {
            //其它文件
            shareIntent.setType("*/*");
        }
        // Both the send intent and the chooser get NEW_TASK only when started from the application
        // object.
        if (context instanceof MyApp) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent share = Intent.createChooser(shareIntent, "分享到");
        if (context instanceof MyApp) {
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(share);
    }

    /**
     * onBasicListener must not be null, since both buttons call it without a check. The message is
     * always empty; the flag is true if the user chose to share and false on cancel.
     */
    public void shareFileDialog(final Context context, final String path, final OnBasicListener onBasicListener) {
        YYSDK.getInstance().showSure(context, "操作成功", "文件路径：\n" + path, "返回", "分享文件", false, false, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                ShareUtils.getInstance().shareFile(context, path);
                onBasicListener.result(true, "");
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                onBasicListener.result(false, "");

            }
        });
    }


}
