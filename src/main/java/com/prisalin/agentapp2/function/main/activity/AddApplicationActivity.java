/*
 * Shows two four-column grids of menu ids: the ones passed in through the intent extra
 * "currentMenu", and every other id from the full menu set. In edit mode a tap on an item calls
 * clickEdit, which moves that id between the two field lists and the two adapters together.
 * Leaving edit mode with the right title text, or choosing save in the exit dialog, stores the
 * current adapter's data under the "addlist" key, and both the back arrow and the back key go
 * through showTips. An HttpTask reports the result of a menu update request with toasts.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.adapter.AddApplicationAdapter;
import com.prisalin.agentapp2.function.main.enumeration.MenuName;
import com.prisalin.agentapp2.function.main.net.UpdateMenusReq;
import com.prisalin.agentapp2.function.main.net.UpdateMenusRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

//更多页面应用

public class AddApplicationActivity extends BaseActivity implements AddApplicationAdapter.OnEditClickListener {
    private UserInfo userInfo;
    /**
     * Starts false, so until edit mode is switched on, back or the left arrow closes the page
     * without asking to save.
     */
    private Boolean isEdit = false;

    private RecyclerView rv_current_application;
    private RecyclerView rv_other_application;
    private AddApplicationAdapter currentAdapter;
    private AddApplicationAdapter otherAdapter;
    /**
     * clickEdit reads the id at an adapter position from currentMenu and otherMenu, so each list
     * must hold the same items in the same order as its adapter; every move updates the list and
     * its adapter together to keep them aligned.
     */
    private ArrayList<Integer> currentMenu=new ArrayList<>();
    private ArrayList<Integer> otherMenu=new ArrayList<>();
    private ArrayList<Integer> allMenu=new ArrayList<>();
    private List<Integer> dataTemp;
    /**
     * Called from onCreate after super.onCreate, and it needs both RecyclerViews looked up in
     * initView to be set by then.
     */
    private void initData() {
        initRecycle();//初始化RecycleView
        setRecycleData();
    }

    private void initRecycle() {
        LayoutInflater inflater = LayoutInflater.from(this);

        if(currentAdapter == null){
            currentAdapter = new AddApplicationAdapter(this,inflater);

        }
        if(otherAdapter == null){
            otherAdapter = new AddApplicationAdapter(this,inflater);
        }
        currentAdapter.setOnEditClickListener(this);
        otherAdapter.setOnEditClickListener(this);
        // Both grids use four items per row.
        rv_current_application.setLayoutManager(new GridLayoutManager(this,4));
        rv_current_application.setAdapter(currentAdapter);

        rv_other_application.setLayoutManager(new GridLayoutManager(this,4));
        rv_other_application.setAdapter(otherAdapter);
    }



    private void setRecycleData() {
        allMenu = MenuName.getAllMenu();

        // otherMenu is every id of allMenu not in the passed list, kept in allMenu order; for
        // example, all ids [1, 2, 3, 12] with current [1, 12] give other [2, 3].
        currentMenu = getIntent().getIntegerArrayListExtra("currentMenu");//避免初始数据重复
        for (int i : allMenu) {
            if(!currentMenu.contains(i)) {
                otherMenu.add(i);
            }
        }
        currentAdapter.setData(currentMenu);
        currentAdapter.isShowAdd(true);
        otherAdapter.setData(otherMenu);
        otherAdapter.isShowAdd(false);


    }

    private void showTips(){
        // Outside edit mode nothing can have changed, so the page closes at once with no dialog.
        if(!isEdit){
            finish();
            return;
        }
        final MaterialDialog mDialog = new MaterialDialog(this);
        mDialog.setTitle(this.getResources().getString(R.string.tip));
        mDialog.setMessage(this.getResources().getString(R.string.is_save_content));
        mDialog.setPositiveButton("保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving takes the list from the adapter, not the currentMenu field, and writes it
                // under the same "addlist" key used when edit mode ends.
                List<Integer> data = currentAdapter.getData();
                SpUtils.getInstance().putList("addlist",data);
                finish();
                mDialog.dismiss();

            }
        });
        // Cancel closes the page without writing anything, so moves made in this edit session are
        // not stored.
        mDialog.setNegativeButton("取消",new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    private void updateMenus(){

        MainNetManager.updateMenus(mUpdateMenusTask,currentMenu);
    }
    @Override
    public void clickEdit(Boolean isAdd,int position) {
        if(isAdd){
            // A tapped item in the upper grid is removed from it; ids below 11 are refused with a
            // toast, so for current [1, 5, 12] only position 2 (id 12) can move.
            int app = currentMenu.get(position);
            if(app<11){
                UIUtils.showToastSafe("当前项不可编辑");
                return;
            }
            otherMenu.add(app);//将移除的内容添加到另一RecycleView
            otherAdapter.addItemData(app);//刷新数据
            // The cast to Integer makes remove delete by value; with a plain int it would remove
            // by index and could drop the wrong item or go out of range.
            currentMenu.remove((Integer) app);//移除当前item
            currentAdapter.removeItemData(app,position);

        }else{

            // A tapped item in the lower grid has no id limit and is always moved to the upper
            // grid.
            int  app = otherMenu.get(position);
            currentMenu.add(app);//将移除的内容添加到另一RecycleView
            currentAdapter.addItemData(app);//刷新数据
            otherMenu.remove((Integer) app);//移除当前item
            otherAdapter.removeItemData(app,position);

        }

    }

    @Override
    protected void init() {

        super.init();
        setContentView(R.layout.activity_add_application);
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("更多");
        setRightText("编辑");
        SpUtils.getInstance().getString("addlist",null);
        mTopRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one text button toggles edit mode; its label shows the action a tap will
                // take next.
                isEdit = !isEdit;
                if(isEdit){
                    setRightText("完成");
                }else{
                    // Leaving edit mode stores the upper grid's data, which is the same save the
                    // exit dialog offers.
                    List<Integer> data = currentAdapter.getData();
                    SpUtils.getInstance().putList("addlist",data);//缓存数据
                    setRightText("编辑");
                }

                // Both adapters get the same flag so the two grids always show or hide their edit
                // state together.
                currentAdapter.showEdit(isEdit);
                otherAdapter.showEdit(isEdit);

            }
        });
        setTopLeftImage(R.drawable.common_leftarrowbutton_black);
        mTopLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        rv_current_application = (RecyclerView) findViewById(R.id.rv_current_application);
        rv_other_application = (RecyclerView) findViewById(R.id.rv_other_application);
    }
    @Override
    public void onBackPressed() {
       showTips();

    }
    /**
     * 更新菜单
     */
    HttpTask mUpdateMenusTask = new HttpTask<UpdateMenusReq, UpdateMenusRes>(this) {
        @Override
        public void onTrueMsg(UpdateMenusReq httpReq, UpdateMenusRes httpRes) {
            // A missing body and a false result both end in a toast; the server message is shown
            // when it is not empty, otherwise a generic error text.
            UpdateMenusRes.Response response = httpRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(!StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "接口异常");
                return;
            }
            UIUtils.showToastSafe("更新成功");
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The lists are released only after super.onDestroy and only when not empty.
        if(!ListUtils.isEmpty(currentMenu)){
            ListUtils.releaseList(currentMenu);
        }
        if(!ListUtils.isEmpty(otherMenu)){
            ListUtils.releaseList(otherMenu);
        }
    }
}
