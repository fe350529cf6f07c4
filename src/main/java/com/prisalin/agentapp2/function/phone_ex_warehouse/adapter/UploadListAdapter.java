/*
 * Swipeable list adapter for pending photo entries. Each row loads its photo file with Glide,
 * shows the ship id when the entry's company is found in a resource array, opens a viewer on tap
 * and deletes the file from a swipe-revealed button. The owner fills it through setUploadData or
 * setEmpty, which replace the internal list and redraw. After a delete succeeds on an IO thread,
 * the registered OnReLoadListener is called so the owner can reload; the adapter does not remove
 * the row itself.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ShowShipPhotoActivity;
import com.prisalin.agentapp2.function.ex_warehouse.callback.OnReLoadListener;
import com.prisalin.agentapp2.function.phone_ex_warehouse.activity.WaybillPhotoActivity;
import com.prisalin.agentapp2.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadListAdapter extends BaseSwipeAdapter {
    private LayoutInflater mInflater;
    private OnReLoadListener reloadListener;
    /**
     * The adapter owns this list; setUploadData and setEmpty clear and refill it in place, so the
     * reference never changes.
     */
    private ArrayList<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();
    private Activity mContext;
    private int mCurrent = 0;//当前显示的页面

    public UploadListAdapter(Activity context, LayoutInflater inflater) {
        mInflater = inflater;
        mContext = context;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipelayout;
    }

    @Override
    public void fillValues(int position, View convertView) {
        RelativeLayout rl_ship = convertView.findViewById(R.id.ll_ship);
        ImageView iv_ship = convertView.findViewById(R.id.iv_ship);
        ImageView iv_logo = convertView.findViewById(R.id.iv_logo);
        TextView tv_ship_id = convertView.findViewById(R.id.tv_ship_id);
        TextView tv_ship_delete = convertView.findViewById(R.id.tv_ship_delete);
        SwipeLayout swipeLayout = convertView.findViewById(R.id.swipelayout);
        // Tapping a row that is swiped open closes it.
        swipeLayout.setClickToClose(true);

        // Rows are bound by position from uploadPhotoBeanList; with an empty list or a null entry
        // the method returns before setting text, image or listeners.
        if (ListUtils.isEmpty(uploadPhotoBeanList)) {
            return;
        }

        final UploadPhotoBean dataBean = uploadPhotoBeanList.get(position);
        if (dataBean == null) {
            return;
        }

        File file = new File(dataBean.getFileName());
        Glide.with(mContext).load(file).into(iv_ship);
        String shipId = dataBean.getShipId();
        String[] company_id_array = mContext.getResources().getStringArray(R.array.company);
        List<String> company_name_list = Arrays.asList(mContext.getResources().getStringArray(R.array.express));
        // R.array.express and R.array.company are used as parallel arrays: the company's index in
        // express picks the entry at the same index in company, so index 2 gives
        // company_id_array[2]. A missing company gives -1 and an empty string, and the bounds
        // check covers a company array that is shorter.
        int index = !ListUtils.isEmpty(company_name_list) ? company_name_list.indexOf(dataBean.getCompany()) : -1;
        String company = (index >= 0 && index < company_id_array.length) ? company_id_array[index] : "";
        // The mapped value only decides whether text is shown: an unknown company leaves the ship
        // id line blank.
        tv_ship_id.setText(!TextUtils.isEmpty(company) ? "运单号    ：" + shipId : "");
        rl_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UploadListAdapter.class);
                // Mode 0 opens one photo by its path; any other mode opens WaybillPhotoActivity
                // with the whole list and this position, and expects a result under request code
                // 100.
                if (mCurrent == 0) {
                    String shipPhotoPath = dataBean.getFileName();
                    Intent intent = new Intent(mContext, ShowShipPhotoActivity.class);
                    intent.putExtra("fileName", shipPhotoPath);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WaybillPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("photoList", uploadPhotoBeanList);
                    mContext.startActivityForResult(intent, 100);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        tv_ship_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UploadListAdapter.class);
                // Rows that are swiped open are closed first, so none stays open when the list
                // reloads.
                closeAllItems();
                Observable<Boolean> observable = new Observable<Boolean>() {
                    @Override
                    protected void subscribeActual(Observer<? super Boolean> observer) {
                        // The file is deleted on the IO scheduler; only a true result triggers the
                        // owner's reload, so after a failed delete the row stays shown.
                        boolean deleteSucc = FileUtils.DeleteFile(dataBean.getFileName());
                        observer.onNext(deleteSucc);
                    }
                };

                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Boolean success) {
                                if (success && reloadListener != null) {
                                    reloadListener.onReload();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_photo_update, parent, false);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(uploadPhotoBeanList) ? 0 : uploadPhotoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no empty-list guard, so position must be below getCount.
        return uploadPhotoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setUploadData(List<UploadPhotoBean> datalist, int current) {
        uploadPhotoBeanList.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the adapter; current sets the tap mode that fillValues checks.
        uploadPhotoBeanList.addAll(datalist);
        this.mCurrent = current;
        notifyDataSetChanged();
    }

    public void setOnReloadListener(OnReLoadListener reloadListener) {
        this.reloadListener = reloadListener;
    }


    public void setEmpty() {
        uploadPhotoBeanList.clear();
        notifyDataSetChanged();
    }
}
