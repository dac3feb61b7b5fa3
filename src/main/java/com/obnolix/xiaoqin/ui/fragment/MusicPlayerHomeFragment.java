/*
 * Music player cover page that rotates the cover container and loads a round cover image on
 * commands from MusicActivity. When attached, the fragment hands its Handler to the activity,
 * which then posts messages to it. Message 101 starts the rotation, 102 cancels it, and 103 loads
 * the cover from the "iconurl" string in the message bundle. The animation is loaded in initView,
 * so rotation messages must arrive after the view is set up.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseFragment;
import com.obnolix.xiaoqin.transformer.GlideCircleTransform;
import com.obnolix.xiaoqin.ui.activity.MusicActivity;

/**
 * 音频播放页
 */
public class MusicPlayerHomeFragment extends BaseFragment {

    @Bind(R.id.audio_player_rl_cover)
    RelativeLayout audio_player_rl_cover;

    @Bind(R.id.audio_player_iv_cover)
    ImageView audio_player_iv_cover;

    /**
     * Loaded once in initAnim and reused for every start and cancel.
     */
    private Animation operatingAnim;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_musicplayerhome;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
            initAnim();
    }


    @Override
    protected void initData() {

    }


    private void initAnim() {
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        // A linear interpolator keeps the animation at a constant speed, with no easing at the
        // start or end of each cycle.
        operatingAnim.setInterpolator(new LinearInterpolator());

    }

    @Override
    public void onAttach(Context context) {
        // After the base attach, the host is cast to MusicActivity, so attaching to any other
        // activity throws ClassCastException.
        super.onAttach(context);

        ((MusicActivity)context).setAudioPlayerHomeHandler(handler);
    }

    /**
     * Created as a field, so it exists before onAttach passes it to the activity. It runs messages
     * on the looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101:
                    startAnimation();
                    break;
                case 102:
                    cancleAnimation();
                    break;
                case 103:
                    setMusicIcon(msg.getData().getString("iconurl"));
                    break;
            }
        }
    };

    public void startAnimation(){
        audio_player_rl_cover.startAnimation(operatingAnim);
    }

    public void cancleAnimation(){
        // Cancelling the shared animation stops the rotation that startAnimation began.
        operatingAnim.cancel();
    }

    public void setMusicIcon(String url){

        // Any exception thrown while starting the load, for example when getActivity() returns
        // null, is printed and ignored.
        try {
            Glide.with(getActivity()).load(url)
                    .transform(new GlideCircleTransform(getActivity().getApplicationContext()))
                    .into(audio_player_iv_cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
