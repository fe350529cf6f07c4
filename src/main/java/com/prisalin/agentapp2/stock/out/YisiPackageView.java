/*
 * Slide-up panel with two tabbed pages, confirmed and suspected packages, each a StockOutFragment
 * in a ViewPager2. bindData pushes one CheckOneShipsNewBean into both pages, refreshes the tab
 * counts and picks the opening tab. When asked to show, it first sizes the pager from
 * OutWarehouseActivity3's locatorView and then slides in. setShowState drives three states (0
 * hidden, 1 at collapsedHeight, 2 at expandedHeight). It animates the card's translationY to and
 * from hidden, or the pager height between 1 and 2, and flips the arrow through scaleY.
 */
package com.prisalin.agentapp2.stock.out;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 查看疑似包裹
public class YisiPackageView extends LinearLayout {

    /**
     * Kept for inflation, screen measurements and the instanceof checks on the host activity.
     */
    private final Context context;

    private CardView rootCard;
    private LinearLayout topArrowRoot;
    private ImageView topArrow;
    private TextView closeButton;
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;

    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private StockFragmentAdapter pagerAdapter;
    /**
     * These are the same two objects held in fragments, at index 0 and 1.
     */
    private StockOutFragment confirmedFragment, suspectFragment;

    // 0=收起, 1=当前高度展开, 2=自定义高度
    private int showState = 0;
    /**
     * Default heights used until adjustHeight replaces them from screen measurements.
     */
    private int expandedHeight = ToastUtils.dpToPx(550);
    private int collapsedHeight = ToastUtils.dpToPx(350);
    /**
     * Duration in milliseconds for every show, hide and resize animation.
     */
    private final  int animDuration = 200;


    public YisiPackageView(@NonNull Context context) {
        this(context, null);
    }

    public YisiPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YisiPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initViews must run first because bindClicks subscribes to topArrowRoot and closeButton,
        // which initViews finds.
        initViews();
        bindClicks();
    }

    private void initViews(){
        inflate(context, R.layout.yisi_package_view, this);
        rootCard = findViewById(R.id.yspv_root_cv);
        // Starts pushed down by the full screen height, so the panel is off-screen, matching
        // showState 0.
        rootCard.setTranslationY(ScreenSize.getScreenHeightFull(context));

        topArrowRoot = findViewById(R.id.yspv_top_arrow_root_ll);
        topArrow = findViewById(R.id.yspv_top_arrow_iv);
        closeButton = findViewById(R.id.yspv_close_btn_tv);
        tabLayout = findViewById(R.id.yspv_tab_layout);
        viewPager = findViewById(R.id.yspv_vp2);

        // Clearing before adding keeps exactly two titles and two fragments. The zero counts are
        // replaced later by updateTabTitle.
        tabTitles.clear();
        Collections.addAll(tabTitles, "确认包裹(0)", "疑似包裹(0)");
        fragments.clear();
        // Order matters: index 0 is the confirmed tab and 1 the suspect tab, which updateTabTitle
        // and bindData's setCurrentItem rely on.
        confirmedFragment = StockOutFragment.newInstance(0);
        suspectFragment = StockOutFragment.newInstance(1);
        Collections.addAll(fragments, confirmedFragment, suspectFragment);

        // The host context must be a BaseActivity; any other context fails this cast while the
        // view is being constructed.
        pagerAdapter = new StockFragmentAdapter((BaseActivity) context, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 2, keeps both pages loaded even when only one is
        // visible.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, tabTitles);
        pagerAdapter.notifyDataSetChanged();
    }

    private void bindClicks(){
        // The arrow only toggles between 1 and 2; a tap while hidden does nothing. Taps within 300
        // ms of the first are dropped, so overlapping resize animations are not started.
        ViewObservables.viewClicks(topArrowRoot).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (showState){
                    case 1: setShowState(2); break;
                    case 2: setShowState(1); break;
                }
            }
        });

        ViewObservables.viewClicks(closeButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Hides from either visible state.
                setShowState(0);
            }
        });
    }

    public void hide(){
        setShowState(0);
    }

    /**
     * Acts only when the host is OutWarehouseActivity3 with a locatorView whose top is below the
     * screen top; otherwise the previous heights stay. For example, with a full height of 2400,
     * locator top 600, navigation bar 126 and 65dp at 195, collapsedHeight is 2400-600-126-195 =
     * 1479. With a status bar of 72 and 120dp at 360, expandedHeight is 2400-72-360 = 1968.
     */
    public void adjustHeight(){
        final int[] location = new int[2];
        Context context = this.context;
        if (context instanceof OutWarehouseActivity3){
            OutWarehouseActivity3 activity = (OutWarehouseActivity3) context;
            if (activity.locatorView == null){
                return;
            }
            activity.locatorView.getLocationOnScreen(location);
            if (location[1] <= 0){
                return;
            }

            int bottomInsetsHeight = ScreenSize.getNavigationBarHeight(this.context);
            // Navigation bar heights of 48 or less are counted as zero in the sum below.
            if (bottomInsetsHeight <= 48){
                bottomInsetsHeight = 0;
            }
            collapsedHeight = ScreenSize.getScreenHeightFull(context) - location[1] - bottomInsetsHeight - ScreenSize.dp2px(context, 65);
            // 调整ViewPager的高度
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // The collapsed height is applied to the pager right away; expandedHeight is only
            // stored for the 1 to 2 animation.
            params.height = collapsedHeight;
            viewPager.setLayoutParams(params);

            expandedHeight = ScreenSize.getScreenHeightFull(this.context) - ScreenSize.getStatusBarHeight(context) - ScreenSize.dp2px(context, 120);
        }
    }

    /**
     * True in both visible states, 1 and 2.
     */
    public boolean isExpanded(){
        return showState != 0;
    }

    /**
     * Indexes other than 0 and 1 are ignored.
     */
    public void updateTabTitle(int index, int count){
        switch (index){
            case 0: tabLayout.setTabTitle(index, "确认包裹("+count+")");
            break;
            case 1: tabLayout.setTabTitle(index, "疑似包裹("+count+")");
            break;
        }
    }

    /**
     * Heights are measured before expand, so the slide-in uses the new sizes. Every fragment
     * receives the same bean, and the view itself is returned for chaining.
     */
    public YisiPackageView bindData(CheckOneShipsNewBean checkOneShipsNewBean, String nextShipAddr, boolean show){
        if (show) {
            adjustHeight();
        }
        updateTabTitle(0, checkOneShipsNewBean.shipTotal);
        updateTabTitle(1, checkOneShipsNewBean.ysTotal);
        for (int i = 0; i < fragments.size(); i++){
            StockOutFragment fragment = (StockOutFragment) fragments.get(i);
            fragment.setData(this, checkOneShipsNewBean, nextShipAddr);
        }
        if (show) {
            expand();
        }
        // The suspect tab opens only when there are no confirmed packages and some suspect ones.
        // For example, shipTotal 0 with ysTotal 3 opens tab 1, while shipTotal 2 with ysTotal 5,
        // or both 0, opens tab 0. The switch happens without smooth scrolling.
        if (checkOneShipsNewBean.shipTotal <= 0 && checkOneShipsNewBean.ysTotal > 0){
            viewPager.setCurrentItem(1, false);
        }else {
            viewPager.setCurrentItem(0, false);
        }

        return this;
    }

    /**
     * From state 2 this shrinks the pager to collapsedHeight; from state 1 it does nothing.
     */
    public void expand(){
        setShowState(1);
    }

    public void setShowState(int newState) {
        // Asking for the current state returns early, so no animation is restarted.
        if (showState == newState) return;

        switch (newState) {
            case 0: // 隐藏
                // Leaving state 1, the arrow is held at scaleY 1 while the card slides down.
                if (showState == 1) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0, ScreenSize.getScreenHeightFull(context));
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            rootCard.setTranslationY(value);
                            topArrow.setScaleY(1f);
                        }
                    });
                    animator.start();
                }

                if (showState == 2) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0, ScreenSize.getScreenHeightFull(context));
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            rootCard.setTranslationY(value);
                            // Leaving state 2, scaleY goes from -1 at translation 0 to 1 at full
                            // screen height; halfway down it is 0.
                            topArrow.setScaleY(-1f + 2f * value / ScreenSize.getScreenHeightFull(context));
                        }
                    });
                    animator.start();
                }

                // On a Mobile device type, hiding also sets the host's littleFrameView height to
                // 280dp.
                if (context instanceof OutWarehouseActivity3){
                    OutWarehouseActivity3 activity3 = (OutWarehouseActivity3) context;
                    if (DeviceType.getType() == DeviceType.Mobile){
                        ViewGroup.LayoutParams frameParams = activity3.littleFrameView.getLayoutParams();
                        frameParams.height = ScreenSize.dp2px(context, 280);
                        activity3.littleFrameView.setLayoutParams(frameParams);
                    }
                }

                break;

            case 1: // 当前高度
                if (showState == 0) {
                    // Slides the card up from a full screen height below to 0 with the arrow
                    // upright.
                    ValueAnimator animator = ValueAnimator.ofFloat(ScreenSize.getScreenHeightFull(context), 0f);
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            rootCard.setTranslationY(value);
                            topArrow.setScaleY(1f);
                        }
                    });
                    animator.start();
                }

                if (showState == 2) {
                    ValueAnimator animator = ValueAnimator.ofFloat(expandedHeight, collapsedHeight);
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                            params.height = (int) value;
                            viewPager.setLayoutParams(params);
                            // scaleY is 1 at collapsedHeight and -1 at expandedHeight. With
                            // heights 1479 and 1968, a value of 1723.5 gives 0.
                            topArrow.setScaleY(1f - 2f * (value - collapsedHeight) / (expandedHeight - collapsedHeight));
                        }
                    });
                    animator.start();
                }
                break;

            case 2: // 自定义高度
                if (showState == 0) {
                    // Slides in from hidden while the arrow turns from 1 to -1. The pager keeps
                    // whatever height it currently has.
                    ValueAnimator animator = ValueAnimator.ofFloat(ScreenSize.getScreenHeightFull(context), 0f);
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            rootCard.setTranslationY(value);
                            topArrow.setScaleY(-1f + 2f * value / ScreenSize.getScreenHeightFull(context));
                        }
                    });
                    animator.start();
                }

                if (showState == 1) {
                    // Grows the pager from collapsedHeight to expandedHeight while the arrow turns
                    // from 1 to -1.
                    ValueAnimator animator = ValueAnimator.ofFloat(collapsedHeight, expandedHeight);
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                            params.height = (int) value;
                            viewPager.setLayoutParams(params);
                            topArrow.setScaleY(1f - 2f * (value - collapsedHeight) / (expandedHeight - collapsedHeight));
                        }
                    });
                    animator.start();
                }
                break;
        }
        // The new state is recorded as soon as the animation starts, not when it ends, so the next
        // call compares against it at once.
        showState = newState;
    }
}
