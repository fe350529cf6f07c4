/*
 * Looks up every view of the stock sign-in settings layout once, in the constructor, and keeps
 * each in a final field, so the screen reads its views without calling findViewById again. The two
 * title-bar views are grouped in a nested holder that searches the same root. The binding holds no
 * state besides these references, and it never refreshes them after construction.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.common.ui.widget.CompanyAutoSignView;

/**
 * Binding of R.layout.activity_stock_signin_setting (no variables): the title bar (back, title),
 * the sign-time row, the not-out notice switch and template rows, and one auto-sign row a company.
 */
public class StockSignSettingBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View back;
        public final TextView tvTitle;

        /**
         * Package-private, so only this binding builds it; it searches from the whole root, so
         * findViewById returns the first view in the tree with each id.
         */
        TitleBar(View root) {
            back = root.findViewById(R.id.iv_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    /**
     * Built first in the constructor; it does not depend on any other field.
     */
    public final TitleBar titleBar;
    public final View contentLayout;
    public final ImageView ivNotOutNoticeSwitch;
    public final View noticeTemplateEntry;
    public final View noticeTemplateRow;
    public final View signTimeRow;
    public final TextView tvAutoSignHint;
    public final TextView tvNotOutNoticeHint;
    public final TextView tvSignTime;
    public final TextView tvTemplateContent;
    public final CompanyAutoSignView danniaoSign;
    public final CompanyAutoSignView debangSign;
    public final CompanyAutoSignView fengwangSign;
    public final CompanyAutoSignView jituSign;
    public final CompanyAutoSignView prisalinSign;
    public final CompanyAutoSignView shentongSign;
    public final CompanyAutoSignView shunfengSign;
    public final CompanyAutoSignView youzhengSign;
    public final CompanyAutoSignView yuantongSign;
    public final CompanyAutoSignView zhongtongSign;

    /**
     * Each field is final and is assigned exactly once here, by id under root; an id that root
     * does not contain leaves its field null instead of failing. Views that replace these later
     * are not tracked.
     */
    public StockSignSettingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        contentLayout = root.findViewById(R.id.content_layout);
        ivNotOutNoticeSwitch = root.findViewById(R.id.iv_not_out_notice_switch);
        noticeTemplateEntry = root.findViewById(R.id.notice_template_entry);
        noticeTemplateRow = root.findViewById(R.id.notice_template_row);
        signTimeRow = root.findViewById(R.id.sign_time_row);
        tvAutoSignHint = root.findViewById(R.id.tv_auto_sign_hint);
        tvNotOutNoticeHint = root.findViewById(R.id.tv_not_out_notice_hint);
        tvSignTime = root.findViewById(R.id.tv_sign_time);
        tvTemplateContent = root.findViewById(R.id.tv_template_content);
        // Each company row is a CompanyAutoSignView with its own id. Adding a row to the layout
        // needs both a new field and a lookup here.
        danniaoSign = root.findViewById(R.id.danniao_sign);
        debangSign = root.findViewById(R.id.debang_sign);
        fengwangSign = root.findViewById(R.id.fengwang_sign);
        jituSign = root.findViewById(R.id.jitu_sign);
        prisalinSign = root.findViewById(R.id.prisalin_sign);
        shentongSign = root.findViewById(R.id.shentong_sign);
        shunfengSign = root.findViewById(R.id.shunfeng_sign);
        youzhengSign = root.findViewById(R.id.youzheng_sign);
        yuantongSign = root.findViewById(R.id.yuantong_sign);
        zhongtongSign = root.findViewById(R.id.zhongtong_sign);
    }
}
