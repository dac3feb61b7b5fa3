/*
 * Shows a list of device names, one row each, with the name as the row's left text. A tap on a row
 * passes that row's name to the listener set through setOnRvItemClickListener. setData swaps in a
 * new list and redraws all rows. Rows are built from the same layout that RvWifiChoiceAdapter
 * uses.
 */
package com.obnolix.xiaoqin.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;

import java.util.ArrayList;
import java.util.List;

public class RvDeviceChoiceAdapter extends RecyclerView.Adapter<RvDeviceChoiceAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 and nothing is drawn until setData supplies a list;
     * setData keeps the caller's list object itself rather than a copy.
     */
    private List<String> mDeviceList = new ArrayList<>();
    private OnRvItemClickListener mOnRvItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_net_config_devices_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 绑定数据到ViewHolder
        holder.bindData(mDeviceList.get(position));
        // A new listener is attached on every bind, so a recycled row never keeps the click target
        // of its earlier position; with no listener registered the tap is ignored.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnRvItemClickListener != null){
                    mOnRvItemClickListener.onRvItemClick(mDeviceList.get(position));
                }
            }
        });
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        mOnRvItemClickListener = onRvItemClickListener;
    }

    public interface OnRvItemClickListener {
        void onRvItemClick(String deviceName);
    }

    /**
     * A null list is ignored and the old rows stay; an empty list is accepted and clears every
     * row.
     */
    public void setData(List<String> deviceList){
        if(deviceList != null){
            mDeviceList = deviceList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount () {
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //         声明itemView对象
        private View mItemView;

        private final SimpleLeftRightView mDeviceListItem;
        public ViewHolder (View itemView){
            super(itemView);
            this.mItemView = itemView;
            // The name goes into the view with id slrv_wifi_ssid because this adapter inflates the
            // same item layout as the Wi-Fi list.
            mDeviceListItem = itemView.findViewById(R.id.slrv_wifi_ssid);
        }

        public void bindData(String deviceName){
            // 往view里设置数据
            mDeviceListItem.setLeftText(deviceName);
        }
    }

}
