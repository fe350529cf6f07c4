/*
 * Turns an edit text into an address search box. Each edit passes a text watcher that waits 500 ms
 * before calling ProblemExpressManager.QueryAddress with the typed keyword, and results appear in
 * a ListPopupBuilder popup anchored to the field. Picking an item writes "province-city-county"
 * into the field with the settingText guard set, stores the item for getBranchBean and posts it on
 * EventBus under "addressQuery". It then dismisses both the popup and the dialog given through
 * setDialog. Pending timers live in a DisposableBag that new keystrokes and detaching clear, and
 * the detached flag drops answers arriving after the view leaves its window.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.DisposableBag;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.TrackedObserver;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.send.net.QueryAddressReq;
import com.prisalin.agentapp2.send.net.QueryAddressRes;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.common.ui.ListPopupBuilder;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class HotCityEditText extends AppCompatEditText {
    private final Context hostContext;

    /**
     * 热门城市选择PopupWindow
     */
    public ListPopupBuilder<QueryAddressRes.Response.DataBean.Datas> addressPopup;
    /**
     * 选中的地址
     */
    private QueryAddressRes.Response.DataBean.Datas selectedAddress;
    /**
     * 查询搜索 Disposable
     */
    private DisposableBag disposables;
    /**
     * view onDetach()已调用 flag
     */
    private boolean detached = false;
    /**
     * 正在setText()文字 flag
     */
    private boolean settingText = false;

    /**
     * popup最大高度
     */
    private int maxPopHeight = 0;
    /**
     * MIN popup高度
     */
    private int popupMinHeight = 80;
    /**
     * Must be set through setDialog before an item is picked, because selectAddress dismisses it
     * without a null check.
     */
    private AddressPickerDialog dialog;

    // region --> 构造函数
    // --------------------------------------------------------------------------------------------
    public HotCityEditText(Context context) {
        this(context, null);
    }

    public HotCityEditText(Context context, AttributeSet attrs) {
        // Passing R.attr.editTextStyle keeps the default edit text style when inflated from XML.
        this(context, attrs, R.attr.editTextStyle);
    }

    public HotCityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        // mnet_maxPopHeight is read as the popup's maximum height in pixels, 0 when
        // unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageNetEditText);
        maxPopHeight = typedArray.getDimensionPixelSize(R.styleable.MessageNetEditText_mnet_maxPopHeight, 0);
        typedArray.recycle();
        // textWatcher
        initTextWatcher();
    }
    // --------------------------------------------------------------------------------------------
    // endregion --> 构造函数


    /**
     * 初始化文字输入监听
     */
    private void initTextWatcher() {
        // The bag must exist before the watcher can fire, so it is created ahead of registering
        // the listener.
        disposables = new DisposableBag();

        this.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String keyWord = s.toString();
                // Clearing the field cancels a pending query and hides the popup, even while
                // settingText is set.
                if (s.length() <= 0) {
                    disposables.clear();
                    dismissPopup();
                    return;
                }
                // Text written by selectAddress must not start a new search for the picked
                // address.
                if (settingText) return;
                scheduleQuery(keyWord);
            }
        });
    }

    /**
     * popup列表项选中
     *
     * @param branch 选中的地址项
     * @from: see {@link #showPopup(List, String)}
     */
    private void onPopupItemSelected(View view, BranchItem branch) {
        // The cast relies on the popup items being the Datas list passed to setData in showPopup.
        selectAddress((QueryAddressRes.Response.DataBean.Datas) branch);
    }

    private void selectAddress(QueryAddressRes.Response.DataBean.Datas branch) {
        // The flag wraps setText because the watcher runs inside that call; the caret moves to the
        // end only when the field has focus.
        settingText = true;
        setText(branch.getProvinceName() + "-" + branch.getCityName() + "-" + branch.getCountyName());
        if (isFocused()) setSelection(getText().length());
        settingText = false;
        // 填写选择的branch
        selectedAddress = branch;
        // Listeners receive the picked item under the "addressQuery" key.
        EventBus.getDefault().post(new MessageEvent<>("addressQuery", selectedAddress));
        // 隐藏popup
        dismissPopup();
        dialog.dismiss();
    }

    /**
     * 查询地址
     *
     * @from: see {@link #scheduleQuery(String)}
     */
    private void queryAddress(String keyword) {
        // 清空选中bean
        selectedAddress = null;
        // Every new query clears the previous pick, so getBranchBean returns null until the user
        // picks again.
        ProblemExpressManager.QueryAddress(new ResponseCallback2<QueryAddressReq,QueryAddressRes>() {
            @Override
            public void onTrueMsg(QueryAddressReq request, QueryAddressRes response) {
                // An answer arriving after onDetachedFromWindow is ignored, so no popup is
                // anchored to a view that has left its window.
                if (detached) return;
                showQueryResults(response.getBody().getData(), keyword);
            }
        },keyword);
    }

    /**
     * 显示查询结果
     * 数据非空: 显示pop
     * 数据为空: 提示“暂无数据”
     *
     * @param data    查询数据
     * @param keyword 关键字
     * @from: see {@link #queryAddress(String)}
     */
    private void showQueryResults(QueryAddressRes.Response.DataBean data, String keyword) {

        // Null data only shows the toast and leaves an open popup as it is; an empty list also
        // dismisses it.
        if (data == null) {
            ToastUtils.show("暂无数据");
            return;
        }
        List<QueryAddressRes.Response.DataBean.Datas> lstAddress = data.getData();
        if (lstAddress.size() <= 0) {
            ToastUtils.show("暂无数据");
            if (addressPopup != null)
                addressPopup.dismiss();
            return;
        }
        showPopup(lstAddress, keyword);
    }

    /**
     * 调度 搜索
     *
     * @param keyword 关键字
     * @from: see {@link #initTextWatcher()}
     */
    private void scheduleQuery(String keyword) {
        // Clearing first cancels the previous keystroke's timer, so only a keyword left unchanged
        // for 500 ms is queried. Example: typing "广" then "广州" within 500 ms queries only "广州".
        disposables.clear();
        // observeOn makes queryAddress start on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackedObserver<Long>(disposables) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        queryAddress(keyword); // 查询
                    }
                });
    }

    /**
     * 显示地址选择列表
     *
     * @from: {@link #showQueryResults(QueryAddressRes.Response.DataBean, String)}
     */
    private void showPopup(List<QueryAddressRes.Response.DataBean.Datas> list, String keyword) {
        // A new popup is built for each result set, and the previous one is dismissed first, so
        // only one is on screen.
        dismissPopup();
        addressPopup = ListPopupBuilder.newInstance();
        // Being non-focusable with INPUT_METHOD_NEEDED keeps focus and the keyboard on the edit
        // text while the list shows, so typing can continue.
        addressPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addressPopup.setOutsideTouchable(true);
        addressPopup.setFocusable(false);
        addressPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addressPopup.setKeyword(keyword);
        addressPopup
                .setData(list) // data list
                .setAnchorView(this) // anchor
                .setOrientation(LinearLayout.VERTICAL) // orientation
                .setMaxHeight(maxPopHeight) // popup最大高度
                .setMinHeight(popupMinHeight)
                .build()
                // item select
                .setOnItemClickListener(this::onPopupItemSelected)
                .show();
    }

    public void dismissPopup() {
        if (addressPopup != null)
            addressPopup.dismiss();
    }

    /**
     * Null before any pick and after each new query.
     */
    public QueryAddressRes.Response.DataBean.Datas getBranchBean() {
        return selectedAddress;
    }

    public void setDialog(String address, AddressPickerDialog dialog) {
        // The dialog kept here is the one dismissed when an address is picked.
        this.dialog = dialog;
        if (StringUtils.isEmpty(address)){

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset so a view that is attached again shows query results again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Pending timers are cancelled and the popup dropped before super, so no query starts and
        // no popup stays anchored to a detached view.
        disposables.clear();
        dismissPopup();
        addressPopup = null;
        super.onDetachedFromWindow();
    }

    /**
     * 设置 最大pop高度
     */
    public void setMaxPopHeight(int height) {
        // Applies to popups built after the call; an open popup keeps its height.
        this.maxPopHeight = height;
    }
}
