/*
 * Provides the screen for entering or editing a sender's or receiver's name, phone, region and
 * detail address, and saves it through the presenter. Values arrive as intent extras in init and
 * are written into the inputs by initData. The chosen province, city and district names and ids
 * are kept as six tags on the region label, and every save or update reads them from there. Region
 * values can come from the area picker dialog, an "addressQuery" EventBus event, text recognition,
 * or a photo that is cropped and then recognised. A successful save finishes the page and posts an
 * "address_info" event carrying selectedPosition back to the caller.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.modulemarketcommon.ui.LocationFromMapActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yalantis.ucrop.UCrop;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SenderAndReceiverInfoPresenter;
import com.prisalin.agentapp2.SenderAndReceiverInfoModel;
import com.prisalin.agentapp2.SenderAndReceiverInfoView;
import com.prisalin.agentapp2.function.camera.CameraCropLauncher;
import com.prisalin.agentapp2.function.takeexpress.bean.PeopleAddressInfoEvent;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.send.net.AreaNewRes;
import com.prisalin.agentapp2.send.net.QueryAddressRes;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写收件人/寄件人信息
 **/

public class SenderAndReceiverInfoActivity extends BaseMvpActivity<SenderAndReceiverInfoPresenter,
        SenderAndReceiverInfoView, SenderAndReceiverInfoModel> implements SenderAndReceiverInfoView {


    private EditText phoneEdit;
    private EditText nameEdit;
    private ImageView addressMapIcon;//地址图标-点击-地图选点
    private EditText detailAddressEdit;//地址2
    private TextView addressView; //地址1
    private EditText inputEdit; // 整段输入信息
    private TextView saveButton;// 保存

    /**
     * Defaults to "0" and is replaced by the "Type" extra in init. "0" means sender and "1" means
     * receiver; it picks the title, the defaults in initData and which fields the area picker
     * pre-fills.
     */
    private String addressType = "0"; //父Type 0寄件人 1收件人
    private String name;// 姓名
    private String phone; // 电话
    /**
     * Passed unchanged to updateAddress, so an edited record keeps the mask value it arrived with.
     */
    private String maskPhone; //掩码
    /**
     * Chooses the save path: an empty id creates a new address through saveAddress, and any other
     * value edits that record through updateAddress.
     */
    private String addressId; //地址ID
    private String province; // 省ID
    private String provinceName; // 省名
    private String city; //市ID
    private String cityName; //市名
    private String country; //区ID
    private String countryName; //区名
    private String detailAddress; //详细地址
    /**
     * Read from the "SelectedPosition" extra, defaulting to -1 when absent, and echoed back in the
     * "address_info" event so the caller knows which item to refresh.
     */
    private int selectedPosition; //通知父页面更新item
    /**
     * Local paths of the camera shot and the cropped image. Both are deleted and nulled by
     * deleteTempFiles or clearPictureFiles.
     */
    private String cameraFilePath;
    private Uri cameraUri;
    private Uri cropUri;
    private String  cropFilePath;


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        // Sender type "0" gets the sender title; any other value gets the receiver title.
        setLeftAndRightTitle(addressType.equals("0") ? getString(R.string.sender_info_title) : getString(R.string.receiver_info_title));
    }

    @Override
    protected void initData() {
        super.initData();

        // 输入框 识别地址功能
        inputEdit = findViewById(R.id.edt_input_info);//输入框
        // The capture icon opens a bottom popup offering camera or gallery. Either choice ends in
        // a crop and then picture recognition.
        findViewById(R.id.iv_capture).setOnClickListener(view -> onCaptureClick(view));//拍照或选图识别
        findViewById(R.id.tv_input_info_clear).setOnClickListener(view -> onClearClick(view)); //清空
        findViewById(R.id.tv_input_info_distinguish).setOnClickListener(view -> onRecognizeClick(view));//识别
        nameEdit = findViewById(R.id.edt_sender_and_receiver_info_name);//姓名
        phoneEdit = findViewById(R.id.edt_sender_and_receiver_info_phone);//电话
        addressView = findViewById(R.id.tv_sender_and_receiver_info_address_1);//省市区
        addressView.setOnClickListener(view ->  onAddressClick(view)); //设置点击事件
        detailAddressEdit = findViewById(R.id.edt_sender_and_receiver_info_address_2);//地址2
        addressMapIcon = findViewById(R.id.iv_sender_and_receiver_info_address_2);//地址2
        addressMapIcon.setOnClickListener(view-> onMapClick(view));
        saveButton = findViewById(R.id.tv_sender_and_receiver_info_save); // 按钮
        saveButton.setOnClickListener(view -> onSaveClick(view));//保存按钮点击

        // setListener
        nameEdit.addTextChangedListener(addressTextWatcher);//输入监听
        //add input filter
        InputFilter[] filters = new InputFilter[]{InputUtils.createEmojiFilter(),new InputFilter.LengthFilter(10)};
        nameEdit.setFilters(filters);
        phoneEdit.addTextChangedListener(addressTextWatcher);
        detailAddressEdit.addTextChangedListener(addressTextWatcher);

        // 初始化input显示
        nameEdit.setText(StringUtils.isEmpty(name) ? "" : name);
        phoneEdit.setText(StringUtils.isEmpty(phone) ? "" : phone);

        // address_view 设值
        String register_province_name = StringUtils.isEmpty(provinceName) ? "" : provinceName;
        String register_city_name = StringUtils.isEmpty(cityName) ? "" : cityName;
        String register_district_name = StringUtils.isEmpty(countryName) ? "" : countryName;
        String register_province_name_n_city_name_n_district = register_province_name + register_city_name + register_district_name;
        // The label text is the three names joined together, so it is empty only when none was
        // passed in. For example, province "广东", city "深圳" and no district gives "广东深圳".
        if (StringUtils.isEmpty(register_province_name_n_city_name_n_district)) { //无已保存地址
            if (addressType.equals("1")) { //收件人
                addressView.setText(getString(R.string.default_address_1));
                // Tags are set to empty strings, not left unset, because onAddressClick and
                // onSaveClick call toString on every tag.
                setAddressTags("", "", "", "", "", "");
                addressView.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_95));
            } else { //寄件
                // A new sender with no saved region falls back to the logged-in user's province,
                // city and county, with matching ids put in the tags.
                addressView.setText(UserManager.getUser().provinceName + UserManager.getUser().cityName + UserManager.getUser().countyName);
                setAddressTags(UserManager.getUser().provinceName, UserManager.getUser().provinceId,
                        UserManager.getUser().cityName, UserManager.getUser().cityId,
                        UserManager.getUser().countyName, UserManager.getUser().countyId);
                addressView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
            }
        } else { //已保存过地址
            addressView.setText(register_province_name_n_city_name_n_district);
            addressView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
            setAddressTags(register_province_name,
                    StringUtils.isEmpty(province) ? "" : province,
                    register_city_name,
                    StringUtils.isEmpty(city) ? "" : city,
                    register_district_name,
                    StringUtils.isEmpty(country) ? "" : country);
        }

        // address_2
        if (StringUtils.isEmpty(detailAddress)) {
            if (addressType.equals("1")) {
                detailAddressEdit.setText(""); // 收件人无详细地址时置空
            } else {
                detailAddressEdit.setText(UserManager.getUser().address);
            }
        } else {
            detailAddressEdit.setText(detailAddress);
        }
    }

    /**
     * 摄像图标
     */
    @SensorsDataInstrumented
    private void onCaptureClick(View view) {
        showCapturePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 清空输入框
     */
    @SensorsDataInstrumented
    private void onClearClick(View view) {
        inputEdit.setText("");// 清空
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 识别
     */
    @SensorsDataInstrumented
    private void onRecognizeClick(View view) {
        String content = inputEdit.getText().toString();
        // Stops here with a prompt when the pasted text is empty, so resolveAddress only ever gets
        // non-empty content.
        if (StringUtils.isEmpty(content)) { //整段文本为空
            ToastUtils.show(getString(R.string.please_input_address));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The recognised result comes back through onResolveAddress, which fills the form fields.
        presenter.resolveAddress(content);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择省市区
     */
    @SensorsDataInstrumented
    private void onAddressClick(View view) {
        // The placeholder text is how this screen tells that no region is chosen. In that case the
        // picker opens with type "2" and empty values, which pre-fills neither side.
        if (addressView.getText().toString().equals(getString(R.string.default_address_1))) {
            openAreaSelector("2", "", "", "", "", "", "");//打开选择地址
        } else {
            // Otherwise the picker is pre-filled from the current tags under this page's sender or
            // receiver type.
            openAreaSelector(addressType,
                    addressView.getTag(R.id.province_name).toString(),
                    addressView.getTag(R.id.province_id).toString(),
                    addressView.getTag(R.id.city_name).toString(),
                    addressView.getTag(R.id.city_id).toString(),
                    addressView.getTag(R.id.country_name).toString(),
                    addressView.getTag(R.id.country_id).toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 地图选点
     */
    @SensorsDataInstrumented
    private void onMapClick(View view) {
        Intent intent = new Intent(this, LocationFromMapActivity.class);
        // The picked place comes back in onActivityResult and is written into the detail address
        // field.
        startActivityForResult(intent, IntentConstant.REQUEST_LOCATION_FROM_MAP);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Selected means "may save". For example, clearing the detail address deselects the
            // button even if the name and phone are still filled in.
            if (!StringUtils.isEmpty(s.toString())) {//文字不为空,可以保存
                saveButton.setSelected(true);
            } else {
                saveButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        //判断是否选中
        if (!saveButton.isSelected()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String nameStr = nameEdit.getText().toString();
        // Checks run in this order: name present, name valid, phone present, region chosen, detail
        // address present. The first failure shows its toast and returns.
        if (StringUtils.isEmpty(nameStr)) {
            ToastUtils.show(getString(R.string.please_input_name_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if(!InputUtils.isValidName(nameStr)){
            ToastUtils.show("姓名要求至少包含一个中文或英文字符，且长度为2~10个字符");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String phoneStr = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phoneStr)) {
            ToastUtils.show(getString(R.string.please_input_phone_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        //未选择省市区
        if (addressView.getText().toString().equals(getString(R.string.default_address_1))) {
            ToastUtils.show(getString(R.string.please_input_address_1_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String detailAddressStr = detailAddressEdit.getText().toString();
        if (StringUtils.isEmpty(detailAddressStr)) {
            ToastUtils.show(getString(R.string.please_input_address_2_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Both calls send the region ids and names from the tags, not from the label text.
        if (StringUtils.isEmpty(addressId)) {
            presenter.saveAddress(Integer.parseInt(addressType),
                    nameStr, phoneStr, detailAddressStr,
                    addressView.getTag(R.id.province_id).toString(),
                    addressView.getTag(R.id.province_name).toString(),
                    addressView.getTag(R.id.city_id).toString(),
                    addressView.getTag(R.id.city_name).toString(),
                    addressView.getTag(R.id.country_id).toString(),
                    addressView.getTag(R.id.country_name).toString());
        } else {
            presenter.updateAddress(addressId, nameStr, phoneStr, maskPhone, detailAddressStr,
                    addressView.getTag(R.id.province_id).toString(),
                    addressView.getTag(R.id.province_name).toString(),
                    addressView.getTag(R.id.city_id).toString(),
                    addressView.getTag(R.id.city_name).toString(),
                    addressView.getTag(R.id.country_id).toString(),
                    addressView.getTag(R.id.country_name).toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Callback from the area picker dialog with the chosen province, city and district beans.
     */
    private void onAreaSelected(AreaNewRes.Response.DataBean p, AreaNewRes.Response.DataBean c, AreaNewRes.Response.DataBean d) {
        //区县未选择时清空
        if (d!=null&&(("".equals(d.getName())) ||
                ("暂不选择".equals(d.getName())))
        ) {
            d.setName("");
            d.setId("");
        }
        // A null district name adds nothing to the label, so province "浙江" and city "杭州" display
        // as "浙江杭州".
        addressView.setText(p.getName() + c.getName() + (d.getName() != null ? d.getName() : ""));
        addressView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
        setAddressTags(p.getName(), p.getId(), c.getName(), c.getId(), d.getName(), d.getId());
    }



    @SensorsDataInstrumented
    private void onTakePhotoClick(PopupWindow popupWindow, View view) {
        // Dismisses the popup after starting the camera or gallery intent.
        takePhotoWithCamera();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPickPictureClick(PopupWindow popupWindow, View view) {
        pickImageFromGallery();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 跳转区选择
     */
    private void openAreaSelector(String addressType,
                                  String province_name, String province_id,
                                  String city_name, String city_id,
                                  String country_name, String country_id) {
        // Only the sender or the receiver half of the bean is filled, depending on the type. Type
        // "2", used for an unchosen region, leaves both halves empty.
        GetTakeExpressListRes.Response.ListBean bean = new GetTakeExpressListRes.Response.ListBean();
        if (addressType.equals("0")) { // 仅寄件人
            bean.setSenderProvinceName(province_name);
            bean.setSenderProvince(province_id);
            bean.setSenderCityName(city_name);
            bean.setSenderCity(city_id);
            bean.setSenderCountyName(country_name);
            bean.setSenderCounty(country_id);
        } else if (addressType.equals("1")) { // 仅收件人
            bean.setReceiverProvinceName(province_name);
            bean.setReceiverProvince(province_id);
            bean.setReceiverCityName(city_name);
            bean.setReceiverCity(city_id);
            bean.setReceiverCountyName(country_name);
            bean.setReceiverCounty(country_id);
        }

        AddressPickerDialog addressPickerDialog = new AddressPickerDialog();
        Bundle bundle = new Bundle();
        // Serialises the bean and type into the dialog's bundle. The listener set below routes the
        // picked beans to onAreaSelected.
        bundle.putSerializable("bundle_key_problem_type_list_bean", bean);
        bundle.putString("addressType", addressType);
        addressPickerDialog.showDialog(bundle, activity);

        addressPickerDialog.setAddresskListener((p, c, d) -> onAreaSelected(p, c, d));
    }

    /**
     * Stores the six region values as view tags under fixed ids. The save and picker paths read
     * them back from here, so every path that changes the label also calls this.
     */
    private void setAddressTags(String pName, String pID, String cName, String cID, String dName, String dID) {
        addressView.setTag(R.id.province_name, pName);
        addressView.setTag(R.id.province_id, pID);
        addressView.setTag(R.id.city_name, cName);
        addressView.setTag(R.id.city_id, cID);
        addressView.setTag(R.id.country_name, dName);
        addressView.setTag(R.id.country_id, dID);
    }

    /**
     * 打开图片上传的选择界面
     */
    private void showCapturePopup( ) {
        View view = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // 根据设置View宽高 ，生成PopupWindow对象
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView mPhoto = view.findViewById(R.id.tv_photo_upload);
        TextView mPicture = view.findViewById(R.id.tv_picture_upload);
        TextView mCancel = view.findViewById(R.id.tv_cancel);
        mPhoto.setOnClickListener(v -> onTakePhotoClick(popupWindow, v));
        mPicture.setOnClickListener(v -> onPickPictureClick(popupWindow, v));
        mCancel.setOnClickListener(v -> {
            popupWindow.dismiss();// 消失
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 显示PopupWindow
    }

    /**
     * 填充识别出的地址信息
     */
    private void showResolvedAddress(ResolveAddressRes.Response.Data data) {
        // A null result leaves the form as it is.
        if (data == null) {
            return;
        }
        String nameStr = StringUtils.isEmpty(data.getName()) ? "" : data.getName();
        String phoneStr = StringUtils.isEmpty(data.getPhone()) ? "" : data.getPhone();
        nameEdit.setText(nameStr);
        phoneEdit.setText(phoneStr);
        String provinceNameStr = StringUtils.isEmpty(data.getProvinceName()) ? "" : data.getProvinceName();
        String cityNameStr = StringUtils.isEmpty(data.getCityName()) ? "" : data.getCityName();
        String countyNameStr = StringUtils.isEmpty(data.getCountyName()) ? "" : data.getCountyName();
        String areaName = provinceNameStr + cityNameStr + countyNameStr;
        // An empty joined name resets the region to the grey placeholder with blank tags, which
        // makes onSaveClick ask for a region.
        if (StringUtils.isEmpty(areaName)) {
            addressView.setText(getString(R.string.default_address_1));
            setAddressTags("", "", "", "", "", "");
            addressView.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_95));
        } else {
            addressView.setText(areaName);
            addressView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
            // Ids are taken from the response as-is, while the names are swapped for "" when
            // empty.
            setAddressTags(provinceNameStr, data.getProvince(), cityNameStr, data.getCity(), countyNameStr, data.getCounty());
        }
        // The detail address is overwritten even when the response's address is empty.
        detailAddressEdit.setText(data.getAddress());
    }



    /**
     * 地址选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only events titled "addressQuery" are handled; any other title is ignored.
        if (StringUtils.isNotNull(event)) {
            switch (event.getTitle()) {
                case "addressQuery":// 固定地址的选择
                    // The content is cast to the query-address bean, so the poster must attach
                    // that type with this title.
                    QueryAddressRes.Response.DataBean.Datas data = (QueryAddressRes.Response.DataBean.Datas) event.getContent();
                    // The "暂不选择" county placeholder is cleared in both name and id, as in
                    // onAreaSelected, before the label and tags are set.
                    if ("暂不选择".equals(data.getCountyName())) {
                        data.setCountyId("");
                        data.setCountyName("");
                    }
                    addressView.setText(data.getProvinceName() + data.getCityName() + data.getCountyName());
                    addressView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                    setAddressTags(data.getProvinceName(),
                            data.getProvinceId(),
                            data.getCityName(),
                            data.getCityId(),
                            data.getCountyName(),
                            data.getCountyId());
                    break;
            }
        }
    }

    /**
     * 从相册选择图片
     */
    private void pickImageFromGallery() {
        // Deletes any earlier shot or crop before starting a new pick, so at most one set of temp
        // files is tracked at a time.
        deleteTempFiles();
        Intent intentPick = new Intent(Intent.ACTION_PICK, null);
        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intentPick.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 512 is matched in onActivityResult, which starts the crop from the picked
        // image.
        startActivityForResult(intentPick, 512);
    }

    /**
     * 拍照
     */
    private void takePhotoWithCamera() {

        deleteTempFiles();
        // The camera writes its full-size image to this URI through EXTRA_OUTPUT. It is kept in a
        // field because the result intent is not read for the image.
        cameraUri = BitmapUtil.createCameraUri(activity, "ID");
        Intent intentCamera = new Intent();
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra("orientation", 0);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 1536 is matched in onActivityResult, which converts this URI to a file path
        // and starts the crop.
        startActivityForResult(intentCamera, 1536);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationFromMapActivity returns a picked location with RESULT_LOCATION_FROM_MAP.
        // Any other result leaves the detail address unchanged.
        if (requestCode == IntentConstant.REQUEST_LOCATION_FROM_MAP&&resultCode == IntentConstant.RESULT_LOCATION_FROM_MAP){
            // Reads the picked place from the "extra_location_item_bean" extra.
            LocationItemBean itemBean = (LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            // With no snippet the simple door name is used; otherwise snippet and title are joined
            // without a separator. The cursor is then placed after the last character.
            String keyWord = StringUtils.isEmpty(itemBean.snippet) ? itemBean.getSimpleDoorName() : itemBean.snippet + itemBean.title;
            detailAddressEdit.setText(keyWord);
            detailAddressEdit.setSelection(StringUtils.isEmpty(keyWord)? 0: keyWord.length());
        }

        if (requestCode == 1536 && resultCode == RESULT_OK) {
            // The camera path is recorded so deleteTempFiles can remove the shot later, and a
            // fresh crop URI is created for each crop.
            cameraFilePath = FileUtil2.getRealPath(activity, cameraUri);
            cropUri = BitmapUtil.createCropUri(activity, true);
            CameraCropLauncher.startCrop(activity,
                    cameraFilePath,
                    cropUri);

        } else if (requestCode == 512 && data != null) {
            String sourcePath = UriUtils.getPath(activity, data.getData());
            cropUri = BitmapUtil.createCropUri(activity, true);
            CameraCropLauncher.startCrop(activity, sourcePath, cropUri);
        } else if (requestCode == UCrop.REQUEST_CROP  && resultCode == RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            // A crop output that cannot be resolved to a path ends here without recognition;
            // otherwise the cropped file goes to resolvePictureAddress.
            cropFilePath = (UriUtils.getPath(activity, resultUri));

            if (cropFilePath == null) {
                return;
            }
            File fileCrop = new File(cropFilePath);
            presenter.resolvePictureAddress(fileCrop);
        }
        // Checked on its own after the chain above, so a crop failure reports its error whatever
        // request code came with it.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropResult(data);
        }
    }

    @Override
    public void onResolvePictureAddress(ResolvePictureAddressRes.Response.Data data) {
        // A null recognition result clears the paste box instead of leaving old text there.
        if (data == null) {
            inputEdit.setText("");
            return;
        }
        // Temp images are deleted once recognition succeeds, since the image is no longer needed.
        deleteTempFiles();
        String name = StringUtils.isEmpty(data.getName()) ? "" : data.getName();
        String phone = StringUtils.isEmpty(data.getPhone()) ? "" : data.getPhone();
        String provinceName = StringUtils.isEmpty(data.getProvince()) ? "" : data.getProvince();
        String cityName = StringUtils.isEmpty(data.getCity()) ? "" : data.getCity();
        String districtName = StringUtils.isEmpty(data.getDistrict()) ? "" : data.getDistrict();
        String addressDetail = StringUtils.isEmpty(data.getDetailAddress()) ? "" : data.getDetailAddress();
        // Recognised parts are joined with no separators into the paste box. The user then taps
        // recognise, which sends this text through resolveAddress to fill the form. For example,
        // "张三" plus "13800000000" becomes "张三13800000000".
        inputEdit.setText(name + phone + provinceName + cityName + districtName + addressDetail);
    }

    @Override
    public void onResolveAddress(ResolveAddressRes.Response.Data data) {
        // Hands the text-recognition result to showResolvedAddress, which fills the inputs.
        showResolvedAddress(data);
    }

    @Override
    public void onSaveAddress(SaveAddressRes.Response.Data data) {
        //保存成功,关闭页面
        ToastUtils.show(getString(R.string.save_success));
        // Broadcasts the saved record, carrying the server's id and mask phone plus this page's
        // type and selectedPosition, so the caller can update its item.
        finish();
        EventBusUtil.post("address_info",
                new PeopleAddressInfoEvent(addressType,
                        data.getId(),
                        data.getName(),
                        data.getPhone(),
                        data.getMaskPhone(),
                        data.getProvince(),
                        data.getProvinceName(),
                        data.getCity() ,
                        data.getCityName(),
                        data.getCounty(),
                        data.getCountyName(),
                        data.getAddress(),
                        selectedPosition));
    }

    @Override
    public void onUpdateAddress(UpdateAddressRes.Response.Data data) {
        //更新成功,关闭页面
        ToastUtils.show(getString(R.string.save_success));
        finish();
        // Carries the same payload as onSaveAddress, but built from the update response.
        EventBusUtil.post("address_info",
                new PeopleAddressInfoEvent(addressType,
                        data.getId(),
                        data.getName(),
                        data.getPhone(),
                        data.getMaskPhone(),
                        data.getProvince(),
                        data.getProvinceName(),
                        data.getCity() ,
                        data.getCityName(),
                        data.getCounty(),
                        data.getCountyName(),
                        data.getAddress(),
                        selectedPosition));
    }


    /**
     * Shows the crop error's message when there is one, and a short generic toast otherwise.
     */
    private void handleCropResult(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(logTag, "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "unexpect", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the page.
        hideSoftInput();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in init, so this page stops receiving "addressQuery" events
        // once destroyed.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public SenderAndReceiverInfoPresenter getModel() {
        // Factory hooks the MVP base class uses to build this screen's parts. This one returns a
        // new SenderAndReceiverInfoPresenter bound to this activity.
        return new SenderAndReceiverInfoPresenter(this);
    }

    @Override
    public SenderAndReceiverInfoModel createPresenter() {
        return new SenderAndReceiverInfoModel();
    }

    @Override
    public SenderAndReceiverInfoView getView() {
        // Returns this activity as the view the presenter reports results to.
        return this;
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set and the intent read here, so the fields used by initActionBar and
        // initData hold the caller's values.
        setContentView(R.layout.activity_sender_and_receiver_info);
        EventBusUtil.register(this);
        Intent intent = getIntent();
        addressType = intent.getStringExtra("Type");
        name = intent.getStringExtra("Name");
        phone = intent.getStringExtra("Phone");
        maskPhone = intent.getStringExtra("MaskPhone");
        addressId = intent.getStringExtra("Id");
        province = intent.getStringExtra("Province");
        provinceName = intent.getStringExtra("ProvinceName");
        city = intent.getStringExtra("City");
        cityName = intent.getStringExtra("CityName");
        country = intent.getStringExtra("Country");
        countryName = intent.getStringExtra("CountryName");
        detailAddress = intent.getStringExtra("Address");
        // Missing string extras come back null and are treated as empty by the StringUtils checks
        // in initData.
        selectedPosition = intent.getIntExtra("SelectedPosition", -1);
    }
    @Override
    public void clearPictureFiles() {
        // View-interface hook that deletes the camera and crop files and nulls their paths. It
        // does the same as deleteTempFiles but without catching exceptions.
        if (!StringUtils.isEmpty(cameraFilePath)) {
            File file = new File(cameraFilePath);
            file.delete();
            cameraFilePath = null;
        }

        if (!StringUtils.isEmpty(cropFilePath)) {
            File file = new File(cropFilePath);
            file.delete();
            cropFilePath = null;
        }
    }

    /**
     * Used before each new capture or pick and after a successful picture recognition. Any
     * exception from deleting is printed and swallowed, so the caller's flow goes on.
     */
    private void deleteTempFiles() {
        try {
            if (!StringUtils.isEmpty(cameraFilePath)) {
                File file = new File(cameraFilePath);
                file.delete();
                cameraFilePath = null;
            }
            if (!StringUtils.isEmpty(cropFilePath)) {
                File file = new File(cropFilePath);
                file.delete();
                cropFilePath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
