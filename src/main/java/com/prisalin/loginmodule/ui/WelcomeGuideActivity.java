/*
 * Builds one full-screen ImageView per drawable in PAGES and hands them to the ViewPager adapter.
 * A page listener shows the start button only on the last page. Start and skip both open
 * LoginActivity and finish this screen.
 */
package com.prisalin.loginmodule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.prisalin.loginmodule.adapter.GuideViewPagerAdapter;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-install guide: a few pages to swipe through, then the login screen. The start button
 * shows on the last page; skip leaves from any page.
 */
public class WelcomeGuideActivity extends BaseActivity {
    /**
     * The page count and the last index both come from this array, so adding a drawable moves the
     * start button to the new last page.
     */
    private static final int[] PAGES = {R.drawable.login_guide_1, R.drawable.login_guide_2, R.drawable.login_guide_3};

    private View startButton;

    @Override
    protected boolean shouldSwipeBack() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_welcome_guide);
    }

    @Override
    protected void initData() {
        super.initData();
        List<View> views = new ArrayList<>();
        for (int page : PAGES) {
            ImageView image = new ImageView(this);
            // CENTER_CROP fills the page and keeps each picture's proportions, cropping what
            // overflows.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(page);
            views.add(image);
        }
        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new GuideViewPagerAdapter(views));
        startButton = findViewById(R.id.tv_guide_start);
        startButton.setOnClickListener(v -> goLogin());
        findViewById(R.id.tv_guide_skip).setOnClickListener(v -> goLogin());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the button is VISIBLE only at position 2 and GONE on the
                // others.
                startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // The guide leaves the back stack, so back from the login screen does not return here.
        finish();
    }
}
