// Stand-in for ExpandableRecyclerAdapter (hgDendi, not served): a RecyclerView adapter of groups whose children show under a group after a tap on it expands it.
package com.hgdendi.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>,
        ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder,
        ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int index);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    private final Set<GroupBean> expanded = Collections.newSetFromMap(new IdentityHashMap<GroupBean, Boolean>());

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    /** View type of a group row, handed to onCreateGroupViewHolder. */
    protected int getGroupType(GroupBean groupBean) {
        return 0;
    }

    /** View type of a child row, handed to onCreateChildViewHolder. */
    protected int getChildType(GroupBean groupBean, ChildBean childBean) {
        return 0;
    }

    public final boolean isGroupExpanding(GroupBean groupBean) {
        return expanded.contains(groupBean);
    }

    private int visibleChildren(GroupBean group) {
        return expanded.contains(group) ? group.getChildCount() : 0;
    }

    /** {group index, child index or -1} of an adapter position. */
    private int[] locate(int position) {
        int pos = position;
        for (int g = 0; g < getGroupCount(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            int children = visibleChildren(getGroupItem(g));
            if (pos < children) {
                return new int[]{g, pos};
            }
            pos -= children;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + visibleChildren(getGroupItem(g));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        GroupBean group = getGroupItem(at[0]);
        // the low bit tells children from groups, the rest is the subclass's own type
        return at[1] < 0 ? getGroupType(group) << 1 : getChildType(group, group.getChildAt(at[1])) << 1 | 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType & 1) == 0 ? onCreateGroupViewHolder(parent, viewType >> 1)
                : onCreateChildViewHolder(parent, viewType >> 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final GroupBean group = getGroupItem(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(at[1]));
            return;
        }
        final GroupViewHolder groupHolder = (GroupViewHolder) holder;
        onBindGroupViewHolder(groupHolder, group, expanded.contains(group));
        groupHolder.itemView.setOnClickListener(v -> {
            if (!group.isExpandable()) {
                return;
            }
            boolean expand = !expanded.contains(group);
            if (expand) {
                expanded.add(group);
            } else {
                expanded.remove(group);
            }
            notifyDataSetChanged();
            groupHolder.onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, expand);
        });
    }
}
