/*
 * Picks the default courier for an express company, shows it in a TextView, and maps company codes
 * to sound keys. getDeliverByCompany first filters the courier list down to the given company. It
 * then checks the selection cached in CurrentDeliverService for that company. A cached courier is
 * shown only if it is still in the filtered list; otherwise the cache row is deleted and the user
 * is prompted to choose. Both playSound overloads resolve the key through soundKeyFor and play
 * nothing when it returns null.
 */
package com.prisalin.agentapp2.function.in_warehouse.utils;

import android.widget.TextView;

import com.prisalin.agentapp2.function.database.bean.CurrentDeliverModel;
import com.prisalin.agentapp2.function.database.service.CurrentDeliverService;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据快递公司获取默认快递员
 */
public class ThreeInWareHelper {

    /**
     * Returns the courier to use, or null when the user must choose. It updates tv as a side
     * effect. Reassigning currentDeliver only changes the local copy, so callers see the choice
     * only through the return value. userInfo must not be null, because its payFeeSwitch is read
     * directly.
     */
    public static SelectKdyByAgentNewRes.Response.DataBean getDeliverByCompany(BaseActivity context, TextView tv,
                                                                               boolean isCanPlaySound,
                                                                               String currentExpressCompany,
                                                                               UserInfo userInfo,
                                                                               SelectKdyByAgentNewRes.Response.DataBean currentDeliver,
                                                                               List<SelectKdyByAgentNewRes.Response.DataBean> tmpKdyList,
                                                                               List<SelectKdyByAgentNewRes.Response.DataBean> kdyBeans,
                                                                               CurrentDeliverService currentDeliverService) {
        SelectKdyByAgentNewRes.Response.DataBean result = null;
        // With no company selected, the passed-in courier is returned and tv is left untouched.
        if (StringUtils.isEmpty(currentExpressCompany)) {
            return currentDeliver;
        }
        // The courier is recomputed only when payFeeSwitch is 0; any other value returns
        // currentDeliver unchanged.
        if (userInfo.payFeeSwitch == 0) {
            boolean bool = false;
            // A null list is replaced by a local list that the caller never sees; a non-null list
            // is cleared and refilled in place.
            if (tmpKdyList == null) {
                tmpKdyList = new ArrayList<>();
            }
            tmpKdyList.clear();
            if (kdyBeans != null) {
                for (SelectKdyByAgentNewRes.Response.DataBean deliverBean : kdyBeans) {
                    if (StringUtils.equals(deliverBean.getCompany(), currentExpressCompany)) {
                        tmpKdyList.add(deliverBean);
                    }
                }
            }
            // Only the first cached record is used if several are returned.
            List<CurrentDeliverModel> deliverData = currentDeliverService.hasSaveData(currentExpressCompany);
            // With no cached record, the choice depends only on how many couriers match the
            // company.
            if (ListUtils.isEmpty(deliverData)) {
                // 无数据（0个快递员时显示无，多个快递员时提示“请选择快递员”，单个快递员时显示快递员名称）
                if (tmpKdyList.size() == 0) {
                    tv.setText("无");
                } else if (tmpKdyList.size() == 1) {
                    // A courier with no unit price is shown by name alone, with no colouring.
                    if (StringUtils.isEmpty(tmpKdyList.get(0).getUnitPrice())) {
                        tv.setText(tmpKdyList.get(0).getCourierName());
                    } else {
                        // Example: name "Li" and price "1.5" give the text "Li    1.5元/件" with 12
                        // characters. The price suffix is 6 characters, so setTextColor receives 6
                        // and 6 and colours the suffix.
                        String unitPrice = tmpKdyList.get(0).getUnitPrice() + "元/件";
                        String courierNameAndUnitPrice = tmpKdyList.get(0).getCourierName() + "    " + unitPrice;
                        tv.setText(StringUtils.setTextColor(courierNameAndUnitPrice, "#ff0000", courierNameAndUnitPrice.length() - unitPrice.length(), unitPrice.length()));
                    }
                    // Only the single-courier case picks a courier automatically; with zero or
                    // several couriers the result stays null.
                    currentDeliver = tmpKdyList.get(0);
                    result = currentDeliver;
                } else {
                    // Several candidates: a hint is shown, the text is cleared, and the optional
                    // sound asks the user to pick.
                    tv.setHint("请选择快递员");
                    if (isCanPlaySound) {
                        context.playSoundOrVibrate("select_deliver", 2);
                    }
                    tv.setText("");
                }
            } else {
                // 有缓存数据
                CurrentDeliverModel deliverModel = deliverData.get(0);
                long courierId = deliverModel.getCourierId();
                // getCourierName must be non-null here. A cached name of "无" marks an explicit
                // no-courier choice, which counts as found and yields null.
                if (!deliverModel.getCourierName().equals("无")) {
                    // 非无快递员
                    for (SelectKdyByAgentNewRes.Response.DataBean tmpKDY : tmpKdyList) {
                        // The match is by courier id against the filtered list. The text uses the
                        // cached name and price, while currentDeliver takes the list's entry.
                        if (tmpKDY.getCourierId() == courierId) {
                            if (StringUtils.isEmpty(deliverModel.getUnitPrice())) {
                                tv.setText(deliverModel.getCourierName());
                                bool = true;
                                currentDeliver = tmpKDY;
                            } else {
                                String unitPrice = deliverModel.getUnitPrice() + "元/件";
                                String courierNameAndUnitPrice = deliverModel.getCourierName() + "    " + unitPrice;
                                tv.setText(StringUtils.setTextColor(courierNameAndUnitPrice, "#ff0000", courierNameAndUnitPrice.length() - unitPrice.length(), unitPrice.length()));
                                bool = true;
                                currentDeliver = tmpKDY;
                                break;
                            }
                        }
                    }
                } else {
                    tv.setText("无");
                    bool = true;
                    currentDeliver = null;
                }
                // The cached courier is no longer offered for this company, so the stale record is
                // removed and the result stays null.
                if (!bool) {
                    currentDeliverService.delete(deliverModel);
                    tv.setHint("请选择快递员");
                    tv.setText("");
                    if (isCanPlaySound) {
                        context.playSoundOrVibrate("select_deliver", 2);
                    }
                } else {
                    result = currentDeliver;
                }
            }
        } else {
            result = currentDeliver;
        }

        return result;
    }

    /**
     * company must not be null, because soundKeyFor switches on it.
     */
    public static void playSound(BaseActivity context, String company) {
        String key = soundKeyFor(company);
        if (key != null) {
            context.playSoundOrVibrate(key);
        }
    }

    /**
     * Same mapping with a vibrate time.
     */
    public static void playSound(BaseActivity context, String company, int vibrateTime) {
        String key = soundKeyFor(company);
        if (key != null) {
            context.playSoundOrVibrate(key, vibrateTime);
        }
    }

    /**
     * The sound key for a company code, or null for "express_other" and unknown codes. company
     * must not be null, since switching on a null String throws NullPointerException.
     */
    private static String soundKeyFor(String company) {
        // Switching on a String matches with equals; "express_other" falls through to default.
        switch (company) {
            case "express_kuaijie"://快捷递
                return "kj_company";
            case "express_yuantong"://圆通
                return "yt_company";
            case "express_quanfeng"://全峰
                return "qf_company";
            case "express_tiantian"://天天
                return "tt_company";
            case "express_zhongtong"://中通
                return "zt_company";
            case "express_suning"://苏宁
                return "sn_company";
            case "express_baishi"://百世
                return "bs_company";
            case "express_eyoubao"://E邮宝
                return "eyoubao_company";
            case "express_prisalin"://韵达
                return "yd_company";
            case "express_guotong"://国通
                return "gt_company";
            case "express_zhaijisong"://宅急送
                return "zjs_company";
            case "express_shunfeng"://顺丰
                return "sf_company";
            case "express_ems"://EMS
                return "ems_company";
            case "express_suer"://速尔
                return "se_company";
            case "express_jitu"://极兔
                return "jt_company";
            case "express_youzheng"://邮政
                return "yz_company";
            case "express_shentong"://申通
                return "st_company";
            case "express_danniao"://丹鸟
                return "dn_company";
            case "express_debang"://德邦
                return "db_company";
            case "express_jingdong"://京东
                return "jd_company";
            case "express_yousu"://优速
                return "ys_company";
            case "express_anneng"://安能
                return "an_company";
            case "express_fengwang":// 丰网速运
                return "fw_company";
            case "express_other"://其他
            default:
                return null;
        }
    }
}
