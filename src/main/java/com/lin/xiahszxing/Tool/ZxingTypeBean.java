/*
 * Holds the scan framing settings that a ZxingEnum entry passes on: width and height strings, a
 * MyZxingView.ZStyle, a drawable resource id, a tip and a bottom padding. The constructor sets all
 * of them, and setters can change them. Instances are shared through the enum constant, so a
 * setter call changes what every later reader of that constant sees.
 */
package com.lin.xiahszxing.Tool;

import com.youyi.yyviewsdklibrary.View.MyZxingView;

public class ZxingTypeBean {
    private String widthPercent;
    private String heightPercent;
    private MyZxingView.ZStyle mZStyle;
    private int src;
    private String tip;
    private int paddingBottom;

    /**
     * ZxingEnum passes an empty tip and 0 padding for both entries that use this bean; Zxing
     * passes 0 as src while ID_Card passes a drawable resource.
     */
    public ZxingTypeBean(String widthPercent, String heightPercent, MyZxingView.ZStyle ZStyle, int src, String tip, int paddingBottom) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        mZStyle = ZStyle;
        this.src = src;
        this.tip = tip;
        this.paddingBottom = paddingBottom;
    }

    public String getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(String widthPercent) {
        this.widthPercent = widthPercent;
    }

    public String getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(String heightPercent) {
        this.heightPercent = heightPercent;
    }

    public MyZxingView.ZStyle getZStyle() {
        return mZStyle;
    }

    public void setZStyle(MyZxingView.ZStyle ZStyle) {
        mZStyle = ZStyle;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
