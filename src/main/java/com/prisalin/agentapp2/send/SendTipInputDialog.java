/*
 * Dialog at the bottom of the screen for entering an item name. The user either picks one of the
 * recent names kept by saveCacheWord or types up to 8 characters, and the result goes to a
 * TipConfirmListener. newInstance stores the current name in the arguments. onViewCreated then
 * wires the buttons, the input limits and the recent-name list, which is read as JSON from
 * preferences. If the current name matches a recent one it is preselected; otherwise it goes into
 * the edit box. Focusing the box clears the selection, and confirm prefers a selected name over
 * typed text.
 */
package com.prisalin.agentapp2.send;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import kotlin.Unit;
import com.prisalin.agentapp2.ToastUtils;
import com.google.gson.Gson;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollListViewGroup;
import com.prisalin.agentapp2.send.order.RegisterProblemAdapter;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：选择物品名称对话框
 */
@Instrumented
public class SendTipInputDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String BUNDLE_KEY_TIP = "tip";
    private static final String KEY_CACHE_WORDS = "key_send_type_cache_words";
    /**
     * saveCacheWord trims the stored list to this many entries before it adds a word.
     */
    private static final int CACHE_MAX_SIZE = 3;
    /**
     * Used only in the counter text. The length filter uses the literal 8, so both must change
     * together.
     */
    private static final int MAX_INPUT_LENGTH = 8;

    private TextView btnCancel;
    private TextView btnSure;

    private AppCompatEditText editText;
    private TextView countText;
    private AutoScrollListViewGroup reasonListView;
    private RegisterProblemAdapter reasonAdapter;
    private View contentView;
    private TipConfirmListener confirmListener;

    private void initViews() {
        btnCancel = findViewById(R.id.btn_cancel);
        btnSure = findViewById(R.id.btn_sure);

        editText = findViewById(R.id.edittext);
        countText = findViewById(R.id.tv_count_per);
        reasonListView = findViewById(R.id.recycle_view_reason);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        //设置输入过滤和长度限制
        editText.setFilters(new InputFilter[]{InputUtils.createEmojiFilter(), new InputFilter.LengthFilter(8)});
        //设置输入个数提示
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the maximum, so 5 typed characters show "5/8".
                int len = s == null ? 0 : s.length();
                countText.setText(len + "/" + MAX_INPUT_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The tip argument decides whether a recent name is preselected or the edit box is
        // prefilled.
        setupReasonList(getArguments().getString(BUNDLE_KEY_TIP));
    }

    private void setupReasonList(String tip) {
        String cacheStr = PreferenceHelper.getInstance().getString(KEY_CACHE_WORDS, null);
        List<String> cacheWordList;
        try {
            // If parsing throws, an empty list is used instead and no recent names are shown.
            cacheWordList = JsonUtils2.fromJsonList(cacheStr, String.class);
        } catch (Exception e) {
            cacheWordList = new ArrayList<>();
        }
        reasonAdapter = new RegisterProblemAdapter(cacheWordList);
        reasonAdapter.setOnItemClickListener(this::onReasonSelected);

        int space = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        // The Rect holds 0 on the left, half of dimen_10 at the top and bottom, and dimen_15 on
        // the right.
        int vSpace = getResources().getDimensionPixelSize(R.dimen.dimen_10) / 2;
        Rect spaceRect = new Rect(0, vSpace, space, vSpace);
        reasonListView.setAdapter(reasonAdapter);
        reasonListView.setDecoration(spaceRect);
        reasonListView.setDecorations(false, true);

        //设置已经选中的物品名称
        for (String word : cacheWordList) {
            // The match is exact and case-sensitive. A null tip matches no word.
            if (word.equals(tip)) {
                reasonAdapter.setSelectedItem(tip);
            }
        }
        // With no match, the tip goes into the edit box instead, so the current name shows either
        // as a selected item or as typed text.
        if (StringUtils.isEmpty(reasonAdapter.getSelectedItem())) {
            editText.setText(tip);
        }
        // 编辑时清空物品名称列表的选中状态
        editText.setOnFocusChangeListener(this::onEditFocusChanged);
    }

    /**
     * Picking a list item confirms at once with that name and dismisses, without the confirm
     * button. It returns null as the Unit result.
     */
    private Unit onReasonPicked(Integer position, String reason) {
        if (confirmListener != null) {
            confirmListener.onConfirm(reason);
        }
        dismiss();
        return null;
    }

    private void onEditFocusChanged(View view, boolean hasFocus) {
        // Only gaining focus clears the selection, so confirm then reads the typed text instead.
        if (hasFocus) {
            reasonAdapter.setSelectedItem(null);
        }
    }

    public interface TipConfirmListener {
        void onConfirm(String s);
    }

    public static SendTipInputDialog newInstance(String tip) {
        SendTipInputDialog fragment = new SendTipInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TIP, tip);
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Moves word to the front of the cached list. All existing copies are removed, then the entry
     * at index 2 is dropped if three or more remain. For example, [b, c, d] plus a gives [a, b,
     * c], and [b, a, c] plus a gives [a, b, c].
     */
    public static void saveCacheWord(String word) {
        String cacheStr = PreferenceHelper.getInstance().getString(KEY_CACHE_WORDS, null);
        List<String> cacheWordList;
        try {
            cacheWordList = JsonUtils2.fromJsonList(cacheStr, String.class);
        } catch (Exception e) {
            cacheWordList = new ArrayList<>();
        }

        for (int i = cacheWordList.size() - 1; i >= 0; i--) {
            String cacheWord = cacheWordList.get(i);
            if (word.equals(cacheWord)) {
                cacheWordList.remove(cacheWord);
            }
        }
        if (cacheWordList.size() >= CACHE_MAX_SIZE) {
            cacheWordList.remove(CACHE_MAX_SIZE - 1);
        }
        cacheWordList.add(0, word);
        // Written back as a JSON string array under the same key that setupReasonList reads.
        PreferenceHelper.getInstance().putString(KEY_CACHE_WORDS, new Gson().toJson(cacheWordList));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SendTipInputDialog.class);
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                String confirmWord;
                //未选中列表项时取编辑框内容
                if (StringUtils.isEmpty(reasonAdapter.getSelectedItem())) {
                    confirmWord = editText.getText() == null ? null : editText.getText().toString();
                } else {
                    confirmWord = reasonAdapter.getSelectedItem();
                }

                // Empty input keeps the dialog open and shows a prompt. The monitoring end and
                // click tracking are repeated because this path returns early.
                if (StringUtils.isEmpty(confirmWord)) {
                    String text = "请输入物品名称";
                    ToastUtils.show(text);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(confirmWord);
                }
                dismiss();
                break;
            default:
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_send_edit_tip, container, false);
        if (contentView != view) {
            contentView = view;
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void setConfirmListener(TipConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    /**
     * Given to the adapter as its item click callback. It forwards the position and name to
     * onReasonPicked.
     */
    public Unit onReasonSelected(Integer integer, String s) {
        onReasonPicked(integer, s);
        return null;
    }

}
