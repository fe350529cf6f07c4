/*
 * Handles a click on a record row's eye icon by toggling whether the row shows its real phone
 * number, fetching that number first when the record has none yet.
 */
package com.prisalin.agentapp2;

import android.os.Handler;

import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;

class EyeClickConsumer implements ThrowingConsumer<Object> {
    final NoticeRecordAdapter adapter;
    final InformationQueryRes.Response.DataBean.ContentBean contentBean;
    final ListItem item;
    final boolean checked;

    EyeClickConsumer(NoticeRecordAdapter adapter, InformationQueryRes.Response.DataBean.ContentBean contentBean, ListItem item, boolean checked) {
        this.adapter = adapter;
        this.contentBean = contentBean;
        this.item = item;
        this.checked = checked;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (!StringUtils.isEmpty(contentBean.getRealPhone())) {
            item.phoneVisible = !checked;
            adapter.notifyDataSetChanged();
        } else {
            // 获取真实手机号
            Handler handler = new Handler(new DelayedToggleCallback(this));
            // The toggle waits for DelayedToggleCallback, which requestRealPhone messages only
            // after it stores a non-empty number, so a failed or impossible lookup leaves the row
            // as it was.
            adapter.requestRealPhone(contentBean, handler);
        }
    }
}
