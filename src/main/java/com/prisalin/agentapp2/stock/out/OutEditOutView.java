/*
 * Shows a keyword search for pieces that can be shipped out and lists the results page by page. A
 * typed keyword is sorted by its form into query fields and sent with a page size of 20. The first
 * page replaces the list and sets the count header; later pages, asked for by the list's refresh
 * callback, are appended using the saved keyword and query type. The search button and the
 * keyboard search action both start a first-page search. setPresenter must run before startScan or
 * onResume, since startScan uses the scanner and presenter it stores. The isDetached flag makes
 * responses arriving after the view leaves the window do nothing.
 */
package com.prisalin.agentapp2.stock.out;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.modulemarketcommon.scan.CameraScanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.ClickUtils;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastHelper;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.stock.bean.QueryPieceListBean;
import com.prisalin.agentapp2.stock.bean.req.QueryCanOutShipListReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.util.regex.Pattern;

/**
 * Acts as a scan view, but it never reports scanning and ignores scan results; starting a scan
 * opens the text keyboard instead.
 */
public class OutEditOutView extends RelativeLayout implements ScanView {
    private final Context context;
    private OutPageCallback presenter;
    private CameraScanner scanController;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;
    private LinearLayout editLayout;
    private TextView pieceNumText;
    public EditPieceListView pieceList;
    private RelativeLayout emptyView;

    /**
     * Set in initView; picks the layout and the background color.
     */
    private boolean isMachineMode;
    private boolean isPaused;
    /**
     * Saved only after a valid response, so a list refresh repeats the last successful keyword.
     */
    private String lastKeyword;
    /**
     * 1 means the first page; the list's refresh asks for this value plus one.
     */
    private int lastQueryType;
    /**
     * Starts from the first page's totalCount and drops by one for each item removed from the
     * list.
     */
    private int pieceCount;
    private boolean isDetached = false;

    public OutEditOutView(Context context) {
        this(context, null);
    }

    public OutEditOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutEditOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }

    /**
     * Writes the header as label plus the count in brackets, e.g. count 5 gives "... (5)", then
     * updates which of the list and the empty view is shown.
     */
    private void setPieceCount(int count) {
        String text = this.context.getString(R.string.smm_out_relation_piece_num) + " (" + count + ")";
        pieceCount = count;
        pieceNumText.setText(text);
        updateListVisibility();
    }

    /**
     * For a failed later page (type above 1) the adapter is attached to the list again; a failed
     * first page leaves the list as it is.
     */
    private void onQueryFailed(int nextQueryType) {
        if (isDetached) return;
        if (nextQueryType > 1) {
            pieceList.attachAdapter();
        }
    }

    private void refresh() {
        updateListVisibility();
    }

    // Routes the keyword to the matching query field depending on its form
    private void queryByInput(String input, int queryType) {
        // Order matters: ship numbers are checked first, then phone numbers over 10 characters,
        // then a 4-digit number, which goes into both the general and ship-number fields, e.g.
        // "1234" gives ("1234", "1234", ""); anything else is a general keyword.
        if (ClickUtils.isShipNo(input, false)) {
            requestPieceList("", input, "", queryType, input);
        } else if (PasswordValidator.isPhoneNumber(input) && input.length() > 10) {
            requestPieceList("", "", input, queryType, input);
        } else if (4 == input.length() && TextUtils.isDigitsOnly(input)) {
            requestPieceList(input, input, "", queryType, input);
        } else {
            requestPieceList(input, "", "", queryType, input);
        }
    }

    /**
     * queryType is both the page marker and the switch between replacing and appending;
     * keywordSource is the raw input saved for later pages.
     */
    private void requestPieceList(String queryCondition, String shipNoCondition, String receiverPhoneCondition, int queryType, String keywordSource) {
        StockRequests.queryCanOutShipList(new ApiCallback<QueryCanOutShipListReq, ResponseSimpleBean<QueryPieceListBean>>() {
            @Override
            public void onTrueMsg(QueryCanOutShipListReq request, ResponseSimpleBean<QueryPieceListBean> response) {
                // Responses that arrive after detach are dropped so no views are touched.
                if (isDetached) return;
                ResponseSimpleBean.Response body = response.getBody();
                if (body == null) {
                    ToastHelper.showToast("暂无数据");
                    return;
                }
                if (!body.result) {
                    String itemName = body.message;
                    ToastHelper.showToast(StringUtils.isEmpty(itemName) ? "接口异常" : itemName);
                    return;
                }
                // Missing data or content counts as no data; the saved keyword and type stay
                // unchanged.
                if (body.data == null || ((QueryPieceListBean) body.data).content == null) {
                    ToastHelper.showToast("暂无数据");
                    return;
                }
                lastKeyword = keywordSource;
                lastQueryType = queryType;
                if (queryType == 1) {
                    showPieceList((QueryPieceListBean) body.data);
                } else {
                    appendPieceList((QueryPieceListBean) body.data);
                }
                refresh();
            }

            @Override
            public void onErrorMsg(QueryCanOutShipListReq request) {
                // lastQueryType is not advanced on failure, so the next refresh asks for the same
                // page again.
                super.onErrorMsg(request);
                onQueryFailed(queryType);
                refresh();
            }

            @Override
            public void onFalseMsg(QueryCanOutShipListReq request, ResponseSimpleBean<QueryPieceListBean> response) {
                super.onFalseMsg(request, response);
                onQueryFailed(queryType);
                refresh();
            }
        }, queryType, 20, queryCondition, shipNoCondition, receiverPhoneCondition, 0);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this::onClearClick);
        searchButton.setOnClickListener(this::onSearchClick);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE keeps the button's layout space while the field is empty.
                clearButton.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        pieceList.setListener(new EditPieceListView.OnPieceListListener() {
            @Override
            public void onItemRemoved(int position) {
                // Keeps the header in step with the list; setPieceCount stores the new count and
                // updates visibility.
                pieceCount -= 1;
                setPieceCount(pieceCount);
            }

            @Override
            public void onRefresh() {
                // Asks for the page after the last one that loaded.
                queryByInput(lastKeyword, lastQueryType + 1);
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * Later pages leave the count alone, because totalCount was already taken from the first page.
     */
    private void appendPieceList(QueryPieceListBean response) {
        pieceList.setPagedData(response.content);
    }

    /**
     * The first page replaces all items and sets the header to the server's totalCount.
     */
    private void showPieceList(QueryPieceListBean response) {
        pieceList.replaceData(response.content);
        setPieceCount(response.totalCount);
        if (response.totalCount == 0) {
            ToastHelper.showToast(R.string.smm_out_search_empty_tip);
        }
    }

    /**
     * Rejects input that is empty after trimming, always asks for page 1, then hides the keyboard;
     * the cast needs the view's context to be an Activity.
     */
    private void onSearchClicked() {
        EventReporter.onEvent("click_query_button");
        String searchText = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            ToastHelper.showToast(R.string.smm_out_edit_empty_tip2);
            return;
        }
        queryByInput(searchText, 1);
        KeyboardUtils.hideKeyboard(((Activity) this.context).getWindow());
    }

    /**
     * The item area and the empty view are always opposites, both driven by whether the list is
     * empty.
     */
    private void updateListVisibility() {
        editLayout.setVisibility(pieceList.isListEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(pieceList.isListEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        Object tag = getTag();
        // Machine mode is on only when the tag is the String "1".
        isMachineMode = tag != null && (tag instanceof String) && (tag.equals("1"));
        int bgColor = ContextCompat.getColor(context, isMachineMode ? R.color.white : R.color.bg_main_white);
        int layoutResId = isMachineMode ? R.layout.smm_out_edit_machine_out_view : R.layout.smm_out_edit_out_view;
        setBackgroundColor(bgColor);
        // The layout must be inflated into this view before the findViewById calls below can find
        // anything.
        RelativeLayout.inflate(context, layoutResId, this);
        searchEdit = (EditText) findViewById(R.id.et_input);
        // Raw input type shows a numeric keyboard without changing how the text is handled.
        searchEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        editLayout = (LinearLayout) findViewById(R.id.lin_edit_data);
        pieceNumText = (TextView) findViewById(R.id.tv_num);
        pieceList = (EditPieceListView) findViewById(R.id.recycle_view_edit);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        setupInputFilter();
        // Hidden until a result with items arrives.
        editLayout.setVisibility(View.GONE);
    }

    private void setupInputFilter() {
        // Each inserted chunk must be made only of upper-case letters, digits and hyphens;
        // returning "" drops the whole chunk, while null keeps it, e.g. pasting "AB-12" is kept
        // but "Ab" is dropped whole.
        final Pattern pattern = Pattern.compile("[A-Z0-9-]*");
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            if (!pattern.matcher(source.toString()).matches()) {
                return "";
            }
            return null;
        };

        searchEdit.setFilters(new InputFilter[]{inputFilter});
        // Sets the clear button to match the field's text at start; after that the text watcher
        // controls it.
        boolean isEmpty = searchEdit.getText().toString().trim().isEmpty();
        clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void showKeyboard() {
        InputUtils.enableFocus(searchEdit);
    }

    @Override
    public RelativeLayout getScanView() {
        return this;
    }

    @Override
    public void startScan() {
        // Turns off camera auto-scan and tells the presenter; the keyboard is posted so it opens
        // after the current frame has been handled.
        scanController.setAutoScan(false);
        presenter.onSubmit();
        post(() -> showKeyboard());
        isPaused = true;
    }

    @Override
    public void stopScan() {
        isPaused = false;
    }

    /**
     * Always false in this mode.
     */
    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public void onScanResult(String str, byte[] rawData, ScannerBean.Size size) {
    }

    @Override
    public OutEditOutView getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // References are dropped on detach, and isDetached makes pending query callbacks do
        // nothing.
        presenter = null;
        scanController = null;
        isDetached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        // Resuming runs the same steps as startScan, so setPresenter must already have been
        // called.
        startScan();
    }

    public void setPresenter(OutPageCallback presenter, CameraScanner cameraView) {
        this.scanController = cameraView;
        this.presenter = presenter;
    }

    @SensorsDataInstrumented
    private void onClearClick(View v) {
        searchEdit.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        onSearchClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the keyboard's search action is handled and consumed; other actions return false and
     * are left to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        onSearchClicked();
        return true;
    }
}
