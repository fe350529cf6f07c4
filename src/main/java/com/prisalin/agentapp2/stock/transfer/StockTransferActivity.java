/*
 * Runs a multi-step transfer flow inside one FrameLayout, showing one step view at a time. On
 * start it binds the frame and asks the server for the transfer status. A true result shows the
 * waiting view (step 0); any other result shows step 1. Each step view reports back through a
 * listener with a forward flag and an optional Bundle. The matching onStep…Done handler turns that
 * into a target step number. navigateToStep shows targets 1 to 5 and sends anything else to back
 * handling. Views are built once per step number and reused from a cache.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.transfer.net.TransferStatusReq;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.WeakHashMap;

public class StockTransferActivity extends BaseActivity {

    private FrameLayout contentFrame;
    /**
     * Keys are autoboxed small ints from Integer's shared cache, which stay strongly reachable, so
     * in effect each step view is kept and reused for the activity's life.
     */
    private final WeakHashMap<Integer, View> stepViewCache = new WeakHashMap<>();
    /**
     * Set by showStep and read by handleBack; it stays null until the status response has shown a
     * first step.
     */
    private View currentStepView = null;

    @Override
    protected void initData() {
        // bindViews must run before loadTransferStatus, because the response callback's showStep
        // uses contentFrame.
        super.initData();
        bindViews();
        initEmpty();
        loadTransferStatus();
    }

    @Override
    protected void init() {
        super.init();
        // The layout must contain R.id.frame, which bindViews looks up as the step container.
        setContentView(R.layout.stock_transfer_activity);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.transfer_store_title));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void initEmpty() {
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 加载转店状态
     */
    private void loadTransferStatus() {
        TransferRequests.queryTransferStatus(new ResponseCallback2<TransferStatusReq, ResponseSimpleBean<Boolean>>(activity) {
            @Override
            public void onTrueMsg(TransferStatusReq req, ResponseSimpleBean<Boolean> bean) {
                // The response can arrive after the activity is destroyed, so it returns before
                // touching any views.
                if (StockTransferActivity.this.isDestroyed()) return;
                if (bean == null || bean.getBody() == null) {
                    return;
                }

                // Example: data true → 0 → the default branch builds the waiting view; false or
                // null → 1 → the reading view. This calls showStep directly and skips the 1–5
                // check in navigateToStep, so this is the only way step 0 is shown.
                int step = Boolean.TRUE.equals(bean.getBody().data) ? 0 : 1;
                showStep(step, true, null);
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        contentFrame = (FrameLayout) findViewById(R.id.frame);
    }

    /**
     * Target 0 is out of range, so finishing the waiting view in either direction ends in back
     * handling.
     */
    private void onStepZeroDone(boolean forword, Bundle data) {
        navigateToStep(0, forword, data);
    }

    private void onStepOneDone(boolean forword, Bundle data) {
        // Going back from step 1 targets 0, which navigateToStep turns into a back press.
        navigateToStep(forword ? 2 : 0, forword, data);
    }

    private void onStepTwoDone(boolean forword, Bundle data) {
        navigateToStep(forword ? 3 : 1, forword, data);
    }

    private void onStepThreeDone(boolean forword, Bundle data) {
        navigateToStep(forword ? 4 : 2, forword, data);
    }

    private void onStepFourDone(boolean forword, Bundle data) {
        navigateToStep(forword ? 5 : 3, forword, data);
    }

    private void onStepFiveDone(boolean forword, Bundle data) {
        // Forward from step 5 targets 6, which is out of range, so completing the success view
        // leaves through back handling.
        navigateToStep(forword ? 6 : 4, forword, data);
    }

    private void navigateToStep(int step, boolean forword, Bundle data) {
        // Only steps 1 to 5 are shown here. Anything else calls onBackPressed, which this class
        // routes to handleBack.
        if (step < 1 || step > 5) {
            onBackPressed();
            return;
        }

        showStep(step, forword, data);
    }

    private void showStep(int step, boolean forword, Bundle data) {
        // Clearing the frame first also detaches a cached view that is being shown again. Without
        // that, addView would throw because the child already has a parent. The two -1 values are
        // MATCH_PARENT for width and height.
        contentFrame.removeAllViews();
        View stepView = getStepView(step);
        contentFrame.addView(stepView, -1, -1);
        this.currentStepView = stepView;

        // The direction and Bundle are passed on only after the view is attached; step 4 reads its
        // apply bean here.
        if (stepView instanceof TransferStepView) {
            TransferStepView stepView2 = (TransferStepView) stepView;
            stepView2.onStepEvent(forword, data);
        }
    }


    /**
     * Revisiting a step returns the same instance, so state such as typed text or picked images
     * survives moving back and forth.
     */
    private View getStepView(int step) {
        View view = stepViewCache.get(step);
        if (view != null)
            return view;

        view = createStepView(step);
        stepViewCache.put(step, view);

        return view;
    }

    private View createStepView(int step) {

        // Numbers 1–5 map to their own views, and any other number, including 0, builds the
        // waiting view. Each listener calls the handler for that step number.
        switch (step) {
            case 1:
                return new TransferOneReadKnowView(this)
                        .setStepListener((forfard, data) -> onStepOneDone(forfard, data));

            case 2:
                return new TransferTwoCloseView(this)
                        .setStepListener((forfard, data) -> onStepTwoDone(forfard, data));

            case 3:
                return new TransferThreeApplyView(this)
                        .setStepListener((forfard, data) -> onStepThreeDone(forfard, data));

            case 4:
                return new TransferFourIdentifyView(this)
                        .setStepListener((forfard, data) -> onStepFourDone(forfard, data));

            case 5:
                return new TransferFiveSuccessView(this)
                        .setStepListener((forfard, data) -> onStepFiveDone(forfard, data));

            default:
                return new TransferZeroWaitView(this)
                        .setStepListener((forfard, data) -> onStepZeroDone(forfard, data));
        }
    }

    private void handleBack() {
        // When the current view is a TransferStepView, the activity closes without asking. The
        // confirmation dialog appears only when no step is shown yet or the view is not a
        // TransferStepView.
        if (currentStepView != null && currentStepView instanceof TransferStepView) {
            ((TransferStepView) currentStepView).getStep();
            super.onBackPressed();
            return;
        }

        CommonDialogFragment.newInstance()
                .setMessage(R.string.transfer_stop_back_tip)
                .setCancelButton(R.string.transfer_consider, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setOkButton((v, dialog) -> dismissExitDialog(dialog))
                .show(activity);
    }

    private void dismissExitDialog(BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // Calls the superclass back handling directly, so this class's override and its dialog are
        // not triggered again.
        super.onBackPressed();
    }

}
