/*
 * Shows two codes for the current agent, a mini code and a courier QR code, above a numbered list
 * of three fixed instruction strings. onCreate fires both HTTP requests. Each posts the agentId as
 * JSON, parses a response whose data field is a Base64 image string, and decodes it on the UI
 * thread into the matching ImageView. onDestroy sets the destroyed flag so late responses are
 * dropped, and it recycles the held bitmap.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

@Instrumented
public class CourierQrActivity extends BaseActivity {
    private ImageView qrImage;
    private ImageView miniCodeImage;
    private RecyclerView indicatorRecycler;
    private CourierIndicationAdapter indicatorAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the most recently decoded bitmap from either request; onDestroy recycles this one.
     */
    private Bitmap qrBitmap;
    /**
     * Set in onDestroy and checked at the start of each network callback before the body is read.
     */
    private boolean destroyed = false;

    /**
     * Three string resource ids in display order; the adapter numbers them 1 to 3.
     */
    private List<Integer> indicationTexts = new ArrayList<Integer>() {
        {
            add(R.string.courier_cooperation_indication_1);
            add(R.string.courier_cooperation_indication_2);
            add(R.string.courier_cooperation_indication_3);
        }
    };

    /**
     * An empty string leaves the image unchanged. A decode error is printed and also leaves the
     * image unchanged.
     */
    private void showQrBitmap(String base64, boolean isMiniCode) {
        if (StringUtils.isEmpty(base64)) {
            return;
        }
        try {
            qrBitmap = Base64Utils.toBitmap(base64);
            ImageView targetImage = isMiniCode ? miniCodeImage : qrImage;
            targetImage.setImageBitmap(qrBitmap);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCourierQr() {
        String url = "http://picture-service.example:11114/pictureMarket/AgentPhoto/getCourierQrCode";
        // Test mode switches to the test server while keeping the same path.
        if (EnvironmentConfig.isTestMode) {
            url = "http://uat.picture-service.example:16234/pictureMarket/AgentPhoto/getCourierQrCode";
        }
        requestCode(url, false);
    }

    private void requestMiniCode() {
        String url = "http://picture-service.example:11114/pictureMarket/AgentPhoto/getMiniCode";
        if (EnvironmentConfig.isTestMode) {
            url = "http://uat.picture-service.example:16234/pictureMarket/AgentPhoto/getMiniCode";
        }
        requestCode(url, true);
    }

    /**
     * isMiniCode is captured by the callback and picks the target image when the response arrives.
     * Errors while building or sending the request are printed and nothing is shown.
     */
    private void requestCode(String url, boolean isMiniCode) {
        try {
            JSONObject params = new JSONObject();
            params.put("agentId", UserManager.getUser().agentId);
            HttpClient.getInstance().postJson(url, JSONObjectInstrumentation.toString(params), new HttpClient.HttpCallback2() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (destroyed) {
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    try {
                        String json = body.string();
                        LogUtils.debug("okHttp body:" + json);
                        // Parses into a Response typed with String, so data.data is the Base64
                        // image text passed to showQrBitmap.
                        ResponseSimpleBean.Response data = (ResponseSimpleBean.Response) JsonUtils.fromJson(json,
                                TypeToken.getParameterized(ResponseSimpleBean.Response.class, String.class).getType());
                        if (null != data) {
                            // View changes are posted with runOnUiThread rather than made directly
                            // in the callback.
                            runOnUiThread(() -> showQrBitmap((String) data.data, isMiniCode));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.courier_cooperation_qr));
    }

    @Override
    protected void initData() {
        super.initData();
        qrImage = (ImageView) findViewById(R.id.img_qr);
        miniCodeImage = (ImageView) findViewById(R.id.img_yizhu);
        indicatorRecycler = (RecyclerView) findViewById(R.id.recycle_view);

        indicatorAdapter = new CourierIndicationAdapter(indicationTexts);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        indicatorRecycler.setLayoutManager(layoutManager);
        indicatorRecycler.setAdapter(indicatorAdapter);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_qr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        requestMiniCode();
        requestCourierQr();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (null != qrBitmap) {
            qrBitmap.recycle();
        }
        qrBitmap = null;
        super.onDestroy();
    }

    private class CourierIndicationAdapter extends BaseLoadMoreAdapter<Integer> {
        public CourierIndicationAdapter(List<Integer> data) {
            super(R.layout.adapter_courier_cooperation_indication, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Subtracts the header count, so with no header, positions 0, 1 and 2 are labelled
            // "1", "2" and "3". The divider shows under every item but the last: with 3 items, it
            // shows under items 0 and 1 and is hidden under item 2.
            int index = helper.getAdapterPosition() - getHeaderLayoutCount();
            helper.setText2(R.id.txt_no, (index + 1) + "");
            helper.setTextRes(R.id.txt, item);
            helper.setVisibleOrGone(R.id.view_line, index < getData().size() - 1);
        }
    }

}
