/*
 * Banner list response filled by Gson from the data array; each DataBean carries image, link,
 * title and type. getData returns null when the response has no data field.
 */
package com.obnolix.xiaoqin.bean;

import java.util.List;

/**
 * 轮播图列表
 */
public class BannerResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String linkUrl;
        private String title;
        private String type;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            // Lists all four fields, for logging.
            return "DataBean{imageUrl='" + imageUrl + "', linkUrl='" + linkUrl + "', title='" + title + "', type='" + type + "'}";
        }
    }
}
