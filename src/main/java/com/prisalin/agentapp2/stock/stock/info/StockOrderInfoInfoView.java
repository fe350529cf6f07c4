/*
 * Info panel of a stock order detail screen. The constructor inflates the layout and caches its
 * many child views. Among the methods here, only the photo loaders put content into those views.
 * loadPhoto decodes a Base64 string and hands the bytes to Glide for either the outgoing or the
 * incoming photo view. showInPhoto instead passes a string straight to ImageLoader. The
 * attach/detach callbacks keep a detached flag that turns loadPhoto into a no-op while the view is
 * off-window. Each detach also releases the StockUtils cache.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.ImageLoader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockRemarkEditView;

public class StockOrderInfoInfoView extends LinearLayout {

    private final Context context;
    private LinearLayout inPhotoLayout;
    private ImageView inPhotoView;

    private String transitionName;
    private TextView pickCodeView;
    private EditText phoneView;
    private ImageView callView;
    private TextView nameView;
    private TextView inDaysView;
    private TextView inTimeView;
    private LinearLayout secondInTimeLayout;
    private ImageView photoView;

    private LinearLayout messageTypeLayout;
    private TextView messageTypeView;
    private LinearLayout messageLayout;
    private TextView messageView;

    private LinearLayout outLayout;
    private LinearLayout outTimeLayout;
    private TextView outTimeView;
    private TextView outModeView;
    private LinearLayout photoLayout;

    private LinearLayout secondOutTimeLayout;
    private TextView secondInTimeView;
    private TextView secondOutTimeView;

    /**
     * Hold the most recently decoded bytes for each photo; each is replaced on the next loadPhoto
     * call for the same direction.
     */
    private byte[] outPhotoBytes;
    private byte[] inPhotoBytes;

    /**
     * True between onDetachedFromWindow and the next onAttachedToWindow. Checked by loadPhoto so
     * no Glide load starts while the view is off-window.
     */
    private boolean detached = false;

    private LinearLayout signRemarkLayout;
    private LinearLayout problemTypeLayout;
    private TextView problemTypeView;

    private LinearLayout returnOutWareLayout;
    private TextView returnOutWareView;

    private LinearLayout problemUploadLayout;
    private TextView problemUploadView;

    private LinearLayout outModeLayout;
    private LinearLayout arriveRemarkLayout;
    private TextView arriveRemarkView;

    private TextView editView;
    private ImageView eyeView;
    private boolean editing = false;
    /**
     * Stored by setOnInfoActionListener. The interface declares no methods, so nothing here can be
     * invoked on it.
     */
    private OnInfoActionListener listener;

    private View sendTypeLayout;
    private TextView sendTypeView;

    private TextView printView;
    private StockRemarkEditView remarkEditView;

    /**
     * There is no single-argument constructor, so instances must be built with an AttributeSet, as
     * layout inflation does.
     */
    public StockOrderInfoInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockOrderInfoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.smm_stock_view_order_info_info_view, this);

        pickCodeView = findViewById(R.id.tv_pick_code);
        phoneView = findViewById(R.id.tv_phone);
        callView = findViewById(R.id.iv_call);
        nameView = findViewById(R.id.tv_name);
        inTimeView = findViewById(R.id.tv_in_time);
        inDaysView = findViewById(R.id.tv_in_days);
        outLayout = findViewById(R.id.lin_out);
        outTimeLayout = findViewById(R.id.ssvoiiv_chuku_time_root_ll);
        outTimeView = findViewById(R.id.tv_out_time);
        outModeView = findViewById(R.id.tv_out_mode);
        photoView = findViewById(R.id.iv_photo);
        outModeLayout = findViewById(R.id.lin_out_mode);

        photoLayout = findViewById(R.id.lin_photo);

        problemTypeLayout = findViewById(R.id.ll_problem_type);
        returnOutWareLayout = findViewById(R.id.ll_return_out_ware);
        messageLayout = findViewById(R.id.ll_message);
        problemUploadLayout = findViewById(R.id.ll_problem_upload);
        messageTypeLayout = findViewById(R.id.ll_message_type);

        arriveRemarkView = findViewById(R.id.tv_arrive_remark);
        arriveRemarkLayout = findViewById(R.id.lin_arrive_remark);
        signRemarkLayout = findViewById(R.id.lin_sign_remark);

        problemUploadView = findViewById(R.id.tv_problem_upload);
        returnOutWareView = findViewById(R.id.tv_return_out_ware);
        problemTypeView = findViewById(R.id.tv_problem_type);

        messageView = findViewById(R.id.tv_message);
        messageTypeView = findViewById(R.id.tv_message_type);

        eyeView = findViewById(R.id.iv_eye);
        editView = findViewById(R.id.tv_edit);

        sendTypeLayout = findViewById(R.id.lin_send_type);
        sendTypeView = findViewById(R.id.tv_send_type);

        printView = findViewById(R.id.iv_print);

        remarkEditView = findViewById(R.id.remark_eidt_view);

        inPhotoView = findViewById(R.id.iv_photo_in);
        inPhotoLayout = findViewById(R.id.lin_photo_in);

        secondInTimeLayout = findViewById(R.id.ssvoiiv_erci_ruku_time_root_ll);
        secondInTimeView = findViewById(R.id.tv_erci_in_time);

        secondOutTimeLayout = findViewById(R.id.ssvoiiv_erci_chuku_time_root_ll);
        secondOutTimeView = findViewById(R.id.tv_erci_out_time);

        // The transition name is read from resources once, at construction.
        transitionName = StringUtils.getString(R.string.transition_name_sign_photo);


    }


    public StockOrderInfoInfoView setOnInfoActionListener(OnInfoActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * isOut selects the target: true decodes into outPhotoBytes and photoView, false into
     * inPhotoBytes and inPhotoView. A null or empty string, or a detached view, returns without
     * changing anything. Base64.decode throws IllegalArgumentException on malformed input, and
     * nothing here catches it.
     */
    public void loadPhoto(String photo, boolean isOut) {
        if (detached || StringUtils.isEmpty(photo)) {
            return;
        }
        if (isOut) {
            outPhotoBytes = Base64.decode(photo, Base64.DEFAULT);
            Glide.with(context).load(outPhotoBytes).into(photoView);
        } else {
            inPhotoBytes = Base64.decode(photo, Base64.DEFAULT);
            Glide.with(context).load(inPhotoBytes).into(inPhotoView);
        }
    }

    /**
     * Shows the incoming photo only when isInStation is exactly 0 and inPhoto is non-empty. It
     * never hides the row, so a row shown by an earlier call stays visible. Unlike loadPhoto, it
     * does not check detached and does not decode the string.
     */
    public void showInPhoto(int isInStation, String inPhoto) {
        if (isInStation == 0 && !StringUtils.isEmpty(inPhoto)) {
            inPhotoLayout.setVisibility(VISIBLE);
            ImageLoader.load(inPhotoView, inPhoto);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Cleared on reattach, so loadPhoto accepts photos again for a view that was detached and
        // re-added.
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each time any instance detaches, it releases the shared StockUtils singleton's cache.
        detached = true;
        StockUtils.getInstance().releaseCache();
    }

    public interface OnInfoActionListener {

    }
}
