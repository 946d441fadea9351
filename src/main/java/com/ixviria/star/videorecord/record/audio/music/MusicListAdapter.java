/*
 * Backs a music list view whose row layout depends on each MusicInfo's type, and tracks a single
 * selected entry. The constructor copies the given items into the adapter's own list. addOrUpdate
 * and removeItem edit that list, and neither calls notifyDataSetChanged, so callers must refresh
 * the view. getView reuses a recycled row only when its previous item has the same type, and tags
 * each row with its item. Clicks come back to onClick, which notifies the MusicSelectListener. For
 * items other than type 0, onClick also moves the selection and redraws the parent captured in
 * getView.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.record.audio.ui.IMusicItemVIew;
import com.ixviria.star.videorecord.record.audio.ui.MusicDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表adapter
 */
public class MusicListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mLayoutInflater;
    private List<MusicInfo> mItems = new ArrayList<MusicInfo>();
    /**
     * The parent from the latest getView call, which onClick uses to redraw rows; it is null until
     * a row has been built.
     */
    private View vParent;
    private MusicSelectListener listener;

    public MusicListAdapter(Context context, List<MusicInfo> items) {
        mLayoutInflater = LayoutInflater.from(context);
        // The elements are copied into a new list, so later additions to or removals from the
        // caller's list do not show here.
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * 如果已经存在同ID的音乐，则更新它的信息；更新时间不同时移除旧项，并把新项插入列表前部
     */
    public void addOrUpdate(MusicInfo music) {
        MusicInfo lastSelected = null;
        for (MusicInfo item : mItems) {
            // Items match by id, and the new values are copied into the existing object.
            if (music.id == item.id) {
                // 更新名称、风格和选中状态
                item.name = music.name;
                item.style = music.style;
                item.styleName = music.styleName;
                item.selected = music.selected;

                // The old item is removed and music inserted only when both update times are
                // present and differ; for example, times "a" and "b" replace it, while a null time
                // on either side just updates the item in place.
                if (music.updateTime != null && item.updateTime != null
                        && !music.updateTime.equals(item.updateTime)) {
                    // 更新时间不同则移除当前项
                    lastSelected = item;
                }
                item.updateTime = music.updateTime;
                // 如果列表中存在对应ID的音乐且无需移除，则不再查询其余部分
                if (lastSelected == null) {
                    return;
                }
            }
        }

        // Reached after a stale match or when no item has this id, so new ids are inserted as
        // well.
        if (lastSelected != null) {
            mItems.remove(lastSelected);
        }

        // 插入新增的音乐
        if (mItems.size() > 1) {
            // 第一项类型为0时，插入第二项
            if (mItems.get(0).type == 0) {
                // Keeps a type-0 first row at the top; for example, [type0, A] becomes [type0,
                // music, A].
                mItems.add(1, music);
            } else {
                // 插入第一项
                mItems.add(0, music);
            }
        } else if (mItems.size() == 1) {
            // 加到第一项
            mItems.add(0, music);
        } else {
            // 长度为0时，直接添加
            mItems.add(music);
        }
    }

    /**
     * 根据名字移除item
     */
    public void removeItem(MusicInfo music) {
        MusicInfo findItem = null;
        for (MusicInfo item : mItems) {
            // Matches by name, not by id, and removes only the first match.
            if (item.name.equals(music.name)) {
                findItem = item;
                break;
            }
        }
        if (findItem != null) {
            mItems.remove(findItem);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.vParent = parent;
        MusicInfo item = (MusicInfo) getItem(position);

        IMusicItemVIew musicView = null;
        // 检查缓存中是否存在
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof MusicInfo) {
                MusicInfo info = (MusicInfo) tag;
                // A recycled row is reused only for the same type, because each type inflates a
                // different layout.
                if (info.type == item.type) {
                    musicView = (IMusicItemVIew) convertView;
                }
            }
        }

        // 不存在则新建
        if (musicView == null) {
            musicView = createItemView(item);
        }

        // 为item填充数据
        musicView.setTag(item);
        musicView.setData(item);
        // Each row is tagged with its item so onClick can recover it.
        musicView.setOnClickListener(this);

        if (item.selected) {
            musicView.setSelected(true);
        } else {
            musicView.setSelected(false);
        }
        return musicView;
    }

    private IMusicItemVIew createItemView(MusicInfo info) {

        IMusicItemVIew itemView;
        // Types 0, 2, 3 and 4 have their own layouts, and any other type, including 5, uses the
        // last one. Each layout's root must implement IMusicItemVIew, or the cast fails.
        if (info.type == 0) {
            itemView = (IMusicItemVIew) mLayoutInflater.inflate(
                    LayoutIds.video_music_list_more_item, null);
        } else if (info.type == 2) {
            itemView = (IMusicItemVIew) mLayoutInflater.inflate(
                    LayoutIds.video_music_list_hot_item, null);
        } else if (info.type == 3) {
            itemView = (IMusicItemVIew) mLayoutInflater.inflate(
                    LayoutIds.video_music_list_local_item, null);
        } else if (info.type == 4) {
            itemView = (IMusicItemVIew) mLayoutInflater.inflate(
                    LayoutIds.music_down_load_item_layout, null);
        } else {
            itemView = (IMusicItemVIew) mLayoutInflater.inflate(
                    LayoutIds.music_down_load_more_item_layout, null);
        }

        return itemView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof MusicInfo) {
            MusicInfo info = (MusicInfo) tag;

            // The listener is told before the selection changes, and for every type, including 0.
            if (listener != null) {
                listener.onMusicSelected(info);
            }
            if (info.type != 0) {
                // Clearing every flag first keeps at most one item selected.
                clearSelection();
                info.selected = true;
                // Redraws through the parent so rows pick up the new selected state; parents of
                // other kinds are not refreshed.
                if (vParent != null) {
                    if (vParent instanceof ListView) {
                        ((ListView) vParent).invalidateViews();
                    } else if (vParent instanceof MusicDownListView) {
                        ((MusicDownListView) vParent).refreshItems();
                    }
                }
            }
        }
    }

    /**
     * 重置选中状态
     */
    public void clearSelection() {
        for (MusicInfo info : mItems) {
            info.selected = false;
        }
    }

    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }
}
