/*
 * Shows one news article from a TitleData passed in the launching intent's extras under "data". On
 * every start, bindData renders the stored JSON content if there is any. Otherwise requestByNet
 * fetches the article by its link, saves it through DaoManager and renders it, and falls back to
 * requestByParse if that still gives nothing to show. loadJsonData clears mJsonContent and
 * rebuilds it from a title row, an author and time row, an optional icon image and one view per
 * JSON array entry, each built by createView from a ContentItem type. mTitleData is shared by
 * every step and is replaced by each successful result.
 */
package com.norbevik.reader.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.api.Api;
import com.norbevik.reader.api.NewsApi;
import com.norbevik.reader.data.ContentItem;
import com.norbevik.reader.data.DisplayData;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.db.DaoManager;
import com.norbevik.reader.ui.base.BaseActionBarActivity;
import com.norbevik.reader.ui.widget.ContentAsyncImageView;
import com.norbevik.reader.ui.widget.Notice;
import com.norbevik.reader.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 新闻详情
 */
public class NewsContentActivity extends BaseActionBarActivity {
    /**
     * Vertical container that loadJsonData empties and refills, one child view per content row.
     */
    private LinearLayout mJsonContent;
    /**
     * Set from the intent in onCreate and replaced by network or parse results; every rendering
     * step reads the article fields from here.
     */
    private TitleData mTitleData; // 新闻实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newscontent);
        mJsonContent = (LinearLayout) findViewById(R.id.news_content_json);

        // 获取新闻
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "data" key leaves the field null; a value of another type makes this cast
            // throw ClassCastException.
            mTitleData = (TitleData)(bundle.get("data"));
        }
        // With no article the screen leaves at once; onStart still calls bindData, but its null
        // check makes it do nothing.
        if (mTitleData == null){
            onBackPressed();
        }else {
            // The toolbar title stays empty because the article title is drawn as the first
            // content row instead.
            setTitle(""); // 空标题
        }
    }

    @Override
    public int initNavigationIcon() {
        return R.drawable.ic_arrow_back_white_24dp;
    }

    @Override
    public View initToolbarContent() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_content, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_comment){
            Notice.showToast("评论功能即将加入，敬请期待！");
        }else if(item.getItemId() == R.id.action_share){
            Notice.showToast("分享功能即将加入，敬请期待！");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rendering runs on every start, not only in onCreate, so returning to the screen rebuilds the
     * content; loadJsonData clears old views first, so rows are not duplicated.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 绑定数据
        bindData();
    }

    /*绑定数据*/
    private void bindData(){
        if (mTitleData != null){
            // Null or empty content means no body is stored yet, so the article is fetched by its
            // link.
            if (TextUtils.isEmpty(mTitleData.getContent())){ // 决定采用网络数据
                requestByNet();
            }else{ // 加载本地的数据
                // When stored content fails to render, only the progress indicator is hidden; no
                // network fallback is tried from this branch.
                if (!loadJsonData(mTitleData.getContent())){ // 异常错误
                    hideProgress();
                }
            }
        }
    }

    /*请求数据：通过网络*/
    private void requestByNet(){
        // The progress indicator shown here is hidden inside the UI-thread runnable once the
        // result arrives.
        showProgress("加载中...");
        NewsApi.getNewsContent(this, mTitleData.getLink(),
            new Api.ResultListener() {
            @Override
            public void onResult(int errCode, Object ret) {
                // Success means errCode 1 with a TitleData result; the instanceof test alone
                // already rejects null. Any other outcome keeps the previous mTitleData, whose
                // empty content makes loadJsonData return false and leads on to requestByParse.
                if (errCode == 1 && ret != null && ret instanceof TitleData){
                    mTitleData = (TitleData)ret;
                    // The fetched article is stored through DaoManager's title store before it is
                    // rendered.
                    DaoManager.getInstance().getTitleRealm().saveOrUpdateOneNews(
                            NewsContentActivity.this, mTitleData);
                }
                // View work is posted with runOnUiThread because Android views may only be changed
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // Second stage: if the fetched record still has no content that renders,
                        // requestByParse tries to build it from mTitleData.
                        if (!loadJsonData(mTitleData.getContent())){ // 通过数据解析法
                            requestByParse();
                        }
                    }
                });
            }
        });
    }

    /*请求数据： 通过分析数据*/
    private void requestByParse(){
        showProgress("加载中...");
        // Same success test and save as requestByNet, but no further source is tried after a
        // failed render.
        NewsApi.parseContent(mTitleData, new Api.ResultListener() {
            @Override
            public void onResult(int errCode, Object ret) {
                if (errCode == 1 && ret != null && ret instanceof TitleData){
                    mTitleData = (TitleData)ret;
                    DaoManager.getInstance().getTitleRealm().saveOrUpdateOneNews(
                            NewsContentActivity.this, mTitleData);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (!loadJsonData(mTitleData.getContent())){

                        } // 获取数据失败！
                    }
                });
            }
        });
    }

    // 载入Json后的数据
    private boolean loadJsonData(String json){
        // Returning false for null or empty input lets the caller move on to the next source.
        if (TextUtils.isEmpty(json)) return false;
        else {
            // 清空页面
            mJsonContent.removeAllViews();
            // 添加标题
            View titleView = createView(new ContentItem("title", mTitleData.getName()));
            if (titleView != null) { mJsonContent.addView(titleView); }
            // 添加作者信息
            String displayAuthorInfo = mTitleData.getAuthor() + "▪" +
                    TimeUtil.formatDateFromLong(mTitleData.getTime() * 1000L, true);
            // The author and time are joined by a dot; getTime is taken as seconds and multiplied
            // by 1000L in long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 milliseconds
            // without int overflow.
            View infoView = createView(new ContentItem("desc", displayAuthorInfo));
            // The icon gets its own image row only when its URL text appears nowhere in the JSON,
            // so an image already in the body is not shown twice.
            if (infoView != null) { mJsonContent.addView(infoView); }
            // 添加图片
            if (!TextUtils.isEmpty(mTitleData.getIcon()) && !json.contains(mTitleData.getIcon())){
                // JSON数据里没有Icon图片
                View imgView = createView(new ContentItem("img", mTitleData.getIcon()));
                if (imgView != null) { mJsonContent.addView(imgView); }
            }

            // 转化JSON
            try {
                // A malformed string throws JSONException and jumps to the catch with the header
                // rows already added, so the method returns false.
                JSONArray array = new JSONArray(json);
                if (array != null && array.length() > 0){
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // Entries for which parse returns null, and types that createView does not
                        // build, are skipped without stopping the loop.
                        ContentItem item = ContentItem.parse(array.optJSONObject(i));
                        if (item != null){
                            View view = createView(item);
                            if (view != null){
                                mJsonContent.addView(view);
                            }
                        }
                    }
                }

                // The title and author rows are always added above, so this test passes whenever
                // the array parses, even when it is empty.
                if (mJsonContent.getChildCount() > 0){
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    // 创建子View
    private View createView(ContentItem item){
        // Stays null for "video" and any unknown type; every caller checks for null before
        // addView.
        View view = null;
        TextView textView;
        LinearLayout.LayoutParams params;
        if ("title".equals(item.getType())){
            textView = new TextView(this);
            view = textView;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayData.dp2px(8);
            textView.setLayoutParams(params);
            textView.setText(item.getValue());
            textView.setTextAppearance(this, R.style.content_item_title);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if ("text".equals(item.getType())){
            textView = new TextView(this);
            view = textView;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayData.dp2px(10);
            params.bottomMargin =  DisplayData.dp2px(2);
            textView.setLayoutParams(params);
            // Two full-width spaces are put before each paragraph as a first-line indent.
            textView.setText("　　" + item.getValue());
            textView.setTextAppearance(this, R.style.content_item_text);
        }else if ("desc".equals(item.getType())){
            textView = new TextView(this);
            view = textView;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayData.dp2px(8);
            textView.setLayoutParams(params);
            textView.setText(item.getValue());
            textView.setTextAppearance(this, R.style.content_item_desc);
        }else if ("img".equals(item.getType())){
            ContentAsyncImageView imageView = new ContentAsyncImageView(this);
            view = imageView;
            // Width is the display width minus 13dp on each side: on a 1080-pixel display where
            // dp2px(13) gives 39, that is 1080 − 78 = 1002 pixels; height is fixed at 100dp.
            int imgWidth = DisplayData.getDisWidth() - DisplayData.dp2px(13) * 2;
            int imgHeight = DisplayData.dp2px(100);
            params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            params.topMargin = DisplayData.dp2px(8);
            imageView.setLayoutParams(params);
            // FIT_XY stretches the image to fill that fixed box whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageUrl(item.getValue(), R.color.login_bg, imgWidth, 1);
        }else if ("video".equals(item.getType())){
            // 视频暂不显示
        }
        return view;
    }
}
