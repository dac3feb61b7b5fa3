/*
 * Fills a device-picker list with one row per DeviceBean, followed by one extra row for adding a
 * device. Each device row shows a display name built from the bean's name and part of its CUID,
 * plus a status text. The status is worked out by comparing the bean's CUID with the id of the
 * current device held by DeviceManager. setData reads the same DeviceManager state to move the
 * matching bean to the top before the list is redrawn. Taps, long presses and the add row all
 * report through one OnDialogItemClickListener.
 */
package com.obnolix.xiaoqin.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RvDeviceListAdapter extends RecyclerView.Adapter<RvDeviceListAdapter.ViewHolder>{

    private static final String TAG = "RvDeviceListAdapter";

    /**
     * Receives all three row actions; while it is null, taps and long presses on any row do
     * nothing.
     */
    private OnDialogItemClickListener mOnDialogItemClickListener;

    /**
     * onDialogItemClick and onLongPress receive the bean of a device row, while onAddDeviceClick
     * carries no data because it belongs to the trailing add row.
     */
    public interface OnDialogItemClickListener {
        void onDialogItemClick(DeviceBean deviceBean);
        void onLongPress(DeviceBean deviceBean);

        void onAddDeviceClick();
    }

    /**
     * Holds only device beans; the add row has no entry here and comes solely from getItemCount
     * being one larger.
     */
    private List<DeviceBean> mDataList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_device_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position one past the last bean is the add row. With an empty list it is position 0
        // and the only row shown.
        if(position == mDataList.size()){
            holder.mSimpleLeftRightView.setLeftText("添加音箱");
            holder.mSimpleLeftRightView.setRightImage(R.mipmap.ic_add_device);
            // The holder may be recycled from a device row, so its status text and long press are
            // cleared here.
            holder.mSimpleLeftRightView.setRightText("");
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogItemClickListener != null) {
                        mOnDialogItemClickListener.onAddDeviceClick();
                    }
                }
            });
        }else {
            LogUtils.d(TAG, "onBindViewHolder: " + "设备名称");
            final DeviceBean deviceBean = mDataList.get(position);
            String deviceId = deviceBean.getDeviceId();
            LogUtils.d(TAG,"当前设备的Device id =  " + deviceId + "," +
                        "当前设备的CUID =  " + deviceBean.getCuid());
            String cuid = deviceBean.getCuid();
            // A fixed default name is used when the bean's name is null or empty.
            String showName = "小亲AI音箱";
            if (deviceBean.getName() != null && !"".equals(deviceBean.getName())) {
                showName = deviceBean.getName();
            }
            // The suffix is four characters taken from the CUID, leaving out its last two. For a
            // CUID "ABCDEFGH" of length 8, substring(2, 6) gives "CDEF" and the row reads
            // "name-CDEF". A CUID shorter than 6 characters adds no suffix.
            if (!TextUtils.isEmpty(cuid) && cuid.length() >= 6) {
                cuid = cuid.substring(cuid.length() - 6, cuid.length() - 2);
                showName = showName + "-" + cuid;
            }
            holder.mSimpleLeftRightView.setLeftText(showName);
            holder.mSimpleLeftRightView.setRightImage(R.mipmap.arrow_right);

            // The current device's getDeviceId is compared with this bean's CUID, not its device
            // id, in the same way setData matches it. The row shows connected in one color, or not
            // connected in the other when no current device exists or the ids differ.
            if(DeviceManager.getInstance().getCurreDuerDevice() != null && DeviceManager.getInstance().getCurreDuerDevice().getDeviceId().equals(deviceBean.getCuid())){
                holder.mSimpleLeftRightView.setRightText("已连接");
                holder.mSimpleLeftRightView.setRightColor(-38330578);
            }else {
                holder.mSimpleLeftRightView.setRightText("未连接");
                holder.mSimpleLeftRightView.setRightColor(-40064843);
            }

            // Both click listeners are set again on each bind because the add-row branch clears
            // the long press. Without this, a holder recycled from the add row would lose its long
            // press, and one recycled from a device row would keep the old bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogItemClickListener != null) {
                        mOnDialogItemClickListener.onDialogItemClick(deviceBean);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnDialogItemClickListener != null) {
                        mOnDialogItemClickListener.onLongPress(deviceBean);
                    }
                    // Returning true consumes the long press, so a normal click is not also
                    // delivered for the same touch.
                    return true;
                }
            });
        }

    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        mOnDialogItemClickListener = onDialogItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra count is the add row, so there is always at least one row even before setData
        // is called.
        return mDataList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private SimpleLeftRightView mSimpleLeftRightView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mSimpleLeftRightView = itemView.findViewById(R.id.slrv_device_info);;
        }
    }

    /**
     * Keeps the caller's list itself, so moving the current device to the top also reorders the
     * list the caller passed in.
     */
    public void setData(List<DeviceBean> deviceList){
        if(deviceList != null && deviceList.size() >= 0){
            LogUtils.d(TAG,"设备列表数量 = " + deviceList.size());
            mDataList = deviceList;
            // Stays -1 when there is no current device or no CUID matches. If several beans match,
            // the last match wins because the loop never stops early.
            int index = -1;
            DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();
            if(duerDevice != null){
                String deviceId = duerDevice.getDeviceId();
                LogUtils.d(TAG, "setData: 可以获取到当前设备的ID" +deviceId );
                for (int i = 0; i < mDataList.size(); i++) {
                    String cuid = mDataList.get(i).getCuid();
                    LogUtils.d(TAG, "setData: " + cuid);
                    if (!TextUtils.isEmpty(cuid) && cuid.equals(deviceId)){
                        LogUtils.d(TAG,"当前设备被填充到索引= " + i);
                        index = i;
                    }
                }
            }
            // Index 0 needs no move because the device is already first. For [A, B, C] with C
            // current (index 2), add(0, C) gives [C, A, B, C], and removing index 3 gives [C, A,
            // B].
            if(index > 0){
                // 保存当前连接设备的信息
                DeviceBean currentDevice = mDataList.get(index);
                // 将当前设备添加到列表的最顶层，再移除其原位置（已后移一位）的元素
                mDataList.add(0,currentDevice);
                // After the insert, index + 1 holds the moved bean's old slot, which is removed so
                // the device appears only once.
                if(mDataList.get(index+1) != null){
                    mDataList.remove(index + 1);
                }
            }
            // A full refresh is used because the order may have changed along with the contents.
            notifyDataSetChanged();
        }
    }

    private void sortList(List<DeviceBean> list) {
        try {
            Collections.sort(list, new Comparator<DeviceBean>() {
                @Override
                public int compare(DeviceBean o1, DeviceBean o2) {
                    int result = 1;
                    if (DeviceManager.getInstance().getCurreDuerDevice() != null) {
                        String cuid = DeviceManager.getInstance().getCurreDuerDevice().getDeviceId();
                        String o1Cuid = o1.getCuid();
                        String o2Cuid = o2.getCuid();

                        if(TextUtils.isEmpty(o1Cuid) || TextUtils.isEmpty(o2Cuid)){
                            LogUtils.d(TAG,"compare: 找到了空值"  );
                        }else {
                            LogUtils.d(TAG,"o1 cuid = " + o1Cuid + "o2 cuid = " + o2Cuid);
                            if (cuid.equals(o1Cuid)) {
                                result = -1;
                            }
                        }

                    } else {
                        LogUtils.d(TAG, "compare: 无法获取当前设备");
                        result = 0;
                    }
                    return result;

                }
            });
        } catch (Exception e) {
            ToastUtils.shortToast("捕获到了异常");
            LogUtils.e(TAG, "sortList error: " + e.toString());
            e.printStackTrace();
        }
    }
}
