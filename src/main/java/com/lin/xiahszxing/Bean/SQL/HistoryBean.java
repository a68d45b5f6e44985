/*
 * Holds one history row: the first constructor makes a new record for a tool, and the second
 * rebuilds a stored one, called by HistoryBeanDao.readEntity in column order. id stays null until
 * the row is inserted, when the DAO sets it to the row id.
 */
package com.lin.xiahszxing.Bean.SQL;

import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.TimeUtils;

import java.util.List;
import java.util.UUID;

/**
 * 历史记录（表 HISTORY_BEAN：_id, HISTORY_ID 唯一, CAMERA_TYPE, IMG_PATH, IMG_LIST, RESULT, TIME）
 */
public class HistoryBean {
    /**
     * Null marks a bean not yet stored; HistoryBeanDao.hasKey tests exactly this.
     */
    private Long id;
    private String historyID;
    private String cameraType;
    private String imgPath;
    private List<String> imgList;
    private String result;
    private String time;

    /**
     * 新记录：historyID 在此生成，所以 add 之前就能读到；time 为创建时间。
     */
    public HistoryBean(ZxingEnum cameraType, String imgPath, List<String> imgList, String result) {
        // A random UUID string, which keeps records distinct in the table's UNIQUE HISTORY_ID
        // column.
        this.historyID = UUID.randomUUID().toString();
        // Stored as the enum constant's name, which is what HistoryBeanSqlUtil.searchByType
        // compares with.
        this.cameraType = cameraType.name();
        this.imgPath = imgPath;
        this.imgList = imgList;
        this.result = result;
        this.time = TimeUtils.getCurrentTime();
    }

    /**
     * Arguments follow the table's column order, id first and time last.
     */
    public HistoryBean(Long id, String historyID, String cameraType, String imgPath, List<String> imgList,
                       String result, String time) {
        this.id = id;
        this.historyID = historyID;
        this.cameraType = cameraType;
        this.imgPath = imgPath;
        this.imgList = imgList;
        this.result = result;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryID() {
        return historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
