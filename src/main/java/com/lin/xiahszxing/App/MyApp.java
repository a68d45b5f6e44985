/*
 * Keeps the running Application in a static field for app-wide Context access and initialises the
 * libraries and both databases at start-up.
 */
package com.lin.xiahszxing.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.OCRText.OCRSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

public class MyApp extends Application {
    private static MyApp instance;

    public static Context getContext() {
        return instance;
    }

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that code they run can already reach getContext(); before
        // onCreate both getters return null.
        instance = this;
        YYSDK.getInstance().init(this);
        YYPerUtils.init(this);
        ScanBeanSqlUtil.getInstance().initDbHelp(this);
        HistoryBeanSqlUtil.getInstance().initDbHelp(this);
        OCRSDK.getInstance().init();
    }

    /**
     * Finishes every open screen, then kills the process.
     */
    public void exit() {
        // Finishes whatever YYSDK reports as the top activity, again and again, until it reports
        // none, and only then kills the process.
        for (Activity top = YYSDK.getInstance().getTopActivity(); top != null; top = YYSDK.getInstance().getTopActivity()) {
            top.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
