/*
 * An EditText that looks up branches from what is typed and shows the matches in a popup anchored
 * to itself. Each keystroke restarts a 500 ms timer held in a shared CompositeDisposable. When the
 * timer fires, queryBranches sends the text as either a branch id or a name, and
 * handleBranchResult turns the reply into a toast or a popup. Tapping a row goes through
 * applyBranch, which writes the branch text back and stores the branch for getBranchBean. search()
 * follows the same debounced path but asks for one branch by id and applies it directly. The
 * updatingText flag stops programmatic text writes from starting a lookup, and the detached flag
 * drops replies that arrive late.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ClickUtils;
import com.prisalin.agentapp2.function.problemexpress.net.SearchBranchReqs;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.stock.bean.BranchNetBean;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.common.ui.PopupBuilder;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageNetEditText extends AppCompatEditText {
    private final Context context;
    /**
     * Rebuilt on every showPopup and set to null on detach, so it can be null whenever
     * dismissPopup or handleBranchResult runs.
     */
    private PopupBuilder<BranchNetBean> popupWindow;
    /**
     * Created in initTextWatcher, which the constructor calls, so it is non-null before any text
     * change or detach can reach it.
     */
    private CompositeDisposable disposables;
    /**
     * True only while applyBranch calls setText, so the watcher skips the text it wrote itself.
     */
    private boolean updatingText = false;
    /**
     * Pixel limit handed to the popup; taken from the mnet_maxPopHeight attribute, 0 when the
     * attribute is absent.
     */
    private int maxPopHeight = 0;
    private int popupGravity = Gravity.BOTTOM;

    /**
     * Takes a Gravity value; it only affects popups built after the call.
     */
    public MessageNetEditText setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
        return this;
    }

    /**
     * Set on detach and cleared on attach; both network callbacks check it and ignore replies that
     * arrive after the view left the window.
     */
    private boolean detached = false;
    public void setMaxPopHeight(int maxPopHeight) {
        this.maxPopHeight = maxPopHeight;
    }

    private void initTextWatcher() {
        disposables = new CompositeDisposable();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                final String data = s.toString();
                // 如果输入框为空则直接返回
                if (s.length() <= 0) {
                    // This check comes before the updatingText check, so emptying the field always
                    // cancels a pending timer and hides the popup, even when applyBranch writes an
                    // empty description.
                    disposables.clear();
                    dismissPopup();
                    return;
                }
                // 如果是在选中的时候
                if (updatingText) {
                    return;
                }
                scheduleQuery(data);
            }
        });
    }

    public MessageNetEditText(Context context) {
        this(context, null);
    }

    public MessageNetEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MessageNetEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageNetEditText);
        maxPopHeight = a.getDimensionPixelSize(R.styleable.MessageNetEditText_mnet_maxPopHeight, 0);
        a.recycle();
        // The watcher is added after super has applied any XML text, so initial text does not
        // start a lookup.
        initTextWatcher();
    }

    /**
     * Input of exactly six characters that passes ClickUtils.isNumeric is sent as a branch id, and
     * anything else is sent as a name. For example, "123456" calls queryBranches("123456", ""),
     * while "12345" calls queryBranches("", "12345").
     */
    private void scheduleQuery(String data) {
        // 0.5 秒延迟
        disposables.clear();
        // Observable.timer emits on a background scheduler, so the result is moved to the main
        // thread before the view is touched.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(disposables) {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                if (data.length() == 6 && ClickUtils.isNumeric(data)) {
                    queryBranches(data, "");
                } else {
                    queryBranches("", data);
                }
            }
        });
    }

    /**
     * The same debounce as scheduleQuery, used by search(). It shares the composite, so a
     * keystroke within the 500 ms cancels it, and the reverse also holds.
     */
    private void scheduleBranchQuery(String data) {
        disposables.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(disposables) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        queryBranch(data);
                    }
                });
    }

    /**
     * A new typed query forgets the previous pick, so getBranchBean returns null until a row is
     * tapped again.
     */
    private void queryBranches(String branchId, String bizName) {
        selectedBranch = null;
        AgentRequests.queryBranch(new ApiCallback<SearchBranchReq, ResponseSimpleBean<List<BranchNetBean>>>() {
            @Override
            public void onTrueMsg(SearchBranchReq searchBranchReq, ResponseSimpleBean<List<BranchNetBean>> listResponseSimpleBean) {
                if (detached) return;
                handleBranchResult(listResponseSimpleBean);
            }
        }, branchId, bizName);
    }

    /**
     * Asks for one branch under the current user's accountId. A reply with a body and data fills
     * the field through applyBranch without a popup; any other reply is ignored.
     */
    private void queryBranch(String branchId) {
        ProblemExpressManager.queryBranchId(new ApiCallback<SearchBranchReqs, ResponseSimpleBean<BranchNetBean>>() {
            @Override
            public void onTrueMsg(SearchBranchReqs searchBranch, ResponseSimpleBean<BranchNetBean> branchBeanResponseSimpleBean) {
                if (detached) return;
                if (branchBeanResponseSimpleBean != null && branchBeanResponseSimpleBean.getBody() != null && branchBeanResponseSimpleBean.getBody().data != null) {
                    BranchNetBean branchNetBean = branchBeanResponseSimpleBean.getBody().data;
                    applyBranch(branchNetBean);
                }
            }
        }, UserManager.getUser().accountId, branchId);
    }

    /**
     * The reply is handled in four ways. A missing body gives a "no data" toast. A false result or
     * a null list shows the server message, or a generic error text when the message is empty. An
     * empty list toasts and hides any open popup. Otherwise the list is shown.
     */
    private void handleBranchResult(ResponseSimpleBean<List<BranchNetBean>> responseSimpleBean) {
        ResponseSimpleBean.Response<List<BranchNetBean>> body = responseSimpleBean.getBody();
        if (body == null) {
            ToastUtils.showToast("暂无数据");
            return;
        }
        List<BranchNetBean> result = body.data;
        if (!body.result || result == null) {
            final String message = body.message;
            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
            return;
        } else if (result.size() <= 0) {
            ToastUtils.showToast("暂无数据");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }
        showPopup(result);
    }

    private void showPopup(List<BranchNetBean> result) {
        // The old popup is closed before the reference is replaced; otherwise it would stay on
        // screen with nothing left to dismiss it.
        dismissPopup();
        popupWindow = PopupBuilder.create();
        // INPUT_METHOD_NEEDED keeps the keyboard usable over the list, and a non-focusable popup
        // leaves focus in the EditText, so typing keeps refining the results.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // PopupWindow needs a background drawable for outside touches to close it, so a
        // transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setItems(result).setAnchor(this)
                .setFullWidth(1)
                .setMaxHeight(maxPopHeight)
                .setGravity(popupGravity)
                .build()
                .setListener((view, item) -> onBranchItemClick(view, item))
                .show();
    }

    private void onBranchItemClick(View view, BranchItem branch) {
        // The cast holds because the popup was built from a List<BranchNetBean>.
        final BranchNetBean branchNetBean = (BranchNetBean) branch;
        applyBranch(branchNetBean);
    }

    private void applyBranch(BranchNetBean branchNetBean) {
        // 设置文字时不触发 TextWatcher 的查询
        updatingText = true;
        setText(branchNetBean.getDesc());
        // 这个设置光标一定要在设置文字之后
        if (isFocused()) {
            setSelection(getText().length());
        }
        // TextWatcher callbacks run synchronously inside setText, so the flag only has to cover
        // that one call.
        updatingText = false;
        // The branch is stored only after the text write finishes, and the popup closes once a
        // value is chosen.
        selectedBranch = branchNetBean;
        dismissPopup();
    }

    /**
     * The last branch applied from the popup or from search(). It is null before any pick and
     * after every new typed query.
     */
    private BranchNetBean selectedBranch;

    public BranchNetBean getBranchBean() {
        return selectedBranch;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A null or empty id is ignored, so the current text and selection stay as they are.
     */
    public void search(String barid) {
        if (StringUtils.isEmpty(barid)) return;
        scheduleBranchQuery(barid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // clear() rather than dispose() keeps the composite usable if the view is attached again.
        disposables.clear();
        dismissPopup();
        // Dropping the reference makes the next result build a fresh popup.
        popupWindow = null;
        super.onDetachedFromWindow();
    }
}
