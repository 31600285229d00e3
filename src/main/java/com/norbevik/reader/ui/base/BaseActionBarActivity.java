/*
 * Hosts each subclass's layout inside a shared frame that adds a toolbar in an app bar and a
 * progress area. setContentView(int) builds this frame and reads three hooks
 * (initToolbarElevation, initNavigationIcon, initToolbarContent) to set up the toolbar.
 * showProgress and hideProgress swap visibility between the subclass content and the progress
 * area, so both rely on setContentView(int) having run first.
 */
package com.norbevik.reader.ui.base;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevik.reader.R;
import com.norbevik.reader.ui.widget.MaterialCustomProgressDrawable;

public abstract class BaseActionBarActivity extends BaseActivity {

    private FrameLayout mContentFrameLayout;
    private AppBarLayout mAppBarLayout;
    /**
     * The subclass's own inflated layout, hidden while progress shows and restored by
     * hideProgress.
     */
    private View mCustomContent;

    private ImageView mProgressImage;
    private TextView mProgressText;
    private View mProgressArea;

    private MaterialCustomProgressDrawable mProgressDrawable;

    @Override
    public void setContentView(int layoutResID) {
        // The base layout becomes the real content view and the requested layout is inflated into
        // its content frame, so findViewById here resolves ids from both.
        View rootView = getLayoutInflater().inflate(R.layout.activity_base,null);
        setContentView(rootView);
        mContentFrameLayout = (FrameLayout)findViewById(R.id.activity_base_content);
        mCustomContent = getLayoutInflater().inflate(layoutResID,null);
        mContentFrameLayout.addView(mCustomContent);

        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_base_toolbar);
        mAppBarLayout = (AppBarLayout)findViewById(R.id.activity_base_appbar);

        // Subclasses override initToolbarElevation to change the shadow; the default reads a
        // dimension resource.
        ViewCompat.setElevation(mAppBarLayout, initToolbarElevation());
        setSupportActionBar(toolbar);

        int resId = initNavigationIcon();
        // Zero means no icon, and then no navigation listener is attached either.
        if(resId != 0) {
            toolbar.setNavigationIcon(resId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });

        }

        View content = initToolbarContent();
        if(content != null) {
            toolbar.addView(content);
        }
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title_style);
        mProgressArea = findViewById(R.id.progress_area);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_in_1, R.anim.anim_activity_in_2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_out_1, R.anim.anim_activity_out_2);
    }

    public float initToolbarElevation() {
        return getResources().getDimensionPixelOffset(R.dimen.toolbar_elevation_default);
    }

    /**
     * Default navigation acts like Back, including the exit animation played in onBackPressed.
     */
    protected void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Goes through the support action bar, so it works only after setContentView(int) has
        // installed the toolbar.
        getSupportActionBar().setTitle(title);
    }

    protected void showProgress(String text) {
        mCustomContent.setVisibility(View.GONE);
        mProgressArea.setVisibility(View.VISIBLE);

        // The spinner drawable is built on the first call and reused afterwards.
        if(mProgressImage == null) {
            mProgressImage = (ImageView)mProgressArea.findViewById(R.id.progress_container);
            mProgressDrawable = new MaterialCustomProgressDrawable(this,mProgressImage);
            mProgressDrawable.updateSizes(MaterialCustomProgressDrawable.LARGE);
            mProgressImage.setImageDrawable(mProgressDrawable);
            mProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.main_action_bar));
            mProgressText = (TextView)mProgressArea.findViewById(R.id.progress_text);
        }

        // Alpha is reset to opaque each time and start is skipped while the animation already
        // runs, so repeated calls only change the text.
        mProgressDrawable.setAlpha(255);
        if(!mProgressDrawable.isRunning()) {
            mProgressDrawable.start();
        }
        mProgressText.setText(text);
    }

    protected void hideProgress() {
        mCustomContent.setVisibility(View.VISIBLE);
        mProgressArea.setVisibility(View.GONE);
        // The drawable exists only after a first showProgress, so hiding before any show just
        // swaps visibility.
        if(mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Return 0 for no navigation icon; initToolbarContent may return null to add nothing to the
     * toolbar.
     */
    public abstract int initNavigationIcon();
    public abstract View initToolbarContent();
}
