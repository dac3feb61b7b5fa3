/*
 * Lists play-list items using the ViewHolder pattern. Each row shows an item's title as the song
 * name and its titleSubtext1 as the singer. A null list given to the constructor or setData is
 * replaced by an empty one, so count and lookups never dereference null. setData also tells the
 * list view to refresh.
 */
package com.obnolix.xiaoqin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.obnolix.xiaoqin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表弹窗中的歌曲列表：歌名和歌手
 */
public class MusicListAdapter extends BaseAdapter {
    private List<RenderPlayListMessage.ListItem> mList;
    private Context mContext;

    public MusicListAdapter(List<RenderPlayListMessage.ListItem> list, Context context) {
        // The given list is kept by reference, not copied.
        mList = list == null ? new ArrayList<RenderPlayListMessage.ListItem>() : list;
        mContext = context;
    }

    public void setData(List<RenderPlayListMessage.ListItem> list) {
        mList = list == null ? new ArrayList<RenderPlayListMessage.ListItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RenderPlayListMessage.ListItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id may point to a different item after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so inflation and findViewById
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_music_list, null);
            holder = new ViewHolder();
            holder.tvSongName = (TextView) convertView.findViewById(R.id.tv_song_name);
            holder.tvSingerName = (TextView) convertView.findViewById(R.id.tv_singer_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RenderPlayListMessage.ListItem item = mList.get(position);
        holder.tvSongName.setText(item.getTitle());
        holder.tvSingerName.setText(item.getTitleSubtext1());
        return convertView;
    }

    /**
     * Caches the two text views of one row so that rebinding skips the view lookups.
     */
    static class ViewHolder {
        TextView tvSongName;
        TextView tvSingerName;
    }
}
