/*
 * Fetches SMS and voice recharge data through RechargeManager and hands the results to listener
 * interfaces declared here. Each network callback rejects a missing body, a false result flag or
 * missing data with a toast and stops, so a listener is called only on success. Option queries
 * turn up to four comma-separated tier strings into SmsOption objects through addOptionToList. The
 * balance and notice queries pass one field through with the loading indicator off, and
 * optionsCount is plain arithmetic for the quantity stepper.
 */
package com.prisalin.agentapp2.function.smsRecharge.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.smsRecharge.bean.NoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOptionRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceBalanceRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceOptionReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceOptionRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeModel implements RechargeModelImpl {

    /**
     * Action for optionsCount that adds one; any other action value subtracts.
     */
    public static final String OPTION_ADD = "option_add";
    public static final String OPTION_DEL = "option_del";

    @Override
    public void doBuy() {

    }

    //档位
    public interface SmsOptionListener {
        /**
         * Distinct from the adapter's callback of the same simple name; receives the parsed tiers
         * with the response's rateType, isZsMeal and end-time strings passed through unchanged.
         */
        void smsOption(List<SmsOption> optionList, int rateType, int isZsMeal, String freeEndTime, String validEndTime);
    }

    //余额
    public interface SmsBalanceListener {
        /**
         * Receives the usable SMS count as the raw string from the response.
         */
        void smsBalance(String smsBalanceCount);
    }

    public interface NoticeHomePageListener {
        /**
         * Receives the notice data only when the body has data and a true result flag.
         */
        void setData(NoticeHomePageRes.Response.Data dataBean);
    }

    //语音档位
    public interface voiceOptionListener {
        /**
         * Voice tiers reuse SmsOption and the same parsing as SMS tiers.
         */
        void voiceOption(List<SmsOption> optionList, int rateType, int isZsMeal, String freeEndTime, String validEndTime);
    }

    //语音余额
    public interface voiceBalanceListener {
        /**
         * The voice balance arrives as an int, unlike the string SMS balance.
         */
        void voiceBalance(int voiceBalanceCount);
    }

    @Override
    public void getSmsOptions(Context context, SmsOptionListener listener) {
        // onTrueMsg runs when the response arrives; the listener is called only at its end, never
        // on any of the failure branches.
        RechargeManager.getSmsOptions(new HttpTask<SmsOptionReq, SmsOptionRes>(context) {
            @Override
            public void onTrueMsg(SmsOptionReq req, SmsOptionRes result) {
                SmsOptionRes.Response body = result.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // A false result flag shows the server's message, or a generic one when that
                // message is empty.
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }

                SmsOptionRes.Response.DataBean data = body.getData();
                if (data == null) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }

                // Slots are added in order 1 to 4 and empty or malformed slots are skipped, so the
                // list may hold fewer than four tiers or none, and the listener still receives it.
                List<SmsOption> list = new ArrayList<>();

                String string1 = data.getSmsCountCost1();
                String string2 = data.getSmsCountCost2();
                String string3 = data.getSmsCountCost3();
                String string4 = data.getSmsCountCost4();

                addOptionToList(string1, list);
                addOptionToList(string2, list);
                addOptionToList(string3, list);
                addOptionToList(string4, list);

                listener.smsOption(list, data.getRateType(), data.getIsZsMeal(), data.getFreeEndTime(), data.getValidEndTime());

            }
        });
    }

    //格式：数量,单价[,赠送数量[,原价]]
    private void addOptionToList(String option, List<SmsOption> list) {
        if (StringUtils.isEmpty(option)) {
            return;
        }

        // Splitting "1000,0.045,100,0.05" gives quantity 1000, unit price 0.045, gift count 100
        // and original price 0.05; a string with fewer than two fields adds nothing.
        String[] optionSplit = option.split(",");
        if (optionSplit.length < 2) {
            return;
        }
        SmsOption smsOption = new SmsOption();
        // Options start unchecked; the adapter tracks selection by index instead.
        smsOption.setChecked(false);
        smsOption.setOptionSum(optionSplit[0]);
        smsOption.setOptionDetail(optionSplit[1]);
        // Three fields set only the gift count and four set gift count and original price; five or
        // more keep just quantity and price because neither length check matches.
        if (optionSplit.length == 3) {
            smsOption.setGiveCount(optionSplit[2]);
        }
        if (optionSplit.length == 4) {
            smsOption.setGiveCount(optionSplit[2]);
            smsOption.setOriginalPrice(optionSplit[3]);
        }
        list.add(smsOption);
    }

    @Override
    public int optionsCount(int currentCount, String action) {
        // For OPTION_ADD the count rises by one, so 3 gives 4; for any other action it falls by
        // one, so 3 gives 2, except that 1 stays 1.
        int count = 0;
        if (StringUtils.equals(action, OPTION_ADD)) {
            count = currentCount;
            count++;
        } else {
            if (currentCount == 1) {
                count = 1;
            } else {
                count = currentCount;
                count--;
            }

        }
        return count;
    }

    @Override
    public void smsBalance(Context context, SmsBalanceListener listener) {
        // Balance and notice lookups turn off the loading indicator through isShowLoading, while
        // the option queries keep HttpTask's default.
        RechargeManager.getSmsBalance(new HttpTask<SmsBalanceReq, SmsBalanceRes>(context) {
            @Override
            public void onTrueMsg(SmsBalanceReq req, SmsBalanceRes result) {
                SmsBalanceRes.Response body = result.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                SmsBalanceRes.Response.DataBean data = body.getData();
                if (data == null) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                String smsCountUsable = data.getSmsCountUsable();
                listener.smsBalance(smsCountUsable);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }


    /**
     * Not declared in RechargeModelImpl, so callers reach it only through a RechargeModel
     * reference.
     */
    public void noticeHomePage(Context context, NoticeHomePageListener listener) {
        RechargeManager.noticeHomePage(new HttpTask<SmsBalanceReq, NoticeHomePageRes>(context) {
            @Override
            public void onFalseMsg(SmsBalanceReq req, NoticeHomePageRes resultModel) {
                // Logs the failure message after the base handling has run.
                super.onFalseMsg(req, resultModel);
                LogUtils.e(resultModel.getMsg());
            }

            @Override
            public void onTrueMsg(SmsBalanceReq req, NoticeHomePageRes result) {
                NoticeHomePageRes.Response body = result.getBody();
                // Here missing data is checked before the result flag, so a failed response
                // without data shows the no-data toast instead of the server message.
                if (body == null || body.getData() == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                listener.setData(body.getData());
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }

    @Override
    public void voiceBalance(Context context, voiceBalanceListener listener) {
        RechargeManager.getVoiceBalance(new HttpTask<VoiceBalanceReq, VoiceBalanceRes>(context) {
            @Override
            public void onTrueMsg(VoiceBalanceReq req, VoiceBalanceRes result) {
                VoiceBalanceRes.Response body = result.getBody();
                // Same check order as noticeHomePage, so data is known to be non-null when it is
                // read below.
                if (body == null || body.getData() == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                VoiceBalanceRes.Response.DataBean data = body.getData();
                int voiceBalanceCount = data.getVoiceCountUsable();
                listener.voiceBalance(voiceBalanceCount);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }


    @Override
    public void getVoiceOptions(Context context, voiceOptionListener listener) {
        // Mirrors getSmsOptions but reads the voice cost slots and reports to voiceOptionListener.
        RechargeManager.getVoiceOptions(new HttpTask<VoiceOptionReq, VoiceOptionRes>(context) {
            @Override
            public void onTrueMsg(VoiceOptionReq req, VoiceOptionRes result) {
                VoiceOptionRes.Response body = result.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String msg = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }

                VoiceOptionRes.Response.DataBean data = body.getData();
                if (data == null) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }

                List<SmsOption> list = new ArrayList<>();

                String string1 = data.getVoiceCountCost1();
                String string2 = data.getVoiceCountCost2();
                String string3 = data.getVoiceCountCost3();
                String string4 = data.getVoiceCountCost4();

                addOptionToList(string1, list);
                addOptionToList(string2, list);
                addOptionToList(string3, list);
                addOptionToList(string4, list);

                listener.voiceOption(list, data.getRateType(), data.getIsZsMeal(), data.getFreeEndTime(), data.getValidEndTime());

            }
        });
    }
}
