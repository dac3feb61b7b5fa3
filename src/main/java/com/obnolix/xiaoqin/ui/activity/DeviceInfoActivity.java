/*
 * Shows a device's serial number, Wi-Fi MAC and Bluetooth MAC from a DeviceBaseInfoBean passed in
 * the intent under "WirelessInfo". It also saves the serial through SPUtils under DEVICE_SN, the
 * key DeviceActivity reads when it binds the account.
 */
package com.obnolix.xiaoqin.ui.activity;

import butterknife.Bind;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;
import com.obnolix.xiaoqin.bean.DeviceBaseInfoBean;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.SPUtils;

public class DeviceInfoActivity extends BaseToolbarActivity {

    @Bind(R.id.slrv_device_sn)
    SimpleLeftRightView mSlrvDeviceSn;
    @Bind(R.id.slrv_wifi_mac)
    SimpleLeftRightView mSlrvWifiMac;
    @Bind(R.id.slrv_bt_mac)
    SimpleLeftRightView mSlrvBtMac;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }


    @Override
    public void initPresenter() {

    }


    @Override
    public void initData() {

    }

    /**
     * ToolBar设置完成后调用此方法，初始化其余View
     */
    @Override
    protected void initViewAfterToolBar() {
        // Without this extra, the rows keep the text the layout gives them and no serial is saved.
        DeviceBaseInfoBean wirelessInfo = (DeviceBaseInfoBean) getIntent().getSerializableExtra("WirelessInfo");
        if (wirelessInfo != null) {
            updateInfo(wirelessInfo);

        }
    }

    private void updateInfo(DeviceBaseInfoBean wirelessInfo) {
        String btMac = wirelessInfo.getBtMac();
        String wifiMac = wirelessInfo.getWifiMac();
        String sn = wirelessInfo.getSn();
        // The serial is saved before the emptiness check, so an empty one still replaces any
        // stored value even though the rows stay unchanged.
        SPUtils.putString(mContext,SPUtils.DEVICE_SN,sn);
        if (!sn.isEmpty()) {
            mSlrvDeviceSn.setRightText(sn);
            mSlrvWifiMac.setRightText(wifiMac);
            mSlrvBtMac.setRightText(btMac);
        }

    }
}
