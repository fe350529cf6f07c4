/*
 * Shows past search strings as rows in a RecyclerView, collapsed by default to the first four plus
 * a "moreRecord" marker row. setAllRecordList stores the full history in allRecordList and derives
 * the displayed currentRecordList from it according to isOpen. Tapping an ordinary row hands its
 * string to the registered OnCurrentListener. Tapping the marker sets isOpen and swaps in the full
 * list. isOpen is never reset, so once expanded, later setAllRecordList calls also show every
 * record.
 */
package com.prisalin.agentapp2.function.shop.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 搜索历史 Adapter
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> allRecordList = new ArrayList<>();
    private List<String> currentRecordList = new ArrayList<>();
    private int mCurrentIndex = 0;

    private OnCurrentListener onCurrentListener = null;
    private boolean isOpen = false;

    public SearchRecordAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed rows, not the stored history: six records collapsed give five rows,
        // four shown plus the marker.
        return ListUtils.isEmpty(currentRecordList) ? 0 : currentRecordList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setStoreData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_record, parent, false);
        return new MyHolder(view);
    }

    public void setAllRecordList(List<String> allList){
        // Both lists are emptied together; when allRecordList is already empty, currentRecordList
        // is empty too, because every path fills it only from allRecordList.
        if(!ListUtils.isEmpty(allRecordList)){
            allRecordList.clear();
            currentRecordList.clear();
        }
        // allList must not be null, since addAll throws on a null collection.
        allRecordList.addAll(allList);

        if(isOpen){
            currentRecordList.addAll(allRecordList);
        }else {
            // With six records collapsed, rows 0 to 3 are copied and the marker is appended. With
            // exactly four, all four show and no marker is added.
            if(allRecordList.size()>4){
                currentRecordList.addAll(allRecordList.subList(0,4));
                // This literal must match the checks in setStoreData, which treat it as the expand
                // row rather than a search term.
                currentRecordList.add("moreRecord");
            }else {
                currentRecordList.addAll(allRecordList);
            }
        }

        notifyDataSetChanged();
    }

    public void setEmpty(){
        allRecordList.clear();
        currentRecordList.clear();
        notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_category;

        public MyHolder(View view) {
            super(view);
            tv_category = view.findViewById(R.id.tv_category);
        }

        public void setStoreData(int index) {
            String value = currentRecordList.get(index);

            // An empty string hides the row's view instead of drawing a blank chip.
            if (StringUtils.isEmpty(value)) {
                tv_category.setVisibility(View.GONE);
            } else {
                tv_category.setVisibility(View.VISIBLE);
                if(!StringUtils.equals("moreRecord",value)){
                    tv_category.setText(value);
                    tv_category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_category_un_selected));
                }else {
                    // The marker row swaps the background and shows no text of its own.
                    tv_category.setText("");
                    tv_category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sousuo_morebutton));
                }
            }
            // A new listener is attached on every bind and captures this row's value, so a
            // recycled view always acts on its current record.
            tv_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SearchRecordAdapter.class);
                    if(!StringUtils.equals("moreRecord",value)){
                        // A listener must be registered before any ordinary row is tapped.
                        onCurrentListener.onIndex(value);
                    }else {
                        // Expanding is one-way; the marker disappears because the full list
                        // contains no marker entry.
                        isOpen = true;
                        currentRecordList.clear();
                        currentRecordList.addAll(allRecordList);
                        notifyDataSetChanged();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    public void setOnCurrentListener(OnCurrentListener onCurrentListener) {
        this.onCurrentListener = onCurrentListener;
    }

    public interface OnCurrentListener {
        void onIndex(String record);
    }

}
