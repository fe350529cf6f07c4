/*
 * Shows a paged, pull-to-refresh list of material items, each with a picture, title, creation time
 * and a button that either downloads the file or opens the local copy. For each row a local path
 * is derived from the image URL and kept only when it resolves inside the app's files directory.
 * Whether that file exists decides both the button label and the click action, and a finished
 * download refreshes the list so the row rebinds and switches to opening the file.
 */
package com.prisalin.agentapp2.function.find;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.function.find.net.ItemsListRes;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.checkinstall.download.DownLoadListener;
import com.prisalin.checkinstall.download.YdDownLoad;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 物料下载
 *
 */
public final class DownloadItemsActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    //当前页码，用于分页查询.
    private int pageIndex = 1;

    //每页条数，用于分页查询.
    private final int pageSize = 20;

    private BaseRecyclerAdapter<ItemsListRes.ItemBean> adapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("物料下载");
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        setupRecyclerView();
        loadData();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_find_download_items);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recycle_view);
    }

    // 取 URL 中最后一个 '=' 之后的部分拼成本地文件路径
    private String buildLocalPath(String imageUrl) {
        // A null URL gives no path, which the row shows as not downloaded and the click rejects.
        if (imageUrl == null) return null;
        File filesDir = getBaseContext().getFilesDir();
        String fileUrl = filesDir.toString() + "/items";
        File downloadDir = new File(fileUrl);
        // The items folder is created under the files directory unless a regular file already has
        // that name; mkdir's result is not checked.
        if (!downloadDir.isFile()) {
            downloadDir.mkdir();
        }
        // Limit -1 keeps trailing empty pieces, so a URL ending in '=' yields an empty last piece,
        // and a URL without '=' yields one piece and therefore no path.
        String[] urlStr = imageUrl.split("=", -1);
        String pathName = null;
        if (urlStr.length > 1) {
            // The last piece is appended straight after the folder path with no separator, e.g.
            // files dir /d/files and URL ...?name=a.pdf give /d/files/itemsa.pdf.
            String candidate = downloadDir.getPath() + urlStr[urlStr.length - 1];
            // A candidate that resolves outside the files directory is dropped and the method
            // returns null.
            if (isInsideDir(filesDir, candidate)) {
                pathName = candidate;
            }
        }
        return pathName;
    }

    private static boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve "..", and the appended separator stops a sibling such as
            // /d/files2 from matching /d/files; the base directory itself does not count as
            // inside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private void setupRecyclerView() {
        // 初始化适配器
        adapter = new BaseRecyclerAdapter<ItemsListRes.ItemBean>(DownloadItemsActivity.this, R.layout.item_find_download_items) {

            @Override
            public void convert(RecyclerViewHolder holder, ItemsListRes.ItemBean orderListBean) {
                Glide.with(context).load(orderListBean.getImageUrl()).into((ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_title, orderListBean.getTitle()).
                        setText(R.id.tv_create_time, orderListBean.getCreateTime());
                // Path and existence are computed when the row is bound and captured by the click
                // listener, so they reflect the file as it was at the last bind.
                String pathName = buildLocalPath(orderListBean.getImageUrl());
                boolean exist = pathName != null && new File(pathName).exists();
                if (pathName != null && exist) {
                    holder.setText(R.id.tv_btn_download, "打开");
                } else holder.setText(R.id.tv_btn_download, "下载");
                holder.setOnClickListener(R.id.tv_btn_download, v -> {
                    // An empty URL, or one from which no path could be derived, shows an address
                    // error instead of downloading.
                    if (StringUtils.isEmpty(orderListBean.getImageUrl()) || StringUtils.isEmpty(pathName)) {
                        ToastUtils.showToast("地址异常");
                        return;
                    }
                    if (exist) {
                        startActivity(FileUtil2.getOpenIntent(context, pathName));
                    } else {
                        YdDownLoad.getInstance().download(orderListBean.getImageUrl(), pathName, new DownLoadListener() {
                            @Override
                            public void onDownloadSuccess(String url, String filePath) {
                                ToastUtils.showToast("下载成功");
                                // Notifying the whole data set rebinds every row, recomputing
                                // existence so the downloaded row's button changes to open.
                                BaseRecyclerAdapter<ItemsListRes.ItemBean> current = DownloadItemsActivity.this.getAdapter();
                                if (current != null) {
                                    current.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onDownloadFailed(String url, String error) {
                                ToastUtils.showToast("下载失败");
                            }

                            @Override
                            public void onDownloading(String url, int progress) {
                            }
                        });
                    }
                });
            }
        };

        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 添加间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenSize.dp2px(DownloadItemsActivity.this, 15), ScreenSize.dp2px(DownloadItemsActivity.this, 10)));

        // 设置下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1, whereas load more advances the page before loading.
            pageIndex = 1;
            loadData();
        });

        // 设置上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadData();
        });
    }

    private void loadData() {
    }

    public BaseRecyclerAdapter<ItemsListRes.ItemBean> getAdapter() {
        return adapter;
    }

    // 自定义ItemDecoration用于添加间距
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpace;
        private final int verticalSpace;

        public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 设置左右间距
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
            // 设置底部间距
            outRect.bottom = verticalSpace;
            // 第一个item设置顶部间距
            if (parent.getChildPosition(view) == 0) {
                outRect.top = verticalSpace;
            }
        }
    }
}
