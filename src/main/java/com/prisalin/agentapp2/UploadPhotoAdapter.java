/*
 * Binds each UploadPhotoBean of the given list to one row and reports delete taps to a listener.
 * The adapter keeps the caller's list itself and never changes it, so the caller removes entries
 * and sends the notify calls. A row shows the waybill id, the company name from StockUtils, the
 * formatted time, the status text resource and the photo decoded from its file.
 */
package com.prisalin.agentapp2;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.agentapp2.stock.stock.StockUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The waybill photos waiting for upload: waybill, company, time and state, and a delete action
 * revealed by swiping the row.
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.Holder> {

    /** Delete asked for the row at index. */
    public interface ItemDeleteListener {
        void onDelete(int index);
    }

    private final List<UploadPhotoBean> photos;
    /**
     * May stay null; delete taps then do nothing.
     */
    private ItemDeleteListener deleteListener;

    public UploadPhotoAdapter(List<UploadPhotoBean> photos) {
        this.photos = photos;
    }

    public void setOnDeleteListener(ItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.out_item_upload_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UploadPhotoBean photo = photos.get(position);
        holder.shipId.setText(photo.shipId);
        holder.company.setText(StockUtils.getCompanyName(photo.company));
        // A time of 0 or less shows an empty text; other times use the default zone and the
        // year-month-day hour:minute pattern.
        holder.time.setText(photo.time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(photo.time)) : "");
        holder.status.setText(photo.getStatusRes());
        // A null path, or a file decodeFile cannot read, sets a null bitmap, which clears a
        // recycled row's earlier photo.
        holder.picture.setImageBitmap(photo.filePath == null ? null : BitmapFactory.decodeFile(photo.filePath));
        holder.delete.setOnClickListener(v -> {
            if (deleteListener != null) {
                // The position is read at tap time, not bind time, so it stays right after earlier
                // rows move; it is RecyclerView.NO_POSITION (-1) while the row is being removed,
                // and is passed on as is.
                deleteListener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView shipId;
        final TextView company;
        final TextView time;
        final TextView status;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_upload_photo);
            shipId = itemView.findViewById(R.id.tv_upload_ship_id);
            company = itemView.findViewById(R.id.tv_upload_company);
            time = itemView.findViewById(R.id.tv_upload_time);
            status = itemView.findViewById(R.id.tv_upload_status);
            delete = itemView.findViewById(R.id.tv_upload_delete);
        }
    }
}
