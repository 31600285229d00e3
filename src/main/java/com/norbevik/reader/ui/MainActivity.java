/*
 * Runs the news list screen: cached news from Realm first, then newer items from the server, with
 * pull-down to refresh and paging at the bottom. Gap records from NewsRecordRealmHelper mark time
 * spans that may hold news not yet downloaded, so paging reads the local store until it meets a
 * gap and then asks the server for that span. Each path saves fetched items, updates mNewsListData
 * and calls showListView, which applies the list on the UI thread. Times are whole seconds.
 */
package com.norbevik.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norbevik.reader.R;
import com.norbevik.reader.api.Api;
import com.norbevik.reader.api.NewsApi;
import com.norbevik.reader.data.NewsRecordData;
import com.norbevik.reader.data.TitleData;
import com.norbevik.reader.db.DaoManager;
import com.norbevik.reader.realm.NewsRealmHelper;
import com.norbevik.reader.realm.NewsRecordRealmHelper;
import com.norbevik.reader.ui.base.BaseActionBarActivity;
import com.norbevik.reader.ui.main.NewsListAdapter;
import com.norbevik.reader.ui.widget.Notice;
import com.norbevik.reader.ui.widget.RefreshLoadLayout;

import java.util.ArrayList;

public class MainActivity extends BaseActionBarActivity {

    /**
     * Page size for local queries and server requests; a server reply this long may be incomplete,
     * so it triggers a gap record.
     */
    private static final int LIST_SIZE = 20;

    /**
     * Milliseconds of the back press that last showed the exit toast.
     */
    private long exitTime = 0;

    /**
     * 刷新列表
     */
    private RefreshLoadLayout mSwipeRefreshLayout;

    /**
     * 新闻列表
     */
    private ListView mNewsListView;

    /**
     * 新闻列表适配器
     */
    private NewsListAdapter mNewsListAdapter;

    /**
     * 新闻列表数据
     */
    private ArrayList<TitleData> mNewsListData;

    /**
     * 数据库管理类
     */
    private NewsRealmHelper mNewsDao;

    private NewsRecordRealmHelper mNewsRecordDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle(getString(R.string.app_name));

        mSwipeRefreshLayout = (RefreshLoadLayout) findViewById(R.id.swipe_container);
        mNewsListView = (ListView) findViewById(R.id.news_listview);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mSwipeRefreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }
        });

        // initData must come first: it creates both helpers used by refreshData and fills the list
        // from storage before the network answers.
        initData();
        mSwipeRefreshLayout.setRefreshing(true);
        refreshData();
        // 检查更新
        checkUpdate(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(settingIntent);
        } else if (id == R.id.action_userinfo) {
            startActivity(new Intent(MainActivity.this, UserInfoAcivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        mNewsDao = DaoManager.getInstance().getTitleRealm();
        mNewsRecordDao = DaoManager.getInstance().getNewsRecordRealm();
        mNewsListData = new ArrayList<>();

        NewsRecordData recordData = mNewsRecordDao.getRecentRecordNewsTime(this);
        // Shows stored items older than now, down to the latest gap's start. Example: now 1000 and
        // gap start 900 give the 20 newest items timed 900 to 999.
        mNewsListData = mNewsDao.getNewsList(this, (int)(System.currentTimeMillis() / 1000 ), recordData.startTime, LIST_SIZE);
        showListView();
    }

    private void refreshData() {

        final int recentTime = mNewsDao.getRecentNewsTime(this);
        final int startTime = (int) (System.currentTimeMillis() / 1000);
        NewsApi.getNewsListByTime(startTime, recentTime, LIST_SIZE, new Api.ResultListener() {
            @Override
            public void onResult(int status, Object result) {
                if (status == 1){
                    ArrayList<TitleData> list = (ArrayList<TitleData>) result;
                    int size = list.size();
                    // Saved before branching, so the local query in the else branch already
                    // includes these items.
                    mNewsDao.saveOrUpdateNewsList(MainActivity.this, list);
                    // A full page may leave news unfetched between its oldest item and the newest
                    // one stored before, so that span becomes a gap record. Example: recentTime
                    // 500 and a page whose last item is 800 save start 800, end 500.
                    if (size >= LIST_SIZE){
                        // The downloaded list is shown as it is: the adapter keeps the old one until
                        // showListView hands it this one on the UI thread.
                        mNewsListData = list;

                        TitleData endData = list.get(size - 1);
                        int endTime = endData.getTime();

                        mNewsRecordDao.saveNewsRecord(MainActivity.this, endTime, recentTime);
                    } else {
                        // A short page left nothing missing, so the list is rebuilt from storage
                        // down to the latest gap's start.
                        NewsRecordData recordData = mNewsRecordDao.getRecentRecordNewsTime(MainActivity.this);
                        mNewsListData = mNewsDao.getNewsList(MainActivity.this, startTime, recordData.startTime, LIST_SIZE);
                    }
                    showListView();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Notice.showToast("列表拉取失败！");
                        }
                    });
                }
                // Stops the spinner whether the fetch succeeded or not.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Appends the next page older than the last shown item. While the latest gap starts below that
     * item, stored items serve the page; otherwise the gap is fetched. Example: last item 800 and
     * gap 800 to 500 fail the check, so endTime becomes 500, the record is deleted and the server
     * request gets 800 and 500 as bounds. A full reply whose oldest item is 650 then saves a new
     * gap of 650 to 500.
     */
    private void loadData() {

         final int startTime = mNewsListData.get(mNewsListData.size() - 1).getTime();

        int endTime = 0;


        final NewsRecordData recordData = mNewsRecordDao.getRecentRecordNewsTime(this);

        if (recordData != null){
            if (startTime > recordData.startTime){
                ArrayList<TitleData> list =
                        mNewsDao.getNewsList(this, startTime, recordData.startTime, LIST_SIZE);
                // An empty local result falls through to the server request with endTime still 0.
                if (list != null && list.size() > 0){
                    mNewsListData.addAll(list);
                    showListView();
                    mSwipeRefreshLayout.setLoading(false);
                    return;
                }
            } else {
                endTime = recordData.endTime;
            }
        }

        // The gap is deleted up front; a full reply below re-records whatever part is still
        // unfetched.
        mNewsRecordDao.removeRecordById(this, recordData.ID);

        NewsApi.getNewsListByTime(startTime, endTime, LIST_SIZE, new Api.ResultListener() {
            @Override
            public void onResult(int status, Object result) {
                if (status == 1){
                    ArrayList<TitleData> list = (ArrayList<TitleData>) result;
                    int size = list.size();
                    mNewsDao.saveOrUpdateNewsList(MainActivity.this, list);
                    if (size >= LIST_SIZE) {
                        TitleData endData = list.get(size - 1);
                        int endTime = endData.getTime();
                        mNewsRecordDao.saveNewsRecord(MainActivity.this, endTime, recordData.endTime);
                    }
                    // Appends to a new list object, leaving the one the adapter was last given
                    // untouched until showListView passes this one on the UI thread.
                    mNewsListData = new ArrayList<>(mNewsListData);
                    mNewsListData.addAll(list);
                    showListView();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Notice.showToast("列表拉取失败！");
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setLoading(false);
                    }
                });
            }
        });
    }

    /**
     * The first call creates the adapter and an item click handler; later calls hand the current
     * mNewsListData to updateData. A click opens NewsContentActivity with the tapped TitleData
     * under the key "data".
     */
    private void showListView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNewsListAdapter == null) {
                    mNewsListAdapter = new NewsListAdapter(mActivity, mNewsListData);
                    mNewsListView.setAdapter(mNewsListAdapter);
                    mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TitleData td = mNewsListAdapter.getItem(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", td);
                            Intent intent = new Intent(mActivity, NewsContentActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    mNewsListAdapter.updateData(mNewsListData);
                }
            }
        });
    }

    @Override
    public int initNavigationIcon() {
        return 0;
    }

    @Override
    public View initToolbarContent() {
        return null;
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Finishes only on a second press within 2000 ms of the one that showed the toast. Example:
     * presses at 10000 and 11500 ms finish; at 10000 and 12500 the second just shows the toast
     * again.
     */
    public void exitApp() {
        long curTime = System.currentTimeMillis();
        if(curTime - exitTime > 2000){
            exitTime = curTime;
            Notice.showToast("再次按下返回键退出程序！");
        } else {
            finish();
        }
    }
}
