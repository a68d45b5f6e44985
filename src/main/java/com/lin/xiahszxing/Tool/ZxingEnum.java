/*
 * Defines the four camera features the app offers: QR and barcode scanning, text extraction,
 * translation, and offline ID card scanning. Each feature carries a display name, a description,
 * an instruction text, a VIP flag, its camera menu buttons, an optional ZxingTypeBean, an icon
 * drawable and an optional activity class. Callers look a feature up by its constant name, through
 * getType for a label or getCameEnum for the constant itself. Both lookups fall back instead of
 * throwing. The setters change fields on the shared constant, so a change is seen by every later
 * caller for the rest of the process.
 */
package com.lin.xiahszxing.Tool;

import android.text.TextUtils;

import com.lin.xiahszxing.History.OneHistoryActivity;
import com.lin.xiahszxing.R;
import com.youyi.yyviewsdklibrary.View.MyZxingView;

import java.util.ArrayList;
import java.util.List;

public enum ZxingEnum {
    /**
     * Zxing is the only entry with a null cls, and it is also the fallback of getCameEnum, so code
     * that opens cls must handle null.
     */
    Zxing("二维码扫描", "支持微信二维码，支付宝二维码，普通二维码，条形码", "请将二维码置于框内，程序会自动扫描。支持微信二维码，支付宝二维码，普通二维码，条形码", false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo), new ZxingTypeBean("50w", "50w", MyZxingView.ZStyle.V, 0, "",0), R.drawable.zxing_color, null),

    /**
     * OCR and Language pass no ZxingTypeBean, so getZxingTypeBean returns null for them.
     */
    OCR("文字提取", "可通过拍照或选择图片,然后识别并提取图片文字", "请对准文档，然后点击拍照按钮，程序会自动提取文字信息", false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),null, R.drawable.a01, OneHistoryActivity.class),

    Language("文字翻译", "直接拍照，然后翻译文字，支持多语言", "请对准文档，然后点击拍照按钮，程序会自动提取并翻译文字", false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),null, R.drawable.language, OneHistoryActivity.class),

    ID_Card("身份证扫描(离线)", "离线识别，并生成身份证扫描件", "请将身份证正面置于框内，点击拍照按钮即可，扫描完成后，可以导出PDF文件", false,
            menu(CameraMenu.Back, CameraMenu.Light, CameraMenu.Photo),new ZxingTypeBean("86w", "54w", MyZxingView.ZStyle.None, R.drawable.car_front_bg, "",0), R.drawable.carbg, OneHistoryActivity.class);



    private String name;
    private String detail;
    private String tip;
    private boolean isVIP;
    private List<CameraMenu> mCameraMenuList;
    private ZxingTypeBean mZxingTypeBean;
    private int img;//图标
    private Class<?> cls;
    /**
     * Copies the varargs into a new ArrayList so each constant owns its own mutable list;
     * menu(Back, Light, Photo) yields a list of three in that order.
     */
    private static List<CameraMenu> menu(CameraMenu... menu) {
        List<CameraMenu> list = new ArrayList<CameraMenu>();
        for (CameraMenu i : menu) {
            list.add(i);
        }
        return list;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }


    /**
     * Maps a constant name to its display name by exact, case-sensitive match, so getType("OCR")
     * returns 文字提取 while getType("ocr") or getType(null) returns 未知类型.
     */
    public static String getType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "未知类型";
        }
        ZxingEnum mZxingEnum;
        try {
            // valueOf throws IllegalArgumentException for an unknown name; the isEmpty check above
            // keeps null, which would throw NullPointerException, from reaching it.
            mZxingEnum = ZxingEnum.valueOf(type);
        } catch (IllegalArgumentException e) {
            mZxingEnum = null;
        }
        if (mZxingEnum != null) {
            return mZxingEnum.getName();
        }
        return "未知类型";
    }

    /**
     * Same lookup as getType but returns the constant itself, defaulting to Zxing for an empty or
     * unknown name, so the result is never null.
     */
    public static ZxingEnum getCameEnum(String type) {
        if (TextUtils.isEmpty(type)) {
            return Zxing;
        }
        ZxingEnum mZxingEnum;
        try {
            mZxingEnum = ZxingEnum.valueOf(type);
        } catch (IllegalArgumentException e) {
            mZxingEnum = null;
        }
        if (mZxingEnum != null) {
            return mZxingEnum;
        }
        return Zxing;
    }

    /**
     * Keeps the menu list and the bean by reference; menu(...) builds a fresh list for each
     * constant.
     */
    ZxingEnum(String name, String detail, String tip, boolean isVIP, List<CameraMenu> mCameraMenuList, ZxingTypeBean mZxingTypeBean, int img, Class<?> cls) {
        this.name = name;
        this.detail = detail;
        this.tip = tip;
        this.isVIP = isVIP;
        this.mCameraMenuList = mCameraMenuList;
        this.mZxingTypeBean = mZxingTypeBean;
        this.img = img;
        this.cls = cls;

    }


    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public List<CameraMenu> getCameraMenuList() {
        return mCameraMenuList;
    }

    public void setCameraMenuList(List<CameraMenu> cameraMenuList) {
        mCameraMenuList = cameraMenuList;
    }

    public ZxingTypeBean getZxingTypeBean() {
        return mZxingTypeBean;
    }

    public void setZxingTypeBean(ZxingTypeBean zxingTypeBean) {
        mZxingTypeBean = zxingTypeBean;
    }
}
