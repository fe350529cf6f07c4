/*
 * Turns one page of notice-record results into rows for a SmsNoticeFragment: a date title row for
 * each day, followed by that day's notice rows. It then drops repeated date titles, refreshes the
 * adapter and the select-all bar, and decides whether more pages exist. It reaches the fragment
 * and the refresh flag through the RecordQueryCallback that started the request, so a refresh
 * replaces the list while a load-more appends to it. Error and false responses, after the base
 * handling, set the state layout to state 4.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

class InformationQueryCallback extends ResponseCallback2<InformationQueryReq, InformationQueryRes> {

    private final RecordQueryCallback recordCallback;

    InformationQueryCallback(RecordQueryCallback recordQueryCallback, Context context) {
        super(context);
        this.recordCallback = recordQueryCallback;
    }

    @Override
    public void onErrorMsg(InformationQueryReq request) {
        super.onErrorMsg(request);
        recordCallback.fragment.stateLayout.setState(4);
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public void onFalseMsg(InformationQueryReq request, InformationQueryRes response) {
        super.onFalseMsg(request, response);
        recordCallback.fragment.stateLayout.setState(4);
    }

    @Override
    public void onTrueMsg(InformationQueryReq request, InformationQueryRes response) {
        InformationQueryRes.Response body = response.getBody();
        // The fragment's view may be gone when the response arrives; onDestroyView sets destroyed,
        // and then nothing is touched.
        if (recordCallback.fragment.destroyed) {
            return;
        }
        if (body == null) {
            ToastUtils.show("暂无数据");
            return;
        }
        if (!body.isResult()) {
            String msg = body.getMessage();
            ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            return;
        }
        if (recordCallback.refresh) {
            recordCallback.fragment.items.clear();
        }
        List<InformationQueryRes.Response.DataBean> dataList = body.getData();
        // Counts only notice rows, not date titles, and is compared below against 10, the page
        // size RecordQueryCallback requests.
        int receivedLength = 0;
        if (body.getData() != null && body.getData().size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                InformationQueryRes.Response.DataBean data = dataList.get(i);
                if (data != null) {
                    ListItem listItem = new ListItem();
                    // bigTab 0 and 1 give a 1210 title and bigTab 2 gives a 1220 title. The
                    // title's data is the day's date string, which the de-duplication and the
                    // fragment's sticky header cast back to String. A title is added even when its
                    // day has no content.
                    switch (recordCallback.fragment.bigTab) {
                        case 0:
                        case 1:
                            listItem.setItemType(1210);
                            break;
                        case 2:
                            listItem.setItemType(1220);
                            break;
                    }
                    listItem.data = data.getDate();

                    recordCallback.fragment.items.add(listItem);
                }
                if (data == null || data.getContent() == null) {
                    continue;
                }
                for (int j = 0; j < data.getContent().size(); j++) {
                    InformationQueryRes.Response.DataBean.ContentBean item = data.getContent().get(j);
                    if (item != null) {
                        try {
                            // createTime is parsed with format_01 and stored as createTimeHour in
                            // format_03; if parsing fails, the row is still added with
                            // createTimeHour left as it was.
                            Date parse = TimeUtil.format_01.parse(item.getCreateTime());
                            long time = parse.getTime();
                            //将格式化后的时间设置进内容中
                            item.setCreateTimeHour(TimeUtil.format_03.format(new Date(time)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ListItem listItem = new ListItem();
                        switch (recordCallback.fragment.bigTab) {
                            case 0:
                                listItem.setItemType(1230);
                                break;
                            case 1:
                                listItem.setItemType(1240);
                                break;
                            case 2:
                                listItem.setItemType(1250);
                                break;
                        }
                        listItem.data = item;
                        listItem.selected = false;
                        recordCallback.fragment.items.add(listItem);
                        receivedLength++;
                    }
                }
            }
        }
        //移除重复的日期标题
        if (recordCallback.fragment.items.size() > 0) {
            // Walks from the end down to index 1 and removes each title row that has an earlier
            // title row with an equal date. Going backwards means a removal only shifts rows
            // already visited. Example: after a load-more the list is [title A, row, row, title A,
            // row]; the title at index 3 matches index 0 and is removed, so the new row joins the
            // day already shown.
            for (int i = recordCallback.fragment.items.size() - 1; i >= 1; i--) {
                ListItem listItem = recordCallback.fragment.items.get(i);
                if (listItem.getItemType() == 1210 || listItem.getItemType() == 1220) {
                    for (int j = i - 1; j >= 0; j--) {
                        ListItem listItemService = recordCallback.fragment.items.get(j);
                        if ((listItemService.getItemType() == 1210 || listItemService.getItemType() == 1220) && ((String) listItemService.data).equals((String) listItem.data)) {
                            recordCallback.fragment.items.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        recordCallback.fragment.adapter.notifyDataSetChanged();
        recordCallback.fragment.updateSelectAllUi();
        // An empty list ends paging and shows state 3. Otherwise the list shows state 2, and
        // paging continues only if this response held at least 10 notice rows; for example, 7 rows
        // sets hasMore to false.
        if (CollectionUtils.isEmpty(recordCallback.fragment.items)) {
            recordCallback.fragment.hasMore = false;
            recordCallback.fragment.stateLayout.setState(3);
        } else {
            recordCallback.fragment.stateLayout.setState(2);
            if (receivedLength >= 10) {
                recordCallback.fragment.hasMore = true;
            } else {
                recordCallback.fragment.hasMore = false;
            }
        }
    }

}
