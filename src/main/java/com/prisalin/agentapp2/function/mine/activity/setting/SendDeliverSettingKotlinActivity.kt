/*
 * Lets the user pick one of three notice types, 0, 1 or 2 for the tv_note, tv_voice and tv_both
 * tabs, stored on the server under "urgeNoticeType". Each onResume queries the server;
 * querySwitchCallback writes the reply into switchType with syncingFromServer set, so no modify
 * request goes out, and then repaints the tabs. A tap assigns switchType, whose setter sends the
 * modify request. modifySwitchCallback repaints the tabs on success and queries the server again
 * on failure.
 */
package com.prisalin.agentapp2.function.mine.activity.setting

import android.view.View
import android.widget.TextView

import com.prisalin.agentapp2.R
import com.prisalin.agentapp2.ResponseCallback2
import com.prisalin.agentapp2.StringUtils
import com.prisalin.agentapp2.ToastUtils
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager
import com.prisalin.modulemarketbase.BaseActivity

class SendDeliverSettingKotlinActivity : BaseActivity(), View.OnClickListener {

    private val querySwitchCallback =
        object : ResponseCallback2<QuerySwitchReq, QuerySwitchRes>() {
            override fun onTrueMsg(req: QuerySwitchReq?, res: QuerySwitchRes?) {
                // A missing body only shows a toast and returns, leaving switchType and the tabs
                // unchanged.
                if ((res?.body as QuerySwitchRes.Response?) == null) {
                    ToastUtils.showToast("暂无数据")
                    return
                }

                val response = res?.body as QuerySwitchRes.Response
                // A body with a false result shows the server message, or a generic text when the
                // message is empty.
                if (!response.isResult) {
                    if (StringUtils.isEmpty(response.message)) {
                        ToastUtils.showToast("接口异常")
                    } else {
                        ToastUtils.showToast(response.message)
                    }
                    return
                }

                // switchType takes the server value without sending it back, then the tabs are
                // repainted.
                syncingFromServer = true
                switchType = response.data.toInt()
                // The flag is cleared right after the assignment, so later taps still send their
                // change.
                syncingFromServer = false
                // A value outside 0 to 2 matches no branch in updateTabState, so the tabs stay as
                // they were.
                updateTabState(switchType)
            }
        }

    private val modifySwitchCallback =
        object : ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            override fun onTrueMsg(req: ModifySettingReq?, res: ModifySettingRes?) {
                // A null reply or body counts as failure, because only an exact true passes.
                if (res?.body?.isResult == true) {
                    ToastUtils.showToast("更新成功")
                    // This reads switchType at response time, so the tabs follow the most recent
                    // assignment. On failure the server value is queried again.
                    updateTabState(switchType)
                } else {
                    ToastUtils.showToast("更新失败")
                    // The rejected value is still stored in switchType, and this query overwrites
                    // it with the server's value.
                    MineNetManager.querySwitch(querySwitchCallback, "urgeNoticeType")
                }
            }
        }

    override fun initActionBar() {
        super.initActionBar()
        setImmersiveActionBar(R.layout.common_top_bar)
        setLeftBack("催提设置")
    }

    override fun initData() {
        super.initData()
        // The activity handles all three tabs in onClick.
        findViewById<TextView>(R.id.tv_note).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_voice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_both).setOnClickListener(this)
    }

    override fun init() {
        super.init()
        setContentView(R.layout.activity_send_deliver_setting)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.prisalin.AgentApp.R.id.tv_note -> {
                // Only a change is assigned, so tapping the current choice sends no request. From
                // the initial -1, before the server value arrives, the first tap always sends one.
                if (switchType != 0) {
                    switchType = 0
                }
            }
            com.prisalin.AgentApp.R.id.tv_voice -> {
                if (switchType != 1) {
                    switchType = 1
                }
            }
            com.prisalin.AgentApp.R.id.tv_both -> {
                if (switchType != 2) {
                    switchType = 2
                }
            }
        }
    }

    /**
     * This is true only while querySwitchCallback assigns switchType.
     */
    private var syncingFromServer = false

    // Setting a new type also sends it to the server, unless it came from the server
    var switchType = -1
        set(value) {
            // The value is stored before the guard, so switchType changes whether or not a request
            // is sent.
            field = value
            if (syncingFromServer) return
            // The type goes out as text, so 2 is sent as "2".
            MineNetManager.setModifySetting(
                modifySwitchCallback,
                "urgeNoticeType",
                value.toString()
            )
        }

    override fun onResume() {
        super.onResume()
        // The value is read again each time the screen returns to the foreground.
        MineNetManager.querySwitch(querySwitchCallback, "urgeNoticeType")
    }

    /**
     * For 0, 1 or 2, exactly one tab is selected and the other two are cleared.
     */
    fun updateTabState(switch: Int) {
        when (switch) {
            0 -> {
                findViewById<TextView>(R.id.tv_note).isSelected = true
                findViewById<TextView>(R.id.tv_voice).isSelected = false
                findViewById<TextView>(R.id.tv_both).isSelected = false
            }
            1 -> {
                findViewById<TextView>(R.id.tv_note).isSelected = false
                findViewById<TextView>(R.id.tv_voice).isSelected = true
                findViewById<TextView>(R.id.tv_both).isSelected = false
            }
            2 -> {
                findViewById<TextView>(R.id.tv_note).isSelected = false
                findViewById<TextView>(R.id.tv_voice).isSelected = false
                findViewById<TextView>(R.id.tv_both).isSelected = true
            }
        }
    }
}
