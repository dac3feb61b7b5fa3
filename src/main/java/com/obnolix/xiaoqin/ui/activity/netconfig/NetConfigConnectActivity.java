/*
 * Shows the connecting step of network setup. initView starts a looping GIF in mIvConnecting. It
 * then reads the Wi-Fi ssid and password from the WifiApInfoBean inside the "duerApBundle" extra,
 * and the DuerApDevice from the "duerApDevice" extra, and hands them all to the presenter's
 * startConfigNet. The contract's loading and error callbacks are empty, so this screen shows no
 * progress or error text. The back icon only finishes it.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.bean.WifiApInfoBean;
import com.obnolix.xiaoqin.contract.NetConfigConnectContract;
import com.obnolix.xiaoqin.model.NetConfigConnectModel;
import com.obnolix.xiaoqin.presenter.NetConfigConnectPresenter;

public class NetConfigConnectActivity extends BaseActivity<NetConfigConnectPresenter, NetConfigConnectModel> implements NetConfigConnectContract.View {

    @Bind(R.id.iv_left_up)
    ImageView mIvLeftUp;
    @Bind(R.id.iv_connecting)
    ImageView mIvConnecting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_config_connect;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // 加载连接中动画
        Glide.with(this)
                .load(R.mipmap.net_config_connecting)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvConnecting);

        // 取出上个界面传过来的数据
        Intent intent = getIntent();
        // NetConfigDeviceChoiceActivity.onRvItemClick puts both extras, and its bundle bean holds
        // only ssid and password.
        Bundle duerApBundle = intent.getBundleExtra("duerApBundle");
        WifiApInfoBean wifiApInfoBean = duerApBundle.getParcelable("duerApBean");
        String ssid = wifiApInfoBean.getSsid();
        String password = wifiApInfoBean.getPassword();
        // In the previous screen this came from duerApMap.get, which gives null for a name with no
        // entry; the value goes to the presenter unchanged.
        DuerApDevice duerApDevice = intent.getParcelableExtra("duerApDevice");

        // 执行小度配网
        mPresenter.startConfigNet(this, duerApDevice, ssid, password);
    }

    @Override
    public void initData() {


    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @OnClick(R.id.iv_left_up)
    public void onViewClicked() {
        finish();
    }
}
