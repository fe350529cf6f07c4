/*
 * Screen to create, rename, delete and print one shelf number. init reads the "shelfNumber" extra.
 * initData draws a Code 128 preview of it and wires the input filter and the save, print,
 * print-size and delete controls. When no number was passed, save creates one directly through
 * saveCompany; otherwise it sends the old and new numbers to checkStatus. Save, delete and print
 * successes all finish with RESULT_OK, so the caller cannot tell which action ended the screen.
 * Printing goes to PrinterManager2 when a printer is connected, else to a print-setting picker.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberEditPresenter;
import com.prisalin.agentapp2.CompanyPresenter;
import com.prisalin.agentapp2.ShelfNumberEditView;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑货架号
 */
@Deprecated
public class ShelfNumberEditActivity extends BaseMvpActivity<ShelfNumberEditPresenter, ShelfNumberEditView, CompanyPresenter>
        implements ShelfNumberEditView {

    // 条形码, 编号文本
    private ImageView barcodeImageView;
    private TextView barcodeTextView;
    /**
     * init replaces this with the "shelfNumber" extra, which is null when absent. It is not
     * changed afterwards and decides the create-versus-edit path and which number delete removes.
     */
    private String shelfNumber = "";

    // 编辑框
    private EditText inputEditText;
    private TextView saveButton;
    private TextView printButton;

    private MultiLineRadioGroup printStandardGroup;
    /**
     * 1 means small and 3 means big landscape, as set in setPrintStandard; it stays 1 until the
     * radio group changes.
     */
    private int printStandard = 1;

    TextWatcher shelfNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int cnt, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int befor, int cnt) {
            //过滤特殊字符
            String input = inputEditText.getText().toString();
            // Removes every character except uppercase letters, digits and hyphen, then trims:
            // "a1-B2 " becomes "1-B2".
            Pattern pattern = Pattern.compile("[^A-Z0-9-]");
            Matcher matcher = pattern.matcher(input);
            String result = matcher.replaceAll("").trim();
            // setText here fires this watcher again; on that second pass the text is already
            // clean, so the equality check stops the recursion. The cursor is moved to the end.
            if (!input.equals(result)) {
                inputEditText.setText(result);
                inputEditText.setSelection(result.length());
            }

            //更新条形码
            if (!StringUtils.isEmpty(result)) {
                barcodeTextView.setText(result);
                barcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                try {
                    Bitmap bitmap = CreateOneDCode(result);
                    if (bitmap != null) barcodeImageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveButton.setSelected(true);
            } else {
                // Empty text restores the placeholder text, size and image and unmarks save.
                barcodeTextView.setText(getString(R.string.please_input_shelf_number));
                barcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                barcodeImageView.setImageResource(R.drawable.ic_shelf_number_barcode);
                saveButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, which counts as disabled.
        return (bluetoothAdapter != null) && bluetoothAdapter.isEnabled();
    }

    /**
     * Both buttons dismiss first. Only the negative button deletes: it sends a one-item list to
     * removeItems, and success arrives in onDeleteSuccess.
     */
    private void showDeleteDialog(final String number) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("请确认该货架下没有包裹存放,删除后不支持该货架盘库");
        dialog.setNegativeButton("删除货架", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ShelfNumberEditActivity.class);
                dialog.dismiss();

                List<String> deleteNumbers = new ArrayList<>();
                deleteNumbers.add(number);
                if (presenter != null) presenter.removeItems(deleteNumbers);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ShelfNumberEditActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    /**
     * Encodes the content as Code 128 with 500x100 size hints and copies the matrix into an ARGB
     * bitmap. Set modules become opaque black; the rest stay 0, which is transparent. Throws
     * WriterException when encoding fails, and both callers catch it.
     */
    public static Bitmap CreateOneDCode(String content) throws WriterException {
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 500, 100);

        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * w + x] = 0xff000000;
            }
        }
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, w, 0, 0, w, h);
        return bm;
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View view) {
        // When isFastClick(2000) reports true, the click is ignored; tracking is still reported on
        // every exit path. Save and print use the same guard.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The number to delete is the number the screen was opened with, not the one now in the
        // input box.
        String deleteNO = shelfNumber;
        showDeleteDialog(deleteNO);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        //保存
        String _shelfNumber = inputEditText.getText().toString();

        if (StringUtils.isEmpty(_shelfNumber)) {
            ToastUtils.showMessage(getString(R.string.please_input_shelf_number));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        //直接保存
        if (StringUtils.isEmpty(shelfNumber)) {
            if (presenter != null) {
                presenter.saveCompany(_shelfNumber.toUpperCase(), null, false);
            }
        }
        //检查盘库状态
        else if (presenter != null) {
            presenter.checkStatus(shelfNumber, _shelfNumber.toUpperCase());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrintClick(View view) {
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        //打印
        String _shelfNumber = inputEditText.getText().toString();

        if (StringUtils.isEmpty(_shelfNumber)) {
            ToastUtils.showMessage(getString(R.string.please_input_shelf_number));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Prints whatever is in the box, even if it has not been saved.
        printCode(printStandard, _shelfNumber);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPrintStandardChanged(MultiLineRadioGroup group, int checkedId) {
        setPrintStandard(checkedId);
    }

    private void printCode(int standard, String shelfNumbers) {
        boolean isBluetoothEnabled = isBluetoothEnabled();
        // Bluetooth is only requested here; the connection check below runs straight away either
        // way.
        if (!isBluetoothEnabled) {
            PrinterManager2.getInstance().openBluetooth(); //打开蓝牙
        }

        if (PrinterManager2.getInstance().isConnected()) {
            ToastUtils.showMessageRes(R.string.print_text);
            PrinterManager2.getInstance().printShelfNumber(standard, shelfNumbers);
        } else {
            // 弹出选择框：连接蓝牙/连接蓝牙打印机等
            PrintSettingHelper.getInstance().showSelectPrintSetting(activity, "3");
        }
    }

    private void setPrintStandard(int checkedId) {
        // Any other id leaves the previous value in place.
        if (checkedId == R.id.rb_print_shelf_print_standards_small) {
            printStandard = 1;
        } else if (checkedId == R.id.rb_print_shelf_print_standards_big_landscape) {
            printStandard = 3;
        }
    }

    @Override
    public ShelfNumberEditPresenter getModel() {
        // The view callbacks below are reported to this object, which is built with this activity
        // as its view.
        return new ShelfNumberEditPresenter(this);
    }

    @Override
    public CompanyPresenter createPresenter() {
        return new CompanyPresenter();
    }

    @Override
    public ShelfNumberEditView getView() {
        return this;
    }

    /**
     * Loaded shelves and state changes are not used by this screen.
     */
    @Override
    public void onShelfLoaded(List<String> result) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onDeleteSuccess(List<String> delete) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.pickcode_shelf_number_edit_title));
        setRightText(getString(R.string.text_btn_delete));
        // Delete sits in the top bar; initData makes it visible only when a number was passed in.
        rightText.setOnClickListener(v -> onDeleteClick(v));
    }

    @Override
    public void onPrintSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();

        //条形码
        barcodeImageView = (ImageView) findViewById(R.id.iv_shelf_number_barcode);
        barcodeTextView = (TextView) findViewById(R.id.tv_shelf_number_barcode);

        //编辑框
        inputEditText = (EditText) findViewById(R.id.edt_shelf_number_edit_input);
        saveButton = (TextView) findViewById(R.id.tv_shelf_number_edit_save);

        // Mirrors the watcher's preview logic, except that the empty case keeps the layout's own
        // image.
        if (!StringUtils.isEmpty(shelfNumber)) {
            barcodeTextView.setText(shelfNumber);
            barcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            try {
                Bitmap bitmap = CreateOneDCode(shelfNumber);
                if (bitmap != null) barcodeImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            saveButton.setSelected(true);
            rightText.setVisibility(View.VISIBLE);
        } else {
            barcodeTextView.setText(getString(R.string.please_input_shelf_number));
            barcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            saveButton.setSelected(false);
        }

        // The text is set before the watcher is added, so the initial fill is not filtered. The
        // cursor goes to the end, or to 0 when empty.
        inputEditText.setText(shelfNumber);
        inputEditText.setSelection(StringUtils.isEmpty(shelfNumber) ? 0 : shelfNumber.length());
        inputEditText.addTextChangedListener(shelfNumberWatcher);
        saveButton.setOnClickListener(v -> {
            onSaveClick(v);
        });

        //打印按钮
        printButton = (TextView) findViewById(R.id.tv_shelf_number_edit_print);
        printButton.setOnClickListener(v -> {
            onPrintClick(v);
        });

        //打印规格
        printStandardGroup = findViewById(R.id.rg_print_shelf_number_print_standards);
        printStandardGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onPrintStandardChanged(group, checkedId);
        });
    }

    @Override
    protected void init() {
        super.init();
        // initData reads shelfNumber and this layout's views.
        setContentView(R.layout.activity_shelf_number_edit);

        //货架号
        shelfNumber = getIntent().getStringExtra("shelfNumber");
    }
}
