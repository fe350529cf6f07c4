/*
 * Binds a multi-type list of package detail rows. The constructor maps numeric item types to
 * layouts, several of them shared, and convert fills each row's views from the title, content,
 * value and extra slots of ListItem, whose meaning depends on the type. Pickup contact rows (1093)
 * show a masked phone until expanded. The full number is fetched lazily through StockRequests and
 * stored in item.value, and then either the row is toggled or a Handler is told to dial. Icon
 * clicks are throttled to 200 ms, and most of them forward an empty message to a Handler held in
 * item.extra.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.kotlin.widget.widget.JustifyTextView;
import com.prisalin.agentapp2.stock.bean.StockNoticeBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描    述：包裹详情多类型条目的适配器
 */

public class StockOrderAdapter extends MultiItemAdapter<ListItem, ItemViewHolder> {

    /**
     * Used to start the dialer activity and to measure the screen width for the multi-line rows.
     */
    private Context context;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;

    /**
     * Registers every item type with its layout. Types that share a layout, such as 1070 and
     * 1080–1090, are told apart only by the per-type branches in convert.
     */
    public StockOrderAdapter(Context context, List<ListItem> data) {
        super(data);
        this.context = context;
        /**构建部分空格占位item*/
        addItemType(110, R.layout.item_no_data_common);
        addItemType(1060, R.layout.item_stock_order_title_blank);
        addItemType(1061, R.layout.item_stock_order_title_blank_white_bottom_5);
        /**构建部分内容标题*/
        addItemType(1070, R.layout.item_stock_order_title_content_icon);
        addItemType(1199, R.layout.item_stock_order_title_monitor);
        addItemType(1071, R.layout.item_stock_order_title_content_many);
        /**构建当件里程碑*/
        addItemType(1080, R.layout.item_stock_order_title_content_icon);
        addItemType(1081, R.layout.item_stock_order_title_content_icon);
        addItemType(1082, R.layout.item_stock_order_title_content_icon);
        addItemType(1083, R.layout.item_stock_order_title_content_icon);
        addItemType(1084, R.layout.item_stock_order_title_content_icon);
        addItemType(1090, R.layout.item_stock_order_title_content_icon);
        addItemType(1091, R.layout.item_stock_order_title_content_many_icon);
        //详情：登记存件 待取件
        addItemType(1092, R.layout.item_stock_order_title_content_many_icon);
        //详情：登记存件电联 待取件人
        addItemType(1093, R.layout.item_stock_order_title_content_icon_qujianren);

        //通知内容
        addItemType(1100, R.layout.item_stock_order_notice);
        addItemType(1101, R.layout.item_stock_order_notice_dianlian);
        addItemType(1110, R.layout.item_stock_order_notice_look_more);
        /**操作记录*/
        addItemType(1120, R.layout.item_stock_order_caozuo_record);
        addItemType(1130, R.layout.item_stock_order_caozuo_record);
        addItemType(1140, R.layout.item_stock_order_caozuo_record);
        /**操作记录问题件*/
        addItemType(1150, R.layout.item_stock_order_caozuo_record_wentijian);
        addItemType(1160, R.layout.item_stock_order_caozuo_record_wentijian);
        addItemType(1170, R.layout.item_stock_order_caozuo_record_wentijian);

    }

    /**
     * Dials at once when item.value already holds the full number. Otherwise it fetches the number
     * without expanding and passes a Handler whose callback dials only on what == 1 (success).
     * Outcomes 2 (no phone) and 3 (request failure) stop after the toast shown in fetchPhone.
     */
    private void handlePhoneClick(ListItem item) {
        // 完整手机号为空 → 网络查询
        if (!StringUtils.isEmpty((String) item.value)) {
            dialPhone(item);
        } else {
            fetchPhone(item, false, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null) {

                        if (msg.what == 1) {
                            dialPhone(item);
                        }
                    }
                    // Returning false lets the Handler fall through to its own handleMessage,
                    // which does nothing for a plain Handler.
                    return false;
                }
            }));
        }
    }

    /**
     * Uses ACTION_DIAL, so the system dialer opens with the number filled in, and the user still
     * has to place the call.
     */
    private void dialPhone(ListItem item) {
        String value = (String) item.value;

        //跳转系统打电话界面
        String phoneNumber = value; // 这是你想要拨打的电话号码
        Intent it = new Intent();
        it.setAction("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phoneNumber);
        it.setData(data);
        context.startActivity(it);
    }

    /**
     * Collapsing needs nothing and happens at once. Expanding needs the full number, so when
     * item.value is empty the fetch runs with isExpand true and no handler. The flip and refresh
     * then happen only in fetchPhone's success branch, and on failure the row stays collapsed.
     */
    private void toggleExpand(ListItem item) {

        // 已展开 → 收起
        if (item.isExpanded()) {
            item.setExpanded(!item.isExpanded());
            // Rebinds the rows so that case 1093 in convert swaps between masked and full text and
            // between the eye icons.
            notifyDataSetChanged();

            // 未展开 → 展开
        } else if (!item.isExpanded()) {
            // 完整手机号为空 → 网络查询
            if (!StringUtils.isEmpty((String) item.value)) {
                item.setExpanded(!item.isExpanded());
                notifyDataSetChanged();
            } else {
                fetchPhone(item, true, null);
            }
        }
    }

    /**
     * Queries the unencrypted phone, with item.extra (cast to String) as the request argument.
     * Results are reported as message.what: 1 on success, after the number is stored in
     * item.value; 2 when the response, body, data or phone is missing or empty; 3 on an error or
     * false response. With a null handler the result shows only through toasts and, for a
     * successful expand, the toggled row.
     */
    private void fetchPhone(ListItem item, boolean isExpand, Handler handler) {
        StockRequests.queryUnencryptedPhoneChecked(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> bean) {
                Message message = Message.obtain();

                // Any missing link in the response chain counts as "no phone". The toast uses the
                // server's body.message when a body exists; for example, a body with null data
                // shows that message. Only a null response or body falls back to the string
                // resource.
                if (bean == null || bean.getBody() == null || bean.getBody().data == null
                        || StringUtils.isEmpty(bean.getBody().data.phone)) {
                    ToastUtils.showToast(bean != null && bean.getBody() != null ? bean.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast2));
                    message.what = 2;
                } else {
                    // Caching the number here lets later taps on the eye or phone icons skip the
                    // network request.
                    item.value = bean.getBody().data.phone;
                    //拨打电话前也会fetchPhone()，此处做判断
                    if (isExpand) {
                        item.setExpanded(!item.isExpanded());
                        notifyDataSetChanged();
                    }
                    message.what = 1;
                }

                if (handler != null) {
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onErrorMsg(StockGetPhoneReq req) {
                super.onErrorMsg(req);

                ToastUtils.showToast("网络异常");

                Message message = Message.obtain();
                message.what = 3;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFalseMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> bean) {
                super.onFalseMsg(req, bean);

                ToastUtils.showToast("网络异常");

                Message message = Message.obtain();
                message.what = 3;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }, (String) item.extra, null);
    }

    //按条目类型绑定包裹详情视图
    @Override
    protected void convert(ItemViewHolder holder, ListItem item) {
        // Dispatches on the item type. Each case casts the ListItem slots to whatever that type
        // expects, so the data builder must match: (int) casts need a non-null Integer (null
        // throws NullPointerException), and a wrong class throws ClassCastException at bind time.
        switch (item.getItemType()) {
            case 110:
                // item.title and item.content hold the top and bottom padding in pixels as
                // Integers. If either is null, both fall back to ToastUtils.dp(30).
                ConstraintLayout root = holder.findView(R.id.indc_root_cl);

                if (item.title == null || item.content == null) {
                    root.setPadding(0, ToastUtils.dp(30), 0, ToastUtils.dp(30));
                } else {
                    root.setPadding(0, (int) item.title, 0, (int) item.content);
                }
                break;
            // title is the spacer height in px, and null collapses it to 0. content must be a
            // non-null Integer colour, unboxed for setBackgroundColor.
            case 1060: {
                View view = holder.findView(R.id.isotb_root_v);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                if (item.title != null) {
                    layoutParams.height = (int) item.title;
                } else {
                    layoutParams.height = 0;
                }
                // Writing to the params object does not relayout the view by itself; setting the
                // params back triggers it.
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor((int) item.content);
                break;
            }
            // Same height rule as 1060, but the layout's own background is kept and content is not
            // read.
            case 1061:
                View view = holder.findView(R.id.isotbwb5_root_v);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                if (item.title != null) {
                    layoutParams.height = (int) item.title;
                } else {
                    layoutParams.height = 0;
                }
                view.setLayoutParams(layoutParams);
                break;
            case 1070:
            case 1080:
            case 1081:
            case 1082:
            case 1083:
            case 1084:
            // Single-line icon rows share one layout, and the title is always red. The inner
            // switch sets content visibility and icon padding per type, and the visibility it
            // gives the icon is replaced below by the icon resource check.
            case 1090: {
                JustifyTextView isotci_title_tv = holder.findView(R.id.isotci_title_tv);
                isotci_title_tv.setTextColor(0xFFFF0000);
                TextView isotci_content_tv = holder.findView(R.id.isotci_content_tv);
                ImageView isotci_icon_iv = holder.findView(R.id.isotci_icon_iv);


                switch (item.getItemType()) {
                    case 1070: {
                        isotci_content_tv.setVisibility(View.VISIBLE);
                        isotci_icon_iv.setVisibility(View.INVISIBLE);
                        isotci_icon_iv.setPadding(0, 0, 0, 0);
                        break;
                    }
                    case 1090:
                        isotci_content_tv.setVisibility(View.VISIBLE);
                        isotci_icon_iv.setVisibility(View.VISIBLE);
                        isotci_icon_iv.setPadding(ToastUtils.dp(15), ToastUtils.dp(5), ToastUtils.dp(15), ToastUtils.dp(5));
                        break;

                    case 1080:
                    case 1081:
                    case 1082:
                    case 1083:
                    case 1084: {
                        isotci_content_tv.setVisibility(View.INVISIBLE);
                        isotci_icon_iv.setVisibility(View.VISIBLE);
                        isotci_icon_iv.setPadding(0, ToastUtils.dp(5), ToastUtils.dp(30), ToastUtils.dp(5));
                        break;
                    }

                    default:
                        break;
                }

                isotci_title_tv.setText((String) item.title);
                isotci_content_tv.setText((String) item.content);

                // item.value is a drawable resource id. Any non-zero id is shown; 0 clears the
                // image and hides the icon, but keeps its space.
                int iconRes = (int) item.value;
                if (iconRes != 0) {
                    isotci_icon_iv.setImageResource(iconRes);
                    isotci_icon_iv.setVisibility(View.VISIBLE);
                } else {
                    isotci_icon_iv.setImageResource(0);
                    isotci_icon_iv.setVisibility(View.INVISIBLE);
                }

                // throttleFirst lets only the first click of each 200 ms window through. The click
                // sends an empty message with what = 0 to the Handler in item.extra, and is
                // ignored when extra is null.
                ViewObservables.viewClicks(isotci_icon_iv).throttleFirst(200, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (item.extra != null) {
                                    ((Handler) item.extra).sendEmptyMessage(0);
                                }
                            }
                        });
                break;
            }
            // Monitor title row. The play control appears only when HomeActivity.deviceBindState
            // is 3 and the current user's accountType equals "acctype_parent". Otherwise it is
            // GONE and takes no space.
            case 1199: {
                JustifyTextView isotci_title_tv = holder.findView(R.id.isotci_title_tv);
                isotci_title_tv.setTextColor(0xFFFF0000);
                TextView isotci_content_tv = holder.findView(R.id.isotci_content_tv);
                TextView isotci_icon_play = holder.findView(R.id.isotci_icon_play);

                isotci_title_tv.setText((String) item.title);
                isotci_content_tv.setText((String) item.content);
                if (HomeActivity.deviceBindState == 3
                        && "acctype_parent".equals(UserManager.getUser().accountType)) {
                    isotci_icon_play.setVisibility(View.VISIBLE);
                } else {
                    isotci_icon_play.setVisibility(View.GONE);
                }
                //每次ViewObservables，都会加一个消费者在观察者集合中，所以说在convert函数中设置点击事件，数据添加一次，就有一个点击事件....
                ViewObservables.viewClicks(isotci_icon_play).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (item.extra != null) {
                            ((Handler) item.extra).sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Plain two-text row, with no icon and no click handling.
            case 1071: {
                TextView isotcm_title_tv = holder.findView(R.id.isotcm_title_tv);
                TextView isotcm_content_tv = holder.findView(R.id.isotcm_content_tv);

                isotcm_title_tv.setText((String) item.title);
                isotcm_content_tv.setText((String) item.content);
                break;
            }
            // item.title must hold a StockNoticeBean. The notice supplies the type label, the SMS
            // type, the send status and the time.
            case 1100: {
                StockNoticeBean notice = (StockNoticeBean) item.title;
                //包裹状态
                holder.setText(R.id.ison_notice_zi_tv, notice.getTypeStr());

                holder.setVisible(R.id.ison_type_tv, true);
                TextView ison_type_tv = holder.findView(R.id.ison_type_tv);
                String str = notice.getSmsTypeStr();
                ison_type_tv.setText(str);
                // An empty SMS type string hides the label with GONE, so no blank gap is left.
                if (StringUtils.isEmpty(str)) {
                    ison_type_tv.setVisibility(View.GONE);
                } else {
                    ison_type_tv.setVisibility(View.VISIBLE);
                }

                //消息状态
                TextView ison_state_tv = holder.findView(R.id.ison_state_tv);
                int status = notice.sendStatus;
                // Only 1 ("sent", orange) and 200 ("success", green) are recognised. Any other
                // sendStatus, including 0, is shown as a red failure.
                switch (status) {
                    case 1:
                        ison_state_tv.setText("已发送");
                        ison_state_tv.setTextColor(0xFFFFAC2E);
                        break;
                    case 200:
                        ison_state_tv.setText("成功");
                        ison_state_tv.setTextColor(0xFF08A33B);
                        break;
                    default:
                        ison_state_tv.setText("失败");
                        ison_state_tv.setTextColor(0xFFE63323);
                        break;
                }

                //更新时间
                holder.setText(R.id.ison_time_tv, notice.createTime);
                break;
            }
            // Phone-contact notice row. Only the time is bound, still read from a StockNoticeBean
            // in item.title.
            case 1101: {
                //更新时间
                holder.setText(R.id.isondl_time_tv, ((StockNoticeBean) item.title).createTime);
                break;
            }
            // Multi-line icon rows follow the same rules as the single-line icon rows: red title,
            // icon id in item.value, and a click Handler in item.extra.
            case 1091:
                //详情：待取件
            case 1092: {
                //待取件
                JustifyTextView isotcmi_title_tv = holder.findView(R.id.isotcmi_title_tv);
                isotcmi_title_tv.setTextColor(0xFFFF0000);
                TextView isotcmi_content_tv = holder.findView(R.id.isotcmi_content_tv);
                // Caps the content width relative to the screen. For example, a 1080 px wide
                // screen with ToastUtils.dp(198) = 594 leaves 486 px.
                isotcmi_content_tv.setMaxWidth(ScreenSize.getScreenWidth(context) - ToastUtils.dp(198));
                ImageView isotcmi_icon_iv = holder.findView(R.id.isotcmi_icon_iv);
                isotcmi_title_tv.setText((String) item.title);
                isotcmi_content_tv.setText((String) item.content);
                int iconRes = (int) item.value;
                if (iconRes != 0) {
                    isotcmi_icon_iv.setImageResource(iconRes);
                    isotcmi_icon_iv.setVisibility(View.VISIBLE);
                } else {
                    isotcmi_icon_iv.setImageResource(0);
                    isotcmi_icon_iv.setVisibility(View.INVISIBLE);
                }

                ViewObservables.viewClicks(isotcmi_icon_iv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (item.extra != null) {
                            ((Handler) item.extra).sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Pickup contact row. title is the name, content is the raw phone, which is masked for
            // display, value is the full phone (empty until fetched), and extra is the String
            // argument that fetchPhone sends.
            case 1093: {
                //详情：待取件电联
                JustifyTextView isotciqjr_title_tv = holder.findView(R.id.isotciqjr_title_tv);
                isotciqjr_title_tv.setTextColor(0xFFFF0000);
                TextView isotciqjr_content_tv = holder.findView(R.id.isotciqjr_content_tv);
                ImageView isotciqjr_icon0_iv = holder.findView(R.id.isotciqjr_icon0_iv);
                ImageView isotciqjr_icon1_iv = holder.findView(R.id.isotciqjr_icon1_iv);

                String name = (String) item.title;
                //模糊手机号
                String ambiguousPhone = StringUtils.maskPhone((String) item.content);
                //完整手机号
                String completePhone = (String) item.value;

                // An empty name makes the line start directly with the number, with no leading
                // space. The eye icon shows the open image when expanded and the closed one
                // otherwise.
                if (item.isExpanded()) {
                    isotciqjr_content_tv.setText((StringUtils.isEmpty(name) ? "" : name + " ") + completePhone);
                    isotciqjr_icon0_iv.setImageResource(R.drawable.icon_eye_01_open);
                } else {
                    isotciqjr_content_tv.setText((StringUtils.isEmpty(name) ? "" : name + " ") + ambiguousPhone);
                    isotciqjr_icon0_iv.setImageResource(R.drawable.icon_eye_01_close);
                }

                // The eye icon toggles between the masked and full number, fetching the full one
                // first if needed.
                ViewObservables.viewClicks(isotciqjr_icon0_iv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toggleExpand(item);
                    }
                });

                // The phone icon opens the dialer, fetching the full number first if needed.
                ViewObservables.viewClicks(isotciqjr_icon1_iv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePhoneClick(item);
                    }
                });
                break;
            }
            // Static "see more" row; nothing is bound.
            case 1110:
                //详情：通知内容 查看更多
                break;
            // Operation record timeline. 1120 hides the top connector and uses a 10 dp yellow dot.
            // 1130 shows both connectors and 1140 hides the bottom one, both with an 8 dp grey
            // dot.
            case 1120:
            case 1130:
            case 1140: {
                //操作记录基本
                View isocr_top_shuxian_v = holder.findView(R.id.isocr_top_shuxian_v);
                View isocr_bottom_shuxian_v = holder.findView(R.id.isocr_bottom_shuxian_v);
                View isocr_middle_qiu_v = holder.findView(R.id.isocr_middle_qiu_v);
                ViewGroup.LayoutParams oval_lp = isocr_middle_qiu_v.getLayoutParams();
                switch (item.getItemType()) {
                    case 1120: {
                        isocr_top_shuxian_v.setVisibility(View.INVISIBLE);
                        isocr_bottom_shuxian_v.setVisibility(View.VISIBLE);
                        isocr_middle_qiu_v.setBackgroundResource(R.drawable.oval_yellow);
                        oval_lp.width = ToastUtils.dp(10);
                        oval_lp.height = ToastUtils.dp(10);
                        break;
                    }
                    case 1130: {
                        isocr_top_shuxian_v.setVisibility(View.VISIBLE);
                        isocr_bottom_shuxian_v.setVisibility(View.VISIBLE);
                        isocr_middle_qiu_v.setBackgroundResource(R.drawable.oval_gray);
                        oval_lp.width = ToastUtils.dp(8);
                        oval_lp.height = ToastUtils.dp(8);

                        break;
                    }
                    case 1140: {
                        isocr_top_shuxian_v.setVisibility(View.VISIBLE);
                        isocr_bottom_shuxian_v.setVisibility(View.INVISIBLE);
                        isocr_middle_qiu_v.setBackgroundResource(R.drawable.oval_gray);
                        oval_lp.width = ToastUtils.dp(8);
                        oval_lp.height = ToastUtils.dp(8);
                        break;
                    }
                    default:
                        break;
                }
                // Applies the new dot size. The width and height written above take effect only
                // through this call.
                isocr_middle_qiu_v.setLayoutParams(oval_lp);

                holder.setText(R.id.isocr_title_tv, (String) item.title);
                holder.setText(R.id.isocr_time_tv, (String) item.content);

                ImageView isocr_icon_iv = holder.findView(R.id.isocr_icon_iv);
                // item.value is the icon id (0 hides it), and a click forwards to the Handler in
                // item.extra, as in the icon rows.
                int i = (int) item.value;
                if (i != 0) {
                    isocr_icon_iv.setImageResource(i);
                    isocr_icon_iv.setVisibility(View.VISIBLE);
                } else {
                    isocr_icon_iv.setImageResource(0);
                    isocr_icon_iv.setVisibility(View.INVISIBLE);
                }

                ViewObservables.viewClicks(isocr_icon_iv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (item.extra != null) {
                            ((Handler) item.extra).sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Problem-item records. Here 1160 is the variant without a top connector and with the
            // 10 dp yellow dot. Unlike the basic records, value and extra are Strings (type text
            // and remark), and no click is bound.
            case 1150:
            case 1160:
            case 1170: {
                //操作记录问题件
                View isocrwtj_top_shuxian_v = holder.findView(R.id.isocrwtj_top_shuxian_v);
                View isocrwtj_bottom_shuxian_v = holder.findView(R.id.isocrwtj_bottom_shuxian_v);
                View isocrwtj_middle_qiu_v = holder.findView(R.id.isocrwtj_middle_qiu_v);
                // The cast requires the dot's parent to be a ConstraintLayout; otherwise binding
                // throws ClassCastException.
                ConstraintLayout.LayoutParams oval_lp = (ConstraintLayout.LayoutParams) isocrwtj_middle_qiu_v.getLayoutParams();
                switch (item.getItemType()) {
                    case 1150: {
                        isocrwtj_top_shuxian_v.setVisibility(View.VISIBLE);
                        isocrwtj_bottom_shuxian_v.setVisibility(View.VISIBLE);
                        isocrwtj_middle_qiu_v.setBackgroundResource(R.drawable.oval_gray);
                        oval_lp.width = ToastUtils.dp(8);
                        oval_lp.height = ToastUtils.dp(8);
                        break;
                    }
                    case 1160: {
                        isocrwtj_top_shuxian_v.setVisibility(View.INVISIBLE);
                        isocrwtj_bottom_shuxian_v.setVisibility(View.VISIBLE);
                        isocrwtj_middle_qiu_v.setBackgroundResource(R.drawable.oval_yellow);
                        oval_lp.width = ToastUtils.dp(10);
                        oval_lp.height = ToastUtils.dp(10);
                        break;
                    }
                    case 1170: {
                        isocrwtj_top_shuxian_v.setVisibility(View.VISIBLE);
                        isocrwtj_bottom_shuxian_v.setVisibility(View.INVISIBLE);
                        isocrwtj_middle_qiu_v.setBackgroundResource(R.drawable.oval_gray);
                        oval_lp.width = ToastUtils.dp(8);
                        oval_lp.height = ToastUtils.dp(8);
                        break;
                    }
                    default:
                        break;
                }
                isocrwtj_middle_qiu_v.setLayoutParams(oval_lp);


                holder.setText(R.id.isocrwtj_title_tv, (String) item.title);
                holder.setText(R.id.isocrwtj_time_tv, (String) item.content);

                holder.setText(R.id.isocrwtj_type_content_tv, (String) item.value);
                holder.setText(R.id.isocrwtj_remark_content_tv, (String) item.extra);
                break;
            }
        }
    }
}
