/*
 * Pages through several receipt photos in a ViewPager, one StockSignPhotoView per PhotoItem, with
 * previous, rotate and next buttons underneath. startActivity sends the list in one of two ways.
 * When no item carries photo bytes, the list goes as JSON in the intent and init parses it.
 * Otherwise it is posted as a sticky EventBus event 900 ms later, and onEvent receives it once
 * initData has registered the subscriber. Each time a list arrives, setupPager rebuilds the views
 * and the pager, and updateButtons hides the arrow that would lead past either end.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.EventBusUtil;
import com.google.gson.Gson;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.google.gson.reflect.TypeToken;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockSignPhotoManyActivity extends BaseActivity {
    private PhotoViewPager viewPager;

    private ImageView prevBtn; //上一张
    private ImageView rotateBtn; //旋转
    private ImageView nextBtn; //下一张
    private ConstraintLayout bottomBtnRoot;

    /**
     * Stays null until either the intent JSON or the sticky event supplies it; back presses are
     * ignored while it is null.
     */
    private List<PhotoItem> beanList;
    /**
     * Matches beanList index for index; the adapter and the rotate and next handlers index into
     * it.
     */
    private List<StockSignPhotoView> photoViews = new ArrayList<>();

    /**
     * With one item both arrows are hidden. On page 0 only next shows, and on the last page only
     * previous shows. With three items, page 1 shows both. The last-page test uses
     * photoViews.size(), so both lists must be the same length, as setupPager builds them.
     */
    private void updateButtons(int index) {
        bottomBtnRoot.setVisibility(View.VISIBLE);
        if (beanList.size() == 1) {
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        } else if (index == 0 && beanList.size() > 1) {
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        } else if (index == photoViews.size() - 1 && beanList.size() > 1) {
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        } else {
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void startActivity(Context context, ArrayList<PhotoItem> beans) {
        // A null or empty list starts nothing.
        if (beans == null || beans.size() <= 0) {
            return;
        }
        boolean isValid = false;
        // A single item with non-null bytes is enough to switch the transport to EventBus.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getPhotoBytes() != null) {
                isValid = true;
                break;
            }
        }

        Intent intent = new Intent();
        intent.setClass(context, StockSignPhotoManyActivity.class);
        if (!isValid) {
            Gson jsonConverter = new Gson();
            intent.putExtra("param_stock_sign_photo_bean_list", jsonConverter.toJson(beans));
        } else {
            // photo bytes are too large for the intent, so the list is posted as an event instead
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    EventBus.getDefault().postSticky(new MessageEvent<>("param_stock_sign_photo_bean_list", beans));
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 900);
        }
        ((Activity) context).startActivityForResult(intent, 100);
    }

    private void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.aspm_vp);
        prevBtn = (ImageView) findViewById(R.id.aspm_pre_img_btn_iv);
        rotateBtn = (ImageView) findViewById(R.id.aspm_rotate_btn_iv);
        nextBtn = (ImageView) findViewById(R.id.aspm_next_img_btn_iv);
        bottomBtnRoot = (ConstraintLayout) findViewById(R.id.aspm_bottom_btn_root_ll);
    }

    private void setupPager() {
        // Returns quietly while no list has arrived yet, and builds the views once one does.
        if (beanList == null || beanList.size() <= 0) {
            return;
        }
        photoViews.clear();
        int defaultIndex = 0;
        for (int i = 0; i < beanList.size(); i++) {
            // The start page is the last editable item, because later matches overwrite earlier
            // ones; with items 1 and 3 editable, the pager opens on 3.
            if (beanList.get(i).isEditable()) {
                defaultIndex = i;
            }
            StockSignPhotoView view = new StockSignPhotoView(this);
            view.setStockSignPhotoBean(beanList.get(i));
            photoViews.add(view);
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoViews);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the item count, so every page stays built and keeps its
        // rotation while the user swipes.
        viewPager.setOffscreenPageLimit(beanList.size());
        viewPager.setCurrentItem(defaultIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int index) {

            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                updateButtons(index);
            }
        });

        // The listener is added after setCurrentItem, so the buttons for the starting page are set
        // directly here.
        updateButtons(defaultIndex);

        // throttleFirst drops repeat taps within 500 ms, and the index check stops at the first
        // page.
        ViewObservables.viewClicks(prevBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                int index = viewPager.getCurrentItem();
                if (index > 0) {
                    viewPager.setCurrentItem(index - 1);
                }
            }
        });
        ViewObservables.viewClicks(rotateBtn).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                int index = viewPager.getCurrentItem();
                // Rotation belongs to the view for the current page; other pages keep their own
                // angle.
                photoViews.get(index).rotate();
            }
        });
        ViewObservables.viewClicks(nextBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                int index = viewPager.getCurrentItem();
                // Stops at the last page so setCurrentItem is never given an index past the end.
                if (index < photoViews.size() - 1) {
                    viewPager.setCurrentItem(index + 1);
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_stock_signed_photo));
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        setupPager();
        // Registered once the pager exists: a list posted before this screen started arrives now.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // This extra exists only when startActivity found no item with photo bytes. The TypeToken
        // gives Gson the generic list type.
        String beanListJson = intent.getStringExtra("param_stock_sign_photo_bean_list");
        if (!StringUtils.isEmpty(beanListJson)) {
            Gson jsonConverter = new Gson();
            beanList = (List<PhotoItem>) jsonConverter.fromJson(beanListJson, new TypeToken<ArrayList<PhotoItem>>() {
            }.getType());
        }
        // The layout must be set before initViews looks up the pager and buttons.
        setContentView(R.layout.activity_sign_photo_many);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until a list has arrived from either source.
        if (beanList == null) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event is delivered to a destroyed screen.
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        if (!StringUtils.isNotNull(event)) {
            return;
        }
        String title = event.getTitle();
        switch (title) {
            case ("param_stock_sign_photo_bean_list"):
                // The sticky event is removed once read, so a later registration does not replay
                // the same list.
                EventBus.getDefault().removeStickyEvent(event);
                if (event.getContent() != null) {
                    // The content is cast without a check and must be the list startActivity
                    // posted.
                    beanList = (List<PhotoItem>) event.getContent();
                    setupPager();
                }
                break;
        }
    }

}
