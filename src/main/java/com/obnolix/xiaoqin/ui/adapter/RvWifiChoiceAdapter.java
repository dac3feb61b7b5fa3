/*
 * Lists Wi-Fi network names (SSIDs) as rows, with each name set as the row's left text. Tapping a
 * row sends its SSID to the listener set through setOnDialogClickListener. setData replaces the
 * list only when the new one has entries, then redraws. Rows use the same item layout and view id
 * as RvDeviceChoiceAdapter.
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

public class RvWifiChoiceAdapter extends RecyclerView.Adapter<RvWifiChoiceAdapter.ViewHolder> {

    private static final String TAG = "RvWifiChoiceAdapter";

    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Empty until setData gives a non-empty list, so no rows appear before the first scan result
     * arrives.
     */
    private List<String> mDataList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_net_config_devices_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mSimpleLeftRightView.setLeftText(mDataList.get(position));
        // The listener is attached again on every bind so a recycled row reports its new SSID;
        // with no listener set, the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDialogClickListener != null){
                    mOnDialogClickListener.onDialogClick(mDataList.get(position));
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * Receives the chosen SSID string exactly as it is shown in the row.
     */
    public interface OnDialogClickListener {
        void onDialogClick(String ssid);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private SimpleLeftRightView mSimpleLeftRightView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mSimpleLeftRightView = itemView.findViewById(R.id.slrv_wifi_ssid);;
        }
    }

    public void setData(List<String> ssidList){
        // Null and empty lists are both ignored, so an empty result keeps the previously shown
        // SSIDs instead of clearing them, unlike RvDeviceChoiceAdapter.setData.
        if(ssidList != null && ssidList.size() > 0){
            mDataList = ssidList;
            notifyDataSetChanged();
        }
    }
}
