/*
 * Shows a user profile screen: a round head image with a default drawable and a ListView of three
 * fixed rows (phone, points, settings) built from ItemModel objects. MyAdapter binds each model's
 * title, content and arrow flag into an inflated setting_list_item row with a fixed 52dp height.
 * An item click reads the model back through the adapter and switches on its title; only the
 * settings row opens SettingActivity. The head container carries the elevation that the toolbar
 * gives up.
 */
package com.norbevik.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.data.DisplayData;
import com.norbevik.reader.ui.base.BaseActionBarActivity;
import com.norbevik.reader.ui.widget.RoundHead;

import java.util.ArrayList;

/**
 * 用户信息界面
 */
public class UserInfoAcivity extends BaseActionBarActivity{

    private RoundHead mRoundHead;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        mRoundHead = (RoundHead)findViewById(R.id.rh_user_head);
        mListView = (ListView)findViewById(R.id.lv_userinfo);
        // The order of adds here is the list position order; the titles also act as keys in the
        // click switch below, so renaming one means changing the matching case.
        ArrayList<ItemModel> list = new ArrayList<ItemModel>();
        list.add(new ItemModel("手机", "1380000000", false));
        list.add(new ItemModel("积分", "2345", false));
        // Only this row shows the right arrow, and its content is empty.
        list.add(new ItemModel("设置", "", true));
        MyAdapter adapter = new MyAdapter(list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is read through the adapter rather than the local list, so this cast
                // relies on MyAdapter.getItem returning an ItemModel.
                ItemModel im = (ItemModel)mListView.getAdapter().getItem(position);
                // A switch on a String compares with equals; the phone and points cases do
                // nothing.
                switch (im.title){
                    case "设置":
                        // 跳转页面
                        Intent intent = new Intent(UserInfoAcivity.this, SettingActivity.class);
                        startActivity(intent);
                        break;
                    case "手机":
                        break;
                    case "积分":
                        break;
                }
            }
        });

        // 默认头像
        mRoundHead.setHead("", R.drawable.ic_launcher);
        // Elevation goes on the head container while initToolbarElevation returns 0, so the shadow
        // falls below the header block rather than below the toolbar.
        ViewCompat.setElevation(findViewById(R.id.user_head_content),
                getResources().getDimensionPixelOffset(R.dimen.toolbar_elevation_default));
    }


    @Override
    public int initNavigationIcon() {
        return R.drawable.ic_arrow_back_white_24dp;
    }

    @Override
    public float initToolbarElevation() {
        return 0;
    }

    @Override
    public View initToolbarContent() {
        return null;
    }

    // item实体
    class ItemModel{
        /**
         * Plain holder whose fields the adapter and the click listener read directly; isShowArrow
         * decides whether the arrow is visible.
         */
        public ItemModel(String title, String content, boolean isShowArrow){
            this.title = title;
            this.content = content;
            this.isShowArrow = isShowArrow;
        }
        String title;
        String content;
        boolean isShowArrow;
    }

    class MyAdapter extends BaseAdapter{

        /**
         * Holds the list passed in, not a copy; a null list gives a count of zero and a null item.
         */
        private ArrayList<ItemModel> mList;
        public MyAdapter(ArrayList<ItemModel>list){
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null){
                convertView = LayoutInflater.from(UserInfoAcivity.this).
                        inflate(R.layout.setting_list_item, null);
                // Inflating with a null parent leaves the row without ListView layout params, so
                // they are set here: full width and a fixed 52dp height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayData.dp2px(52));
                convertView.setLayoutParams(params);
                viewHolder = new ViewHolder();
                viewHolder.mTitleText = (TextView)convertView.findViewById(R.id.title);
                viewHolder.mContentText = (TextView)convertView.findViewById(R.id.content);
                viewHolder.mArrowImage = (ImageView)convertView.findViewById(R.id.right_arrow);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // mList is used directly; ListView only calls getView for positions below getCount, so
            // the list is non-null here.
            ItemModel model = mList.get(position);
            viewHolder.mTitleText.setText(model.title);
            viewHolder.mContentText.setText(model.content);
            // GONE removes the arrow from the layout instead of leaving blank space where it was.
            viewHolder.mArrowImage.setVisibility(model.isShowArrow ? View.VISIBLE: View.GONE);
            return convertView;
        }

        /**
         * Caches the three child views found in the inflated row.
         */
        class ViewHolder{
            TextView mTitleText;
            TextView mContentText;
            ImageView mArrowImage;
        }
    }

}
