/*
 * Builds one full-screen page for a PhotoItem: a title bar with a back button and time, and a
 * zoomable photo with a user watermark. setStockSignPhotoBean binds the item. If it already
 * carries photo bytes, they are drawn at once. If it has only a photo key, the page POSTs to a
 * photo service, decodes the base64 reply into the item's bytes, and then draws. rotate adds 90
 * degrees and redraws from those bytes. The detached flag, set by window attach and detach, lets
 * the network callback drop replies once the page has left the window.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.common.ui.view.MyZoomImageView;
import com.prisalin.agentapp2.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp2.function.delivery.utils.ShuiyinUtil;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StockSignPhotoView extends ConstraintLayout {

    /**
     * Kept for inflating the layout during construction.
     */
    private final Context context;

    private View statusBarView;//状态栏View
    private ImageView backBtn; //返回按钮
    private TextView titleTv; //标题View
    private TextView timeTv;

    private MyZoomImageView photoView;//签收照片View
    private DidanShuiyinView shuiyinView; //底单水印

    private PhotoItem bean;
    /**
     * Checked by the network success callback so a reply is not drawn after the page leaves the
     * window.
     */
    private boolean detached = false;
    /**
     * Angle in degrees passed to drawShuiyin. It grows by 90 per rotate call without wrapping, so
     * four taps give 360.
     */
    private float rotation = 0;

    public StockSignPhotoView(Context context) {
        this(context, null);
    }

    public StockSignPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockSignPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindBackClick();
    }

    private void initViews() {
        inflate(context, R.layout.view_stock_sign_photo, this);

        timeTv = findViewById(R.id.vssp_time_tv);

        statusBarView = findViewById(R.id.vssp_title_statusbar_v);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // The spacer is sized to the status bar height so the title row sits below it.
        lp.height = ScreenSize.getStatusBarHeight(getContext());
        statusBarView.setLayoutParams(lp);
        backBtn = findViewById(R.id.vssp_back_btn_iv);
        titleTv = findViewById(R.id.vssp_title_tv);

        photoView = (MyZoomImageView) findViewById(R.id.vssp_photo);
        shuiyinView = (DidanShuiyinView) findViewById(R.id.vssp_photo_shuiyin_ddsyv);

    }


    /**
     * The request body sends the agent id, company, shipment id and photo key. Type 1 uses the
     * signShipPhoto endpoint and any other type uses arrivePhoto, on a base chosen by test mode.
     */
    private void getShipPhotoFromNet() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("agentId", UserManager.getUser().agentId);
            json.putOpt("company", bean.getCompany());
            json.putOpt("shipId", bean.getShipId());
            json.putOpt("signPhoto", bean.getPhoto());
            String baseUrl = EnvironmentConfig.isTestMode ? "http://203.0.113.10:36659/" :
                    "http://photo-service.example:32367/";
            String url = "";
            if (bean.getType() == 1) {
                url = baseUrl + "lookMarket/view/signShipPhoto";
            } else {
                url = baseUrl + "lookMarket/view/arrivePhoto";
            }
            HttpClient.getInstance().post(url, json.toString(), new HttpClient.HttpCallback2() {
                @Override
                public void failed(Call call, IOException e) {
                    // A failed call is only logged, and the page keeps showing no photo.
                    LogUtils.error(e.toString());
                }

                @Override
                public void success(Call call, Response response) {
                    // Replies that arrive after the page has been detached are ignored.
                    if (detached) {
                        return;
                    }
                    if (response.body() == null) {
                        return;
                    }
                    try {
                        ScanSignRes.Response resp = JsonUtils.fromJson(response.body().string(), ScanSignRes.Response.class);
                        if (resp == null) {
                            return;
                        }
                        // When the result flag is false or data is null, nothing is drawn.
                        if (!resp.isResult() || resp.getData() == null) {
                            resp.getMessage();
                            return;
                        }
                        // The data field is base64 image bytes. Storing them on the item lets
                        // later rotate calls redraw without another request.
                        byte[] picStr = Base64.decode(resp.getData(), Base64.DEFAULT);
                        bean.setPhotoBytes(picStr);
                        refreshPhoto();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void bindData() {
        // Type 1 gets outbound labels and type 0 inbound labels; any other type leaves the title
        // and time untouched. Both use the arrive time.
        int type = bean.getType();
        switch (type) {
            case 1:
                titleTv.setText("出库底单");
                timeTv.setText("出库时间: " + bean.getArriveTime());
                break;
            case 0:
                titleTv.setText("入库底单");
                timeTv.setText("入库时间: " + bean.getArriveTime());
                break;
            default:
                break;
        }
        // If the item has neither bytes nor a photo key, no photo is shown.
        if (bean.getPhotoBytes() != null) {
            refreshPhoto();
        } else if (!StringUtils.isEmpty(bean.getPhoto())) {
            getShipPhotoFromNet();
        }
    }

    /**
     * Decodes the stored bytes again on every call and draws the watermark at the current
     * rotation. It can run from the network callback, so the final setImageBitmap is posted to the
     * view's UI-thread queue.
     */
    private void refreshPhoto() {
        Bitmap bitmap = ShuiyinUtil.byteToBitmap(bean.getPhotoBytes());

        String showStr;
        // A name such as "ABCDEFGH" becomes "ABCDEF..." before the formatted phone is appended;
        // shorter names get "..." added after the whole name.
        if (!StringUtils.isEmpty(UserManager.getUser().userName) && UserManager.getUser().userName.length() > 6) {
            showStr = UserManager.getUser().userName.substring(0, 6) + "...";
        } else {
            showStr = UserManager.getUser().userName + "...";
        }
        showStr += StringUtils.formatPhone(UserManager.getUser().phone);

        shuiyinView.setText(showStr);
        final Bitmap result = ShuiyinUtil.drawShuiyin(getContext(), bitmap, showStr, rotation);
        photoView.post(new Runnable() {
            @Override
            public void run() {
                photoView.setImageBitmap(result);
            }
        });
    }

    private void bindBackClick() {
        ViewObservables.viewClicks(backBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The back button finishes the host only when it is a BaseActivity; repeat taps
                // within one second are dropped.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).finish();
                }
            }
        });
    }

    public void rotate() {
        rotation += 90;
        refreshPhoto();
        // Zoom is reset so the re-drawn bitmap is not shown at the previous scale.
        photoView.resetZoom();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    //----------------------------------------- get/set 方法 -----------------------------------------
    public void setStockSignPhotoBean(PhotoItem bean) {
        // A null item is ignored and the previous binding is kept.
        if (bean == null) {
            return;
        }
        this.bean = bean;
        bindData();
    }
}
