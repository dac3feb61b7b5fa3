/*
 * Shows a remote device's current track, play position, favorite state and play mode, and sends
 * playback commands back through DuerApiManager. bindDuerOS registers this activity and
 * playerListObserver as observers and then requests the player status, the track info and the song
 * list. The three observer callbacks update the views, save a MusicItemInfo and forward art URLs,
 * lyric URLs and positions to the two pager pages through the handlers those pages hand over. A
 * Timer ticks once a second onto the main-thread handler, which advances a local position estimate
 * by 1000 ms and moves the seek bar. mToken, cycle_mode and music_durtion are shared by the
 * callbacks, the click handlers and the timer, and every command carries the latest mToken.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlayerActivityEnum;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RadioButtonClicked;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.baidu.duer.smartmate.proxy.controller.DCSRenderPlayerObserver;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.bean.MusicItemInfo;
import com.obnolix.xiaoqin.manager.DuerApiManager;
import com.obnolix.xiaoqin.ui.adapter.MusicListAdapter;
import com.obnolix.xiaoqin.ui.adapter.MusicPlayerPagerAdapter;
import com.obnolix.xiaoqin.ui.widget.view.PlayerSeekBar;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.TimeUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * Receives track info, playback offsets and play/pause status as a DCSRenderPlayerObserver and
 * handles clicks on its own control buttons.
 */
public class MusicActivity extends AppCompatActivity implements View.OnClickListener, DCSRenderPlayerObserver  {

    private static final String TAG = "MusicActivity";
    private ImageView playing_mode;
    private ImageView playing_pre;
    private ImageView playing_play;
    private ImageView playing_next;
    private ViewPager viewpager;
    private TextView music_duration_played;
    private TextView music_duration;
    private ImageView audioplayerhome_item;
    private ImageView audioplayerlyric_item;
    private ImageView playing_playlist;
    private TextView audio_player_song_name;
    private TextView audio_player_singer_name;
    private ImageView audio_iv_close;
    private PlayerSeekBar play_seek;
    private ImageView rl_background;
    private ImageView audio_player_collection;
    public Context context;
    /**
     * Index from 0 to 2 into cycleModes and cycleModesDarks; onClick maps 0 to REPEAT_ONE, 1 to
     * REPEAT_ALL and 2 to SHUFFLE, and the start value 1 means list repeat.
     */
    private int cycle_mode = 1;
    private int[] cycleModes = {
            R.mipmap.audio_player_one_song_recycle,//单曲循环
            R.mipmap.audio_player_cycle_play,//列表循环
            R.mipmap.audio_player_random//随机播放
    };
    /**
     * Darker icons for the same three modes, shown in the song list popup header by
     * updatepopwindowTitle.
     */
    private int[] cycleModesDarks = {
            R.mipmap.audio_player_one_song_recycle_dark,//单曲循环
            R.mipmap.audio_player_cycle_play_dark,//列表循环
            R.mipmap.audio_player_random_dark//随机播放
    };
    /**
     * Local play/pause flag; the play button flips it at once and onDataChanaged overwrites it
     * with the state the device reports.
     */
    private boolean isPaused = false;
    /**
     * Supplied by the pager pages through the setters; the home page handler receives 101 on play,
     * 102 on pause and 103 with an "iconurl", the lyric page handler 201 with a "lyricurl" and 202
     * with an "offlength".
     */
    private Handler audioPlayerHomeHandler;
    private Handler audioPlayerLyricHandler;
    /**
     * Token from the latest track or playback callback, passed with every command; it stays null
     * until one of those callbacks sets it.
     */
    private String mToken;
    private List<RenderPlayerMessage.Control> controls;
    /**
     * Last offset in milliseconds reported by onPlaybackInfoDataChanged; onDataChanaged restarts
     * the timer from it on PLAYING.
     */
    private long offLength;
    /**
     * Track length in milliseconds from the track info callback; it stays zero until that arrives,
     * and both timer starts check it first because the tick handler divides by it.
     */
    private int music_durtion;
    private PopupWindow mPopupWindow;
    private View mPopView;
    private List<RenderPlayListMessage.ListItem> listItems = new ArrayList<>();
    private MusicListAdapter musicListAdapter;
    TextView tv_cycleInfo;
    ImageView ivCycleMode;

    /**
     * 底部下拉菜单
     */
    private BottomDialog bottomDialog;

    /**
     * Called by the home page so this activity can push play state and cover art to it.
     */
    public void setAudioPlayerHomeHandler(Handler audioPlayerHomeHandler) {
        this.audioPlayerHomeHandler = audioPlayerHomeHandler;
    }

    /**
     * Called by the lyric page so this activity can push the lyric URL and the current position to
     * it.
     */
    public void setAudioPlayerLyricHandler(Handler audioPlayerLyricHandler) {
        this.audioPlayerLyricHandler = audioPlayerLyricHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_music);
        initView();
        // The pages hand over their handlers when the ViewPager first lays them out, so the
        // observers are registered after that layout.
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                bindDuerOS();
            }
        });

    }


    /**
     * 绑定DCS，首次进入请求音乐信息
     */
    private void bindDuerOS() {
        // With no current device, no observer is registered and nothing is requested, so the
        // screen keeps its initial state.
        if (DeviceManager.getInstance().getCurreDuerDevice() != null) {
            LogUtils.d(TAG, (" onCreate 请求歌曲信息"));
            DuerApiManager.getInstance().registerAudioPlayerObserver(this);
            DuerApiManager.getInstance().registerPlayListObserver(playerListObserver);
            // The three requests answer through onDataChanaged (play/pause),
            // onRenderPlayInfoDataChanged (track data) and playerListObserver (song list).
            DuerApiManager.getInstance().getAudioPlayerStatus();
            DuerApiManager.getInstance().getRenderPlayerInfoStatus();
            DuerApiManager.getInstance().getSongLists(mToken);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        audioplayerhome_item = (ImageView) findViewById(R.id.img_home_item);
        audioplayerlyric_item = (ImageView) findViewById(R.id.img_lyric_item);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        playing_mode = (ImageView) findViewById(R.id.playing_mode);
        playing_mode.setOnClickListener(this);
        playing_pre = (ImageView) findViewById(R.id.playing_pre);
        playing_pre.setOnClickListener(this);
        playing_play = (ImageView) findViewById(R.id.playing_play);
        playing_play.setOnClickListener(this);
        playing_next = (ImageView) findViewById(R.id.playing_next);
        playing_next.setOnClickListener(this);
        playing_playlist = (ImageView) findViewById(R.id.playing_playlist);
        audio_player_song_name = (TextView) findViewById(R.id.audio_player_song_name);
        audio_player_singer_name = (TextView) findViewById(R.id.audio_player_singer_name);
        audio_iv_close = (ImageView) findViewById(R.id.audio_iv_close);
        audio_iv_close.setOnClickListener(this);
        music_duration_played = (TextView) findViewById(R.id.music_duration_played);
        music_duration = (TextView) findViewById(R.id.music_duration);
        play_seek = (PlayerSeekBar) findViewById(R.id.play_seek);
        // The bar runs from 0 to 1000, so the tick handler sets offset*1000/duration; for 90000 ms
        // of a 180000 ms track it sets 500.
        play_seek.setIndeterminate(false);
        play_seek.setProgress(1);
        play_seek.setMax(1000);
        rl_background = (ImageView) findViewById(R.id.rl_background);
        audio_player_collection = (ImageView) findViewById(R.id.audio_player_collection);
        audio_player_collection.setOnClickListener(this);
        // onClick casts this tag to boolean, so a Boolean has to be in place before the first
        // click; the track callback later rewrites it from the FAVORITE control.
        audio_player_collection.setTag(false);
        audio_player_collection.setImageResource(R.mipmap.audio_player_collection);

        playing_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopupWindow is created by initPopWindows further down, which runs before any
                // click can arrive.
                if (mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }else {
                    // The list is requested again before showing; the reply reaches
                    // playerListObserver, which swaps the adapter data while the popup is open.
                    DuerApiManager.getInstance().getSongLists(mToken);
                    mPopupWindow.showAtLocation(playing_playlist, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        initPopWindows();

        viewpager.setAdapter(new MusicPlayerPagerAdapter(getSupportFragmentManager()));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Two pages, each with its own dot indicator; only one dot is drawn as selected.
                if (position == 0) {
                    audioplayerhome_item.setImageResource(R.drawable.dot_selected);
                    audioplayerlyric_item.setImageResource(R.drawable.dot_normal);
                } else if (position == 1) {
                    audioplayerlyric_item.setImageResource(R.drawable.dot_selected);
                    audioplayerhome_item.setImageResource(R.drawable.dot_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, (" onResume 请求歌曲信息"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_iv_close:
                finish();
                break;
            case R.id.audio_player_collection:
                // Shows the predicted opposite state right away; the real state comes back as the
                // FAVORITE control in onRenderPlayInfoDataChanged, which sets both the icon and
                // the tag.
                boolean isCollection = (boolean) audio_player_collection.getTag();
                if (!isCollection) isCollection = true;
                else isCollection = false;
                if (isCollection) {
                    audio_player_collection.setImageResource(R.mipmap.audio_player_collectioned);
                } else {
                    audio_player_collection.setImageResource(R.mipmap.audio_player_collection);
                }
                DuerApiManager.getInstance().collectionSong(mToken);
                break;
            case R.id.playing_mode:
                // Steps through the modes in a ring: from 2, adding one gives 3 and 3 % 3 gives 0.
                cycle_mode++;
                cycle_mode %= 3;
                playing_mode.setImageResource(cycleModes[cycle_mode]);
                switch (cycle_mode) {
                    case 0:
                        LogUtils.d(TAG, "单曲循环");
                        DuerApiManager.getInstance().setRecycleMode(RadioButtonClicked.REPEAT, mToken,
                                RadioButtonClicked.PlayMode.REPEAT_ONE.name());
                        break;
                    case 1:
                        LogUtils.d(TAG, "列表循环");
                        DuerApiManager.getInstance().setRecycleMode(RadioButtonClicked.REPEAT, mToken,
                                RadioButtonClicked.PlayMode.REPEAT_ALL.name());
                        break;
                    case 2:
                        LogUtils.d(TAG, "随机播放");
                        DuerApiManager.getInstance().setRecycleMode(RadioButtonClicked.REPEAT, mToken,
                                RadioButtonClicked.PlayMode.SHUFFLE.name());
                        break;
                }
                break;
            case R.id.playing_pre:
                DuerApiManager.getInstance().previousSong(mToken);
                break;
            case R.id.playing_play:
                // The icon and the home page message change before the device answers;
                // onDataChanaged then sets both again from the reported state.
                isPaused = !isPaused;
                if (isPaused) {//暂停
                    playing_play.setImageResource(R.mipmap.play_rdi_btn_play);
                    audioPlayerHomeHandler.sendEmptyMessage(102);

                } else {//播放
                    playing_play.setImageResource(R.mipmap.audio_player_btn_pause);
                    audioPlayerHomeHandler.sendEmptyMessage(101);
                }
                DuerApiManager.getInstance().playMusic(mToken);
                break;
            case R.id.playing_next:
                DuerApiManager.getInstance().backSong(mToken);
                break;
        }
    }


    @Override
    public void onRenderPlayInfoDataChanged(String s, RenderPlayerMessage message) {
        // The token is stored before anything else, so the commands that follow use the token of
        // this track.
        mToken = message.getToken();
        try {
            String json = toFormatJson(message);
            LogUtils.d(TAG, "onRenderPlayInfoDataChanged json：" + json + "s:" + s);

            if (message != null) {
                MusicItemInfo musicItemInfo = new MusicItemInfo();

                // A missing content or art object throws here, and the outer catch skips the rest
                // of this update.
                String url = message.getContent().getArt().getSrc();

                // The lyric lookup has its own try, so a track with no lyric still gets its art,
                // names, duration and favorite state updated.
                try {
                    String urlStr = message.getContent().getLyric().getUrl();
                    Message lyricMessage = Message.obtain();
                    lyricMessage.what = 201;
                    Bundle lyricBundle = new Bundle();
                    lyricBundle.putString("lyricurl", urlStr);
                    lyricMessage.setData(lyricBundle);
                    audioPlayerLyricHandler.sendMessage(lyricMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("lyric_debug", "getlyric: " + e.toString());
                }

                if (url != null) {
                    Message msg = Message.obtain();
                    msg.what = 103;
                    Bundle bundle = new Bundle();
                    bundle.putString("iconurl", url);
                    msg.setData(bundle);
                    // The home page gets the art URL one second later, while the same image is
                    // loaded into the background, blurred with radius 23 and sampling 4.
                    audioPlayerHomeHandler.sendMessageDelayed(msg, 1000);
                    musicItemInfo.setSongUrl(url);
                    Glide.with(getApplicationContext()).load(url).crossFade(1000).bitmapTransform(new BlurTransformation(getApplicationContext(), 23, 4)).into(rl_background);
                }

                if (message.getContent().getTitleSubtext1() != null) {
                    audio_player_singer_name.setText(message.getContent().getTitleSubtext1());
                    musicItemInfo.setSingerName(message.getContent().getTitleSubtext1());
                }
                if (message.getContent().getTitle() != null) {
                    audio_player_song_name.setText(message.getContent().getTitle());
                    musicItemInfo.setSongName(message.getContent().getTitle());
                }

                // The value is in milliseconds but formatted from seconds, so 215000 is passed on
                // as 215.
                music_durtion = message.getContent().getMediaLengthInMilliseconds();
                musicItemInfo.setMusicDurtion(music_durtion);
                music_duration.setText(TimeUtils.makeShortTimeString(getApplication(), music_durtion / 1000));
                controls = message.getControls();

                // If no control is named "FAVORITE", the tag and icon keep their previous state
                // and the saved item keeps its default.
                if (controls != null) {
                    for (int i = 0; i < controls.size(); i++) {
                        RenderPlayerMessage.Control control = controls.get(i);
                        if ("FAVORITE".equals(control.getName())) {
                            if (control.isSelected()) {
                                LogUtils.d(TAG, "被收藏");
                                audio_player_collection.setTag(true);
                                audio_player_collection.setImageResource(R.mipmap.audio_player_collectioned);
                                musicItemInfo.setCollection(true);

                            } else {
                                audio_player_collection.setTag(false);
                                audio_player_collection.setImageResource(R.mipmap.audio_player_collection);
                                musicItemInfo.setCollection(false);
                            }
                        }
                    }
                }

                // The saved item holds only the fields filled in above; fields whose source was
                // null stay unset.
                XiaoQinApplication.getSaveObjectUtils().setObject("AUDIO_PLAYER_SONG_INFO", musicItemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackInfoDataChanged(String s, PlaybackInfoPayload message) {
        mToken = message.getToken();
        String json = toFormatJson(message);
        LogUtils.d(TAG, "onPlaybackInfoDataChanged json：" + json + "s:" + s);
        //获取随机、列表播放情况
        DuerApiManager.getInstance().getAudioPlayerStatus();
        // Each report restarts the timer from the device's offset, which corrects the local
        // one-second estimate.
        offLength = message.getOffsetInMilliseconds();
        if (music_durtion != 0) {
            stopTimer();
            startProcessTimer(offLength);
        }
    }

    /**
     * 播放状态变化时回调
     * @param s
     * @param message
     */
    @Override
    public void onDataChanaged(String s, AudioplayerStatusPayload message) {
        String json = toFormatJson(message);
        LogUtils.d(TAG, "onDataChanaged  json：" + json + "s:" + s);
        // STOPPED is treated like PAUSED: the icon shows play, the home page gets 102 and the
        // timer stops, freezing the shown position.
        if (PlayerActivityEnum.PAUSED == message.getPlayerActivity() || PlayerActivityEnum.STOPPED == message.getPlayerActivity()) {
            LogUtils.d(TAG, "AudioPlayer 歌曲暂停");

            isPaused = true;//暂停
            playing_play.setImageResource(R.mipmap.play_rdi_btn_play);
            audioPlayerHomeHandler.sendEmptyMessage(102);
            stopTimer();

        } else if (PlayerActivityEnum.PLAYING == message.getPlayerActivity()) {
            LogUtils.d(TAG, "AudioPlayer 正在播放");
            isPaused = false;//播放
            playing_play.setImageResource(R.mipmap.audio_player_btn_pause);
            audioPlayerHomeHandler.sendEmptyMessage(101);
            // On PLAYING the timer restarts from the last reported offLength, not from where the
            // local ticks had reached.
            if (music_durtion > 0) {
                stopTimer();
                startProcessTimer(offLength);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both observers are removed so no callback can reach this activity's views after it is
        // gone.
        DuerApiManager.getInstance().unregisterAudioPlayerObserver(this);
        DuerApiManager.getInstance().unregisterPlayListObserver(playerListObserver);
        super.onDestroy();
        stopTimer();
    }


    /**
     * Holds at most one running timer, since every start is preceded by stopTimer.
     */
    Timer timer = null;
    /**
     * Local position estimate in milliseconds that each tick advances by 1000.
     */
    long tmp_offlength;

    /**
     * The first tick runs at once and then every 1000 ms; the TimerTask runs on the timer thread,
     * so it posts to the main-thread handler instead of touching views.
     */
    private void startProcessTimer(long startOffLength) {
        timer = new Timer();
        tmp_offlength = startOffLength;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Example: starting at 30000 ms on a 200000 ms track, the first tick sets progress 150, shows
     * 30 seconds, sends 202 with 30000, and leaves 31000 for the next tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            play_seek.setProgress((int) (tmp_offlength * 1000 / music_durtion));
            music_duration_played.setText(TimeUtils.makeShortTimeString(MusicActivity.this, tmp_offlength / 1000));
            Message message = Message.obtain();
            message.what = 202;
            Bundle bundle = new Bundle();
            bundle.putLong("offlength", tmp_offlength);
            message.setData(bundle);
            audioPlayerLyricHandler.sendMessage(message);
            tmp_offlength = tmp_offlength + 1000;
        }
    };

    /**
     * Can be called any number of times; the null check makes repeat calls do nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A null message keeps the previous list, and in both cases the adapter and popup header are
     * refreshed.
     */
    DCSDataObserver<RenderPlayListMessage> playerListObserver = new DCSDataObserver<RenderPlayListMessage>() {
        @Override
        public void onDataChanaged(String s, final RenderPlayListMessage message) {
            LogUtils.d(TAG, (message != null ? toFormatJson(message) : "数据为空"));
            if (message != null) {
                listItems = message.getAudioItems();
            }
            LogUtils.d(TAG, "listItems.size: " + listItems.size());
            musicListAdapter.setData(listItems);
            updatepopwindowTitle();
        }

    };

    /**
     * Builds the song list popup once; the item click reads the listItems field at click time, so
     * it always indexes the latest list the observer stored.
     */
    private void initPopWindows() {
        mPopView = View.inflate(this, R.layout.dialog_song_list_choose, null);

        ListView listView = (ListView) mPopView.findViewById(R.id.lv_song_lists);
        // The adapter first gets the empty list; playerListObserver gives it each new list through
        // setData.
        musicListAdapter = new MusicListAdapter(listItems, this);
        listView.setAdapter(musicListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                DuerApiManager.getInstance().playSong(listItems.get(position).getUrl(), mToken);
            }
        });

        Button btSongListClose = (Button) mPopView.findViewById(R.id.bt_close_song_lists);
        btSongListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ivCycleMode = (ImageView) mPopView.findViewById(R.id.iv_cycle_mode);
        tv_cycleInfo = (TextView) mPopView.findViewById(R.id.bottom_dialog_tv_info);
        // The width given here is replaced by the full screen width in setPopWindowsParm.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopWindowsParm();
    }

    private void setPopWindowsParm() {
        // With a background set, focus on and outside touches enabled, a tap outside the popup or
        // the back key dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mPopupWindow.setWidth(outMetrics.widthPixels);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.songlist_popwindow_anim_style);
    }

    private void updatepopwindowTitle() {
        // Only the list and shuffle modes show the song count; for 12 songs in shuffle the header
        // reads the shuffle label followed by "(12)".
        ivCycleMode.setImageResource(cycleModesDarks[cycle_mode]);

        int songNumbers = listItems.size();
        switch (cycle_mode) {
            case 0:
                tv_cycleInfo.setText("单曲循环");
                break;
            case 1:
                tv_cycleInfo.setText("列表循环" + "(" + songNumbers + ")");
                break;
            case 2:
                tv_cycleInfo.setText("随机播放" + "(" + songNumbers + ")");
                break;
        }
    }

    /**
     * Pretty-printed JSON used only to build log messages.
     */
    private String toFormatJson(Object obj) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(obj);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause+++++");
        // The timer is not restarted on resume; it starts again only on the next playback offset
        // or PLAYING status callback.
        stopTimer();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass is not called for the back key, so only exit decides whether the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * A second back press within 2000 ms finishes; at 1500 ms after the first it finishes, at 2500
     * ms it shows the toast again and restarts the window.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.shortToast("再按一次退出此页面");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
