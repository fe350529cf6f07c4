/*
 * Shows one row for each staff record in a list that the adapter holds by reference. Each row is
 * inflated from item_stuff, and binding fills in its name and phone. A tap starts
 * StuffDetailActivity with the record's idx, its phone and the name that the row shows.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.main.activity.StuffDetailActivity;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;

import java.util.List;

/**
 * The store's staff accounts; a tap opens the account's detail.
 */
public class StuffAdapter extends RecyclerView.Adapter<StuffAdapter.Holder> {

    /**
     * This is not a copy: after the caller changes the list, it must call a notify method before
     * the view shows the change.
     */
    private final List<StuffListRes.Rows> rows;
    private final Context context;

    public StuffAdapter(List<StuffListRes.Rows> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_stuff, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StuffListRes.Rows row = rows.get(position);
        // Falls back to the username only when the name is null. An empty, non-null name is shown
        // as empty.
        holder.name.setText(row.getName() != null ? row.getName() : row.getUsername());
        holder.phone.setText(row.getPhone());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, StuffDetailActivity.class);
            intent.putExtra("idx", row.getIdx());
            intent.putExtra("phone", row.getPhone());
            // Sends the text actually shown, so the detail screen receives the username when the
            // name was null.
            intent.putExtra("name", holder.name.getText().toString());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView phone;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_stuff_name);
            phone = itemView.findViewById(R.id.tv_stuff_phone);
        }
    }
}
