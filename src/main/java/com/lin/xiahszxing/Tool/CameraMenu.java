/*
 * Fixed set of camera-screen menu buttons, each carrying the display label that getName returns.
 */
package com.lin.xiahszxing.Tool;

/**
 * 相机界面的菜单按钮
 */
public enum CameraMenu {
    Back("返回"),
    Light("闪光灯"),
    Photo("相册");

    private String name;

    CameraMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
