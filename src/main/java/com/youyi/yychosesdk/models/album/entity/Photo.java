/*
 * Holds the file path of one picked picture.
 */
package com.youyi.yychosesdk.models.album.entity;

/**
 * 选中的图片
 */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
