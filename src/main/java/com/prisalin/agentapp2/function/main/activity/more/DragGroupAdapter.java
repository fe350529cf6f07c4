/*
 * Binds a list of DragItem entries to a drag grid. Each cell is inflated from adapter_drag_group
 * and gets its image and text from the item at that position. A long press plays a short wobble on
 * the cell. The same list instance is handed to the DragAdapter base and kept here for binding and
 * counting.
 */
package com.prisalin.agentapp2.function.main.activity.more;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrator.kotlintest.module.drag.DragAdapter;
import com.talrator.kotlintest.module.drag.DragTouchHelper;
import com.prisalin.agentapp2.R;

import java.util.ArrayList;
import java.util.List;

class DragGroupAdapter extends DragAdapter<DragGroupAdapter.ViewHolder> {
    private final List<DragItem> items;

    public DragGroupAdapter(List<DragItem> items) {
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        super((ArrayList<DragItem>) items);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DragItem dragItem = items.get(position);
        holder.icon.setImageResource(dragItem.drawable);
        holder.title.setText(dragItem.name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null root means the layout's own layout_ attributes are not applied, so
        // the grid decides the cell's size.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drag_group, null);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends DragTouchHelper {
        private final ImageView icon;
        private final TextView title;

        public ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.img);
            title = v.findViewById(R.id.tv);
        }

        @Override
        protected void onLongPress(View view) {
            // The rotation keyframes swing 30, -25, 15 and -5 degrees, returning to 0 between
            // each, so the swing shrinks within the 200 ms and the cell ends upright.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 30f, 0f, -25f, 0f, 15f, 0f, -5f, 0f);
            animator.setDuration(200);
            animator.start();
        }
    }
}
