/*
 * Setter-only record of the song now playing: address, singer, title, duration and favourite flag.
 * It is stored through Java serialization, so its field set is part of the saved format. Unset
 * numbers and flags stay 0 and false.
 */
package com.obnolix.xiaoqin.bean;

import java.io.Serializable;

/**
 * 当前播放歌曲（SaveObjectUtils 序列化保存）
 */
public class MusicItemInfo implements Serializable {
    private String songUrl;
    private String singerName;
    private String songName;
    private int musicDurtion;
    private boolean collection;

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setMusicDurtion(int musicDurtion) {
        this.musicDurtion = musicDurtion;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
