/*
 * Singleton that holds the application and a list of live activities, fed by lifecycle callbacks
 * registered in init, which must run first. Each dialog helper wraps its work in runOnMain. A call
 * from a worker thread is posted to the main looper and returns at once, while a call on the main
 * thread runs inline. Inside the task, getActivity swaps a non-Activity context for the newest
 * activity that is not finishing, because the dialogs are built on that context. isRightSign
 * hashes the app's signing certificate and compares it with a SignEnum value.
 */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Toasts and dialogs usable from any thread and any context: calls made off the main thread are
 * posted to it, and a context that is not an Activity is replaced by the top open activity.
 */
public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();

    public static YYSDK getInstance() {
        return ourInstance;
    }

    /**
     * Set only by init, and null until then.
     */
    private static Application mApplication;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ordered oldest to newest by last resume. Created activities are appended, a resumed one
     * moves to the end and a destroyed one is removed.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    public enum YToastEnum {
        err, warn, success
    }

    private YYSDK() {
    }

    public void init(Application app) {
        mApplication = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed one becomes the top.
                mActivityList.remove(activity);
                mActivityList.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal keeps destroyed activities out of the list. getTopActivity also skips
                // activities that are finishing but not yet destroyed.
                mActivityList.remove(activity);
            }
        });
    }

    public static void toast(YToastEnum toastEnum, final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so a toast shows whether or not an activity is
                // open.
                Toast.makeText(mApplication, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two-button dialog. cancelOnTouchOutside / cancelOnBack: whether a touch outside / the back
     * key may close it; closing it that way counts as cancel.
     */
    public void showSure(final Context context, final String title, final String content, final String cancelText, final String confirmText,
                         final boolean cancelOnTouchOutside, final boolean cancelOnBack,
                         final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Dialog windows need an activity's window token, so a non-Activity context is
                // swapped for the top activity.
                Context activity = getActivity(context);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(content)
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button and a cancel by back key or outside touch both
                                // end in onCancel, so the caller sees a single cancel path.
                                if (onCancelListener != null) {
                                    onCancelListener.onCancel();
                                }
                            }
                        })
                        .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onConfirmListener != null) {
                                    onConfirmListener.onConfirm();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (onCancelListener != null) {
                                    onCancelListener.onCancel();
                                }
                            }
                        })
                        .create();
                dialog.setCancelable(cancelOnBack);
                dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                dialog.show();
            }
        });
    }

    /**
     * Drop-down menu under the anchor. icons is not shown (PopupMenu shows no icons).
     */
    public void showPopup(final Context context, final String[] items, int[] icons, final View anchor, final OnSelectListener onSelectListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context activity = getActivity(context);
                PopupMenu popupMenu = new PopupMenu(activity, anchor);
                for (int i = 0; i < items.length; i++) {
                    // Item id and order are both the array index, so the clicked id maps straight
                    // back to items[id].
                    popupMenu.getMenu().add(0, i, i, items[i]);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onSelectListener.onSelect(item.getItemId(), items[item.getItemId()]);
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public BasePopupView showLoading(Context context, String text) {
        return showLoading(context, text, true);
    }

    /**
     * Package-private overload. The public overload passes cancelable = true, so the back key
     * closes the loading dialog while an outside touch never does.
     */
    BasePopupView showLoading(final Context context, final String text, final boolean cancelable) {
        // Created before posting and returned at once. Off the main thread, the caller gets it
        // before the dialog exists, because show(dialog) runs later in the posted task.
        final BasePopupView popupView = new BasePopupView();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context activity = getActivity(context);
                // 24dp of padding at density 2 is 48 px, and the text sits half of that, 24 px,
                // below the spinner.
                int pad = dp(activity, 24);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(pad, pad, pad, pad);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.WHITE);
                bg.setCornerRadius(dp(activity, 8));
                layout.setBackground(bg);
                layout.addView(new ProgressBar(activity));
                TextView textView = new TextView(activity);
                textView.setText(text);
                textView.setPadding(0, pad / 2, 0, 0);
                layout.addView(textView);

                Dialog dialog = new Dialog(activity);
                // The no-title feature has to be requested before setContentView adds content.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                // A transparent window background leaves only the white rounded layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                popupView.show(dialog);
            }
        });
        return popupView;
    }

    /**
     * List dialog at the bottom of the screen; title may be null.
     */
    public void showBottomListMenu(final Context context, final String title, final String[] items, final OnSelectListener onSelectListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context activity = getActivity(context);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row position, so items[which] is the tapped text.
                                onSelectListener.onSelect(which, items[which]);
                            }
                        })
                        .create();
                // Gravity is set on the window before show, so the dialog opens at the bottom of
                // the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }
        });
    }

    /**
     * Full-screen zoomable view of the image file; a tap closes it. srcView and the flag are not
     * used (no opening animation).
     */
    public void showBigImg(final Context context, ImageView srcView, final String path, boolean flag) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context activity = getActivity(context);
                // Uses a full-screen black theme without a title bar, so the picture fills the
                // screen.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                PhotoView photoView = new PhotoView(activity);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap on the zoomable view closes the dialog.
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(photoView);
                // Glide loads the file asynchronously, so the dialog shows at once and the image
                // appears once it is decoded.
                Glide.with(activity).load(new File(path)).into(photoView);
                dialog.show();
            }
        });
    }

    /**
     * True when the SHA1 of the app's signing certificate equals the one held for signEnum.
     */
    public boolean isRightSign(SignEnum signEnum) {
        try {
            PackageInfo info = mApplication.getPackageManager()
                    .getPackageInfo(mApplication.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. Each of the 20 SHA1 bytes becomes two uppercase
            // hex digits joined by colons, so bytes 0xAB, 0x01 give AB:01, 59 characters in all.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            // The held value must be non-empty and is compared ignoring case. Any exception,
            // including one raised because init never ran, yields false.
            return !TextUtils.isEmpty(signEnum.getSha1()) && signEnum.getSha1().equalsIgnoreCase(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The newest open activity that is not finishing, or null.
     */
    public Activity getTopActivity() {
        // Walks back from the newest entry and skips activities that are finishing, so a closing
        // top activity is passed over for the one beneath it.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private Context getActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        Activity top = getTopActivity();
        // With no usable activity, the original context is returned unchanged.
        return top != null ? top : context;
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the task runs before this method returns. Elsewhere it is queued on
        // the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 8dp at density 1.3 is 10.4,
        // which becomes 10.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
