/*
 * Lets the user pick which found speaker to set up. initView takes the name-to-device map from the
 * "duerapmap" extra and the ssid, password and speaker name list from the bean in "duerApBundle".
 * It shows the names in the RecyclerView, with this activity as the row-click listener. Tapping a
 * row, or Next, goes through onRvItemClick. That method packs the chosen device and the Wi-Fi
 * credentials into the extras NetConfigConnectActivity reads, starts it and finishes this screen.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.bean.WifiApInfoBean;
import com.obnolix.xiaoqin.ui.adapter.RvDeviceChoiceAdapter;
import com.obnolix.xiaoqin.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetConfigDeviceChoiceActivity extends BaseActivity implements RvDeviceChoiceAdapter.OnRvItemClickListener {
    private static final String TAG = "NetConfigDeviceChoiceAc";
    @Bind(R.id.iv_left_up)
    ImageView mIvLeftUp;

    @Bind(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    /**
     * Keyed by speaker name. initView replaces this empty map with the one from the intent.
     */
    private Map<String, DuerApDevice> duerApMap = new HashMap<>();
    private RvDeviceChoiceAdapter mRvDeviceChoiceAdapter;
    private String ssid;
    private String password;
    private List<String> mDuerApNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_config_device_choice;
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // 获取小度网联sdk搜索到的设备集合
        duerApMap = (HashMap<String, DuerApDevice>) intent.getSerializableExtra("duerapmap");

        // 获取小度ap名字集合和要连接的ap的ssid和password
        Bundle duerApBundle = intent.getBundleExtra("duerApBundle");
        WifiApInfoBean wifiApInfoBean = duerApBundle.getParcelable("duerApBean");
        ssid = wifiApInfoBean.getSsid();
        password = wifiApInfoBean.getPassword();
        List<String> duerApNamesLists = wifiApInfoBean.getDuerApNamesLists();
        // The same list the adapter shows, kept so Next can take its first entry.
        mDuerApNames = duerApNamesLists;

        mRvDeviceChoiceAdapter = new RvDeviceChoiceAdapter();
        mRvDeviceChoiceAdapter.setData(duerApNamesLists);

        initRv();
    }

    @Override
    public void initData() {

    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvDeviceList.setLayoutManager(linearLayoutManager);
        mRvDeviceChoiceAdapter.setOnRvItemClickListener(this);
        mRvDeviceList.setAdapter(mRvDeviceChoiceAdapter);
    }

    @OnClick({R.id.iv_left_up, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_up:
                // Back returns to Wi-Fi selection with the pre_ transition and removes this
                // screen.
                startActivity(NetConfigWifiChooseActivity.class);
                overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit);
                finish();
                break;
            case R.id.tv_next:
                // 下一步：与点选列表中的第一台音箱相同
                onRvItemClick(mDuerApNames.get(0));
                overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
                finish();
                break;
        }
    }

    @Override
    public void onRvItemClick(String deviceName) {
        LogUtils.d(TAG, "devicename: "+ deviceName);
        Intent intent = new Intent(this, NetConfigConnectActivity.class);
        Bundle bundle = new Bundle();
        // A fresh bean with only ssid and password; the name list is not passed on.
        WifiApInfoBean wifiApInfoBean = new WifiApInfoBean();
        wifiApInfoBean.setSsid(ssid);
        wifiApInfoBean.setPassword(password);
        bundle.putParcelable("duerApBean", wifiApInfoBean);

        // A name with no entry in duerApMap puts a null device extra.
        intent.putExtra("duerApDevice", duerApMap.get(deviceName));
        intent.putExtra("duerApBundle", bundle);
        startActivity(intent);
        // Finishing here means back from the connecting screen does not return to this list.
        finish();
    }
}
