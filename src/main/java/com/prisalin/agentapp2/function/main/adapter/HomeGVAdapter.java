/*
 * Feeds a home-screen grid of menu entries, identified by name and capped at twelve cells, whose
 * last visible cell is always an appended "更多" entry. setCurrentMenu copies the given names into
 * the adapter's own list and appends that entry. getItemCount caps the count at 12, and
 * onBindViewHolder remaps cell 11 to the final list element when the list is longer, so the entry
 * stays reachable. Each cell's icon comes from ScreenSize.getDrawableForName, and a tap passes the
 * entry's name to the selection listener.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.util.ArrayList;
import java.util.List;

public class HomeGVAdapter extends RecyclerView.Adapter<HomeGVAdapter.Holder> {
    /**
     * Holds the caller's names plus the appended "更多" entry; getCurrentMenu hands out this live
     * list itself.
     */
    private ArrayList<String> currentMenu = new ArrayList<>();
    private Context context;

    private onItemSelectedListener mOnItemSelectedListener;

    public HomeGVAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<String> getCurrentMenu() {
        return currentMenu;
    }

    @Override
    public int getItemCount() {
        if (currentMenu != null) {
            currentMenu.size();
        }
        // Example: 15 names plus "更多" make 16 entries, so the grid shows 12 cells.
        if (currentMenu.size() > 12) {
            return 12;
        }

        return currentMenu.size();
    }

    /**
     * Removes only the first "更多" occurrence and does not notify the RecyclerView, so the grid
     * keeps showing the entry until it is refreshed.
     */
    public void removeCurrentMenu() {
        currentMenu.remove("更多");
    }

    public void setCurrentMenu(List<String> currentMenu) {
        this.currentMenu.clear();

        this.currentMenu.addAll(currentMenu);
        this.currentMenu.add("更多");
        notifyDataSetChanged();
    }


    public void setOnItemSelectedListener(onItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SPManager.getPublicSP().getBoolean("home_module_state", true);
        // With 16 entries, cells 0 to 10 show entries 0 to 10 and cell 11 shows entry 15, the
        // appended "更多". With 6 entries there is no remap, and cell 5 shows that entry directly.
        String data = currentMenu.get(position == 11 && currentMenu.size() > 12 ? currentMenu.size() - 1 : position);
        int imgResource;
        // Reset on every bind because holders are recycled; nothing in this adapter makes the
        // badge visible.
        holder.iv_is_new.setVisibility(View.GONE);
        holder.rl_home_grid.setVisibility(View.VISIBLE);
        imgResource = ScreenSize.getDrawableForName(data);
        holder.iv_home.setImageResource(imgResource);
        holder.tv_home.setText(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HomeGVAdapter.class);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(data);
                }
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);

        Holder holder = new Holder(view);

        return holder;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_is_new;
        ImageView iv_home;
        TextView tv_home;
        RelativeLayout rl_home_grid;

        public Holder(View itemView) {
            super(itemView);
            iv_is_new = (ImageView) itemView.findViewById(R.id.iv_is_new);
            iv_home = (ImageView) itemView.findViewById(R.id.iv_home);
            tv_home = (TextView) itemView.findViewById(R.id.tv_home);
            rl_home_grid = (RelativeLayout) itemView.findViewById(R.id.ll_home_grid);
        }
    }


    public interface onItemSelectedListener {
        void onItemSelected(String menuName);
    }

}
