/*
 * Request body whose only field, type, selects which banner set is returned.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 轮播图请求：type 1 闪屏，2 小芩页
 */
public class BannerRequestBody {
    private String type;

    public BannerRequestBody(String type) {
        this.type = type;
    }
}
