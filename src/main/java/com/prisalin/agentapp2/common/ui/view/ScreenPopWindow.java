/*
 * Shows a full-width popup with two horizontal lists, express companies and recent dates, for
 * choosing a filter. Each list has an extra "all" entry added at index 0. The popup keeps one
 * selected index per list. A tap on an item changes that index, looks up the matching express code
 * and date string, and passes both to the registered OnScreenListener. The popup reads its lists
 * from resources and DateFormatUtils once, in the constructor.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.OnScreenListener;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenPopWindow extends PopupWindow {

    private LayoutInflater mInflater;

    /**
     * Selected indexes into companyList and dateList, counting the "all" entry at 0; -1 means
     * nothing has been picked, so the "all" entry shows as selected.
     */
    private int mPrePositionCompany = -1;
    private int mPrePositionDate = -1;

    /**
     * 快递公司名称
     */
    private String[] expressList;
    /**
     * Company names with "all" inserted at index 0, so company index p lines up with expressList[p
     * - 1].
     */
    private ArrayList<String> companyList;
    /**
     * 日期
     */
    private ArrayList<String> dateList;

    private OnScreenListener onScreenListener;

    //筛选的类型
    public static final int SCREEN_COMPANY = 0;
    public static final int SCREEN_DATE = 1;

    private ScreenAdapter mCompanyAdapter;
    private ScreenAdapter mDateAdapter;

    /**
     * Scratch value shared by both adapters. Each bind first copies the selected index of its own
     * list into it and then compares against it, so a value left over from the other list is never
     * used.
     */
    private int mPrePosition;
    private Context mContext;

    public ScreenPopWindow(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        initPop();
    }

    private void initData() {
        expressList = mContext.getResources().getStringArray(R.array.express);
        // A mutable copy is made because the array-backed list from Arrays.asList cannot take the
        // add at index 0.
        companyList = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.company)));
        companyList.add(0, "全部");

        dateList = new ArrayList<>(Arrays.asList(DateFormatUtils.getPastDates(7)));
        dateList.add(0, "全部");
    }

    private void initPop() {
        View pop_screen = mInflater.inflate(R.layout.pop_screen, null);
        RecyclerView rv_company = pop_screen.findViewById(R.id.rv_company);
        RecyclerView rv_date = pop_screen.findViewById(R.id.rv_date);
        setContentView(pop_screen);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.float_transparent)));
        setAnimationStyle(R.style.CommonPopAnimation);

        // Must run before initRecycleView, because the adapters keep references to companyList and
        // dateList and read their sizes as soon as they are attached.
        initData();
        initRecycleView(rv_company, rv_date);

    }

    private void initRecycleView(RecyclerView rv_company, RecyclerView rv_date) {
        rv_company.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_date.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_company.setItemAnimator(new DefaultItemAnimator());
        rv_date.setItemAnimator(new DefaultItemAnimator());

        // Adapters are created only once; the popup later reaches them through these fields.
        if (mCompanyAdapter == null) {
            mCompanyAdapter = new ScreenAdapter(companyList, SCREEN_COMPANY);
        }
        if (mDateAdapter == null) {
            mDateAdapter = new ScreenAdapter(dateList, SCREEN_DATE);
        }
        rv_company.setAdapter(mCompanyAdapter);
        rv_date.setAdapter(mDateAdapter);
    }

    /**
     * 同步选中状态
     */
    public void setCurrentPosition(int positionCompany, int positionDate) {
        // Stores the indexes given by the caller and then redraws both lists. The adapter calls
        // only re-set each adapter to its own type before refreshing it.
        this.mPrePositionCompany = positionCompany;
        this.mPrePositionDate = positionDate;
        mCompanyAdapter.setCurrentPosition(SCREEN_COMPANY);
        mDateAdapter.setCurrentPosition(SCREEN_DATE);
    }

    public void setOnScreenListener(OnScreenListener onScreenListener) {
        this.onScreenListener = onScreenListener;
    }

    /**
     * 筛选 适配器
     */
    private class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> data = null;
        private int mType;

        public ScreenAdapter(List<String> list, int type) {
            super();
            this.data = list;
            this.mType = type;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyViewHolder) holder).setDate(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = mInflater.inflate(R.layout.item_pop_screen, parent, false);
            return new MyViewHolder(inflate);
        }

        /**
         * Sets the list type that setDate checks and rebinds every row so the highlight follows
         * the current selected index.
         */
        public void setCurrentPosition(int type) {
            this.mType = type;
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvScreen;

            public MyViewHolder(View inflate) {
                super(inflate);
                this.tvScreen = inflate.findViewById(R.id.tv_screen);
            }

            /**
             * Binds one row: sets the label, sets the highlight and installs the tap handler. The
             * handler captures this row's position and list type.
             */
            public void setDate(int position) {
                boolean isCompany = mType == SCREEN_COMPANY;
                String dataStr = data.get(position);
                if (isCompany) {
                    mPrePosition = mPrePositionCompany;
                    tvScreen.setText(dataStr);
                } else {
                    mPrePosition = mPrePositionDate;
                    // Date rows drop their first five characters, so a ten-character entry shows
                    // only its last five. Entries of five characters or fewer are shown whole.
                    if (dataStr.length() > 5) {
                        tvScreen.setText(dataStr.substring(5));
                    } else {
                        tvScreen.setText(dataStr);
                    }
                }

                //默认选中
                if (position == 0 && mPrePosition == -1) {
                    // Default highlight: with nothing picked yet (-1), row 0, the "all" entry, is
                    // the selected one.
                    tvScreen.setSelected(true);
                } else if (position == mPrePosition) {
                    tvScreen.setSelected(true);
                } else {
                    tvScreen.setSelected(false);
                }

                tvScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCompany) {
                            // Tapping the row that is already selected does nothing and sends no
                            // callback.
                            if (mPrePositionCompany == position) {
                                return;
                            }
                        } else {
                            if (mPrePositionDate == position) {
                                return;
                            }
                        }
                        // With no listener set, the tap is ignored and the selected index stays as
                        // it was.
                        if (onScreenListener == null) {
                            return;
                        }
                        tvScreen.setSelected(true);
                        if (isCompany) {
                            mPrePositionCompany = position;
                        } else {
                            mPrePositionDate = position;
                        }

                        String express = "";
                        // The index is shifted by one because of the prepended "all" entry.
                        // Company index 3 gives expressList[2], while index 0 ("all") or -1 gives
                        // an empty string.
                        if (mPrePositionCompany >= 1 && mPrePositionCompany <= expressList.length) {
                            express = expressList[mPrePositionCompany - 1];
                        }
                        String date = "";
                        // Index 0 ("all") and -1 give an empty date. Index 2 gives the second
                        // entry returned by getPastDates.
                        if (mPrePositionDate > 0 && mPrePositionDate < dateList.size()) {
                            date = dateList.get(mPrePositionDate);
                        }
                        onScreenListener.onScreen(mPrePositionCompany, express, mPrePositionDate, date);
                        // Only this adapter is refreshed, which clears the old highlight in the
                        // tapped list. The other list is left as it is.
                        notifyDataSetChanged();

                    }
                });
            }
        }
    }
}
