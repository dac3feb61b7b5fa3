// Stand-in for the DuerOS speaker SDK (RenderPlayerMessage), not the vendor's code.
package com.baidu.duer.smartmate.proxy.bean;

import java.util.ArrayList;
import java.util.List;

/** 音箱正在播放的歌曲信息（标题、歌手、封面、歌词、时长、控件状态） */
public class RenderPlayerMessage {
    private String token;
    private Content content = new Content();
    private List<Control> controls = new ArrayList<>();

    public RenderPlayerMessage(String token, String title, String titleSubtext1, String artSrc, String lyricUrl,
                               int mediaLengthInMilliseconds, boolean favorite) {
        this.token = token;
        content.title = title;
        content.titleSubtext1 = titleSubtext1;
        content.art = artSrc == null ? null : new Art(artSrc);
        content.lyric = lyricUrl == null ? null : new Lyric(lyricUrl);
        content.mediaLengthInMilliseconds = mediaLengthInMilliseconds;
        controls.add(new Control("FAVORITE", favorite));
    }

    public String getToken() { return token; }

    public Content getContent() { return content; }

    public List<Control> getControls() { return controls; }

    public static class Content {
        private String title;
        private String titleSubtext1;
        private Art art;
        private Lyric lyric;
        private int mediaLengthInMilliseconds;

        public String getTitle() { return title; }

        public String getTitleSubtext1() { return titleSubtext1; }

        public Art getArt() { return art; }

        public Lyric getLyric() { return lyric; }

        public int getMediaLengthInMilliseconds() { return mediaLengthInMilliseconds; }
    }

    public static class Art {
        private final String src;

        public Art(String src) { this.src = src; }

        public String getSrc() { return src; }
    }

    public static class Lyric {
        private final String url;

        public Lyric(String url) { this.url = url; }

        public String getUrl() { return url; }
    }

    public static class Control {
        private final String name;
        private boolean selected;

        public Control(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public String getName() { return name; }

        public boolean isSelected() { return selected; }

        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
