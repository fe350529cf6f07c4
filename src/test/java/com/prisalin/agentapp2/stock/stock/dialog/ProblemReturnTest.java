/*
 * Drives the problem-parcel register dialog through Robolectric, with StandInGateway started and
 * logged into before the test and stopped after it. The test opens the dialog with a courier
 * company and ship id in its arguments and waits for the problem types to load. It then checks
 * that a return with no type picked is refused by a toast. Finally it picks the first type, types
 * a remark, confirms the CommonDialog that follows and waits for the success toast. The shown
 * helper finds a fragment by its class once it has a view, so each wait can poll for a dialog.
 */
package com.prisalin.agentapp2.stock.stock.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollListViewGroup;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.stock.dialog.problem.StockRegisterProblemDialog;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** A parcel with a problem is sent back to its courier from the stock rows' register dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProblemReturnTest {

    @Before
    public void setUp() throws Exception {
        // Clearing app state first keeps a login or cache left by an earlier test out of this one.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        // Stopping the gateway in the After method releases it even when the test fails.
        StandInGateway.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // A fragment without a view has not been built yet, so it counts as not shown; await
            // can then poll until the dialog is really on screen.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
        }
        // null means no fragment of that type has a view yet; the callers poll on this.
        return null;
    }

    @Test
    public void parcelGoesBackOnceATypeAndRemarkAreGiven() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("bundle_key_company", "express_shunfeng");
        args.putString("bundle_key_ship_id", "SF1000000001");
        // The dialog is read only after the wait below, since it appears once the problem types
        // have arrived.
        StockRegisterProblemDialog.tryShow(args, host);
        StandInGateway.await("problem types", () -> shown(host, StockRegisterProblemDialog.class) != null);
        StockRegisterProblemDialog dialog = shown(host, StockRegisterProblemDialog.class);

        dialog.getView().findViewById(R.id.tv_return).performClick();
        // No type is picked yet, so the return is refused with a toast and no confirmation
        // follows.
        assertEquals("请选择问题件类型", ShadowToast.getTextOfLatestToast());

        AutoScrollListViewGroup types = dialog.getView().findViewById(R.id.recycle_view);
        // Clicking the first child of the type list selects the first problem type.
        types.getChildAt(0).performClick();
        ((EditText) dialog.getView().findViewById(R.id.et_remark)).setText("Box crushed");
        dialog.getView().findViewById(R.id.tv_return).performClick();
        // The return goes through a CommonDialog confirmation; its OK button is what sends the
        // return.
        StandInGateway.await("confirm", () -> shown(host, CommonDialog.class) != null);
        shown(host, CommonDialog.class).getView().findViewById(R.id.tv_ok).performClick();

        // The success toast comes after the gateway answers, so it is awaited rather than asserted
        // straight away.
        StandInGateway.await("returned", () -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
