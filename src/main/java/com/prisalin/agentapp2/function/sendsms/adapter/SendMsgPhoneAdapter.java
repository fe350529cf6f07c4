/*
 * Lists pending SMS entries (phone, letter, shelf number and flow number) as swipeable rows whose
 * phone and flow fields can be edited in place. setPhoneList copies the given entries into the
 * adapter's own list in reverse order and refreshes. While the user types, text watchers only
 * recolor a field red or black. The edit is written back to the UnSendMsg only when the field
 * loses focus, and is then reported to the OnPhoneModifyListener together with the phone number
 * the entry had when it was bound. Swipe actions call the same listener for batch modify and
 * delete, so the listener must be set before rows are used.
 */
package com.prisalin.agentapp2.function.sendsms.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.daimajia.swipe.SwipeLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.sendsms.callback.OnPhoneModifyListener;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendMsgPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Type values passed to the constructor; only SEND_MSG makes the batch-modify action visible.
     */
    public static final String SCAN_TEL = "scan_tel";
    public static final String SEND_MSG = "send_msg";
    public String mType;
    /**
     * Owned by the adapter. setPhoneList copies into it, so later changes to the caller's list do
     * not appear until the list is set again.
     */
    private ArrayList<UnSendMsg> unSendMsgList = new ArrayList<>();

    private OnPhoneModifyListener modifyListener = null;

    /**
     * 构造函数
     *
     * @param inflater
     */
    public SendMsgPhoneAdapter(Context context, LayoutInflater inflater, String type) {
        mContext = context;
        mInflater = inflater;
        mType = type;
    }

    @Override
    public int getItemCount() {
        return unSendMsgList == null ? 0 : unSendMsgList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reset or reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates PhoneHolder, so this cast holds for every row.
        final PhoneHolder phoneHolder = (PhoneHolder) holder;
        phoneHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_send_msg_phone, parent, false);
        return new PhoneHolder(view);
    }

    /**
     * 清空adapter
     */
    public void setEmpty() {
        if (!ListUtils.isEmpty(this.unSendMsgList)) {
            this.unSendMsgList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 更新手机号
     *
     * @param infoList
     */
    public void setPhoneList(List<UnSendMsg> infoList) {

        // An empty input clears the existing rows instead of leaving them on screen.
        if (ListUtils.isEmpty(infoList)) {
            setEmpty();
            return;
        }
        if (!ListUtils.isEmpty(unSendMsgList)) {
            this.unSendMsgList.clear();
        }
        this.unSendMsgList.addAll(infoList);

        // Reversal puts the last given entry first: input A, B, C is shown as C, B, A. Positions
        // handed to batchModify index this reversed order.
        try {
            //颠倒顺序
            Collections.reverse(unSendMsgList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //数据发生变化
        notifyDataSetChanged();
    }

    public void setPhoneModifyListener(OnPhoneModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    /**
     * One holder per row view. The watchers it keeps are removed and replaced on every bind, so a
     * recycled view never runs listeners for an earlier entry.
     */
    class PhoneHolder extends RecyclerView.ViewHolder {
        private EditText et_msg_phone;
        private TextView tv_msg_letter;
        private TextView tv_msg_shelf;
        private EditText et_msg_flow;
        private SwipeLayout swipelayout;
        private TextView tv_batch_modify;
        private TextView tv_phone_delete;
        private ImageView iv_repeat;
        /**
         * Raw number of the entry currently bound; the focus handler reads it to undo the masking.
         */
        private String phone;
        private TextWatcher phoneWatcher;
        private TextWatcher flowWatcher;
        /**
         * Resolved once per holder: red marks an invalid phone or flow number, black a valid one.
         */
        private int red = ContextCompat.getColor(mContext, R.color.prisalin_text_red);
        private int black = ContextCompat.getColor(mContext, R.color.text_black_2);


        public PhoneHolder(View view) {
            super(view);

            et_msg_phone = view.findViewById(R.id.et_msg_phone);
            tv_msg_letter = view.findViewById(R.id.tv_msg_letter);
            tv_msg_shelf = view.findViewById(R.id.tv_msg_shelf);
            et_msg_flow =  view.findViewById(R.id.et_msg_flow);
            swipelayout =  view.findViewById(R.id.swipelayout);
            tv_batch_modify =  view.findViewById(R.id.tv_batch_modify);
            tv_phone_delete =  view.findViewById(R.id.tv_phone_delete);
            iv_repeat = view.findViewById(R.id.iv_repeat);
        }

        public void setData(final int position) {

            if (ListUtils.isEmpty(unSendMsgList)) {
                return;
            }

            final UnSendMsg unSendMsg = unSendMsgList.get(position);
            if (unSendMsg == null) {
                return;
            }

            // phone holds the raw number, while the field shows the form returned by hidePhone.
            // The focus handler stores this value unless the field's text was edited.
            phone = unSendMsg.getPhone();
            //设置手机号
            et_msg_phone.setText(StringUtils.hidePhone(phone));

            tv_msg_letter.setText(unSendMsg.getLetter());
            tv_msg_shelf.setText(unSendMsg.getShelfNumber());


            et_msg_flow.setText(unSendMsg.getFlowNumber());

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between repeated and unique entries.
            iv_repeat.setVisibility(unSendMsg.isRepeat() ? View.VISIBLE : View.INVISIBLE);

            // These colors come from the stored flags. They are applied after the setText calls
            // above, so they overwrite any color the previous entry's watchers set when the text
            // was replaced.
            et_msg_phone.setTextColor(unSendMsg.isPhoneFormat() ? black : red);
            et_msg_flow.setTextColor(unSendMsg.isFlowFormat() ? black : red);

            unSendMsg.getId();

            // Removing before adding keeps a recycled field from collecting one extra watcher per
            // bind.
            et_msg_phone.removeTextChangedListener(phoneWatcher);
            et_msg_flow.removeTextChangedListener(flowWatcher);

            et_msg_phone.addTextChangedListener(phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This live check only recolors the field. Whether the entry is stored as
                    // valid is decided on focus loss with checkEncryptMobile.
                    boolean isMobile = CheckUtils.checkMobile(s.toString(), false);
                    if (!isMobile) {
                        et_msg_phone.setTextColor(red);
                    } else {
                        et_msg_phone.setTextColor(black);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            et_msg_flow.addTextChangedListener(flowWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A flow number counts as valid when it is empty or exactly four characters
                    // long: "12" turns red, while "1234" and "" turn black.
                    if (s.length() == 0 || s.length() == 4) {
                        et_msg_flow.setTextColor(black);
                    } else {
                        et_msg_flow.setTextColor(red);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Both fields share the same handler logic, which branches on the view id.
            et_msg_phone.setOnFocusChangeListener(setFocusChange(unSendMsg));
            et_msg_flow.setOnFocusChangeListener(setFocusChange(unSendMsg));

            //是否显示批量修改
            if (StringUtils.equals(mType, SEND_MSG)) {
                tv_batch_modify.setVisibility(View.VISIBLE);
            } else {
                tv_batch_modify.setVisibility(View.INVISIBLE);
            }

            tv_batch_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendMsgPhoneAdapter.class);
                    // Clearing flow focus first runs the focus handler, so a pending flow edit is
                    // stored and reported before batchModify sees the entries.
                    et_msg_flow.clearFocus();
                    // Passes the position captured at this bind.
                    modifyListener.batchModify(position);
                    swipelayout.close();//关闭侧滑
                    MethodInfo.onClickEventEnd();
                }
            });

            //设置删除事件
            tv_phone_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendMsgPhoneAdapter.class);
                    // Passes the entry object itself, not its position.
                    modifyListener.deletePhone(unSendMsg);
                    swipelayout.close();//关闭侧滑
                    MethodInfo.onClickEventEnd();
                }
            });

        }

        /**
         * Captures the entry's phone at bind time as lastPhone, so the listener can still match
         * the stored record after the phone has been changed.
         */
        private View.OnFocusChangeListener setFocusChange(final UnSendMsg unSendMsg) {
            final String lastPhone = unSendMsg.getPhone();
            return new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Only loss of focus commits an edit; gaining focus does nothing.
                    if (b) return;

                    switch (view.getId()) {
                        case R.id.et_msg_phone:
                            String input = et_msg_phone.getText().toString();
                            // The field shows the masked number, so saving unchanged text would
                            // replace the real number with its masked form. If the text still
                            // equals hidePhone(phone), the raw phone is kept; any other text
                            // replaces it.
                            String newPhone = StringUtils.equals(input, StringUtils.hidePhone(phone)) ? phone : input;
                            unSendMsg.setPhone(newPhone);
                            // The stored flag uses checkEncryptMobile, a different check from the
                            // watcher's checkMobile.
                            if (CheckUtils.checkEncryptMobile(newPhone, false)) {
                                unSendMsg.setPhoneFormat(true);
                            } else {
                                unSendMsg.setPhoneFormat(false);
                            }

                            break;
                        case R.id.et_msg_flow:
                            // The flow number is trimmed before it is stored, and its flag follows
                            // the same empty-or-four-characters rule as the watcher.
                            String flow = et_msg_flow.getText().toString().trim();
                            unSendMsg.setFlowNumber(flow);
                            if (StringUtils.isEmpty(flow) || flow.length() == 4) {
                                unSendMsg.setFlowFormat(true);
                            } else {
                                unSendMsg.setFlowFormat(false);
                            }
                            break;
                    }

                    // Runs on every blur of either field, even when nothing was edited.
                    modifyListener.updateUnSendMsg(lastPhone, unSendMsg);
                }
            };
        }
    }


}
