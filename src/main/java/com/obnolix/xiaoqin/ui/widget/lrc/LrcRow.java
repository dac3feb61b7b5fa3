/*
 * Immutable pair of a time in milliseconds and a lyric text, ordered by time alone.
 */
package com.obnolix.xiaoqin.ui.widget.lrc;

/**
 * 一行歌词：时间(毫秒)、内容
 */
public class LrcRow implements Comparable<LrcRow> {

    private long time;
    private String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        // Comparing instead of subtracting keeps the sign right for any two long values. Content
        // plays no part, so rows at the same time compare equal.
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }
}
