/*
 * Keeps one upload type's bill photos in photoList, which is filled from RecordDao rows and is the
 * same list the adapter draws. initData reads the type and registers for EventBus, then initView
 * builds the views and listeners and does the first load. Pull-to-refresh reloads the list, the
 * upload button re-queues failed items, and the clear button asks for confirmation before clearing
 * the type's directory and reloading. Incoming single-record events update or remove rows. After
 * changes a count event goes out, picked by type: 0 uses the IN title, any other value the OUT
 * title.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.common.dialog.MessageDialog;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.scancode.SwipeRevealCallback;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.google.gson.Gson;

/**
 * Lists the bill photos of one upload type and lets them be uploaded, deleted or cleared.
 */
public class UploadPhotoFragment extends BaseFragment {
    /** EventBus */
    private static final String EVENT_UPLOAD_SINGL_DIDAN_DATA = "EVENT_UPLOAD_SINGL_DIDAN_DATA";
    /** 上传底单数量消息 */
    private static final String EVENT_UPLOAD_COUNT_TYPE_IN = "EVENT_UPLOAD_COUNT_TYPE_IN";
    /**
     * Used for every upload type other than 0; type 0 posts the IN title instead.
     */
    private static final String EVENT_UPLOAD_COUNT_TYPE_OUT = "EVENT_UPLOAD_COUNT_TYPE_OUT";

    private SmartRefreshLayout refreshLayout;

    /** 展示所有底单信息RecyclerView */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private UploadPhotoAdapter adapter;

    /** 数据信息列表 */
    private final List<UploadPhotoBean> photoList = new ArrayList<>();

    /** 上传按钮 */
    private TextView uploadButton;
    /** 清空按钮 */
    private TextView clearButton;

    /** 上传底单类型，待出库，待入库 */
    private int uploadType;
    /** 提示语 */
    private TextView tipsView;

    /**
     * Remove a file.
     *
     * @param index the position
     */
    private void removePhoto(final int index) {
        // index must be a valid position in photoList or get throws. The match is by shipId
        // against all records of the type, not just the active ones, and only the first match is
        // handled.
        UploadPhotoBean photoBean = photoList.get(index);
        List<UploadRecord> records = RecordDao.queryByType(uploadType);
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                UploadRecord record = records.get(i);
                // 找到点击删除图片对应的数据库信息
                if (record.shipId.equals(photoBean.shipId)) {
                    // If the database delete fails, the row stays in the list and a toast is
                    // shown; if no record matches, nothing is removed.
                    if (RecordDao.deleteRecord(record)) {
                        // Records with from equal to 1 also pass their original file path to
                        // PhotoFileHelper.preload, besides the file path.
                        if (record.from == 1) {
                            PhotoFileHelper.preload(record.oriFilePath);
                        }
                        PhotoFileHelper.preload(record.filePath);
                        photoList.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.show("\u5e95\u5355\u5220\u9664\u5931\u8d25");
                    }
                    break;
                }

            }

        }
        // Posted whether or not a row was removed, so listeners always receive the current size.
        EventBusUtil.postEventWithData(uploadType == 0 ? EVENT_UPLOAD_COUNT_TYPE_IN : EVENT_UPLOAD_COUNT_TYPE_OUT,
                photoList.size());

    }

    private void loadPhotos() {
        // Clearing first makes a reload replace the rows rather than append to them.
        photoList.clear();
        // Only active records are shown here, while removePhoto searches every record of the type.
        List<UploadRecord> records = RecordDao.queryActiveByType(uploadType);
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                UploadRecord record = records.get(i);
                UploadPhotoBean photoBean = new UploadPhotoBean();
                photoBean.setShipId(record.shipId);
                photoBean.setCompany(record.company);
                photoBean.setFilePath(record.filePath);
                photoBean.setTime(record.time);
                photoBean.setOriFilePath(record.oriFilePath);
                photoBean.setStatus(record.status);

                photoList.add(photoBean);
            }
        }
        adapter.notifyDataSetChanged();
        // Ends the refresh indicator for both a user pull and a refresh started by
        // setRefreshing(true).
        setRefreshing(false);
        EventBusUtil.postEventWithData(uploadType == 0 ? EVENT_UPLOAD_COUNT_TYPE_IN : EVENT_UPLOAD_COUNT_TYPE_OUT,
                photoList.size());

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPhotos();
    }

    @SensorsDataInstrumented
    private void onClearClicked(View view) {
        showClearDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onClearConfirmed(View view, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        // The confirm button runs startUpload, which is where the type's directory is cleared.
        startUpload();
    }

    public static UploadPhotoFragment newInstance(Bundle args) {
        // The arguments are copied into a new bundle; null arguments give an empty bundle, and
        // initData then falls back to type 0.
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putAll(args);
        }
        UploadPhotoFragment fragment = new UploadPhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setRefreshing(boolean refreshing) {
        // false finishes the current refresh; true starts one through autoRefresh.
        if (!refreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.autoRefresh();
        }
    }

    private void showClearDialog() {
        MessageDialog.create()
                .setMessage(R.string.upload_clear_tip)
                .setPositiveButton((view, dialog) -> onClearConfirmed(view, dialog))
                .setNegativeButton(null).show(mActivity);
    }

    /**
     * 上传待传图片
     */
    private void uploadPending() {
        // The preference is read with a default of true, so uploading counts as on until it is set
        // otherwise.
        boolean isOpenUpload = UserManager.getPrefs().getBoolean("is_photo_upload", true);
        if (isOpenUpload) {
            // Failed rows (status -1) become pending (0) in memory first so the list shows the
            // change at once; the stored records are then updated to match.
            for (int i = 0; i < photoList.size(); i++) {
                if(photoList.get(i).status == -1) {
                    photoList.get(i).status = 0;
                }
            }
            adapter.notifyDataSetChanged();

            List<UploadRecord> records = RecordDao.queryByTypeAndInvalid(uploadType);
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    UploadRecord record = records.get(i);
                    // record and records.get(i) are the same object. For example, a record with
                    // status -1 and uploadNum 3 is saved back with status 0 and uploadNum 0, so
                    // its retry count starts over.
                    if (records.get(i).status == -1) {
                        records.get(i).status = 0;
                        records.get(i).uploadNum = 0;
                        RecordDao.getInstance().update(record);
                    }
                }
            }
        } else {
            ToastUtils.show(R.string.upload_please_open_upload);
        }
    }

    private void findViewById() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // layout init + Adapter
        layoutManager = new LinearLayoutManager(mActivity);
        adapter = new UploadPhotoAdapter(photoList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // append divider
        int marginHorizontal = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(LinearLayout.VERTICAL, 0, marginHorizontal));

        // set callback
        SwipeRevealCallback callback = new SwipeRevealCallback(R.id.ll_item_wait_for_send_more);
        // Swipe gestures are handled by SwipeRevealCallback, given the id of the item's action
        // area.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // set Adapter delete callback
        adapter.setOnDeleteListener(new UploadPhotoAdapter.ItemDeleteListener() {
            @Override
            public void onDelete(final int index) {
                final UploadPhotoBean target = photoList.get(index);
                MessageDialog.create().setMessage("\u662f\u5426\u8981\u5220\u9664\u8be5\u5e95\u5355\u56fe\u7247")
                        .setPositiveButton((view, dialog) -> {
                            dialog.dismissAllowingStateLoss();
                            // The item captured when delete was requested is looked up again on
                            // confirm, since the list may have changed meanwhile.
                            int current = photoList.indexOf(target);
                            // indexOf gives -1 when the row was removed while the dialog was open,
                            // for example by an upload event, and then confirming does nothing.
                            if (current >= 0) {
                                UploadPhotoFragment.this.removePhoto(current);
                            }
                        })
                        .setNegativeButton(null)
                        .show(UploadPhotoFragment.this.mActivity);
            }
        });

        uploadButton = (TextView) findViewById(R.id.tv_upload);
        clearButton = (TextView) findViewById(R.id.tv_clear);

        tipsView = (TextView) findViewById(R.id.tv_upload_tips);
        // Only pull-to-refresh is used; load-more is turned off because the whole list loads at
        // once.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));


    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        uploadButton.setOnClickListener(view -> {
            uploadPending();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        clearButton.setOnClickListener(this::onClearClicked);
    }

    private void startUpload() {
        // 清空底单
        UploadController.getInstance().clearDirectoryAsync(uploadType, new UploadCallback() {
            @Override
            public void onResult(int cleared) {
                // A result of 0 shows the loading dialog; any other result closes it, starts the
                // refresh indicator and reloads the rows from the database.
                if (cleared == 0) {
                    LoadingDialog.getDefault().show(UploadPhotoFragment.this.mActivity);
                } else {
                    LoadingDialog.dismissCurrent();
                    setRefreshing(true);
                    loadPhotos();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing key gives type 0, which sends the IN count event.
        uploadType = getArguments().getInt("bundle_key_upload_type", 0);
        // Paired with the unregister call in onDestroy so no events reach a destroyed fragment.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View rootView) {
        findViewById();
        setListener();

        // 加载底单信息
        loadPhotos();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so photoList and the adapter are only touched on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case EVENT_UPLOAD_SINGL_DIDAN_DATA:
                //上传单个底单数据的回调
                Gson gson = new Gson();
                // The event content must be a JSON string of an UploadRecord; a cast or parse
                // failure throws here.
                UploadRecord record = gson.fromJson((String) event.getContent(), UploadRecord.class);
                // Events for another upload type change nothing here, but the count is still
                // posted below.
                if (record.type == uploadType) {
                    // Statuses -1, 0 and 1 update the row's status in place; 2 and 3 remove the
                    // row and its record; any other status leaves the list unchanged.
                    if (record.status == -1 || record.status == 0 || record.status == 1) {
                        for (int i = 0; i < photoList.size(); i++) {
                            if (photoList.get(i).shipId.equals(record.shipId)) {
                                photoList.get(i).status = record.status;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if (record.status == 2 || record.status == 3) {
                        // delete
                        for (int i = 0; i < photoList.size(); i++) {
                            if (photoList.get(i).shipId.equals(record.shipId)) {
                                // removePhoto also deletes the database record and posts the count
                                // itself, so on this path the count is sent twice.
                                removePhoto(i);
                                break;
                            }
                        }
                    }
                }
                // For example, with uploadType 1 and three rows left, the OUT title is posted with
                // the value 3.
                EventBusUtil.postEventWithData(uploadType == 0 ? EVENT_UPLOAD_COUNT_TYPE_IN : EVENT_UPLOAD_COUNT_TYPE_OUT, photoList.size());
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView() {
        // Inflates the upload list layout that supplies the views looked up in findViewById.
        return ToastUtils.inflate(mActivity, R.layout.fragment_upload_in);
    }

    @Override
    protected void initData(Bundle args) {

    }
}
