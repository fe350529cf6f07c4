/*
 * Static helpers for the stock screens. They hide the keyboard and drop EditText focus, close open
 * filter panels, and map company ids to names through parallel string arrays. They also turn
 * shipment states into codes and order types into tip strings, and copy public fields reflectively
 * through StockTags. A lazily created instance holds a byte cache that releaseCache drops. The
 * alias methods at the end each forward to getShipStatusCode or getOutTipResId.
 */
package com.prisalin.agentapp2.stock.stock;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterTitleView;
import com.prisalin.modulemarketbase.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class StockUtils {
    private byte[] cache;
    private static StockUtils instance;

    public static void hideKeyboard(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Activity mActivity = (Activity) context;
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                // The focused EditText loses focus, then becomes focusable again so a later tap
                // can still edit it.
                InputUtils.disableFocus(et, mActivity);
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
            }
        }
        KeyboardUtils.hideKeyboard(mActivity.getWindow());
    }

    public static void clearFocus(View view) {
        // A null view, or one without a context, is left alone.
        if (view == null || null == view.getContext()) return;
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // Focus is turned off before hiding the keyboard and restored afterwards, so the field
            // drops focus but stays editable.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            KeyboardUtils.hide(view);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else {
            KeyboardUtils.hide(view);
        }
    }

    /**
     * Closes every open filter panel and resets its title.
     *
     * @return whether any panel was open
     */
    public static boolean closeOpenFilters(List<BaseFilterLayout> layouts, List<StockListFilterTitleView> titles) {
        boolean closed = false;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).isOpen()) {
                // Titles are indexed with layouts, so titles must be at least as long as layouts.
                titles.get(i).setState(0);
                layouts.get(i).setShow(false);
                closed = true;
            }
        }
        return closed;
    }

    public static String getCompanyName(String companyId) {
        if (StringUtils.isEmpty(companyId)) {
            return "";
        }
        // The position of the id in R.array.express picks the name at the same position in
        // R.array.company. For example, an id at index 2 returns names[2], while an unknown id, or
        // an index past the end of names, returns the last name. An empty id returns "".
        List<String> ids = Arrays.asList(AgentAPP.getContext().getResources().getStringArray(R.array.express));
        String[] names = AgentAPP.getContext().getResources().getStringArray(R.array.company);
        int indexOfId = ids.indexOf(companyId);
        String companyName;
        if (indexOfId >= 0 && indexOfId < names.length) {
            companyName = names[indexOfId];
        } else {
            companyName = names[names.length - 1];
        }
        return companyName;
    }

    public static String getCompanyNameFromArray(String companyId, int companyArrayId) {
        if (StringUtils.isEmpty(companyId)) {
            return "";
        }
        List<String> ids = Arrays.asList(AgentAPP.getContext().getResources().getStringArray(R.array.express));
        // Same lookup as getCompanyName, but the names come from the array the caller passes.
        String[] names = AgentAPP.getContext().getResources().getStringArray(companyArrayId);
        int indexOfId = ids.indexOf(companyId);
        String companyName;
        if (indexOfId >= 0 && indexOfId < names.length) {
            companyName = names[indexOfId];
        } else {
            companyName = names[names.length - 1];
        }
        return companyName;
    }

    /** The photo the sign-out camera last saved (FileUtils.saveBitmapToFile writes it there). */
    public static String getUploadBitmapFilePath() {
        // The file is DISTINGUISH_SHIP inside the YD_MARKET_PHOTO_TMP folder of the app's external
        // cache directory.
        File photoDir = new File(AgentAPP.getContext().getExternalCacheDir(), FileUtils.YD_MARKET_PHOTO_TMP);
        return new File(photoDir, FileUtils.DISTINGUISH_SHIP).getPath();
    }

    public static StockUtils getInstance() {
        if (instance == null) {
            synchronized (StockUtils.class) {
                // Created on first use and shared by later calls.
                instance = new StockUtils();
            }
        }
        return instance;
    }

    public void releaseCache() {
        cache = null;
        // Drops the reference and asks the runtime for a garbage collection.
        System.gc();
    }

    public byte[] getCache() {
        return cache;
    }


    public static String getShipStatusCode(String mShipStatus) {
        // The state must be non-null, since a switch on a null String throws NullPointerException.
        // For example, "shipment_notout" and "shipment_signed" both give "11", and any unlisted
        // state gives "3".
        switch (mShipStatus){
            case "shipment_sending":
                return "7";
            case "shipment_sendself":
                return "4";
            case "shipment_notout":
            case "shipment_signed":
                return "11";
            default:
                return "3";
        }
    }

    public static int getOutTipResId(int reasonCode) {
        // Reason codes other than the three listed fall back to the plain sure-to-out-of-warehouse
        // text.
        switch (reasonCode) {
            case StockConstant.ORDER_TYPE_SELF_MENTION://客户自取
                return R.string.smm_stock_out_tip_self_mention;
            case StockConstant.ORDER_TYPE_NEED_SEND://需要预约配送
                return R.string.smm_stock_out_tip_need_send;
            case StockConstant.ORDER_TYPE_NOT_INFORM://未通知客户
                return R.string.smm_stock_out_tip_not_inform;
            default:
                return R.string.smm_stock_sure_to_out_warehouse;
        }
    }

    public static <K, T> void copyFields(T from, T to) {
        Class<?> fromClass = from.getClass();
        Class<?> toClass = to.getClass();
        // getFields returns public fields only, including inherited ones, from the runtime classes
        // of both objects.
        Field[] fromFields = fromClass.getFields();
        Field[] toFields = toClass.getFields();
        StockTags.Companion.copyFields(from, to, fromFields, toFields);
    }

    // The names the lists and dialogs ask for the state code and the out-warehouse tip by.

    public static String getOptMode(String state) {
        // Same mapping as getShipStatusCode; for example, getOptMode("shipment_sending") returns
        // "7".
        return getShipStatusCode(state);
    }

    public static String getSendType(String state) {
        return getShipStatusCode(state);
    }

    public static String getNoticeType(String state) {
        return getShipStatusCode(state);
    }

    public static String getResendType(String state) {
        return getShipStatusCode(state);
    }

    public static String convertState(String state) {
        return getShipStatusCode(state);
    }

    public static int getTipByOrderType(int orderType) {
        // Same lookup as getOutTipResId.
        return getOutTipResId(orderType);
    }

    public static int getOutTitleRes(int mode) {
        return getOutTipResId(mode);
    }

    public static int getTitleRes(int code) {
        return getOutTipResId(code);
    }

    public static int getDefaultRemarkRes(int code) {
        return getOutTipResId(code);
    }

    public static void clearEditFocus(Context context) {
        // Only hides the keyboard, with the same rule that the context must be an Activity.
        hideKeyboard(context);
    }
}
