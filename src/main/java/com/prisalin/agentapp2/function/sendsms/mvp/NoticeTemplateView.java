/*
 * Screen-side contract driven by the presenter; tag carries the template type a reply belongs to,
 * and state is the model's int code.
 */
package com.prisalin.agentapp2.function.sendsms.mvp;

import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface NoticeTemplateView extends IView {
    void showNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean);

    void showState(int tag, int state);

    void onSuccessDeleteNoticeTemplate();

    void onSuccessSetCurrentNoticeTemplate();

    void showMoreNoticeTemplateData(int tag, SearchTemplatesRes.Response.DataBean dataBean);
}
