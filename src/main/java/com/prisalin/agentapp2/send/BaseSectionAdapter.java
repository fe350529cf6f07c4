package com.prisalin.agentapp2.send;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of groups, each shown as a header row followed by its child rows (the send lists by
 * day). Subclasses give the groups, their children and the two kinds of rows.
 */
public abstract class BaseSectionAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract G onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract C onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindGroupView(G holder, int groupPosition);

    public abstract void bindChildView(C holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    /** {group, child} of a row; child is -1 for the group's header. */
    private int[] locate(int position) {
        int row = position;
        for (int group = 0; group < getGroupCount(); group++) {
            if (row == 0) {
                return new int[]{group, -1};
            }
            row--;
            int children = getChildCount(group);
            if (row < children) {
                return new int[]{group, row};
            }
            row -= children;
        }
        throw new IndexOutOfBoundsException("row " + position + " of " + getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            bindGroupView((G) holder, at[0]);
        } else {
            bindChildView((C) holder, at[0], at[1]);
        }
    }
}
