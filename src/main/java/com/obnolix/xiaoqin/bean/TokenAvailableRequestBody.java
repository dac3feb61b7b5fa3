/*
 * Token check request carrying the token and the user id, set only in the constructor.
 */
package com.obnolix.xiaoqin.bean;

/**
 * token 有效性请求
 */
public class TokenAvailableRequestBody {
    private String token;
    private String xiaoqinId;

    public TokenAvailableRequestBody(String token, String xiaoqinId) {
        this.token = token;
        this.xiaoqinId = xiaoqinId;
    }
}
