// Stand-in for the DuerOS speaker SDK (RenderPlayListMessage), not the vendor's code.
package com.baidu.duer.smartmate.proxy.bean;

import java.util.ArrayList;
import java.util.List;

/** 音箱当前的播放列表 */
public class RenderPlayListMessage {
    private final List<ListItem> audioItems;

    public RenderPlayListMessage(List<ListItem> audioItems) {
        this.audioItems = audioItems == null ? new ArrayList<ListItem>() : audioItems;
    }

    public List<ListItem> getAudioItems() { return audioItems; }

    public static class ListItem {
        private final String token;
        private final String url;
        private final String title;
        private final String titleSubtext1;
        private final String image;

        public ListItem(String token, String url, String title, String titleSubtext1, String image) {
            this.token = token;
            this.url = url;
            this.title = title;
            this.titleSubtext1 = titleSubtext1;
            this.image = image;
        }

        public String getToken() { return token; }

        public String getUrl() { return url; }

        public String getTitle() { return title; }

        public String getTitleSubtext1() { return titleSubtext1; }

        public String getImage() { return image; }
    }
}
