/*
 * A row of four filter tabs inflated from a layout; one tab is highlighted at a time and can show
 * a count after its title. A click passes the tab index and a fresh Handler to the SelectListener.
 * The listener is expected to send a Message whose what is the count, and handling that message
 * highlights the clicked tab. With no listener a click does nothing, so the highlight changes only
 * through a message or a direct updateSelection call.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;

import java.util.ArrayList;

public class StockSignSxtjView extends LinearLayout {

    private final Context context;
    /**
     * Position i here must match title i in titleFor, since updateSelection resets each text from
     * that method.
     */
    public ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * Holds -1 only until initViews selects index 1 during construction.
     */
    private int selectedIndex = -1;
    SelectListener listener;

    public void setEvent(SelectListener listener) {
        this.listener = listener;
    }


    public StockSignSxtjView(Context context) {
        this(context, null);
    }

    public StockSignSxtjView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockSignSxtjView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.view_stock_sign_sxtj, this);

        tabViews.add((TextView) findViewById(R.id.svsssxtj_sxtj_all_tv));
        tabViews.add((TextView) findViewById(R.id.svsssxtj_sxtj_phone_tv));
        tabViews.add((TextView) findViewById(R.id.svsssxtj_sxtj_qujianma_tv));
        tabViews.add((TextView) findViewById(R.id.svsssxtj_sxtj_yundanhao_tv));

        for (int i = 0; i < tabViews.size(); i++) {
            // Each click handler captures its own copy of the loop index, so every tab reports its
            // own position.
            final int index = i;
            tabViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A new Handler on each click, bound to the looper of the clicking thread.
                        // A late message from an earlier click still applies that click's own
                        // index.
                        listener.onSelect(index, new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                // For example, after tab 2 is clicked, sendEmptyMessage(12)
                                // highlights tab 2 and shows its title with "(12)" appended.
                                if (message != null) {
                                    updateSelection(index, message.what);
                                } else {
                                    updateSelection(index, -1);
                                }
                                // Returning false lets Handler also run its own handleMessage,
                                // which does nothing for a plain Handler.
                                return false;
                            }
                        }));
                    }

                }
            });
        }

        // Starts with the second tab highlighted and no count.
        updateSelection(1, -1);

    }

    /**
     * @param index 从左往右 0-3
     * @param count 显示在选中标题后的数量，小于0时不显示
     */
    public void updateSelection(int index, int count) {
        // An index outside 0-3, such as -1, is stored as is and leaves every tab in the normal
        // style.
        this.selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (i == index) {
                textView.setBackgroundResource(R.drawable.circle_corner_yellow);
                textView.setTextColor(Color.parseColor("#252525"));
                // A count of 0 still shows "(0)"; only a negative count hides it.
                if (count >= 0) {
                    textView.setText(titleFor(i) + "(" + count + ")");
                } else {
                    textView.setText(titleFor(i));
                }

            } else {
                textView.setBackgroundResource(R.drawable.circle_corner_white);
                textView.setTextColor(Color.parseColor("#656565"));
                // Tabs that are not selected always lose any count shown earlier.
                textView.setText(titleFor(i));
            }
        }
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    private String titleFor(int i) {
        // Any index outside 0-3 falls back to the first title.
        String title = "全部";
        switch (i) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "手机号";
                break;
            case 2:
                title = "取件码";
                break;
            case 3:
                title = "运单号";
                break;
            default:
                title = "全部";
                break;
        }
        return title;
    }

    public interface SelectListener {
        /**
         * @param index   从左往右 0-3
         * @param handler 通过 message.what 回传数量
         */
        void onSelect(int index, Handler handler);
    }


}
