/*
 * Shows five full-screen guide images in a ViewPager and closes itself when the user leaves. The
 * enter text is visible only on the first page. Tapping it, tapping the fifth image, or pressing
 * back on the first page finishes the activity; back on any later page moves one page left.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.ui.adapter.SamplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class GuideActivity extends BaseActivity {

    private static final String TAG = "GuideActivity";
    /**
     * Indexed by initGuestViews' fixed loop of five, so this array must hold at least five
     * entries.
     */
    int guideImages[] = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4, R.mipmap.guide_5};
    @Bind(R.id.guest_vp)
    ViewPager mGuestVp;
    @Bind(R.id.tv_enterApp)
    TextView mTvEnterApp;
    List<View> guideViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        initGuestViews();
        mGuestVp.setAdapter(new SamplePagerAdapter(guideViews));
        mGuestVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the only page that shows the enter text.
                if (position != 0) {
                    mTvEnterApp.setVisibility(View.INVISIBLE);
                } else {
                    mTvEnterApp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void SetStatusBarColor() {
        // The full-screen setup goes through this hook; requestWindowFeature only takes effect if
        // called before the content view is set.
        fullSplash();
    }

    private void fullSplash() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 初始化游客欢迎页
     */
    private void initGuestViews() {
        // Builds one page per image; index 4, the last page, gets its own background and finishes
        // the activity when its image is tapped.
        for (int i = 0; i < 5; i++) {
            // Inflated without a parent, so the layout root's own layout params are dropped and
            // the pager sizes the page.
            View view = getLayoutInflater().inflate(R.layout.fragment_guide_common, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.guest_iv_cover);
            imageView.setImageResource(guideImages[i]);
            if (i >= 4) {
                view.setBackgroundColor(getResources().getColor(R.color.last_guide_bg));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToDeviceAcivity();
                    }
                });
            }
            guideViews.add(view);
        }
    }


    @OnClick(R.id.tv_enterApp)
    public void onViewClicked() {
        goToDeviceAcivity();
    }

    @Override
    public void onBackPressed() {
        // On page 0, back leaves the guide instead of paging; this also keeps previousPage from
        // going below 0.
        if (mGuestVp.getCurrentItem() == 0) {
            goToDeviceAcivity();
        } else {
            previousPage();
        }
    }

    public void previousPage() {
        int currentItemId = mGuestVp.getCurrentItem();
        // The pre-decrement passes the previous page's index, and the move is animated.
        mGuestVp.setCurrentItem(--currentItemId, true);
    }

    /**
     * Only finishes, returning to whatever screen started the guide.
     */
    private void goToDeviceAcivity() {
        finish();
    }
}
