/*
 * Static helpers that open the scanner of two other installed apps and show an error toast when
 * the target cannot be started. Both methods write the same static intent field, which holds the
 * last intent built.
 */
package com.lin.xiahszxing.Tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToolUtils {

    private static Intent intent;

    public static void wxZxing(Context context) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed, so
            // putExtra then throws and the catch shows the install prompt.
            intent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.err, "请先安装微信！");
        }
    }


    public static void zfbZxing(Context context) {
        try {
            final String zfb = "alipayqr://platformapi/startapp?saId=10000007";
            Uri uri = Uri.parse(zfb);
            // If no installed app handles this URI scheme, startActivity throws and the catch
            // shows the install prompt.
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.err, "请先安装支付宝！");
        }
    }
}
