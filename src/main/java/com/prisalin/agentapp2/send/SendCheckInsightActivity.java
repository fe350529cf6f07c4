/*
 * Lets the user take up to two photos of a parcel's contents, upload them, and hand the uploaded
 * list back to the screen that opened it. The adapter list doubles as state: a null entry at
 * position 0 is the add button, and each non-null entry is a picture holding a local imgPath, a
 * server url, or both. Submitting starts one upload thread per picture that has no url yet. The
 * last thread to finish either attaches the pictures to the order through addPicCallback or, when
 * there is no order id, returns the list under KEY_PIC_LIST.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.BaseRecyclerAdapter3;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.MultiItemSupport;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.SendCheckInsightBinding;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.function.mine.net.AddPicToOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.send.bean.SendCheckInsightPicBean;
import com.prisalin.agentapp2.send.net.SendUploadPicReq;
import com.prisalin.agentapp2.send.net.SendUploadPicResp;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

public class SendCheckInsightActivity extends BaseActivitys<SendCheckInsightBinding, BaseViewModel> {
    private BaseRecyclerAdapter3<SendCheckInsightPicBean> adapter;
    private static final int REQUEST_CAMERA = 1001;
    /**
     * Filled by openCamera and read in onActivityResult; the camera app writes the full image to
     * this Uri through EXTRA_OUTPUT, so it must survive until the result comes back.
     */
    private Uri cameraUri;//相机返回原始图片
    /**
     * Read once in initView from the launch intent; blank or null means pictures are only returned
     * to the caller and never attached to an order.
     */
    private String orderId;

    /**
     * Number of upload threads started by the current submit. Both counters are reset on every
     * submit and compared in markUploadDone to find the last finisher.
     */
    private int uploadTotal;
    private int uploadDone;

    /**
     * 回调
     */
    ResponseCallback2<AddPicToOrderReq, CommonCheckRes> addPicCallback = new ResponseCallback2<AddPicToOrderReq, CommonCheckRes>() {
        @Override
        public void onErrorMsg(AddPicToOrderReq request) {
            super.onErrorMsg(request);
            dismissDialog();

        }

        @Override
        public void onFalseMsg(AddPicToOrderReq request, CommonCheckRes response) {
            super.onFalseMsg(request, response);
            dismissDialog();
        }

        // Runs after the order attach request succeeds at transport level; only a body with result
        // true and code 0 counts as success.
        @Override
        public void onTrueMsg(AddPicToOrderReq request, CommonCheckRes response) {
            dismissDialog();
            CommonCheckRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                //成功
                //构建响应对象
                List<SendCheckInsightPicBean> picList = new ArrayList<>();
                // Checks every picture again, so a single entry still lacking a url aborts before
                // any result is set.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i) != null) {
                        if (adapter.getItem(i).url == null) {
                            ToastUtils.show("上传图片失败");
                            return;
                        }
                        picList.add(adapter.getItem(i));
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_PIC_LIST", (Serializable) picList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                ToastUtils.show("上传成功");
                // Closes the screen 3000 ms later rather than at once, so the result set above is
                // delivered when finish runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);


            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());

            }


        }
    };

    @SensorsDataInstrumented
    private void onAddPicClick(View view) {
        // A count of three means the add button plus two pictures. Once two pictures exist the
        // button row is removed, so this branch is a guard rather than the usual path.
        if (adapter.getItemCount() >= 3) {
            ToastUtils.show("图片最多传两张");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        openCamera();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSubmitClick(Object o) throws Throwable {
        // While the add button is present, a count of one means it is the only entry and no
        // picture has been chosen yet.
        if (adapter.getItemCount() == 1) {
            ToastUtils.show("请选择一张图片");
            return;
        }
        //先判断是否需要上传图片
        showDialog("上传中");
        uploadTotal = 0;
        uploadDone = 0;
        // Counting and thread start share the monitor that markUploadDone locks. A thread that
        // finishes early blocks until the loop has counted every upload, so uploadDone cannot
        // match a partial uploadTotal. For example, with two pending pictures the first thread
        // cannot report 1 == 1 while the total is still one.
        synchronized (this) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) != null) {
                    if (adapter.getItem(i).url == null) {
                        //需要上传
                        uploadTotal++;
                        // The adapter position is passed so the thread can write the returned url
                        // back into the same bean.
                        new Thread(new PicUploadTask(adapter.getItem(i).imgPath, i)).start();
                    }
                }
            }
        }
        // Only reached directly when nothing needed uploading. Otherwise the final PicUploadTask
        // carries on from its finally block.
        if (adapter.getItemCount() > 1 && uploadTotal == 0) {
            //图片已经上传完成
            if (!StringUtils.isBlank(orderId)) {
                //图片需要上传至订单
                submitPicsToOrder();
            } else {
                //无订单号时直接返回图片列表
                List<SendCheckInsightPicBean> picList = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i) != null) {
                        picList.add(adapter.getItem(i));
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_PIC_LIST", (Serializable) picList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        cameraUri = BitmapUtil.createImageUri(this, "ID");
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); // 用户自定义存放
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Same contract as the Activity overload: the order id always goes into the intent, and the
     * list goes in only when non-null. Both overloads start the screen with request code 909.
     */
    public static void launch(Fragment fragment, List<SendCheckInsightPicBean> picList, String orderId) {
        Intent intent = new Intent(fragment.getContext(), SendCheckInsightActivity.class);
        intent.putExtra("orderId", orderId);
        if (picList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_PIC_LIST", (Serializable) picList);
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, 909);
    }

    /**
     * Every picture must already have a server url. The first two urls are sent as separate
     * arguments, with null for a missing one, after stripping the viewing prefix that buildPicUrl
     * adds, so the server gets the bare stored path back.
     */
    private void submitPicsToOrder() {
        //提交图片至订单
        List<SendCheckInsightPicBean> picList = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) != null) {
                if (adapter.getItem(i).url == null) {
                    //禁止提交
                    dismissDialog();
                    ToastUtils.show("上传图片失败");
                    return;
                }
                picList.add(adapter.getItem(i));
            }
        }
        // For example, a url equal to the prefix followed by "a/b.jpg" is sent as "a/b.jpg", and a
        // url without the prefix is sent unchanged.
        TakeExpressManager.addItemsPicturesByOrderId(addPicCallback, orderId, picList.size() > 0 ? picList.get(0).url.replace("http://pic-view.example:32367/lookMarket/look/picture?photoPath=","") : null, picList.size() > 1 ? picList.get(1).url.replace("http://pic-view.example:32367/lookMarket/look/picture?photoPath=","") : null);

    }

    private void initSubmitClick() {
        // Subscribing here ties clicks to onSubmitClick; the throttle also stops a quick second
        // tap from starting a duplicate round of upload threads.
        ViewObservables.viewClicks(binding.btnSubmit)
                .throttleFirst(2, TimeUnit.SECONDS) //2秒之内无视再次点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        onSubmitClick(o);
                    }
                });
    }

    private void initRecycler() {
        //图片列表多类型条目
        MultiItemSupport<SendCheckInsightPicBean> multiItemSupport = new MultiItemSupport<SendCheckInsightPicBean>() {
            @Override
            public int getLayoutId(int viewType) {
                //0=添加按钮布局,其他=图片布局
                switch (viewType) {
                    case 0:
                        return R.layout.item_send_check_insight_header;
                    default:
                        return R.layout.item_send_check_insight_body;
                }
            }

            @Override
            public int getItemViewType(int position, SendCheckInsightPicBean item) {
                // A null bean is the add button (type 0), and any other bean is a picture (type
                // 1). Both the layout choice and bindItem depend on this mapping.
                return item == null ? 0 : 1;
            }
        };
        adapter = new BaseRecyclerAdapter3<SendCheckInsightPicBean>(this, multiItemSupport) {
            @Override
            public void bindItem(RecyclerViewHolder holder, SendCheckInsightPicBean item, int position) {
                switch (holder.getItemViewType()) {
                    case 0:
                        bindHeaderItem(holder);
                        break;
                    case 1:
                        bindPicItem(holder, item);
                        break;
                }
            }
        };
        // The add button is always inserted first, so pictures start at position 1 while it is
        // shown.
        adapter.add(null);

        //判断传入的图片
        if (getIntent().hasExtra("KEY_PIC_LIST")) {
            List<SendCheckInsightPicBean> picList = (List<SendCheckInsightPicBean>) getIntent().getSerializableExtra("KEY_PIC_LIST");
            adapter.addAll(picList);
            //若数量=2,移除第一个按钮
            if (picList.size() == 2) {
                adapter.removeItem(0);
            }
        }

        binding.rvPics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPics.setAdapter(adapter);
        binding.rvPics.addItemDecoration(new ItemSpacingDecoration());
    }

    /**
     * Empty input gives "", and absolute http or https urls pass through unchanged. A bare stored
     * path gets the viewing prefix that submitPicsToOrder later strips off again.
     */
    private String buildPicUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }

        return "http://pic-view.example:32367/lookMarket/look/picture?photoPath=" + url;
    }

    private void bindPicItem(RecyclerViewHolder holder, SendCheckInsightPicBean item) {
        // A picture with no local file came in from the caller with only a server url. Otherwise
        // the local file is shown even after upload has filled in url.
        if (item.imgPath == null) {
            Glide.with(this).load(buildPicUrl(item.url)).into((ImageView) holder.getView(R.id.iv_pic));
        } else {
            Glide.with(this).load(new File(item.imgPath)).into((ImageView) holder.getView(R.id.iv_pic));
        }
        holder.setOnClickListener(R.id.iv_delete, view -> onDeleteClick(holder, view));

    }

    private void bindHeaderItem(RecyclerViewHolder holder) {
        // Shows the picture count out of two. With the button at position 0 it subtracts itself,
        // so three entries display "2/2" and two entries display "1/2".
        holder.setText(R.id.tv_count, (adapter.getItem(0) == null ? adapter.getItemCount() - 1 : adapter.getItemCount()) + "/2")
                .setOnClickListener(R.id.cl_root, this::onAddPicClick);
    }

    @SensorsDataInstrumented
    private void onDeleteClick(RecyclerViewHolder holder, View view) {
        // The position is read at click time from the holder, not from bind time, because
        // inserting and removing the button shifts positions.
        adapter.removeItem(holder.getPosition());
        // A non-null first entry means the button had been removed because the list was full, so
        // deleting a picture brings it back at the front.
        if (adapter.getItem(0) != null) {
            //第1条目插入添加按钮
            adapter.insert(0, null);
        }
        //刷新0条目
        adapter.notifyItemChanged(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView() {
        super.initView();
        orderId = getIntent().getStringExtra("orderId");
        binding.titleBar.tvTitle.setText("验视内件");
        binding.titleBar.ivBack.setOnClickListener(this::onCloseClick);
        initRecycler();
        initSubmitClick();


    }

    /**
     * Synchronized with the submit loop. It returns true for exactly one caller per submit, the
     * one whose increment reaches uploadTotal.
     */
    private synchronized boolean markUploadDone() {
        uploadDone++;
        return uploadDone == uploadTotal;
    }

    /**
     * Uploads one local picture on a background thread and stores the returned server path into
     * the adapter bean at index.
     */
    private class PicUploadTask implements Runnable {
        private String tag = SendCheckInsightActivity.class.getSimpleName();
        private String imgPath;
        private int index;

        public PicUploadTask(String imgPath, int index) {
            this.imgPath = imgPath;
            this.index = index;
        }

        @Override
        public void run() {
            uploadPic();
        }

        /**
         * Reads the file as base64, posts it as JSON, and on code 0 saves the response data as the
         * bean's url. Early returns and failures leave url null, which the later checks report as
         * an upload failure.
         */
        private void uploadPic() {
            String filePath = imgPath;
            LogUtils.log(tag + "准备上传,file=" + filePath);
            try {
                if (StringUtils.isBlank(filePath)) {
                    return;
                }
                String base64Pic = FileUtil2.fileToBase64(filePath);
                if (StringUtils.isBlank(base64Pic)) {
                    return;
                }
                SendUploadPicReq uploadPicReq = new SendUploadPicReq();
                uploadPicReq.setImage(base64Pic);
                uploadPicReq.setPath("mailPhoto");
                uploadPicReq.setNeedDateSeparator(true);
                String reqJson = JsonUtils2.toJson(uploadPicReq);

                String result = HttpClient.getInstance().post("http://pic-upload.example:11114/pictureMarket/support/customUpload", reqJson);
                LogUtils.log(tag + "开始上传" + result);
                SendUploadPicResp resultResp = JsonUtils2.fromJson(result, SendUploadPicResp.class);
                if (resultResp != null && resultResp.getCode() == 0) {
                    adapter.getItem(index).url = resultResp.getData();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including blank input and IOException, so every started task
                // is counted and the last one always continues the flow.
                if (markUploadDone()) {
                    // Finishing work touches the adapter, dialogs and activity result, so it moves
                    // back to the UI thread.
                    runOnUiThread(() -> {
                        if (!StringUtils.isBlank(orderId)) {
                            //图片需要上传至订单
                            submitPicsToOrder();
                        } else {
                            dismissDialog();
                            List<SendCheckInsightPicBean> picList = new ArrayList<>();
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (adapter.getItem(i) != null) {
                                    // One failed upload aborts the whole return, and no result is
                                    // set.
                                    if (adapter.getItem(i).url == null) {
                                        ToastUtils.show("上传图片失败");
                                        return;
                                    }
                                    picList.add(adapter.getItem(i));
                                }
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("KEY_PIC_LIST", (Serializable) picList);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            ToastUtils.show("上传成功");
                            finish();
                        }
                    });
                }
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a cancelled camera. The path comes from the Uri set in
        // openCamera.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            String path = FileUtil2.getPathFromUri(this, cameraUri);
            if (path == null || path.isEmpty()) {
                return;
            }

            try {
                // The photo is compressed before being added. A null compressed file, an error
                // callback, or an exception thrown while setting up all fall back to adding the
                // original file.
                top.zibin.luban.Luban.with(this).load(path).setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                        showDialog("图片压缩中");
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        dismissDialog();
                        if (compressFile == null) {
                            addLocalPic(path);
                            return;
                        }
                        SendCheckInsightPicBean sendCheckInsightPicBean = new SendCheckInsightPicBean();
                        sendCheckInsightPicBean.imgPath = compressFile.getAbsolutePath();
                        adapter.add(sendCheckInsightPicBean);
                        //若数量=3,移除第一个按钮
                        if (adapter.getItemCount() == 3 && adapter.getItem(0) == null) {
                            adapter.removeItem(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        addLocalPic(path);

                    }
                }).launch();


            } catch (Exception e) {
                e.printStackTrace();
                addLocalPic(path);                             //压缩失败添加原片
            }

        }
    }

    /**
     * Adds an uncompressed photo using the same full-list rule as the compression success path.
     */
    private void addLocalPic(String path) {
        SendCheckInsightPicBean sendCheckInsightPicBean = new SendCheckInsightPicBean();
        sendCheckInsightPicBean.imgPath = path;
        adapter.add(sendCheckInsightPicBean);
        //若数量=3,移除第一个按钮
        if (adapter.getItemCount() == 3 && adapter.getItem(0) == null) {
            adapter.removeItem(0);
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_send_check_insight;
    }

    @Override
    public int getVariableId() {
        return 1;

    }

    public static void launch(Activity activity, List<SendCheckInsightPicBean> picList, String orderId) {
        Intent intent = new Intent(activity, SendCheckInsightActivity.class);
        intent.putExtra("orderId", orderId);
        if (picList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_PIC_LIST", (Serializable) picList);
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 909);
    }

    /**
     * 图片列表item边距
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Sizes are converted from dp once, when the decoration is built. Every item gets a 10 dp
         * top gap.
         */
        private int topSpacing = ScreenSize.dp2px(SendCheckInsightActivity.this, 10);
        private int sideSpacing = ScreenSize.dp2px(SendCheckInsightActivity.this, 15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.top = topSpacing;

            // The first item's left gap reuses the top value (10 dp), and each later item gets 15
            // dp, which spaces items horizontally in the list.
            if (position == 0) {
                //第一个条目左间距
                outRect.left = outRect.top;
            } else {
                //其他条目左间距
                outRect.left = sideSpacing;
            }
        }
    }
}
