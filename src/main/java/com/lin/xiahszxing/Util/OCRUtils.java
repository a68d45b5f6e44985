/*
 * Static helpers that capture the screen, run text recognition on the capture, share images, edit
 * notes, dial a saved number and drive a bottom menu of shortcuts, mostly through the app-wide
 * context from MyApp. showMenu builds one bottom dialog, kept in the static bottomDailog field.
 * setMenu wires each icon to a numbered action, and the brightness and volume bars map their 0–100
 * progress onto the system ranges through saveBrightness and controlVolume. Each capture method
 * first vibrates and collapses the status bar, then hands the saved image path either to OCRSDK or
 * to the share chooser. addNote reuses the same dialog field, so opening the note editor closes
 * any open menu.
 */
package com.lin.xiahszxing.Util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.Bean.ChaneNoteBean;
import com.lin.xiahszxing.Bean.NoteBean;
import com.lin.xiahszxing.Bean.NoteBeanSqlUtil;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.OCRText.OCRResultActivity;
import com.lin.xiahszxing.OCRText.OCRSDK;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.xiaoyi.screenshortlibrary.ShortCutSDK;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OCRUtils {

    /**
     * One dialog shared by the menu and the note editor. Each creator dismisses and nulls the
     * previous one before building a new one. Click listeners and saveBrightness dismiss whatever
     * dialog this field holds at that moment.
     */
    private static Dialog bottomDailog;
    /**
     * Holds the intent most recently built by gotoSystemPermissionSetting, call or the launcher
     * helpers; each of them reassigns it just before starting it.
     */
    private static Intent intent;


    /**
     * 截图和OCR识别
     */
    public static void startCutAndOCR() {

        ClickUtils.onlyVibrate(MyApp.getContext());

        //关闭通知栏
        closeNotification(MyApp.getContext());
        // Rectangle capture under the "FreeOCR" name with a fresh ID from TimeUtils.createID. The
        // listener chains recognition on the saved image path, and any exception thrown while
        // starting OCR is printed and dropped.
        ShortCutSDK.getInstance().cutByRect(MyApp.getContext(), "FreeOCR", TimeUtils.createID(), new ShortCutSDK.OnCutRectListener() {
            @Override
            public void result(boolean isSucc, final String imgPath) {

                try {
                    OCRSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRSDK.OnORCResultListener() {
                        @Override
                        public void result(String text) {
                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功！");
                            //保存到数据库
                            HistoryBean bean = new HistoryBean(ZxingEnum.OCR,
                                    imgPath, null, text);
                            // The record is added before its ID is read, so the "historyID" extra
                            // passed to the result screen carries the ID of this just-saved row.
                            HistoryBeanSqlUtil.getInstance().add(bean);
                            LmiotDialog.hidden();
                            Intent intent = new Intent(MyApp.getInstance(), OCRResultActivity.class);
                            intent.putExtra("historyID", bean.getHistoryID());
                            // NEW_TASK is required because the start comes from the application
                            // context rather than an Activity. CLEAR_TOP brings an existing result
                            // screen forward instead of stacking another one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyApp.getContext().startActivity(intent);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 全屏截屏和OCR识别
     */
    public static void startFullAndOCR() {

        //震动
        ClickUtils.onlyVibrate(MyApp.getContext());

        //关闭通知栏
        closeNotification(MyApp.getContext());
        // Same chain as startCutAndOCR; only the capture mode differs, here the whole screen.
        ShortCutSDK.getInstance().cutFull(MyApp.getContext(), "FreeOCR", TimeUtils.createID(), new ShortCutSDK.OnCutFullListener() {

            @Override
            public void result(boolean isSucc, final String imgPath) {

                try {
                    OCRSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRSDK.OnORCResultListener() {
                        @Override
                        public void result(String text) {

                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功！");
                            //保存到数据库
                            HistoryBean bean = new HistoryBean(ZxingEnum.OCR,
                                    imgPath, null, text);
                            HistoryBeanSqlUtil.getInstance().add(bean);
                            LmiotDialog.hidden();

                            Intent intent = new Intent(MyApp.getInstance(), OCRResultActivity.class);
                            intent.putExtra("historyID", bean.getHistoryID());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyApp.getContext().startActivity(intent);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shot with window frame.
     */
    public static void startCut() {

        //震动
        ClickUtils.onlyVibrate(MyApp.getContext());

        //关闭通知栏
        closeNotification(MyApp.getContext());

        // Rectangle capture whose saved image goes to the share chooser instead of OCR.
        ShortCutSDK.getInstance().cutByRect(MyApp.getContext(), "FreeOCR", TimeUtils.createID(), new ShortCutSDK.OnCutRectListener() {
            @Override
            public void result(boolean isSucc, final String imgPath) {
                shareImg(imgPath);
            }
        });
    }

    /**
     * Shot with full screen.
     */
    public static void startFull() {

        //震动
        ClickUtils.onlyVibrate(MyApp.getContext());

        //关闭通知栏
        closeNotification(MyApp.getContext());

        // Full-screen capture that goes straight to the share chooser.
        ShortCutSDK.getInstance().cutFull(MyApp.getContext(), "FreeOCR", TimeUtils.createID(), new ShortCutSDK.OnCutFullListener() {
            @Override
            public void result(boolean isSucc, final String imgPath) {

                shareImg(imgPath);
            }
        });
    }

    public static void shareImg(String imgPath) {

        Uri screenshotUri = Uri.fromFile(new File(imgPath));
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/*");

        //系统分享选择器
        MyApp.getInstance().startActivity(Intent.createChooser(sharingIntent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Collapses the status bar by reflection on the "statusbar" service. API 16 and below call
     * collapse; newer releases call collapsePanels. Any failure, such as a missing method or a
     * denied call, is printed and ignored so the capture still goes ahead.
     */
    private static void closeNotification(Context context) {
        try {

            Object statusBarService = context.getSystemService("statusbar");
            Method method;
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN)
                method = statusBarService.getClass().getMethod("collapse", new Class[0]);
            else {
                method = statusBarService.getClass().getMethod("collapsePanels", new Class[0]);
            }
            method.invoke(statusBarService, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before KitKat this returns true without checking. Otherwise it calls AppOpsManager.checkOp
     * by reflection and returns true only for MODE_ALLOWED.
     */
    public static boolean checkFloatPermission(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class opsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = opsClass.getDeclaredMethod("checkOp", paramTypes);
            Object[] args = new Object[3];
            // 24 是悬浮窗权限对应的 op
            args[0] = 24;
            // Outside an incoming binder call this is the app's own uid, so the check applies to
            // this package.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = (Integer) method.invoke(object, args);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        // Reached only when reflection or the call throws; in that case the permission is reported
        // as granted.
        return true;


    }


    public static void showMenu() {

        if (bottomDailog != null) {
            if (bottomDailog.isShowing()) {
                bottomDailog.dismiss();
            }
            bottomDailog = null;
        }
        // Any previous dialog has been dismissed and cleared above, so only one menu exists at a
        // time.
        bottomDailog = LayoutDialogUtil.createBottomDailog(MyApp.getContext(), R.layout.dialog_menu, true);

        ImageView menu_01 = bottomDailog.findViewById(R.id.menu_01);//截图识别
        ImageView menu_02 = bottomDailog.findViewById(R.id.menu_02);//全屏识别
        ImageView menu_03 = bottomDailog.findViewById(R.id.menu_03);//选择分享
        ImageView menu_04 = bottomDailog.findViewById(R.id.menu_04);//全屏分享
        ImageView menu_05 = bottomDailog.findViewById(R.id.menu_05);//添加笔记
        ImageView menu_06 = bottomDailog.findViewById(R.id.menu_06);//打开拨号
        ImageView menu_07 = bottomDailog.findViewById(R.id.menu_07);//打开微信扫一扫
        ImageView menu_08 = bottomDailog.findViewById(R.id.menu_08);//打开支付宝扫一扫
        ImageView menu_09 = bottomDailog.findViewById(R.id.menu_09);//打开支付宝付款码
        ImageView menu_10 = bottomDailog.findViewById(R.id.menu_10);//打开支付宝收款码

        SeekBar seekbarLight = bottomDailog.findViewById(R.id.seekbar_light);
        TextView seekbarLightNum = bottomDailog.findViewById(R.id.seekbar_light_num);

        SeekBar seekbarVolume = bottomDailog.findViewById(R.id.seekbar_volume);
        TextView seekbarVolumeeNum = bottomDailog.findViewById(R.id.seekbar_volume_num);

        // The number given to each icon selects its branch in setMenu's switch.
        setMenu(menu_01, 1);
        setMenu(menu_02, 2);
        setMenu(menu_03, 3);
        setMenu(menu_04, 4);
        setMenu(menu_05, 5);
        setMenu(menu_06, 6);
        setMenu(menu_07, 7);
        setMenu(menu_08, 8);
        setMenu(menu_09, 9);
        setMenu(menu_10, 10);

        // A long press on the dial icon edits the stored number, prefilled with the current value;
        // saving stores it and dials at once. Returning true consumes the event so the plain click
        // action from setMenu does not also run.
        menu_06.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                bottomDailog.dismiss();
                ClickUtils.onlyVibrate(MyApp.getContext());
                EditDialogUtil.getInstance().edit(MyApp.getContext(), 3, "添加号码",
                        "长按拨号图标可以修改", "请输入电话号码", DataUtil.getCallNum(MyApp.getContext()),
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                DataUtil.setCallNum(MyApp.getContext(), text);
                                call(MyApp.getContext(), text);
                            }
                        }, true);
                return true;
            }
        });

        //亮度调节
        int brightness = getSystemBrightness(MyApp.getContext());
        // The brightness setting is scaled from 0-system maximum to the 0-100 bar, the reverse of
        // what saveBrightness does.
        int maxId = MyApp.getContext().getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        // For example, with a system maximum of 255 and a current brightness of 128, the bar
        // starts at 128*100/255 = 50 after integer division.
        seekbarLight.setProgress(brightness * 100 / MyApp.getContext().getResources().getInteger(maxId));
        //调节滑动seekBar查看亮度
        seekbarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                saveBrightness(MyApp.getContext(), i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //当前音量
        int maxVolume = getMaxVolume(MyApp.getContext());
        int currentVolume = getCurrentVolume(MyApp.getContext());
        // For example, a current volume of 7 with a maximum of 15 gives 7*100/15 = 46 on the bar.
        currentVolume = (currentVolume * 100 / maxVolume);
        seekbarVolume.setProgress(currentVolume);
        // As with brightness, this listener is attached after the initial progress, so only user
        // changes alter the stream volume.
        seekbarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                controlVolume(MyApp.getContext(), i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Each click first dismisses the shared dialog and vibrates, then runs the action numbered by
     * position. Positions outside 1–10 do nothing.
     */
    private static void setMenu(ImageView imageView, final int position) {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomDailog.dismiss();
                ClickUtils.onlyVibrate(MyApp.getContext());

                switch (position) {
                    case 1:
                        OCRUtils.startCutAndOCR();
                        break;

                    case 2:
                        OCRUtils.startFullAndOCR();
                        break;

                    case 3:
                        OCRUtils.startCut();
                        break;

                    case 4:
                        OCRUtils.startFull();
                        break;

                    case 5:
                        addNote(MyApp.getContext(), true, null);
                        break;

                    case 6:

                        // If no number is saved yet, the user is prompted with an empty field and
                        // the number is stored before dialling. Otherwise the saved number is
                        // dialled directly.
                        String phoneNum = DataUtil.getCallNum(MyApp.getContext());
                        if (TextUtils.isEmpty(phoneNum)) {

                            EditDialogUtil.getInstance().edit(MyApp.getContext(), 3, "添加号码",
                                    "长按拨号图标可以修改", "请输入电话号码", "",
                                    new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String text) {
                                            DataUtil.setCallNum(MyApp.getContext(), text);
                                            call(MyApp.getContext(), text);
                                        }
                                    }, true);
                        } else {
                            call(MyApp.getContext(), phoneNum);
                        }

                        break;


                    case 7:
                        // The launcher helpers below each catch and drop their own failures, so a
                        // missing target app leaves the menu closed with nothing started.
                        toolWxZxing(MyApp.getContext());

                        break;

                    case 8:
                        openZfbZxing(MyApp.getContext());
                        break;

                    case 9:
                        toolZfbCode(MyApp.getContext());
                        break;

                    case 10:
                        openZfbShou(MyApp.getContext());
                        break;

                }
            }
        });
    }

    /**
     * Opens a note editor in the shared dialog; b is passed through to createBottomDailog. A null
     * bean creates a new note, while a non-null bean is edited in place and saved.
     */
    public static void addNote(Context context, boolean b, NoteBean bean) {

        if (bottomDailog != null) {
            if (bottomDailog.isShowing()) {
                bottomDailog.dismiss();
            }
            bottomDailog = null;
        }
        bottomDailog = LayoutDialogUtil.createBottomDailog(context, R.layout.dialog_note, b);

        EditText editText = bottomDailog.findViewById(R.id.id_edit);

        // The window is told to keep the keyboard visible and the field takes focus before
        // showSoftInput. Flag 1 is SHOW_IMPLICIT.
        bottomDailog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) MyApp.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 1);

        if (bean != null) {
            String noteText = bean.getNoteText();
            editText.setText(noteText);
            // Placing the selection at the text length puts the cursor after the last character of
            // the existing note.
            editText.setSelection(noteText.length());
        }

        TextView idSave = bottomDailog.findViewById(R.id.id_save);
        idSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDailog.dismiss();

                String s = editText.getText().toString();

                // Blank text saves nothing and posts no event, though the dialog has already been
                // dismissed.
                if (!TextUtils.isEmpty(s)) {

                    // New notes get a null first field, a fresh ID, the typed text, type "text",
                    // an empty string and today's value from TimeUtils.getDay.
                    if (bean == null) {

                        //添加
                        NoteBeanSqlUtil.getInstance().add(new NoteBean(null,
                                TimeUtils.createID(), s, "text", "", TimeUtils.getDay()));
                        YYSDK.toast(YYSDK.YToastEnum.success, "添加成功！");

                    } else {

                        //修改对象
                        bean.setNoteText(s);
                        // Edits go through the same add call, with the bean after its text has
                        // been changed.
                        NoteBeanSqlUtil.getInstance().add(bean);
                        YYSDK.toast(YYSDK.YToastEnum.success, "修改成功！");

                    }
                    // Posted on the default EventBus after either an add or an edit, so
                    // subscribers to ChaneNoteBean learn the notes changed.
                    EventBus.getDefault().post(new ChaneNoteBean(true));
                }
            }
        });
    }

    //控制音量
    public static void controlVolume(Context context, int progress) {

        // Clamps progress to 0–100 before scaling; for example, -5 becomes 0 and 120 becomes 100.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        //获取音乐控制器
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //目前音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //最大音量
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //将bar的0-100映射到音量0-streamMaxVolume
        int volume = progress * streamMaxVolume / 100;

        // For example, with a maximum of 15, progress 50 gives 50*15/100 = 7 and progress 100
        // gives 15. These bounds keep the result inside 0..streamMaxVolume.
        if (volume >= streamMaxVolume) {

            volume = streamMaxVolume;
        }

        if (volume <= 0) {

            volume = 0;
        }
        //控制音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);

    }

    //获取系统最大音量
    public static int getMaxVolume(Context context) {
        // Reads the maximum of the music stream, the same stream that controlVolume sets.
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    //获取系统当前音量
    public static int getCurrentVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns the raw stream level, not a percentage; showMenu does the scaling to the bar.
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return streamVolume;
    }



    public static int getSystemBrightness(Context context) {
        int systemBrightness = 0;
        try {
            // If the setting cannot be found, the error is printed and 0 is returned.
            systemBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * Requires write-settings permission. For example, progress 50 with a system maximum of 255
     * writes 50*255/100 = 127. Automatic brightness is switched off first, then the value is
     * written and observers of the brightness Uri are notified.
     */
    public static void saveBrightness(Context context, int brightness) {

        if (checkSystemSetting(context)) {

            //获取系统最大亮度
            int maxId = context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            //把seekbar的0-100转换成亮度0-系统最大亮度
            brightness = brightness * context.getResources().getInteger(maxId) / 100;
            //改变系统亮度要先停止自动亮度
            stopAutoBrightness(context);
            //设置亮度值
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            resolver.notifyChange(uri, null);

        } else {

            // Without permission, the menu is closed, the user is warned and the app's
            // write-settings screen is opened.
            bottomDailog.dismiss();
            YYSDK.toast(YYSDK.YToastEnum.warn, "请先打开权限！");
            gotoSystemPermissionSetting(MyApp.getContext());


        }

    }

    public static void gotoSystemPermissionSetting(Context context) {

        try {

            // The package Uri opens this app's own entry on the write-settings screen. If no
            // screen handles it, the exception is printed.
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public static void stopAutoBrightness(Context context) {
        // Switches brightness to manual mode so the value written by saveBrightness takes effect.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }


    //拨打电话
    public static void call(final Context context, final String phoneNum) {
        // Asks for CALL_PHONE through Acp. When it is granted, a permission flag is recorded and
        // ACTION_CALL dials the tel: number directly, without an extra confirmation screen. When
        // it is denied, two toasts are shown and the app-details settings screen opens so the user
        // can grant it.
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        DataUtil.setPermission(MyApp.getContext(), true);
                        try {
                            intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phoneNum);
                            intent.setData(data);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        YYSDK.toast(YYSDK.YToastEnum.warn, "缺少必要权限");
                        Toast.makeText(MyApp.getContext(), R.string.dfa, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + MyApp.getContext().getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.getContext().startActivity(intent);
                    }
                });
    }

    //启动微信扫一扫
    public static void toolWxZxing(Context context) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed; the
            // resulting NullPointerException is swallowed, so nothing opens.
            intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    //启动支付宝付款码
    public static void toolZfbCode(Context context) {
        try {
            // Deep link started with ACTION_VIEW. If no installed app handles the scheme,
            // startActivity throws and the empty catch drops it, which also holds for the two
            // links below.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    //启动支付宝收款码
    public static void openZfbShou(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000123");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    //启动支付宝扫一扫
    public static void openZfbZxing(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * On Marshmallow and later, returns Settings.System.canWrite for the app-wide context; on
     * earlier releases writing needs no runtime grant, so it returns true.
     */
    public static boolean checkSystemSetting(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(MyApp.getContext())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
