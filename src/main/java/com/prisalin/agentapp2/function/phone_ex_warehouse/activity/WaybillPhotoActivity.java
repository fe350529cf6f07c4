/*
 * Shows the photo records passed in the starting intent as swipeable pages and lets the user
 * correct the waybill number and courier company of the photo on screen. The pager's page index is
 * mirrored in currentPosition, which updateCurrentPage uses to fill the number field and the
 * drop-down tab from the current record. Editing either value (the number field losing focus, or
 * picking a company) goes through renameFailedPhoto, which updates that record, renames its image
 * file so the name carries time, company and number, and makes the pager rebuild its pages. The
 * save action renames every existing file into the main photo folder with the same naming pattern
 * and finishes with RESULT_OK.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CheckUtils;
import com.prisalin.agentapp2.ListUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.dropDownMenu.DropDownMenu;
import com.prisalin.agentapp2.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WaybillPhotoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout waybillContentLayout;
    private ViewPager viewPager;
    private DropDownMenu dropDownMenu;
    private ImageView changeShipIdView;
    private EditText shipNoEditText;
    /**
     * Replaced in initData by the list from the "photoList" extra; the pager, page updates,
     * renaming and saving all read this same list.
     */
    List<UploadPhotoBean> uploadPhotos = new ArrayList<>();
    /**
     * Index of the record on screen; it starts from the "position" extra and follows page
     * selection, and renameFailedPhoto edits the record at this index.
     */
    private int currentPosition = 0;
    /**
     * companyNames and expressNames are read by the same index: companyNames labels the menu and
     * tab, while expressNames holds the values stored in records and file names.
     */
    private String[] companyNames;
    private String[] expressNames;
    /**
     * One icon per menu row; the row count comes from this array.
     */
    private int[] companyIcons;
    /**
     * Content views for the drop-down menu; only the company list is added.
     */
    private List<View> views = new ArrayList<>();
    private TextView positionText;
    /**
     * 当前选择的快递公司位置
     */
    private int selectedCompanyIndex = 0;

    /**
     * PagerAdapter
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return uploadPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be destroyed and created again on
            // notifyDataSetChanged, so a renamed file is loaded from its new path.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(WaybillPhotoActivity.this);
            UploadPhotoBean photo = uploadPhotos.get(position);
            // A null record still gets an empty ImageView page, so the page count stays equal to
            // the list size.
            if (photo != null) {
                File photoFile = new File(photo.getFileName());
                // Memory and disk caching are skipped, so each page decodes the file at its
                // current path again.
                Glide.with(WaybillPhotoActivity.this).load(photoFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            }
            container.addView(view);
            return view;
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.waybill_photo));
        setLeftIcon(R.drawable.common_leftarrowbutton_black);
        // The right-hand text is the save action; its click listener is set in initData.
        setRightText("保存并上传");
    }

    @Override
    protected void initData() {
        super.initData();
        shipNoEditText = findViewById(R.id.et_ship_no);
        viewPager = findViewById(R.id.vp_waybill);
        positionText = findViewById(R.id.tv_current);
        changeShipIdView = findViewById(R.id.iv_change_ship_id);
        dropDownMenu = findViewById(R.id.dropDownMenu);
        waybillContentLayout = findViewById(R.id.ll_content);
        changeShipIdView.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // Chooses the first page to show; 0 when the extra is absent.
        currentPosition = getIntent().getIntExtra("position", 0);
        //noinspection unchecked
        uploadPhotos = (List<UploadPhotoBean>) getIntent().getSerializableExtra("photoList");
        // Losing focus commits an edited waybill number through renameFailedPhoto(0); gaining
        // focus does nothing.
        shipNoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点时改照片名字
                    renameFailedPhoto(0);
                }
            }
        });

        // Runs after the views are found and the list is loaded, because it reads both.
        initCompaniesAndPages();
    }

    /**
     * 初始化快递公司数据、菜单及图片页
     */
    private void initCompaniesAndPages() {
        companyNames = activity.getResources().getStringArray(R.array.company);
        expressNames = activity.getResources().getStringArray(R.array.express);
        companyIcons = ResourceUtils.getResourceIds(activity, R.array.company_icon);

        initDropDownMenu();

        // Called directly because setCurrentItem below raises no page-selected event when the
        // pager is already on that page, as with position 0.
        updateCurrentPage(currentPosition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateCurrentPage(currentPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached first, so a jump to another page goes through onPageSelected
        // and updates the fields.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化菜单项
     */
    private void initDropDownMenu() {
        final ListView companyView = new ListView(this);
        companyView.setDividerHeight(0);
        companyView.setAdapter(new CompanyAdapter(this, companyNames, companyIcons));
        companyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, WaybillPhotoActivity.class);
                // Set before renameFailedPhoto(1), which reads it to choose the expressNames
                // value.
                selectedCompanyIndex = position;
                dropDownMenu.setTabText(companyNames[position]);
                dropDownMenu.closeMenu();

                // If the rename exits early, for example on an empty or invalid waybill number,
                // the tab shows the new company while the record keeps its old one.
                renameFailedPhoto(1);
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        views.add(companyView);
        List<String> tabText = new ArrayList<>();
        tabText.add("选择快递公司");
        TextView testTv = new TextView(this);
        testTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        testTv.setGravity(Gravity.CENTER);
        testTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        testTv.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_transparent));
        // One tab title paired with the single view in views.
        dropDownMenu.setDropDownMenu(tabText, views, testTv);
    }

    /**
     * 更新当前页信息
     *
     * @param position
     */
    private void updateCurrentPage(int position) {
        // The counter is written before the range check; position 2 of 5 records shows "3/5".
        positionText.setText((position + 1) + "/" + uploadPhotos.size());
        if (position >= uploadPhotos.size()) {
            return;
        }
        UploadPhotoBean photo = uploadPhotos.get(position);
        if (photo == null) {
            return;
        }
        String shipId = photo.getShipId();
        String company = photo.getCompany();
        shipNoEditText.setText(shipId);
        List<String> expressList = Arrays.asList(expressNames);
        // The record stores the express value; its index in expressNames picks the label at the
        // same index in companyNames. If it is not found (-1), the tab text and
        // selectedCompanyIndex keep their previous values.
        int index = expressList.indexOf(company);
        if (index >= 0 && index < companyNames.length) {
            dropDownMenu.setpos(0);
            dropDownMenu.setTabText(companyNames[index]);
            dropDownMenu.closeMenu();
            //设置提交时要用的位置
            selectedCompanyIndex = index;
        }
    }

    /**
     * 修改失败照片的快递公司名称或运单号后，修改照片文件名
     *
     * @param type 1 修改快递公司名称 0 修改运单号
     */
    private void renameFailedPhoto(int type) {
        // The number is checked first for both types, so an empty or invalid number blocks a
        // company change too, with a toast.
        String shipId = shipNoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(shipId)) {
            ToastUtils.show("请输入运单号!");
            return;
        }
        if (!CheckUtils.isShipId(shipId)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }
        if (ListUtils.isEmpty(uploadPhotos)) {
            return;
        }
        if (currentPosition >= uploadPhotos.size()) {
            return;
        }
        UploadPhotoBean photo = uploadPhotos.get(currentPosition);
        if (photo == null) {
            return;
        }
        String oldCompany = photo.getCompany();
        String fileName = photo.getFileName();
        String oldShipId = photo.getShipId();
        String newCompany = "";
        // An unchanged value returns here, so losing focus without an edit, or picking the same
        // company again, renames nothing.
        if (type == 0) {
            if (StringUtils.isEqual(oldShipId, shipId)) {
                return;
            }
        } else {
            if (selectedCompanyIndex < 0) {
                return;
            }
            if (selectedCompanyIndex >= expressNames.length) {
                return;
            }
            newCompany = expressNames[selectedCompanyIndex];
            if (StringUtils.isEqual(oldCompany, newCompany)) {
                return;
            }
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        String newFileName = "";
        // Ten digits: month, day, hour, minute, second.
        SimpleDateFormat fmtDate = new SimpleDateFormat("MMddHHmmss");// 设置格式
        String time = fmtDate.format(new Date());
        if (type == 0) {
            // The record's number or company is updated before the rename, so it changes even when
            // renameTo fails; the stored file name changes only when it succeeds.
            photo.setShipId(shipId);
            // The name is "<external cache>/YD_MARKET_PHOTO/fail&/<time>&<company>&<number>.jpg",
            // keeping the value that was not edited from the record.
            newFileName = this.getExternalCacheDir() + "/YD_MARKET_PHOTO/fail&/" + time + "&" + oldCompany + "&" + shipId + ".jpg";
        } else {
            photo.setCompany(newCompany);
            newFileName = this.getExternalCacheDir() + "/YD_MARKET_PHOTO/fail&/" + time + "&" + newCompany + "&" + oldShipId + ".jpg";
        }
        if (file.renameTo(new File(newFileName))) {
            photo.setFileName(newFileName);
        }
        // Rebuilds the pages so the image is loaded from the new path, then returns to the same
        // record.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void init() {
        super.init();
        // Supplies the views that initData looks up by id.
        setContentView(R.layout.activity_waybill_photo);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and only leaves the screen when none is showing.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_change_ship_id: {
                // Acts as a toggle: making a focused field unfocusable takes its focus away, which
                // fires the focus listener and commits the number.
                if (shipNoEditText.hasFocus()) {
                    hideSoftInput();
                    shipNoEditText.setFocusable(false);
                    shipNoEditText.setFocusableInTouchMode(false);
                } else {
                    shipNoEditText.setFocusable(true);
                    shipNoEditText.setFocusableInTouchMode(true);
                    shipNoEditText.requestFocus();
                    // Places the cursor at the end of the current number.
                    shipNoEditText.setSelection(shipNoEditText.getText().toString().trim().length());
                    showSoftInput(shipNoEditText);
                }
                break;
            }
            case R.id.tv_right: {
                if (ListUtils.isEmpty(uploadPhotos)) {
                    // The tracking calls are repeated before this early return so they stay paired
                    // with the entry call.
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Each record's file moves from its current name to the main folder name built
                // from its stored company and number; missing files are skipped and each rename
                // result goes unchecked.
                for (UploadPhotoBean photo : uploadPhotos) {
                    String company = photo.getCompany();
                    String shipId = photo.getShipId();
                    String oriFileName = photo.getFileName();
                    String fileName = "";
                    SimpleDateFormat fmtDate = new SimpleDateFormat("MMddHHmmss");// 设置格式
                    String time = fmtDate.format(new Date());
                    fileName = this.getExternalCacheDir() + "/YD_MARKET_PHOTO/" + time + "&" + company + "&" + shipId + ".jpg";
                    File file = new File(oriFileName);
                    if (!file.exists()) {
                        continue;
                    }
                    file.renameTo(new File(fileName));
                }
                // The toast and RESULT_OK follow whatever the individual renames returned.
                ToastUtils.show("保存成功");
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the company menu rows from parallel arrays of names and icon resource ids.
     */
    private class CompanyAdapter extends BaseAdapter {

        private Context context;
        private int[] icons;
        private String[] names;

        CompanyAdapter(Context context, String[] names, int[] icons) {
            this.context = context;
            this.icons = icons;
            this.names = names;
        }

        @Override
        public int getCount() {
            // The row count comes from icons, so names must have at least as many entries.
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            // Nothing is returned per row; the click listener works from the position only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                // A new row is inflated only when no recycled view is given, and its holder is
                // kept in the view's tag for reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // Every row, new or recycled, is rebound so a reused view never shows a stale company.
            bindView(position, viewHolder);
            return convertView;
        }

        private void bindView(int position, ViewHolder viewHolder) {
            viewHolder.name.setText(names[position]);
            viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, icons[position]));
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(View view) {
                icon = view.findViewById(R.id.iv_company);
                name = view.findViewById(R.id.tv_company);
            }
        }
    }
}
