/*
 * Edits the goods type and weight of one receiver entry and hands the edited entry back to the
 * screen that opened it. launch starts this screen through the router, passing the entry, two
 * toggle flags and a list position as extras. initData then binds views, reads those extras, fills
 * the form and attaches listeners, in that order. The chosen type is held as two view tags on the
 * type title, set either from the entry or from a type click. The weight is held in its text
 * field, stepped by the add and reduce buttons and kept in range by a text watcher. Saving
 * validates both, writes the values into the entry and returns it with result code 1001, while a
 * tip link opens a bottom dialog for keyword search of contraband items.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.agentapp2.ContrabandListAdapter;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.prisalin.modulemarketbase.BaseActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/send/activity/multisend/type")
public class SendMultiTypeSelectActivity extends BaseActivity {

    private TextView receiverNameView, receiverPhoneView, receiverAddressView;

    private TextView goodsTypeTitleView;

    private View bottomLineView;

    private EditText otherGoodsEdit;
    private EditText weightEdit;

    private TextView otherNumCountView;

    /**
     * Entry read from the intent, changed in place on save and then sent back. It is null when the
     * extra is absent, and fillReceiverData then only shows a toast.
     */
    private QueryAddressByCustomerRes.Response.Data.ListBean receiverData;

    /**
     * Index 8 is the free-text type: selecting it shows the extra input, and an entry whose type
     * is 8 is restored to it.
     */
    private TextView[] goodsTypeViews = new TextView[9];

    private ImageView sameTypeIcon, sameWeightIcon, weightReduceIcon, weightAddIcon;

    private Button saveButton;

    /**
     * Toggled by the two check icons and otherwise only passed through, from the intent to the
     * result.
     */
    boolean typeChecked, weightChecked;
    /**
     * Only read from the intent and echoed back in the result, so the caller can tell which entry
     * was edited.
     */
    int dataPosition;

    private TextView closeReasonView;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_multi_type_select);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.text_goods_type));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Views must be bound first, because readIntentData already writes to the counter view and
        // every later step touches views.
        findViews();
        readIntentData();
        fillReceiverData();
        setListeners();
    }

    private void findViews() {
        receiverNameView = findViewById(R.id.tv_create_order_1_receiver_name);
        receiverPhoneView = findViewById(R.id.tv_create_order_1_receiver_phone);
        receiverAddressView = findViewById(R.id.tv_create_order_1_receiver_address);

        goodsTypeTitleView = findViewById(R.id.tv_create_order_2_goods_type_title);
        bottomLineView = findViewById(R.id.view_create_order_2_bottom_line);

        otherNumCountView = findViewById(R.id.tv_create_order_input_goods_type_other_num);
        otherGoodsEdit = findViewById(R.id.edt_create_order_input_goods_type_other);

        weightEdit = findViewById(R.id.edt_create_order_3_goods_weight);

        sameTypeIcon = findViewById(R.id.iv_setting_same_type);
        sameWeightIcon = findViewById(R.id.iv_setting_same_weight);

        weightReduceIcon = findViewById(R.id.iv_create_order_3_goods_weight_reduce);
        weightAddIcon = findViewById(R.id.iv_create_order_3_goods_weight_add);

        saveButton = findViewById(R.id.btn_save);

        closeReasonView = findViewById(R.id.tv_close_reason);

        goodsTypeViews[0] = findViewById(R.id.tv_create_order_2_goods_type_1);
        goodsTypeViews[1] = findViewById(R.id.tv_create_order_2_goods_type_2);
        goodsTypeViews[2] = findViewById(R.id.tv_create_order_2_goods_type_3);
        goodsTypeViews[3] = findViewById(R.id.tv_create_order_2_goods_type_4);
        goodsTypeViews[4] = findViewById(R.id.tv_create_order_2_goods_type_5);
        goodsTypeViews[5] = findViewById(R.id.tv_create_order_2_goods_type_6);
        goodsTypeViews[6] = findViewById(R.id.tv_create_order_2_goods_type_7);
        goodsTypeViews[7] = findViewById(R.id.tv_create_order_2_goods_type_8);
        goodsTypeViews[8] = findViewById(R.id.tv_create_order_2_goods_type_9);
    }

    private void fillReceiverData() {
        // Icons show the flags that readIntentData loaded. The free-text input stays hidden until
        // index 8 is selected.
        setCheckIcon(sameTypeIcon, typeChecked);

        setCheckIcon(sameWeightIcon, weightChecked);

        setOtherInputVisible(false);

        if (receiverData != null) {
            receiverNameView.setText(receiverData.getName());
            receiverPhoneView.setText(receiverData.getPhone());
            receiverAddressView.setText(receiverData.getProvinceName() + receiverData.getCityName() + receiverData.getCountyName() + receiverData.getAddress());

            // Seeding both tags from the entry means saving without touching the type keeps the
            // entry's own type and remark. An empty remark tag is rejected later by
            // validateWeight.
            goodsTypeTitleView.setTag(R.id.item_reamrk, receiverData.getItemRemark());
            goodsTypeTitleView.setTag(R.id.item_reamrk_type, receiverData.getItemType());

            // Selection is restored only for a non-negative stored type. The matching is done by
            // comparing each view's label with the stored remark.
            if (receiverData.getItemType() >= 0) {
                // selectGoodsType clears every other view on each call, so if several labels
                // matched, the last one would stay selected.
                for (int i = 0; i < 9; i++) {
                    if (goodsTypeViews[i].getText().toString().equals(receiverData.getItemRemark())) {
                        selectGoodsType(i);
                    }
                }
                // A type 8 remark is free text that matches no label, so index 8 is selected
                // explicitly and the text is put back into the input.
                if (receiverData.getItemType() == 8) {
                    selectGoodsType(8);
                    otherGoodsEdit.setText(receiverData.getItemRemark());
                }
            }

            // The close reason row is shown only when the entry carries a non-empty reason.
            String closeReason = receiverData.getCloseReasonOne();
            if (StringUtils.isEmpty(closeReason)) {
                closeReasonView.setVisibility(View.GONE);
            } else {
                closeReasonView.setVisibility(View.VISIBLE);
                closeReasonView.setText(closeReason);
            }

        } else {
            ToastUtils.show("数据异常");
        }
    }

    /**
     * The two drawables serve as the on and off states of a toggle icon.
     */
    private void setCheckIcon(ImageView icon, boolean enable) {
        if (enable) {
            icon.setImageResource(R.drawable.common_bluetoothturnon);
        } else {
            icon.setImageResource(R.drawable.common_bluetoothturnoff);
        }
    }

    private void setOtherInputVisible(boolean visible) {
        otherGoodsEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        otherNumCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void readIntentData() {
        // These keys must match the ones used by launch and by the result built in onSaveClick.
        receiverData = (QueryAddressByCustomerRes.Response.Data.ListBean) getIntent().getSerializableExtra("KEY_RECEIVER_DATA");
        typeChecked = getIntent().getBooleanExtra("KEY_TYPE_CHECKED", false);
        weightChecked = getIntent().getBooleanExtra("KEY_WEIGHT_CHECKED", false);
        dataPosition = getIntent().getIntExtra("KEY_DATA_POSITION", 0);

        // The counter starts at 0 out of a limit of 8, before any text is typed.
        otherNumCountView.setText(String.format(activity.getString(R.string.take_express_input_other_num_value), 0, 8));
    }

    private void setListeners() {
        for (int i = 0; i < 9; i++) {
            // The loop index is copied into a final local so each lambda keeps its own value.
            final int index = i;
            goodsTypeViews[i].setOnClickListener(view -> onGoodsTypeClick(index, view));
        }

        weightReduceIcon.setOnClickListener(view -> onWeightReduceClick(view));

        weightAddIcon.setOnClickListener(view -> onWeightAddClick(view));

        // The watcher is added before the text is set, so the initial value also sets the button
        // states and goes through the range checks.
        weightEdit.addTextChangedListener(weightWatcher);

        // Falls back to "1.0" when there is no entry or its weight is empty, then moves the cursor
        // to the end of the text.
        weightEdit.setText(receiverData == null || StringUtils.isEmpty(receiverData.getWeight()) ? "1.0" : receiverData.getWeight());
        weightEdit.setSelection(StringUtils.isEmpty(weightEdit.getText().toString()) ? 0 : weightEdit.getText().toString().length());

        findViewById(R.id.tv_create_order_2_goods_type_tip).setOnClickListener(view -> onGoodsTypeTipClick(view));

        sameTypeIcon.setOnClickListener(view -> onSameTypeClick(view));

        sameWeightIcon.setOnClickListener(view -> onSameWeightClick(view));

        saveButton.setOnClickListener(view -> onSaveClick(view));

        otherGoodsEdit.addTextChangedListener(otherNumWatcher);
    }

    @SensorsDataInstrumented
    private void onGoodsTypeClick(int index, View v) {
        // Updates both tags: the remark tag gets the label text and the type tag gets the code
        // string from mapGoodsTypeToCode. For example, the label "文件" gives the code "0".
        selectGoodsType(index);
        goodsTypeTitleView.setTag(R.id.item_reamrk, goodsTypeViews[index].getText().toString());
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, this.mapGoodsTypeToCode(goodsTypeViews[index].getText().toString()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onWeightReduceClick(View v) {
        // Steps down only when the field holds a number above 1. Empty or dot-only text, and any
        // value of 1 or less, return without change. For example, 1.5 becomes 0.5 and 1.0 stays as
        // it is.
        String weightStr = weightEdit.getText().toString();
        if (StringUtils.isEmpty(weightStr) || StringUtils.isEmpty(weightStr.replace(".", ""))) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (new BigDecimal(weightEdit.getText().toString()).compareTo(new BigDecimal(1)) <= 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        this.weightEdit.setText(this.adjustWeight(this.weightEdit.getText().toString(), -1));
        EditText edit = this.weightEdit;
        edit.setSelection(StringUtils.isEmpty(edit.getText().toString()) ? 0 : this.weightEdit.getText().toString().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onWeightAddClick(View v) {
        // There is no check before the call; adjustWeight caps the result at 60, so 59.5 becomes
        // 60.
        weightEdit.setText(adjustWeight(weightEdit.getText().toString(), 1));
        EditText edit = weightEdit;
        edit.setSelection(StringUtils.isEmpty(edit.getText().toString()) ? 0 : this.weightEdit.getText().toString().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onGoodsTypeTipClick(View v) {
        // Clicks that ClickUtil reports as fast within 2000 ms are ignored. Otherwise the search
        // runs with an empty keyword and the result opens the dialog.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        searchContraband(true, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onSameTypeClick(View v) {
        typeChecked = !typeChecked;
        setCheckIcon(sameTypeIcon, typeChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onSameWeightClick(View v) {
        weightChecked = !weightChecked;
        setCheckIcon(sameWeightIcon, weightChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        // validateWeight returns true when a check fails, after showing a tip, so the save runs
        // only on false. The type tag holds either the entry's int or a code string from the
        // mapping; both print as digits, which is what parseInt needs here.
        if (!this.validateWeight(weightEdit.getText().toString())) {
            int typeTag = Integer.parseInt(goodsTypeTitleView.getTag(R.id.item_reamrk_type).toString());
            receiverData.setItemType(Integer.parseInt(goodsTypeTitleView.getTag(R.id.item_reamrk_type).toString()));
            // Free text is used as the remark only for type 8 with non-empty input. Otherwise the
            // remark tag is used, which holds either the clicked label or the entry's original
            // remark.
            if (typeTag == 8 && otherGoodsEdit.getText() != null && otherGoodsEdit.getText().length() > 0) {
                receiverData.setItemRemark(otherGoodsEdit.getText().toString());
            } else {
                receiverData.setItemRemark(goodsTypeTitleView.getTag(R.id.item_reamrk).toString());
            }

            receiverData.setWeight(weightEdit.getText().toString());

            Intent intent = new Intent();
            intent.putExtra("KEY_RECEIVER_DATA", receiverData);
            intent.putExtra("KEY_TYPE_CHECKED", typeChecked);
            intent.putExtra("KEY_WEIGHT_CHECKED", weightChecked);
            intent.putExtra("KEY_DATA_POSITION", dataPosition);
            // Result code 1001 carries the same extra keys that launch sends, so the caller can
            // read the result the same way.
            setResult(1001, intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onContrabandCancelClick(View v) {
        contrabandDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onContrabandEnsureClick(View v) {
        // Confirm does no more than cancel: it only closes the dialog.
        contrabandDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void selectGoodsType(int index) {
        // Selection is exclusive: the selected view gets dark text and the others gray, and the
        // free-text input is shown only for index 8.
        for (int i = 0; i < 9; i++) {
            goodsTypeViews[i].setSelected(index == i);
            goodsTypeViews[i].setTextColor(index == i ? ContextCompat.getColor(activity, R.color.text_black_2) : ContextCompat.getColor(activity, R.color.color_gray_65));
        }
        setOtherInputVisible(index == 8);
    }

    private String mapGoodsTypeToCode(String goodsTypeName) {
        // "7" is the fallback, so any label not listed below gets code 7, including the one that
        // falls through to default.
        String code = "7";
        switch (goodsTypeName) {
            case "其他":
                code = "8";
                break;
            case "文件":
                code = "0";
                break;
            case "服饰":
                code = "2";
                break;
            case "药品":
                code = "6";
                break;
            case "食品":
                code = "5";
                break;
            case "化妆品":
                code = "3";
                break;
            case "易碎品":
                code = "4";
                break;
            case "电子产品":
                code = "1";
                break;
            case "生活用品":
            default:
                break;
        }
        return code;
    }

    private String adjustWeight(String weightStr, int delta) {
        String weight = weightStr;
        // An empty field, or one made only of dots, is treated as "1.0", so pressing add on an
        // empty field gives "2.0".
        if (StringUtils.isEmpty(weightStr) || StringUtils.isEmpty(weightStr.replace(".", ""))) {
            weight = "1.0";
        }

        BigDecimal weightDecimal = new BigDecimal(weight);
        // The loop works as a lower clamp: after the delta is added, a negative value is replaced
        // with 0 and the condition then ends the loop. For example, "0.5" with -1 gives -0.5,
        // which becomes 0.
        for (weightDecimal = weightDecimal.add(new BigDecimal(delta)); weightDecimal.compareTo(new BigDecimal(0)) < 0; weightDecimal = new BigDecimal(0)) {
        }

        // Upper clamp: "59.5" with +1 gives 60.5, which becomes 60.
        while (weightDecimal.compareTo(new BigDecimal(60)) > 0) {
            weightDecimal = new BigDecimal(60);
        }

        // The scale of the value carries over, so "1.0" with +1 gives "2.0", while clamped values
        // print as "0" or "60".
        return String.valueOf(weightDecimal);
    }



    /**
     * 其他物品输入字数监听
     */
    private TextWatcher otherNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Shows the current length against the limit of 8; for example, three characters are
            // passed to the format as (3, 8).
            otherNumCountView.setText(String.format(activity.getString(R.string.take_express_input_other_num_value), charSequence.length(), 8));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Keeps the weight field in range, sets the add and reduce buttons' selected states, and
     * limits input to one decimal digit.
     */
    private TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text leaves the button states as they are.
            if (s == null || StringUtils.isEmpty(s.toString()))
                return;

            try {
                // Text that cannot be parsed, such as ".", throws NumberFormatException. The catch
                // below absorbs it and the button states stay unchanged.
                BigDecimal weight = new BigDecimal(s.toString());
                // At 60 or more only reduce is selected, at 1 or less only add is selected, and in
                // between both are. For example, 60 selects reduce and deselects add.
                if (weight.compareTo(new BigDecimal(60)) >= 0) {
                    weightReduceIcon.setSelected(true);
                    weightAddIcon.setSelected(false);
                } else if (weight.compareTo(new BigDecimal(1)) <= 0) {
                    weightReduceIcon.setSelected(false);
                    weightAddIcon.setSelected(true);
                } else {
                    weightReduceIcon.setSelected(true);
                    weightAddIcon.setSelected(true);
                }
                // Out-of-range text is replaced: above 60 with "60", and 0 or less with "0.1".
                // Calling setText here runs this watcher again with the new text, which is then
                // inside the range.
                if (weight.compareTo(new BigDecimal(60)) > 0) {
                    weightEdit.setText("60");

                }
                if (weight.compareTo(new BigDecimal(0)) <= 0) {
                    weightEdit.setText("0.1");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps at most one digit after the dot by deleting the character before the cursor.
            // For example, "1.25" with the cursor at the end has its dot at 1 and a length of 4,
            // and 4 - 2 = 2 > 1, so "5" is removed and "1.2" remains.
            if (s == null) return;
            //得到输入框的内容
            String contents = s.toString();
            //检索小数点,如果输入框有小数点，返回小数点所在的位置索引 indexof()方法作用是：如果存在小数点，返回小数点所在的位置，如果没有，返回-1。
            int indexOfDot = contents.indexOf(".");
            //获取输入框的光标位置
            int pos = weightEdit.getSelectionStart();
            //如果存在小数点，并且小数点后超过一位
            if (indexOfDot >= 0 && contents.length() - 2 > indexOfDot) {
                //删除光标前的字符
                s.delete(pos - 1, pos);
            }
        }
    };

    private boolean validateWeight(String weightStr) {
        // Checks run in order: a chosen type, a non-empty weight that is not just ".", then a
        // weight above 0, then a weight of at most 60. The first failure shows its tip and returns
        // true. For example, "60" passes and "60.1" fails the last check.
        if (goodsTypeTitleView.getTag(R.id.item_reamrk) == null ||
                StringUtils.isEmpty(goodsTypeTitleView.getTag(R.id.item_reamrk).toString())) {
            showTipDialog(getString(R.string.please_select_goods_type));
            return true;
        }
        if (StringUtils.isEmpty(weightStr) || ".".equals(weightStr)) {
            showTipDialog(getString(R.string.please_input_goods_weight));
            return true;
        }
        if (Double.parseDouble(weightStr) <= 0) {
            showTipDialog(getString(R.string.goods_weight_is_zero));
            return true;
        }
        if (Double.parseDouble(weightStr) > 60) {
            showTipDialog(getString(R.string.goods_weight_more_than_60));
            return true;
        }
        return false;
    }


    /**
     * Created by each first search and reused by the later keyword refreshes while it is showing.
     */
    private Dialog contrabandDialog;

    private TextView contrabandTitleView;

    private ContrabandListAdapter contrabandAdapter;
    /**
     * 按关键字查询违禁品，firstSearch 为 true 时弹出列表对话框，否则刷新已显示的列表
     */
    private void searchContraband(boolean firstSearch, String name) {
        // Queries with the keyword name. The error and false callbacks only delegate to the base
        // callback.
        TakeExpressManager.getContrabandInfoByKey(new ResponseCallback2<GetContrabandByKeyReq, GetContrabandByKeyRes>(SendMultiTypeSelectActivity.this.activity) {
            @Override
            public void onErrorMsg(GetContrabandByKeyReq mainReq) {
                super.onErrorMsg(mainReq);
            }

            @Override
            public void onFalseMsg(GetContrabandByKeyReq mainReq, GetContrabandByKeyRes mainRes) {
                super.onFalseMsg(mainReq, mainRes);
            }

            @Override
            public void onTrueMsg(GetContrabandByKeyReq mainReq, GetContrabandByKeyRes mainRes) {
                GetContrabandByKeyRes.Response res = mainRes.getBody();
                // A missing body, or a body whose result flag is false, ends with a toast. The
                // server message is used when present and a fixed text otherwise.
                if (res == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!res.isResult()) {
                    String message = res.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                List<GetContrabandByKeyRes.Response.Data> data = res.getData();
                // A first search builds a new dialog. Later searches only refill the list, and
                // only while the dialog is showing. An empty result hides the list title and shows
                // a toast.
                if (firstSearch) {
                    showContrabandDialog(data);
                } else {
                    if (contrabandDialog.isShowing()) {
                        contrabandAdapter.setItems(data);
                        contrabandAdapter.notifyDataSetChanged();

                        if (contrabandAdapter.getItemCount() == 0) {
                            contrabandTitleView.setVisibility(View.GONE);
                            ToastUtils.show(SendMultiTypeSelectActivity.this.activity.getString(R.string.contraband_search_is_null_tip));
                        } else {
                            contrabandTitleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, name);
    }

    private void showContrabandDialog(List<GetContrabandByKeyRes.Response.Data> data) {
        // The dialog is the full screen width and two thirds of its height, anchored to the
        // bottom. For example, a screen height of 2400 px gives 1600 px.
        contrabandDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_contraband, null);
        contrabandDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        contentView.setLayoutParams(layoutParams);
        contrabandDialog.getWindow().setGravity(Gravity.BOTTOM);

        contrabandDialog.show();

        // Child views are looked up on the inflated contentView, which now belongs to the dialog.
        EditText editText = contentView.findViewById(R.id.edt_contraband_search);
        contrabandTitleView = contentView.findViewById(R.id.tv_contraband_list_title);
        contrabandTitleView.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_contraband_list);
        // Each new dialog gets its own adapter, which later refreshes update through the field.
        contrabandAdapter = new ContrabandListAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contrabandAdapter);

        contrabandAdapter.setItems(data);

        TextView cancelTextView = contentView.findViewById(R.id.tv_contraband_top_cancel);
        TextView ensureTextView = contentView.findViewById(R.id.tv_contraband_top_ensure);
        cancelTextView.setOnClickListener(view -> onContrabandCancelClick(view));
        ensureTextView.setOnClickListener(view -> onContrabandEnsureClick(view));

        /**监听搜索框 实时查询**/
        RxTextView.textChanges(editText)
                .skip(1)
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CharSequence value) {
                        // Reached only after skip(1) has dropped the emission that textChanges
                        // makes at subscribe time, so opening the dialog does not query again.
                        // debounce also waits for 1 s without typing, and observeOn moves this
                        // call to the main thread, where the adapter and views are touched.
                        searchContraband(false, value.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void showTipDialog(String tip) {
        // Each call builds a new centered dialog with the message, and its OK text closes it.
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        TextView contentTextView = contentView.findViewById(R.id.tv_tip_content);
        contentTextView.setText(tip);

        TextView okTextView = contentView.findViewById(R.id.tv_tip_ok);
        okTextView.setOnClickListener(view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public static void launch(Activity activity, QueryAddressByCustomerRes.Response.Data.ListBean itemData, boolean typeChecked, boolean weightChecked, int position, int requestCode) {
        // The path matches this class's @Route, and the extras use the keys that readIntentData
        // reads. Passing requestCode lets the calling activity receive the 1001 result.
        ARouter.getInstance()
                .build("/send/activity/multisend/type")
                .withSerializable("KEY_RECEIVER_DATA", itemData)
                .withInt("KEY_DATA_POSITION", position)
                .withBoolean("KEY_TYPE_CHECKED", typeChecked)
                .withBoolean("KEY_WEIGHT_CHECKED", weightChecked)
                .navigation(activity, requestCode);
    }
}
