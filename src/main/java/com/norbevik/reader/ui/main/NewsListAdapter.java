/*
 * Turns a list of TitleData into news rows for a list view, recycling row views through a
 * ViewHolder kept in each row's tag. The list is held by reference and swapped wholesale by
 * updateData, which triggers a redraw; a null list counts as empty.
 */
package com.norbevik.reader.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.data.DisplayData;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.ui.base.BaseActivity;
import com.norbevik.reader.ui.widget.AsyncImageView;
import com.norbevik.reader.util.TimeUtil;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    private ArrayList<TitleData> mNewsListData;

    public NewsListAdapter(BaseActivity activity,ArrayList<TitleData> data) {
        mActivity = activity;
        mNewsListData = data;
    }

    @Override
    public int getCount() {
        return mNewsListData != null ? mNewsListData.size(): 0;
    }

    @Override
    public TitleData getItem(int position) {
        return mNewsListData != null ? mNewsListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its four child views cached only when no recycled view is offered;
        // otherwise the holder is read back from the tag.
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.news_list_item,null);
            holder.newsIcon = (AsyncImageView)convertView.findViewById(R.id.left_icon);
            holder.newsTitle = (TextView)convertView.findViewById(R.id.news_title);
            holder.newsDesc = (TextView)convertView.findViewById(R.id.news_desc);
            holder.authorTime = (TextView)convertView.findViewById(R.id.news_author_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TitleData td = getItem(position);

        // Rows get 6dp above and below, so neighbours sit 12dp apart, while the first row's top
        // and the last row's bottom get 12dp. With a single item, position 0 takes the first
        // branch and its bottom stays 6dp.
        int pading12 = DisplayData.dp2px(12);
        int pading6 = DisplayData.dp2px(6);
        if(position == 0) {
            convertView.setPadding(pading12,pading12,pading12,pading6);
        } else if(position == getCount() - 1){
            convertView.setPadding(pading12,pading6,pading12,pading12);
        } else {
            convertView.setPadding(pading12,pading6,pading12,pading6);
        }

        holder.newsTitle.setText(td.getName());
        holder.newsDesc.setText(td.getDesc());
        holder.newsIcon.setImageUrl(td.getIcon(),R.color.login_bg, DisplayData.dp2px(68),DisplayData.dp2px(54));
        // getTime is treated as seconds and scaled with a long multiplier, so a value of 60
        // becomes 60000 milliseconds in long arithmetic.
        holder.authorTime.setText(td.getAuthor() + "▪" +
               TimeUtil.formatDateFromLong(td.getTime() * 1000L,true));

        return convertView;
    }

    /**
     * The passed list is kept as is, so the adapter and the caller share it.
     */
    public void updateData(ArrayList<TitleData> listData) {
        mNewsListData = listData;
        notifyDataSetChanged();
    }

    class ViewHolder {
        AsyncImageView newsIcon;
        TextView newsTitle;
        TextView newsDesc;
        TextView authorTime;
    }
}
