/*
 * Configures and prints runs of numbered pick-up code labels, with an on-screen preview that
 * mirrors the form. initView restores the time, QR, layout and auto-print choices from SPManager's
 * public preferences, seeds the fixed and initial values from the into_number template and
 * requests the QR code. After that, template results, the two text watchers and the letter popup
 * all route into updateTagFixedAndInitValue and updatePickCodeValue, which write into whichever
 * inflated layout mPrintStandardsType selects. onClickPrint checks the form and hands off to
 * printMultiplePickCode, which sends one label every three seconds and pads each number with
 * formatTagFormatThreeAdd or formatData. The padding width, the template's default length,
 * isInputLetter and the QR text that mQRTask decodes into PRINT_QR_CONTENT are shared state that
 * is read again as each label is built.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.c_2;
import c.a.a.f_2;
import c.a.a.j;

import com.example.modulemarketcommon.f.e_2;
import com.google.zxing.Result;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 描述：打印取货码设置界面
 * */
public class PrintPickCodeActivity extends BaseActivity
{
    /**
     * 是否打印时间
     * */
    private boolean mIsPrintTime = true;

    /**
     * 是否打印二维码
     * */
    private boolean mIsPrintQR = true;

    /**
     * 是否自动打印取货码
     * */
    private boolean mIsPrintPickCode = false;

    /**
     * 自动打印取货码开关
     * */
    private ImageView mIvPrintPickCodeSwitch;

    /**
     * 标牌模板布局
     * */
    private RelativeLayout mRlPrintTagTemplate;

    /**
     * 打印时间
     * */
    private ImageView mIvPrintPickCodeTimeSwitch;

    /**
     * 打印二维码
     * */
    private ImageView mIvPrintPickCodeQrSwitch;

    /**
     * 打印标准小版
     * */
    public static final int PRINT_STANDARDS_TYPE_SMALL = 1;

    /**
     * 打印标准大版
     * */
    public static final int PRINT_STANDARDS_TYPE_BIG = 2;

    /**
     * 打印标准大小——横版
     * */
    public static final int PRINT_STANDARDS_TYPE_BIG_LANDSCAPE = 3;

    /**
     * 打印标准布局
     * */
    private FrameLayout mFlPickCodeContainer;

    /**
     * 打印标准
     * */
    private MultiLineRadioGroup mRgPrintStandards;

    /**
     * 小版布局
     * */
    private View mViewPickCodeSmall;

    /**
     * 大版布局
     * */
    private View mViewPickCodeBig;

    /**
     * 打印样式分割线
     * */
    private View mViewDivideStandards;

    /**
     * 所选打印标准
     * */
    private int mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;

    /**
     * 标牌模板——部分隐藏布局
     * */
    private RelativeLayout mRlPrintTagFixedValue, mRlPrintTagInitValue, mRlPrintNum;

    /**
     * 打印数量
     * */
    private EditText mEdtPickCodePrintNum;

    /**
     * 标牌模板
     * */
    private TextView mTvPrintPickCodeTagTemplate;

    /**
     * 固定值
     * */
    private EditText mEdtTagFixedValue;

    /**
     * 初始值
     * */
    private EditText mEdtTagInitValue;

    /**
     * 打印二维码布局
     * */
    private RelativeLayout mRlPrintPickCodeQr;

    /**
     * 立即打印
     * */
    private Button mBtnPrintPickCode;

    /**
     * 字母选择
     * */
    private TextView mTvPrintPickCodeTagFixedLetter;

    /**
     * 二维码原始内容
     * */
    private String mUrlQrCode;

    /**
     * 打印时间
     * */
    public static final int TYPE_PRINT_TIME = 0;

    /**
     * 打印二维码
     * */
    public static final int TYPE_PRINT_QR = 1;

    /**
     * 标签模板请求码
     * */
    public static final int TAG_TEMPLATE_REQUEST_CODE = 1;

    /**
     * 初始值的长度
     * */
    private int mTagInitValueLength = 3;

    /**
     * 入库加单后，初始值默认长度
     * */
    private int mTagInitValueDefaultLength = 3;

    /**
     * 是否输入字母
     * */
    private boolean isInputLetter = false;

    /**
     * Letters offered in the fixed-value popup, loaded from R.array.pick_up_code_letter by
     * initSpinnerPop. It stays an empty ArrayList when that array has no entries; otherwise it
     * becomes the fixed-size list returned by Arrays.asList.
     */
    private List<String> letterList = new ArrayList<>();

    /**
     * Drop-down that lists letterList under mTvPrintPickCodeTagFixedLetter. It is built in
     * initSpinnerPop, opened by showLetterDialog and dismissed in onResume.
     */
    private com.example.modulemarketcommon.widget.g_2<String> mSpinnerPopWindow;

    /**
     * 存储需要打印取货码
     * */
    private List<String> mListPickCode = new ArrayList<>();

    /**
     * Inflates activity_print_pickcode, the layout that every findViewById lookup on the activity
     * in this class reads from.
     */
    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_print_pickcode);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        // The title comes from set_print_pick_code and is placed into the common_top_bar action
        // bar set just before.
        setTopTitleAndLeft(getResources().getString(R.string.set_print_pick_code));
    }

    /**
     * Binds the views, restores the saved switches and layout choice, seeds the template fields
     * and starts the QR request. The order below matters, because later steps use views that
     * earlier steps found.
     */
    @Override
    protected void initView()
    {
        super.initView();

        //自动打印取货码开关
        mIvPrintPickCodeSwitch = (ImageView) findViewById(R.id.iv_in_warehouse_and_print_pick_code);
        // The switch click goes through printPickCodeSwitch, which flips mIsPrintPickCode, saves
        // it and shows or hides the manual-print rows.
        mIvPrintPickCodeSwitch.setOnClickListener(view -> printPickCodeSwitch());

        //标牌模板
        mRlPrintTagTemplate = (RelativeLayout) findViewById(R.id.rl_print_pick_code_tag_template);

        //固定值
        mRlPrintTagFixedValue = (RelativeLayout) findViewById(R.id.rl_print_pick_code_tag_fixed_value);
        mTvPrintPickCodeTagFixedLetter = (TextView) findViewById(R.id.tv_print_pick_code_tag_fixed_letter);
        mTvPrintPickCodeTagFixedLetter.setOnClickListener(view -> showLetterDialog());
        // The letter selector starts hidden. Only the letter_shelves_increase template makes it
        // visible, inside updateTagFixedAndInitValue.
        mTvPrintPickCodeTagFixedLetter.setVisibility(View.GONE);
        // The popup is built as soon as the letter view exists, so showLetterDialog never runs
        // against a missing popup once that view can be clicked.
        initSpinnerPop();

        //初始值
        mRlPrintTagInitValue = (RelativeLayout) findViewById(R.id.rl_print_pick_code_tag_init_value);

        //打印数量
        mRlPrintNum = (RelativeLayout) findViewById(R.id.rl_print_pick_code_print_num);
        mEdtPickCodePrintNum = (EditText) findViewById(R.id.edt_print_pick_code_print_num);
        // Default print count of one label. onClickPrint rejects an empty count and any count
        // below 1.
        mEdtPickCodePrintNum.setText("1");

        //标牌模板跳转事件
        mRlPrintTagTemplate.setOnClickListener(view -> selectTagTemplate());

        //打印时间开关
        mIvPrintPickCodeTimeSwitch = (ImageView) findViewById(R.id.iv_print_pick_code_time);
        // The lambda reads mIsPrintTime at each click, so printSwitch receives the state current
        // at that moment rather than the value at registration.
        mIvPrintPickCodeTimeSwitch.setOnClickListener(view -> printSwitch(TYPE_PRINT_TIME, mIvPrintPickCodeTimeSwitch, mIsPrintTime));
        // The saved PRINT_TIME flag, with false as its default, replaces the field's initial true.
        // A first launch with nothing saved therefore starts with time printing off.
        boolean isPrintTime = SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_TIME, false);
        if (isPrintTime)
        {
            mIvPrintPickCodeTimeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintTime = true;
        }
        else
        {
            mIvPrintPickCodeTimeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintTime = false;
        }

        //打印二维码开关
        mIvPrintPickCodeQrSwitch = (ImageView) findViewById(R.id.iv_print_pick_code_qr);
        mIvPrintPickCodeQrSwitch.setOnClickListener(view -> printSwitch(TYPE_PRINT_QR, mIvPrintPickCodeQrSwitch, mIsPrintQR));

        // Same pattern as the time switch: PRINT_QR defaults to false and overrides the field's
        // initial true.
        boolean isPrintQr = SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_QR, false);
        if (isPrintQr)
        {
            mIvPrintPickCodeQrSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintQR = true;
        }
        else
        {
            mIvPrintPickCodeQrSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintQR = false;
        }

        //展示的版式
        mFlPickCodeContainer = (FrameLayout) findViewById(R.id.fl_pick_code);

        //小版
        mViewPickCodeSmall = LayoutInflater.from(this).inflate(R.layout.layout_pick_code_small, mFlPickCodeContainer, false);
        //大版
        mViewPickCodeBig = LayoutInflater.from(this).inflate(R.layout.layout_pick_code_big, mFlPickCodeContainer, false);

        //小版标
        RadioButton rbStandardsSmall = (RadioButton) findViewById(R.id.rb_print_pick_code_print_standards_small);
        //大版标
        RadioButton rbStandardsBig = (RadioButton) findViewById(R.id.rb_print_pick_code_print_standards_big);

        //横版标
        RadioButton rbStandardsBigLandscape = (RadioButton) findViewById(R.id.rb_print_pick_code_print_standards_big_landscape);

        //打印二维码布局
        mRlPrintPickCodeQr = (RelativeLayout) findViewById(R.id.rl_print_pick_code_qr);

        // PRINT_PICK_CODE_STANDARDS is read with 1 as its default. The value 2 shows the big
        // layout and 3 the landscape variant. Any other value falls to the small branch, which
        // writes 1 back, so a stored 0 or 5 reads as 1 on the next launch.
        if (SPManager.getPublicSP().getInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, 1) == PRINT_STANDARDS_TYPE_BIG)
        {
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG;
            rbStandardsBig.setChecked(true);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            // Only the big layout is attached here. mViewPickCodeSmall stays detached but keeps
            // its own view tree, so the preview methods can still write into it.
            mFlPickCodeContainer.addView(mViewPickCodeBig);

            TextView tvPickCodeBigTime = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            tvPickCodeBigTime.setText(getCurrentMonthAndDay("/"));
            tvPickCodeBigTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            ((LinearLayout) mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip)).setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
        }
        else if (SPManager.getPublicSP().getInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, 1) == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE)
        {
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG_LANDSCAPE;
            rbStandardsBigLandscape.setChecked(true);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            // Writes back the value that was just read, the same way the small branch writes 1.
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG_LANDSCAPE);

            // Landscape shares the small layout for its preview. mPrintStandardsType, not the
            // attached view, tells the print call which format to use.
            mFlPickCodeContainer.addView(mViewPickCodeSmall);

            LinearLayout llPickCodeSmallTip = (LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            TextView tvPickCodeBigTime = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvPickCodeBigTime.setText(getCurrentMonthAndDay("/"));
            tvPickCodeBigTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            llPickCodeSmallTip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);

            ImageView ivLogo = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_pick_code_small_logo);

            TextView tvFixValue = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
            // Only the landscape branch forces the fixed-value line visible here. In the other
            // branches its visibility is whatever the inflated layout gives it.
            tvFixValue.setVisibility(View.VISIBLE);

        }
        else
        {
            //默认小版
            mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;
            rbStandardsSmall.setChecked(true);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL);

            mFlPickCodeContainer.addView(mViewPickCodeSmall);

            TextView tvPickCodeBigTime = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvPickCodeBigTime.setText(getCurrentMonthAndDay("/"));
            tvPickCodeBigTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            ImageView ivLogo = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_pick_code_small_logo);

            TextView tvFixValue = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);

            ((LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip)).setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
        }

        //选择打印标准
        mRgPrintStandards = (MultiLineRadioGroup) findViewById(R.id.rg_print_pick_code_print_standards);

        // This listener is registered after the initial setChecked calls above. Restoring the
        // saved choice therefore does not run showDiffView, which would remove and re-add the
        // layout and reset the preview texts.
        mRgPrintStandards.setOnCheckedChangeListener((group, checkedId) -> {
            showDiffView(checkedId);
        });

        //标牌模板
        mTvPrintPickCodeTagTemplate = (TextView) findViewById(R.id.tv_print_pick_code_tag_template);
        // The label starts at into_number, and this text later decides the padding path:
        // formatTagFormatThreeAdd only builds a code while the label equals into_number.
        mTvPrintPickCodeTagTemplate.setText(getString(R.string.into_number));

        //固定值
        mEdtTagFixedValue = (EditText) findViewById(R.id.edt_print_pick_code_tag_fixed_value);

        //初始值
        mEdtTagInitValue = (EditText) findViewById(R.id.edt_print_pick_code_tag_init_value);

        // This runs before the watchers are attached, so setting the preset text does not call
        // onTextChanged, and the method writes the preview texts itself. It needs both edits and
        // the letter view to be found already.
        updateTagFixedAndInitValue(getString(R.string.into_number));

        // From this point on, every setText on these edits runs the watchers, including the ones
        // in updateTagFixedAndInitValue after a template change. The watchers recompute
        // mTagInitValueLength and refilter the fixed value.
        mEdtTagFixedValue.addTextChangedListener(fixedValueTextWatcher);
        mEdtTagInitValue.addTextChangedListener(initValueTextWatcher);
        //隐藏和显示方式下分割线
        mViewDivideStandards = (View) findViewById(R.id.view_divide_standards);

        //立即打印
        mBtnPrintPickCode = (Button) findViewById(R.id.btn_print_code_print);
        mBtnPrintPickCode.setOnClickListener(view -> onClickPrint());

        // This must come after mViewDivideStandards and the template, value and count rows are
        // found, because showOrHideView sets their visibility. With auto print on, those rows and
        // the divider are hidden.
        boolean isAutoPrintPickCode = SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
        if (isAutoPrintPickCode)
        {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintPickCode = true;
            //true，隐藏打印部分
            showOrHideView(!mIsPrintPickCode);
        }
        else
        {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintPickCode = false;
            //false，显示打印部分
            showOrHideView(!mIsPrintPickCode);
        }

        //获取二维码
        TakeExpressManager.getQR(mQRTask);
    }

    /**
     * 检查蓝牙开启状态
     *
     * @return
     * */
    private boolean checkBlueToothOpenState()
    {
        // getDefaultAdapter returns null on a device without Bluetooth, and that case counts the
        // same as Bluetooth being switched off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled())
        {
            return true;
        }
        else
        {
            //蓝牙没有开启
            return false;
        }
    }

    /**
     * 二维码内容类型：非空且不含“-”时为2，否则为1
     * @param str
     * @return
     */
    private int getQrContentType(String str)
    {
        // Example: 1-1-2001 and 0802-0001 both contain a dash and yield 1, while a bare 0001
        // printed with an empty fixed value yields 2.
        int defaultType = 1;
        int numberType = 2;

        if (StringUtils.isEmpty(str))
        {
            return defaultType;
        }

        if (str.contains("-"))
        {
            return defaultType;
        }
        else
        {
            return numberType;
        }
    }

    /**
     * 点击打印操作
     * */
    private void onClickPrint()
    {
        // Manual printing is refused while automatic printing is on, so the switch has to be
        // turned off first.
        if (mIsPrintPickCode)
        {
            UIUtils.showToastSafe(R.string.print_pick_code_error_tip);
            return;
        }

        // When Bluetooth is off, e_2.e().b() is called. The flow does not return here and still
        // goes on to the e_2.e().d() check below.
        if (!checkBlueToothOpenState())
        {
            //蓝牙没有打开
            e_2.e().b();
        }

        // A false result opens the printer-setting dialog and ends the click. The count is checked
        // for emptiness only on the true path, and that is the only path that reaches the parsing
        // below.
        if (e_2.e().d())
        {
            if (StringUtils.isEmpty(mEdtPickCodePrintNum.getText().toString()))
            {
                UIUtils.showToastSafe(R.string.input_print_num_tip);
                return;
            }
        }
        else
        {
            //显示选择打印机处理
            showSelectPrintSetting();
            return;
        }

        //点击打印
        String textFixValue = mEdtTagFixedValue.getText().toString();
        String textInitValue = mEdtTagInitValue.getText().toString();

        // An empty fixed value is accepted, because it just adds no prefix. An empty initial value
        // is refused, because it is parsed as the first number.
        if (StringUtils.isEmpty(textInitValue))
        {
            UIUtils.showToastSafe(R.string.input_print_init_value);
            return;
        }
        //初始值
        int startValue = Integer.parseInt(textInitValue);
        //打印数量
        int printNum = Integer.parseInt(mEdtPickCodePrintNum.getText().toString());

        if (printNum >= 1)
        {
            //启动打印
            printMultiplePickCode(textFixValue, startValue, printNum);
        }
        else
        {
            UIUtils.showToastSafe(R.string.input_print_num_error_tip);
        }
    }

    /**
     * 打印多个取货码
     * @param fixValue
     * @param initValue
     * @param printNum
     * */
    private void printMultiplePickCode(String fixValue, int initValue, int printNum)
    {
        // A positive e_2.e().c() makes the call return with the print_text toast, and no new batch
        // is queued.
        if (e_2.e().c() > 0)
        {
            UIUtils.showToastSafe(R.string.print_text);
            return;
        }

        //清除原有打印数据
        mListPickCode.clear();

        // The codes are consecutive ints starting at initValue: initValue 1 with printNum 3 gives
        // 1, 2 and 3. The fixed prefix and the padding are added later, as each label is sent.
        for (int i = 0; i < printNum; i++)
        {
            mListPickCode.add(String.valueOf(initValue + i));
        }

        // After this toast, zip pairs each code with a tick of Observable.interval. The first
        // label goes out three seconds after subscribing, and each next one three seconds after
        // that. zip completes once the list is used up. interval runs on RxJava's computation
        // scheduler by default, so accept runs there, not on the main thread.
        UIUtils.showToastLong(getString(R.string.print_text));
        //定时器，间隔三秒打一个
        io.reactivex.disposables.Disposable print = Observable.zip(Observable.fromIterable(mListPickCode), Observable.interval(3, TimeUnit.SECONDS), (s, aLong) -> s)
                .doOnNext(new io.reactivex.functions.Consumer<String>()
        {
            @Override
            public void accept(String s) throws Exception
            {
                //组装好一个打印任务，然后删除
                mListPickCode.remove(s);
                // remove(Object) drops the matching string, so the list shrinks by one per label
                // and reaches size 0 with the last one. s is parsed back to an int for padding,
                // e.g. 1 at length 4 becomes 0001.
                int pickCodeIndex = Integer.parseInt(s);
                String pickCode;

                //当前，需要拼接固定值
                String tagFixValue = fixValue;
                // In letter mode the selected letter goes in front of the fixed value. Letter A
                // with fixed value 1- gives A1-, and the first label of that template prints
                // A1-0001.
                if (isInputLetter)
                {
                    tagFixValue =  mTvPrintPickCodeTagFixedLetter.getText().toString() + tagFixValue;
                }

                // Mode 3 (set by the into_number template and also the starting default) goes
                // through the wrap-around formatter while the into_number label shows. Any other
                // case pads with formatData. Both read mTagInitValueLength and mTagInitValueDefaultLength at each
                // emission, so editing the fields while a batch runs changes the padding of codes
                // not yet sent.
                if (mTagInitValueDefaultLength == 3 && mTvPrintPickCodeTagTemplate.getText().toString().equals(getString(R.string.into_number)))
                {
                    //选择三值万能加单
                    pickCode = formatTagFormatThreeAdd(tagFixValue, pickCodeIndex, mTagInitValueLength);
                }
                else
                {
                    // Example: the shelves_increase template with fixed value 1-1-, initial value
                    // 9999 and count 3 prints 1-1-9999, 1-1-0000 and 1-1-0001, because formatData
                    // takes 10000 off 10000 and 10001.
                    pickCode = tagFixValue + formatData(pickCodeIndex, mTagInitValueLength);
                }
                // This is read for each label, so QR text saved by mQRTask's decode is used as
                // soon as it is stored. While nothing is stored, an empty string is sent.
                String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                //启动打印
                e_2.e().a(mPrintStandardsType, tagFixValue, pickCode, getQrContentType(pickCode),
                        mIsPrintTime ? getCurrentMonthAndDay("/") : "",
                        mIsPrintQR, qrContent, false, "");

                //打印结束后，停止打印队列
                if (mListPickCode.size() == 0)
                    e_2.e().a();
            }
        }).subscribe();

        //添加进打印任务管理器
        e_2.e().a(print);
    }

    /**
     * 格式化数据
     * @param pickCodeIndex
     * @param initValueLength
     * @return
     */
    private String formatData(int pickCodeIndex, int initValueLength)
    {
        // The 10000 wrap applies only when both the template default and the typed length are 4;
        // for example, 10002 becomes 2 and prints as 0002. No other pair wraps, so index 1000 at
        // length 3 prints as 1000.
        if (mTagInitValueDefaultLength == 4 && initValueLength == 4)
        {
            //如果检测到大于9999，那么减去10000；
            if (pickCodeIndex > 9999)
            {
                pickCodeIndex = pickCodeIndex - 10000;
            }
        }

        // The width is the typed initial value's length: 3 builds %03d, so 7 prints as 007.
        // Lengths 0 and 1 skip the format and print the plain number, so 7 stays 7.
        String code = "%0" + initValueLength + "d";
        if (initValueLength > 1)
            code = String.format(code, pickCodeIndex);
        else
            code = String.valueOf(pickCodeIndex);
        return code;
    }

    /**
     * 三值万能加单处理
     * @param tempFixValue
     * @param pickCodeIndex
     * @param initValueLength
     * @return
     */
    private String formatTagFormatThreeAdd(String tempFixValue, int pickCodeIndex, int initValueLength)
    {
        int tempIndex = pickCodeIndex;
        String pickCode = "";

        // This returns an empty string unless the template label reads into_number. Lengths 4 and
        // 3 wrap with a modulo, so 1005 at length 3 becomes 5 and prints 005. Length 2 subtracts
        // 100 once, so 150 becomes 50. Any other length keeps the number as it is.
        if (mTvPrintPickCodeTagTemplate.getText().toString().equals(getString(R.string.into_number)))
        {
            if (initValueLength == 4 && tempIndex > 9999)
            {
                tempIndex = tempIndex % 10000;
            }
            else if (initValueLength == 3 && tempIndex > 999)
            {
                tempIndex = tempIndex % 1000;
            }
            else if (initValueLength == 2 && tempIndex > 99)
            {
                tempIndex = tempIndex - 100;
            }

            // A length of 0, from an emptied initial field, falls back to width 3, so 7 prints as
            // 007.
            initValueLength = initValueLength <= 0 ? 3 : initValueLength;

            String formatPrefix = "%0" + initValueLength + "d";

            pickCode = tempFixValue + String.format(formatPrefix, tempIndex);
        }
        return pickCode;
    }

    /**
     * 启动必要的打印机设置
     * */
    private void showSelectPrintSetting()
    {
        //未连接打印机
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        // The message tells the two cases apart by checking Bluetooth when the dialog is built:
        // print_connect_tip if Bluetooth is on, bluetooth_disconnect_tip if it is off.
        dialog.setMessage(checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip));
        dialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), view -> {
            dialog.dismiss();
            //跳转选择打印机界面
            Intent intent = new Intent(this, PrinterSettingActivity.class);
            // printTag 3 is the same extra that printPickCodeSwitch sends when it opens
            // PrinterSettingActivity.
            intent.putExtra("printTag", 3);
            startActivity(intent);
        });
        dialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), view -> {
            dialog.dismiss();
        });
        // Only the two buttons close the dialog; a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 打印开关切换
     * */
    private void printPickCodeSwitch()
    {
        // showOrHideView receives the state from before the flip. Turning the switch off passes
        // true and shows the manual-print rows, and turning it on passes false and hides them.
        showOrHideView(mIsPrintPickCode);

        if (mIsPrintPickCode)
        {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintPickCode = false;
            // Both branches save the new state to AUTO_PRINT_PICK_CODE, and initView restores it
            // from there on the next launch.
            SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, mIsPrintPickCode);
            return;
        }
        else
        {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintPickCode = true;
            SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, mIsPrintPickCode);

            // After switching on, a true e_2.e().d() only shows str_printer_conn_normal; a false
            // one opens PrinterSettingActivity with printTag 3.
            if (e_2.e().d())
            {
                //已连接打印机
                UIUtils.showToastSafe(R.string.str_printer_conn_normal);
                return;
            }
            else
            {
                //跳转选择打印机界面
                Intent intent = new Intent(this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
            }
        }
    }

    /**
     * 显示的版式
     * */
    private void showDiffView(int checkedId)
    {
        //移除所有视图
        mFlPickCodeContainer.removeAllViews();

        // checkedId is matched against the three radio ids, and an id matching none leaves the
        // container empty. The method ends with updateTagFixedAndInitValue(""), whose empty name
        // matches none of the non-empty template labels. So the edits keep their text, and only
        // the cursors and the newly chosen layout's preview are rewritten.
        if (checkedId == R.id.rb_print_pick_code_print_standards_small)
        {
            //标准小版
            mFlPickCodeContainer.addView(mViewPickCodeSmall);

            TextView tvPickCodeSamllTime = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvPickCodeSamllTime.setText(getCurrentMonthAndDay("/"));
            // mPrintStandardsType is set in each branch because updatePickCodeValue, printSwitch
            // and the closing updateTagFixedAndInitValue call all pick their target views from it.
            mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;
            tvPickCodeSamllTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            LinearLayout llPrintPickCodeTip = (LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            llPrintPickCodeTip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);


            //保存当前选择参数
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL);

            TextView textFix = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);

            ImageView imgQr = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
            // Once mUrlQrCode has arrived, the QR image is rebound each time the layout changes.
            // Before that, the image view is left untouched. Both b_5 and a_8 receive the same
            // pick_code_qr_prisalin drawable.
            if (!StringUtils.isEmpty(mUrlQrCode))
            {
                f_2 bitmapTypeRequest = j.a(PrintPickCodeActivity.this).a(mUrlQrCode);
                bitmapTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a(imgQr);
            }
        }
        else if (checkedId == R.id.rb_print_pick_code_print_standards_big)
        {
            //标准大版
            mFlPickCodeContainer.addView(mViewPickCodeBig);

            TextView tvPickCodeBigTime = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            tvPickCodeBigTime.setText(getCurrentMonthAndDay("/"));
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG;
            tvPickCodeBigTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            LinearLayout llPrintPickCodeTip = (LinearLayout) mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip);
            llPrintPickCodeTip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);

            //保存当前选择参数
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG);

            ImageView imgQr = (ImageView) mViewPickCodeBig.findViewById(R.id.iv_print_pick_code_big_tip_qr);
            if (!StringUtils.isEmpty(mUrlQrCode))
            {
                f_2 bitmapTypeRequest = j.a(PrintPickCodeActivity.this).a(mUrlQrCode);
                bitmapTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a(imgQr);
            }
        }
        else if (checkedId == R.id.rb_print_pick_code_print_standards_big_landscape)
        {
            //标准大版横向打印——小版布局
            mFlPickCodeContainer.addView(mViewPickCodeSmall);

            TextView tvPickCodeSmallTime = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvPickCodeSmallTime.setText(getCurrentMonthAndDay("/"));
            // Landscape reuses mViewPickCodeSmall, so this type value is the only thing that
            // separates it from the small format at print time.
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG_LANDSCAPE;
            tvPickCodeSmallTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);

            LinearLayout llPrintPickCodeTip = (LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            llPrintPickCodeTip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);

            ImageView imgQr = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
            if (!StringUtils.isEmpty(mUrlQrCode))
            {
                f_2 bitmapTypeRequest = j.a(PrintPickCodeActivity.this).a(mUrlQrCode);
                bitmapTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);
                bitmapTypeRequest.a(imgQr);
            }

            //保存当前选择参数
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG_LANDSCAPE);

            TextView textFix = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
        }

        //重新设定初始值、默认值
        updateTagFixedAndInitValue("");
    }

    /**
     * 打印开关
     *
     * @param type
     * @param imageView
     * @param isPrint
     */
    private void printSwitch(int type, final ImageView imageView, boolean isPrint)
    {
        // isPrint is the field value passed in by the click lambda. Flipping it here changes
        // nothing until the type branch below stores it in mIsPrintTime or mIsPrintQR.
        if (isPrint)
        {
            isPrint = false;
            imageView.setImageResource(R.drawable.common_bluetoothturnoff);
        }
        else
        {
            isPrint = true;
            imageView.setImageResource(R.drawable.common_bluetoothturnon);
        }

        if (type == TYPE_PRINT_TIME)
        //打印时间
        {
            mIsPrintTime = isPrint;
            //根据打印标准，获取代表日期
            TextView tvPickCodeBigTime = null;
            // The small and landscape formats share mViewPickCodeSmall, so both use the small time
            // view; the big format uses its own.
            if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE)
            {
                tvPickCodeBigTime = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            }
            else
            {
                tvPickCodeBigTime = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            }


            tvPickCodeBigTime.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);

            // Saved so that initView restores the switch; the QR branch saves PRINT_QR the same
            // way.
            SPManager.getPublicSP().putBoolean(SpUtils.id.PRINT_TIME, mIsPrintTime);
        }
        else if (type == TYPE_PRINT_QR)
        //打印二维码
        {
            mIsPrintQR = isPrint;

            // The small and landscape branches do the same thing: both toggle the tip row inside
            // mViewPickCodeSmall.
            if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL)
            {
                ((LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip)).setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            }
            else if (mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE)
            {
                ((LinearLayout) mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip)).setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            }
            else
            {
                ((LinearLayout) mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip)).setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            }

            SPManager.getPublicSP().putBoolean(SpUtils.id.PRINT_QR, mIsPrintQR);
        }
    }

    /**
     * 当前月/日
     * */
    private String getCurrentMonthAndDay(String code)
    {
        // Month and day are zero-padded to two digits. A month value of 8 and a day value of 2
        // give 08/02 with the / separator, and 0802 with an empty separator, which is the
        // fixed-value prefix into_date uses.
        return ((DateFormatUtils.getCurrentMonth() < 10) ? "0" + DateFormatUtils.getCurrentMonth() : String.valueOf(DateFormatUtils.getCurrentMonth()))
                + code +
                ((DateFormatUtils.getCurrentDate() < 10) ? "0" + DateFormatUtils.getCurrentDate() : String.valueOf(DateFormatUtils.getCurrentDate()));
    }

    /**
     * 初始值变化监听
     *
     * */
    TextWatcher initValueTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The typed length sets the padding width used at print time. Typing 01 makes it 2,
            // and clearing the field makes it 0.
            mTagInitValueLength = s.length();
            int tagFixValueLength = s.length();
            if (isInputLetter)
            {
                tagFixValueLength = tagFixValueLength + 1;
            }
            // The 8-character limit counts the letter as one character when letter mode is on.
            // Fixed value 1-1-2 plus initial value 0001 totals 9 and shows the toast, but the text
            // itself is kept.
            if (tagFixValueLength + mEdtTagFixedValue.getText().toString().length() > 8)
            {
                UIUtils.showToastSafe(R.string.print_pick_code_tag_fixed_value_tip);
            }
            //这里不考虑删除，没有输入值时，输入框提示
            updatePickCodeValue(mEdtTagFixedValue.getText().toString(), s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * 固定值输入监听
     *
     * */
    TextWatcher fixedValueTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            //这里不考虑删除，没有输入值时，输入框提示
            int tagFixValueLength = s.length();
            if (isInputLetter)
            {
                tagFixValueLength = tagFixValueLength + 1;
            }


            // The check uses s from before filtering, so characters about to be stripped still
            // count toward the 8-character limit.
            if (tagFixValueLength + mEdtTagInitValue.getText().toString().length() > 8)
            {
                UIUtils.showToastSafe(R.string.print_pick_code_tag_fixed_value_tip);
            }

            String sInput = mEdtTagFixedValue.getText().toString();

            String regexStr = "[^0-9-]";
            if (isInputLetter)
            {
                // Without letter mode only digits and - are kept; letter mode also keeps
                // upper-case A to Z. For example, 1a-2 becomes 1-2, and in letter mode B1-2x
                // becomes B1-2.
                regexStr = "[^A-Z0-9-]";
            }
            String sOutput = Pattern.compile(regexStr).matcher(sInput).replaceAll("").trim();
            if (!sInput.equals(sOutput))
            {
                // setText re-enters this watcher with the filtered text. That pass finds nothing
                // to strip, so it ends after one extra call, and setSelection puts the cursor back
                // at the end.
                mEdtTagFixedValue.setText(sOutput);
                mEdtTagFixedValue.setSelection(sOutput.length());
            }

            updatePickCodeValue(sOutput, mEdtTagInitValue.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * 根据输入值更新固定值和初始值内容
     *
     * */
    private void updatePickCodeValue(String fixValue, String initValue)
    {
        TextView textFix = null;
        TextView textContent = null;

        // The texts go into the layout that matches mPrintStandardsType, even while that layout is
        // not the attached one.
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE)
        {
            //标准小版——横版标准——小版布局
            textFix = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
            textContent = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_small_content);
        }
        else
        {
            //标准大版
            textFix = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_fix_value);
            textContent = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_content);
        }

        if (StringUtils.isEmpty(fixValue))
        {
            textFix.setText("");
        }
        else
        {
            // The letter is prefixed only when the fixed value is non-empty. Letter A with fixed
            // value 1- shows A1-, while an empty fixed value shows nothing at all, letter
            // included.
            if (isInputLetter)
            {
                textFix.setText(mTvPrintPickCodeTagFixedLetter.getText().toString() + fixValue);
            }
            else
            {
                textFix.setText(fixValue);
            }
        }

        if (StringUtils.isEmpty(initValue))
        {
            textContent.setText("");
        }
        else
        {
            textContent.setText(initValue);
        }
    }

    /**
     * 选择标牌模板
     *
     * */
    private void selectTagTemplate()
    {
        //不能直接改变，需要记录返回值，然后将值代入
        Intent intent = new Intent(this, TagTemplateActivity.class);
        // The current label goes out with the request. The chosen template comes back through
        // onActivityResult under TAG_TEMPLATE_REQUEST_CODE and is applied there.
        intent.putExtra("tag_template_name", mTvPrintPickCodeTagTemplate.getText().toString());
        startActivityForResult(intent, TAG_TEMPLATE_REQUEST_CODE);
    }

    /**
     * 重新设定默认值、初始值
     * @param templateName
     */
    private void updateTagFixedAndInitValue(String templateName)
    {
        // Each branch sets isInputLetter before setText. Once the watchers are attached, the
        // fixed-value filter and the length check then run in the new mode.
        if (templateName.equals(getString(R.string.into_number)))
        {
            //按照入库加单处理：1-1-2
            isInputLetter = false;
            // The into_number preset is fixed value 1-1- plus DateFormatUtils.getDayOfWeek(),
            // initial value 001, and both lengths 3. A default length of 3 sends printing through
            // formatTagFormatThreeAdd while this label is shown.
            mEdtTagFixedValue.setText("1-1-" + DateFormatUtils.getDayOfWeek());
            mEdtTagInitValue.setText("001");
            mTagInitValueLength = 3;
            mTagInitValueDefaultLength = 3;
            mTvPrintPickCodeTagFixedLetter.setVisibility(View.GONE);
        }
        else if (templateName.equals(getString(R.string.into_date)))
        {
            //按照日期处理：0802-0001
            isInputLetter = false;
            // The into_date preset: with a month value of 8 and a day of 2, the fixed value is
            // 0802- and the first label reads 0802-0001. Length 4 turns on formatData's 10000
            // wrap.
            mEdtTagFixedValue.setText(getCurrentMonthAndDay("") + "-");
            mEdtTagInitValue.setText("0001");
            mTagInitValueLength = 4;
            mTagInitValueDefaultLength = 4;
            mTvPrintPickCodeTagFixedLetter.setVisibility(View.GONE);
        }
        else if (templateName.equals(getString(R.string.into_manual)))
        {
            // into_manual clears both edits and leaves both length fields as they were. Once the
            // watchers run, the cleared initial value sets mTagInitValueLength to 0, while
            // mTagInitValueDefaultLength keeps the previous template's value.
            isInputLetter = false;
            mEdtTagFixedValue.setText("");
            mEdtTagInitValue.setText("");
            mTvPrintPickCodeTagFixedLetter.setVisibility(View.GONE);
        }
        else if (templateName.equals(getString(R.string.shelves_increase)))
        {
            isInputLetter = false;
            mEdtTagFixedValue.setText("1-1-");
            mEdtTagInitValue.setText("0001");
            mTagInitValueLength = 4;
            mTagInitValueDefaultLength = 4;
            mTvPrintPickCodeTagFixedLetter.setVisibility(View.GONE);
        }
        else if (templateName.equals(getString(R.string.letter_shelves_increase)))
        {
            // Only this template turns letter mode on and shows the letter selector; the other
            // four turn it off and hide it.
            isInputLetter = true;
            mEdtTagFixedValue.setText("1-");
            mEdtTagInitValue.setText("0001");
            mTagInitValueLength = 4;
            mTagInitValueDefaultLength = 4;
            mTvPrintPickCodeTagFixedLetter.setVisibility(View.VISIBLE);
        }

        //将光标移动到末尾
        if (!StringUtils.isEmpty(mEdtTagFixedValue.getText().toString()))
        {
            // The cursor moves to the end of each edit that has text; setSelection is skipped for
            // empty text.
            mEdtTagFixedValue.setSelection(mEdtTagFixedValue.getText().toString().length());
        }
        if (!StringUtils.isEmpty(mEdtTagInitValue.getText().toString()))
        {
            mEdtTagInitValue.setSelection(mEdtTagInitValue.getText().toString().length());
        }

        TextView textFix = null;
        TextView textContent = null;
        // This picks the preview views the same way updatePickCodeValue does, except that here the
        // letter is prefixed even when the fixed value is empty.
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE)
        {
            //标准小版——横版标准——小版布局
            textFix = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
            textContent = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_pick_code_small_content);
        }
        else
        {
            //标准大版
            textFix = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_fix_value);
            textContent = (TextView) mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_content);
        }

        if (isInputLetter)
        {
            textFix.setText(mTvPrintPickCodeTagFixedLetter.getText().toString() + mEdtTagFixedValue.getText().toString());
            textContent.setText(mEdtTagInitValue.getText().toString());
        }
        else
        {
            textFix.setText(mEdtTagFixedValue.getText().toString());
            textContent.setText(mEdtTagInitValue.getText().toString());
        }
    }

    /**
     * 隐藏或者显示布局
     * */
    private void showOrHideView(boolean isPrintOrNot)
    {
        //为true时显示，否则隐藏
        mRlPrintTagTemplate.setVisibility(isPrintOrNot ? View.VISIBLE : View.GONE);
        // These are the rows only manual printing uses. mRlPrintPickCodeQr and the preview
        // container are left alone here.
        mRlPrintTagFixedValue.setVisibility(isPrintOrNot ? View.VISIBLE : View.GONE);
        mRlPrintTagInitValue.setVisibility(isPrintOrNot ? View.VISIBLE : View.GONE);
        mRlPrintNum.setVisibility(isPrintOrNot ? View.VISIBLE : View.GONE);
        mViewDivideStandards.setVisibility(isPrintOrNot ? View.VISIBLE : View.GONE);
    }

    //获取二维码
    private HttpTask<GetQRReq, GetQRRes> mQRTask = new HttpTask<GetQRReq, GetQRRes>(this)
    {
        @Override
        public void onFalseMsg(GetQRReq req, GetQRRes result)
        {
            super.onFalseMsg(req, result);
        }

        @Override
        public void onErrorMsg(GetQRReq req)
        {
            super.onErrorMsg(req);
        }

        @Override
        public void onTrueMsg(GetQRReq req, GetQRRes result)
        {
            // A null body, a failed result or a non-zero code, and null data each end with a
            // toast. An empty QR url ends silently and leaves the previews unchanged.
            GetQRRes.Response response = result.getBody();
            if (response == null)
            {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (response.isResult() && response.getCode() == 0)
            {
                if (response.getData() == null)
                {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // 成功--
                mUrlQrCode = response.getData().getGzhQrCode();

                if (StringUtils.isEmpty(mUrlQrCode))
                    return;

                //获取二维码图片
                ImageView tempImg = null;

                //标准大版
                if (mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG)
                {
                    // The image goes into the layout that matches mPrintStandardsType when the
                    // response arrives. A later layout switch in showDiffView rebinds it from
                    // mUrlQrCode.
                    tempImg = (ImageView) mViewPickCodeBig.findViewById(R.id.iv_print_pick_code_big_tip_qr);

                    //设置二维码图片
                    f_2 bitmapTypeRequest = j.c(getApplicationContext())
                            .a(mUrlQrCode);
                    bitmapTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                    bitmapTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);

                    bitmapTypeRequest.a(tempImg);
                }
                else if (mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE || mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL)
                {
                    tempImg = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
                    //设置二维码图片
                    f_2 bitmapTypeRequest = j.c(getApplicationContext())
                            .a(mUrlQrCode);

                    bitmapTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                    bitmapTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);

                    bitmapTypeRequest.a(tempImg);
                }

                // The final copy lets the anonymous callback below reach the image view chosen
                // above.
                final ImageView finalIvPrintPickCodeTipQr = tempImg;

                // A second request for the same url, ending in f(), feeds the callback below with
                // a Bitmap. That bitmap both fills the image view and is decoded as a QR code.
                c_2<String> stringTypeRequest = j.c(getApplicationContext())
                        .a(mUrlQrCode)
                        .f();
                stringTypeRequest.b_5(R.drawable.pick_code_qr_prisalin);
                stringTypeRequest.a_8(R.drawable.pick_code_qr_prisalin);
                stringTypeRequest.a(new c.a.a.u.j.g_2<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, c.a.a.u.i.c_2<? super Bitmap> glideAnimation) {
                        //设置二维码图片
                        finalIvPrintPickCodeTipQr.setImageBitmap(resource);

                        //转换成二维码字符串
                        Bitmap sourceBitmap = resource;
                        //创建缩略图
                        Bitmap resutBitmap = BitmapUtils.createBitmapThumbnail(sourceBitmap, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
                        // The bitmap is halved in each dimension before decoding, so 400 by 400
                        // becomes 200 by 200.
                        Result result = BitmapUtils.decodeQR(resutBitmap);

                        if (result == null || StringUtils.isEmpty(result.getText()))
                        {
                            return;
                        }
                        else
                        {
                            // The decoded text is stored under PRINT_QR_CONTENT, which
                            // printMultiplePickCode reads for every label. A null or empty decode
                            // keeps whatever value was stored before.
                            SPManager.getPublicSP().putString(SpUtils.id.PRINT_QR_CONTENT, result.getText());
                        }
                    }
                });
            }
            else
            {
                // Any result other than success with code 0 shows the server message, or 接口异常 when
                // that message is empty.
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with TAG_TEMPLATE_REQUEST_CODE is handled, and a result without a
        // template name leaves the label and fields unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case TAG_TEMPLATE_REQUEST_CODE:
                    //标牌模板
                    String tagTemplateName = data.getStringExtra("tag_template_name");
                    if (StringUtils.isEmpty(tagTemplateName))
                    {
                        return;
                    }
                    // The label is set before updateTagFixedAndInitValue runs, because printing
                    // compares this label against into_number.
                    mTvPrintPickCodeTagTemplate.setText(tagTemplateName);
                    //重设默认值、初始值
                    updateTagFixedAndInitValue(tagTemplateName);
                    break;
            }
        }
    }

    /**
     * 初始化spinner
     */
    private void initSpinnerPop()
    {
        String[] letterArray = getResources().getStringArray(R.array.pick_up_code_letter);
        if (letterArray.length > 0)
        {
            MyBaseAdapter<String> adapter = new LetterSpinnerAdapter(this);
            letterList = Arrays.asList(letterArray);
            adapter.setData(letterList);
        }
        // The popup is built from letterList, which is still the empty ArrayList when the array
        // had no entries.
        mSpinnerPopWindow = new com.example.modulemarketcommon.widget.g_2<>(this, letterList);
        TextViewUtils.setTextDrawable(PrintPickCodeActivity.this, mTvPrintPickCodeTagFixedLetter, R.drawable.arrow_down_gray);
        mSpinnerPopWindow.a(new com.example.modulemarketcommon.widget.g_2.b_2()
        {
            @Override
            public void getText(String str, int position)
            {
                // Picking a letter only rewrites the preview. The printed prefix reads this same
                // TextView again for each label.
                mTvPrintPickCodeTagFixedLetter.setText(TextUtils.isEmpty(str) ? "" : str);
                updatePickCodeValue(mEdtTagFixedValue.getText().toString(), mEdtTagInitValue.getText().toString());
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Dismissing the popup swaps the arrow back to down; showLetterDialog sets it to
                // up when the popup opens.
                TextViewUtils.setTextDrawable(PrintPickCodeActivity.this, mTvPrintPickCodeTagFixedLetter, R.drawable.arrow_down_gray);
            }
        });
    }

    /**
     * 显示字母框
     */
    private void showLetterDialog()
    {
        // The popup takes the letter view's current width, so it lines up with the view it drops
        // from.
        mSpinnerPopWindow.setWidth(mTvPrintPickCodeTagFixedLetter.getWidth());
        mSpinnerPopWindow.showAsDropDown(mTvPrintPickCodeTagFixedLetter);
        TextViewUtils.setTextDrawable(PrintPickCodeActivity.this, mTvPrintPickCodeTagFixedLetter, R.drawable.arrow_up_gray);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This closes a popup left open while another activity, such as PrinterSettingActivity or
        // TagTemplateActivity, was in front. The null check covers the case where the popup has
        // not been built yet.
        if(null != mSpinnerPopWindow)
        mSpinnerPopWindow.dismiss();
    }


    /**
     * Deletes depth first: files go first, each subdirectory is emptied by a recursive call, and
     * the directory itself is deleted last, because File.delete removes a directory only when it
     * is empty. A null, missing or non-directory argument does nothing.
     */
    public void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递归的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    private void deleteDirAndFile(){
        // The external cache directory is read on the calling thread. Deleting its pickcode
        // subfolder is wrapped in a Runnable that is handed to
        // com.example.modulemarketcommon.d.a_2.b().a.
        File cacheDir = getExternalCacheDir();
        com.example.modulemarketcommon.d.a_2.b().a(new Runnable() {
            @Override
            public void run() {
                File file = new File(cacheDir,"pickcode");
                deleteDirWihtFile(file);
            }
        });
    }
}
