/*
 * Lets the user type a shelf number, shows it with a live CODE_128 barcode preview, and then saves
 * a labelled image to external storage or sends the number to a connected printer. The TextWatcher
 * filters each edit, updates the preview label and regenerates mBitmapQR. The save handler reads
 * mBitmapQR and the preview label, lays out a detached template off-screen, draws it to a bitmap
 * and writes a PNG. The print handler reads the raw input and the size code kept in
 * mPrintShelfStandardsType, which the radio group updates. If Bluetooth is off or no printer is
 * connected, it opens a dialog that leads to PrinterSettingActivity.
 */
package com.prisalin.agentapp2.function.pickcode.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述： 打印货架单号Fragment
 * 类名称：com.prisalin.agentapp2.function.pickcode.fragment.PickCodePrintShelfNumberFragment</br>
 */
public class PickCodePrintShelfNumberFragment extends BaseFragment {

    /**
     * Preview label; it holds the filtered shelf number when the input is non-empty, and the save
     * handler uses it as the printed text of the saved image.
     */
    private TextView mTvShelfNumber;
    private ImageView mIvShelfNumber;
    private EditText mEdtInputShelfNumber;
    private TextView mTvShelfNumberSave;
    private TextView mTvShelfNumberPrint;
    /**
     * Size selector; its check changes only update mPrintShelfStandardsType and never trigger a
     * print.
     */
    private MultiLineRadioGroup mRgPrintShelfStandards;

    /**
     * 打印货架空间标准：小
     */
    public final static int PRINT_SHELF_STANDARDS_TYPE_SMALL = 1;

    /**
     * 打印货架空间标准：大横屏
     */
    public final static int PRINT_SHELF_STANDARDS_TYPE_BIG_LANDSCAPE = 3;

    /**
     * Holds 1 (small) or 3 (big landscape) and is passed unchanged to the printer manager; it
     * stays at 1 until another radio button is checked.
     */
    private int mPrintShelfStandardsType = PRINT_SHELF_STANDARDS_TYPE_SMALL;

    /**
     * 需要保存到本地相册的货架单号条形码
     */
    private Bitmap mBitmapQR = null;

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        mIvShelfNumber = view.findViewById(R.id.iv_print_shelf_number_barcode);
        mTvShelfNumber = view.findViewById(R.id.tv_print_shelf_number_barcode);

        mEdtInputShelfNumber = view.findViewById(R.id.edt_print_shelf_number_edit_input);
        mTvShelfNumberSave = view.findViewById(R.id.tv_print_shelf_number_edit_save);
        // Every edit goes through the watcher, so the preview label, barcode and save-button state
        // always follow the filtered text.
        mEdtInputShelfNumber.addTextChangedListener(shelfNumberTextWatcher);
        mTvShelfNumberSave.setOnClickListener(v -> {
            // Clicks within 2000 ms of the previous one are dropped, so one tap never saves two
            // images.
            if (CheckUtils.isFastDoubleClick(2000)) {
                return;
            }
            String shelfNumber = mEdtInputShelfNumber.getText().toString();
            // The check is on the input field, but the text saved is the preview label. The
            // watcher keeps the two equal whenever the input is non-empty.
            if (StringUtils.isEmpty(shelfNumber)) {
                ToastUtils.show(getString(R.string.please_input_shelf_number));
                return;
            }
            // If the last encode failed, mBitmapQR still holds the previous barcode or null. When
            // it is null, the template keeps its own image.
            saveShelfNumberToPic(mBitmapQR, mTvShelfNumber.getText().toString());
        });

        mTvShelfNumberPrint = view.findViewById(R.id.tv_print_shelf_number_edit_print);
        mTvShelfNumberPrint.setOnClickListener(v -> {
            if (CheckUtils.isFastDoubleClick(2000)) {
                return;
            }
            String shelfNumber = mEdtInputShelfNumber.getText().toString();
            if (StringUtils.isEmpty(shelfNumber)) {
                ToastUtils.show(getString(R.string.please_input_shelf_number));
                return;
            }

            // The raw input is printed. It is already filtered, because the watcher rewrites the
            // field before any click can happen.
            printShelfNumber(mPrintShelfStandardsType, shelfNumber);
        });

        mRgPrintShelfStandards = view.findViewById(R.id.rg_print_print_shelf_number_print_standards);
        // Only the checked id is forwarded. Ids that selectDiffStandards does not recognise leave
        // the current size unchanged.
        mRgPrintShelfStandards.setOnCheckedChangeListener((group, checkedId) -> selectDiffStandards(checkedId));
    }

    /**
     * 生成条形码(条形码)
     * @param content 条形码内容
     * @return Bitmap
     */
    public static Bitmap CreateOneDCode(String content) throws WriterException {
        // These are the requested bar-area dimensions in pixels. The encoder decides the final
        // matrix size, so the bitmap is built from the matrix's own width and height.
        int width = 500;
        int height = 100;
        // 生成条形码
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // A new int array is all zeros, so every pixel not set below stays fully transparent (ARGB
        // 0) rather than white.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                if (matrix.get(x, y)) {
                    // The index is row-major: pixel (x, y) is at y * width + x. For example, (3,
                    // 1) in a 500-wide matrix is index 503, and it is set to opaque black for a
                    // bar module.
                    pixels[y * matrixWidth + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width because the array has no row padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * Filtering and preview refresh happen in onTextChanged. The other two callbacks are left
     * empty.
     */
    TextWatcher shelfNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is read back from the field instead of the callback argument. Both hold the
            // same content at this point.
            String shelfNumberTemp = mEdtInputShelfNumber.getText().toString();
            // Everything except uppercase letters, digits and hyphens is removed. For example,
            // "a1-B 2" becomes "1-B2", and lowercase letters and spaces are dropped rather than
            // converted.
            String regEx = "[^A-Z0-9-]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(shelfNumberTemp);
            String shelfNumberTemp2 = m.replaceAll("").trim();
            // setText fires onTextChanged again with the cleaned text. On that second pass the two
            // strings are equal, so the rewrite does not repeat. The cursor is then moved to the
            // end because setText resets it.
            if (!shelfNumberTemp.equals(shelfNumberTemp2)) {
                mEdtInputShelfNumber.setText(shelfNumberTemp2);
                mEdtInputShelfNumber.setSelection(shelfNumberTemp2.length());
            }

            if (!StringUtils.isEmpty(shelfNumberTemp2)) {
                mTvShelfNumber.setText(shelfNumberTemp2);
                mTvShelfNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                try {
                    // If encoding throws, the assignment is skipped, so mBitmapQR and the preview
                    // keep the barcode of the previous valid text.
                    mBitmapQR = CreateOneDCode(shelfNumberTemp2);
                    if(mBitmapQR != null) {
                        mIvShelfNumber.setImageBitmap(mBitmapQR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The save button is shown as selected only while there is a number to save.
                mTvShelfNumberSave.setSelected(true);
            } else {
                // The empty branch resets the label and image to placeholders but leaves mBitmapQR
                // untouched. The empty-input check in the save handler stops that stale bitmap
                // from being used.
                mTvShelfNumber.setText(getString(R.string.please_input_shelf_number));
                mTvShelfNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                mIvShelfNumber.setImageResource(R.drawable.ic_shelf_number_barcode);
                mTvShelfNumberSave.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void load() {
        // Nothing is fetched, so the content is shown as loaded right away.
        show(LoadingLayout.LoadingState.SUCCEED);
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_print_shelfnumber);
    }

    /**
     * 检测蓝牙打开状态
     *
     * @return 是否可用，true已打开，false未打开
     */
    private boolean checkBlueToothOpenState() {
        // getDefaultAdapter returns null on devices without Bluetooth, which counts here as "not
        // open".
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 手动设置view大小
     *
     * @param view         目标view
     * @param widthMeasure 宽
     * @param heightMeasure 高
     */
    private void layoutView(View view, int widthMeasure, int heightMeasure) {
        // The template was never attached to a window, so it has no size until it is laid out here
        // by hand.
        view.layout(0, 0, widthMeasure, heightMeasure);
        // The width is forced to the given value. The height may grow to fit the content, up to
        // 10000 px, so the heightMeasure argument only affects the first provisional layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(widthMeasure, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // A second layout uses the measured size, which gives getWidth and getHeight real values
        // for loadBitmapFromView.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * view转为Bitmap
     *
     * @param v 目标view
     * @return Bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // These come from layoutView. If either is 0, Bitmap.createBitmap throws
        // IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // The white fill shows through the barcode's transparent pixels, so the saved image has
        // black bars on white.
        c.drawColor(Color.WHITE);

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * 打印货架标签
     *
     * @param printShelfStandardsType 规格大小
     * @param shelfNumber             货架单号
     */
    private void printShelfNumber(int printShelfStandardsType, String shelfNumber) {
        // 判断蓝牙打开状态，如果关闭，则关闭断开打印机
        if (!checkBlueToothOpenState()) {
            // With Bluetooth off, the printer link is closed first so that isPrintConnect below
            // reports no connection and the settings dialog is shown.
            PrinterManagerInstance.getInstance().closePrint();
        }

        if (PrinterManagerInstance.getInstance().isPrintConnect()) {
            // A toast is shown before the print call, so the user gets feedback even if printing
            // takes time.
            UIUtils.showToastSafe(R.string.print_text);
            PrinterManagerInstance.getInstance().printShelfNumber(printShelfStandardsType, shelfNumber);
        } else {
            // This is reached when Bluetooth is off or no printer is connected. The dialog text
            // distinguishes the two cases.
            showSelectPrintSetting();
        }
    }

    /**
     * 将货架单号条形码写入模板，生成图片并保存
     *
     * @param bmp         货架单号条形码
     * @param shelfNumber 货架单号
     */
    private void saveShelfNumberToPic(Bitmap bmp, String shelfNumber) {
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width becomes the template width, so the saved image matches the device's
        // pixel width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 加载layout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating with a null parent gives a detached view. Its layout params are not applied,
        // which is why it is measured manually below.
        View view = inflater.inflate(R.layout.layout_shelf_number_pic, null, false);

        // 加装条形码
        ImageView shelfNumberQR = view.findViewById(R.id.iv_shelf_number_pic_barcode);
        if (bmp != null) {
            shelfNumberQR.setImageBitmap(bmp);
        }

        // 加装货架单号
        TextView shelfNumberText = view.findViewById(R.id.tv_shelf_number_pic_barcode);
        shelfNumberText.setText(shelfNumber);

        // The layout must run before viewSaveToImage, because drawing needs non-zero dimensions.
        layoutView(view, screenWidth, screenHeight);

        // 将view保存为图片
        viewSaveToImage(view);
    }

    /**
     * 根据选择打印规格，标识当前已选择规格
     *
     * @param checkedId 选择radio的id
     */
    private void selectDiffStandards(int checkedId) {
        // The ids are compared with if/else rather than switch. Any other id keeps the previous
        // size.
        if (checkedId == R.id.rb_print_print_shelf_print_standards_small) {
            mPrintShelfStandardsType = PRINT_SHELF_STANDARDS_TYPE_SMALL;
        } else if (checkedId == R.id.rb_print_print_shelf_print_standards_big_landscape) {
            mPrintShelfStandardsType = PRINT_SHELF_STANDARDS_TYPE_BIG_LANDSCAPE;
        }
    }

    /**
     * 提示前往打印机设置
     **/
    private void showSelectPrintSetting() {
        final MaterialDialog finishDialog = new MaterialDialog(getActivity());
        finishDialog.setTitle("提示");
        // Bluetooth state is checked again here to choose the message, because printShelfNumber
        // may have closed the printer for either reason.
        if (checkBlueToothOpenState()) {
            finishDialog.setMessage(getResources().getString(R.string.print_connect_tip));
        } else {
            finishDialog.setMessage(getResources().getString(R.string.bluetooth_disconnect_tip));
        }
        finishDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), v -> {
            finishDialog.dismiss();
            Intent intent = new Intent(getActivity(), PrinterSettingActivity.class);
            // The value 3 is passed to the settings screen as the "printTag" extra.
            intent.putExtra("printTag", 3);
            getActivity().startActivity(intent);
        });
        finishDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), v -> finishDialog.dismiss());
        // The dialog can be closed only with its buttons, so the user must choose whether to open
        // settings.
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    /**
     * view保存到本地
     *
     * @param view 需要保存的view
     */
    private void viewSaveToImage(View view) {
        // The drawing-cache settings are enabled here and destroyed at the end. The bitmap itself
        // comes from loadBitmapFromView drawing onto its own canvas.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        FileOutputStream fos = null;
        try {
            // 判断手机设备是否有SD卡
            boolean isHasSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isHasSdCard) {
                File sdRoot = Environment.getExternalStorageDirectory();

                Calendar c = Calendar.getInstance();
                // The file is named after the current time in milliseconds, placed in the storage
                // root.
                File file = new File(sdRoot, c.getTimeInMillis() + ".png");

                fos = new FileOutputStream(file);

                // PNG is lossless, so the quality value 90 has no effect. A false return is turned
                // into an exception so the success toast is skipped.
                if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    throw (new Exception("创建文件失败!"));
                }

                fos.flush();
                fos.close();

                // The media scanner broadcast registers the new file so it appears in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                intent.setData(uri);
                this.getActivity().sendBroadcast(intent);// 这个广播的目的就是更新图库
                UIUtils.showToastSafe("已将图片保存到相册");
            } else {
                throw (new Exception("创建文件失败!"));
            }
        } catch (Exception e) {
            // Failures are only logged. The user sees no toast, and no partial file is deleted.
            e.printStackTrace();
        } finally {
            // The stream is closed again here because the explicit close above is skipped if
            // compress or the storage check throws. Closing an already closed FileOutputStream
            // does nothing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The drawing cache enabled at the start is released.
        view.destroyDrawingCache();
    }
}
