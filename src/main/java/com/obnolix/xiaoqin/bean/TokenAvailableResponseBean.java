/*
 * Token check result. getData is null when the response has no data, so check it before reading
 * the token.
 */
package com.obnolix.xiaoqin.bean;

/**
 * token 有效性结果，data.token 为服务端保存的 token
 */
public class TokenAvailableResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
