/*
 * Plain holder for one scan row with getters and setters only; the three-argument constructor
 * takes the fields in the table's column order.
 */
package com.lin.xiahszxing.Bean.SQL;

/**
 * 扫描件记录（表 SCAN_BEAN：_id, PATH 唯一, TIME）
 */
public class ScanBean {
    private Long id;
    private String path;
    private String time;

    public ScanBean(Long id, String path, String time) {
        this.id = id;
        this.path = path;
        this.time = time;
    }

    public ScanBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
