package com.obnolix.xiaoqin.ui.widget.lrc;

/**
 * 一行歌词：时间(毫秒)、时间字符串、内容
 */
public class LrcRow implements Comparable<LrcRow> {

    private long time;
    private String timeStr;
    private String content;

    public LrcRow(long time, String timeStr, String content) {
        this.time = time;
        this.timeStr = timeStr;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }

    @Override
    public String toString() {
        return "[" + timeStr + "]" + content;
    }
}
