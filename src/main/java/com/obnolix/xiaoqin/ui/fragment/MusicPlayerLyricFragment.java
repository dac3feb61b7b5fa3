/*
 * Lyric page of the music player, driven by messages that MusicActivity posts to the Handler it
 * receives when this fragment attaches. Message 201 fetches lyrics from the "lyricurl" address on
 * a background thread, parses the JSON reply into lyric rows, and hands them to the lyric view on
 * the UI thread. Message 202 seeks the view to the "offlength" position from the bundle. Fetch and
 * parse failures are only logged, so the current lyrics stay in place.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseFragment;
import com.obnolix.xiaoqin.ui.activity.MusicActivity;
import com.obnolix.xiaoqin.ui.widget.lrc.DefaultLrcParser;
import com.obnolix.xiaoqin.ui.widget.lrc.LrcRow;
import com.obnolix.xiaoqin.ui.widget.lrc.LrcView;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音频歌词页
 */
public class MusicPlayerLyricFragment extends BaseFragment {
    @Bind(R.id.lrcview)
    LrcView mLrcView;

    private static final String TAG = "MusicPlayerLyricFragmen";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_musicplayerlyric;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        // After the base attach, the host is cast to MusicActivity so it can receive this handler;
        // any other host throws ClassCastException.
        super.onAttach(context);
        ((MusicActivity) context).setAudioPlayerLyricHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    // Drops any other queued 201 messages, so a burst of requests starts just this
                    // one fetch.
                    handler.removeMessages(201);
                    setLyric(msg.getData().getString("lyricurl"));
                    break;
                case 202:
                    // The long offset is narrowed to int for seekTo. Values beyond the int range
                    // wrap around.
                    updateLyric((int) msg.getData().getLong("offlength"));
                    break;
            }
        }
    };

    public void setLyric(String urlStr) {
        // The blocking execute() call runs on a new thread because Android forbids network I/O on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                try {
                    Request request = new Request.Builder().url(urlStr).build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        final String lrc = response.body().string();
                        // Expects a JSON object whose "data" object holds a "lycContent" string.
                        // Any other shape throws and falls into the catch below.
                        String lrcStr = (String) ((JSONObject) JSONObject.parseObject(lrc).get("data")).get("lycContent");

                        // Missing or empty lyrics leave the view unchanged.
                        if(lrcStr != null && !lrcStr.isEmpty()){
                            Log.d(TAG, "lrcStr: "+lrcStr);
                            final List<LrcRow> rows = DefaultLrcParser.getIstance().getLrcRows(lrcStr);
                            // The fragment may have detached while the request ran. In that case
                            // the parsed rows are dropped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "+++++++++++++++++");
                                        mLrcView.setLrcRows(rows);
                                    }
                                });
                            }
                        }
                    } else {
                        // An unsuccessful response is only closed, and the view keeps its current
                        // lyrics.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "audio error: "+e.toString());
                }
            }
        }).start();
    }

    public void updateLyric(int tmp_offlength) {
        // Runs on the handler's thread for each 202 message. The position is in whatever unit the
        // activity put into "offlength".
        mLrcView.seekTo(tmp_offlength, true, true);
    }


}
