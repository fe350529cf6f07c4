/*
 * Lets the user type a goods search and keeps a recent-search list in the "SearchRecord"
 * preference as one comma-joined string. That string is read into the searchHistory field on every
 * resume and shown as tappable chips. A search from the keyboard action, the search button or a
 * tapped chip all go through recordSearch, which moves the term to the front, caps the list, saves
 * it and opens the result screen. Because recordSearch edits the in-memory copy, it relies on
 * onResume having loaded the preference first. The clear button empties both the preference and
 * the adapter.
 */
package com.prisalin.agentapp2.function.shop.buy.activity;

import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SearchRecordAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.shop.buy.manager.AutoLineFeedLayoutManager;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchInput;
    private TextView searchButton;

    private RelativeLayout noResultLayout;
    private ImageView clearButton;
    private RecyclerView categoryList;
    private SearchRecordAdapter historyAdapter = null;
    /**
     * Comma-joined copy of the stored history, loaded in onResume and rewritten by recordSearch
     * and the clear button; null or empty means no records.
     */
    private String searchHistory;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_search_bar, R.color.white, R.color.white);

        backButton = (ImageView) findViewById(R.id.iv_left);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
        // The light status bar flag exists only from Android M (API 23), so older versions keep
        // the default system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        noResultLayout = (RelativeLayout) findViewById(R.id.rl_none);
        clearButton = (ImageView) findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(this);
        categoryList = (RecyclerView) findViewById(R.id.rv_search_category);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling. An empty trimmed query shows a toast and still
                // returns true, so the action counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(getWindow());
                    String text = searchInput.getText().toString().trim();
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showToast("请输入搜索内容");
                        return true;
                    }
                    recordSearch(text);
                    return true;
                }
                return false;
            }
        });

        initResultList();
    }

    private void initResultList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (null == historyAdapter) {
            historyAdapter = new SearchRecordAdapter(this, inflater);
        }

        categoryList.setLayoutManager(new AutoLineFeedLayoutManager());
        categoryList.setItemAnimator(new DefaultItemAnimator());

        // Tapping a record puts it in the box with the cursor at the end and searches it again,
        // which also moves it to the front of the history.
        historyAdapter.setOnCurrentListener(new SearchRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordSelected(String record) {
                searchInput.setText(record);
                searchInput.setSelection(record.length());
                recordSearch(record);
            }
        });

        categoryList.setAdapter(historyAdapter);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_search);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // An empty query returns early, so the click-tracking end calls are repeated here to
            // keep each onClickEventEnter paired with its end.
            case R.id.tv_search: {
                String text = searchInput.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showToast("请输入搜索内容");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                recordSearch(text);
                break;
            }
            case R.id.tv_clear:
                // Clearing stores an empty string rather than removing the key, and
                // loadSearchHistory treats that the same as having no history.
                searchHistory = "";
                UserManager.getPrefs().putString("SearchRecord", searchHistory);
                historyAdapter.clearRecords();
                noResultLayout.setVisibility(View.VISIBLE);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void recordSearch(String search) {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the add
        // and remove below.
        List<String> searchRecords = StringUtils.isEmpty(searchHistory)
                ? new ArrayList<String>() : Arrays.asList(searchHistory.split(","));
        List<String> searchList = new ArrayList<>(searchRecords);
        // Move the search to the front, keeping at most 15 records
        if (searchList.contains(search)) {
            searchList.remove(search);
        } else {
            // A new term with 15 records already stored drops the last one first, e.g. 15 records
            // plus "x" still gives 15 with "x" at index 0; a repeated term is only moved, so the
            // size is unchanged.
            if (searchList.size() >= 15) {
                searchList.remove(searchList.size() - 1);
            }
        }
        searchList.add(0, search);
        historyAdapter.updateRecords(searchList);

        noResultLayout.setVisibility(View.GONE);
        // Store the records as a comma-separated string
        searchHistory = "";
        // For a single record the first branch leaves a trailing comma, e.g. ["a"] becomes "a,",
        // while ["c","a","b"] becomes "c,a,b". Reading back with split(",") drops trailing empty
        // strings, so "a," yields just ["a"].
        for (int i = 0; i < searchList.size(); i++) {
            if (i == 0) {
                searchHistory = searchList.get(i) + ",";
            } else if (i == searchList.size() - 1) {
                searchHistory += searchList.get(i);
            } else {
                searchHistory += searchList.get(i) + ",";
            }
        }
        UserManager.getPrefs().putString("SearchRecord", searchHistory);

        // The result screen opens after the history is saved, and its own recordSearch reads this
        // updated preference.
        GoodsNavigator.openSearchResult(this, search);
    }

    private void loadSearchHistory() {
        searchHistory = UserManager.getPrefs().getString("SearchRecord", "");
        if (StringUtils.isEmpty(searchHistory)) {
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A stored value made only of commas splits to an empty array, which the empty branch
        // below handles by clearing the chips.
        List<String> searchRecords = Arrays.asList(searchHistory.split(","));

        if (CollectionUtils.isEmpty(searchRecords)) {
            historyAdapter.clearRecords();
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            historyAdapter.updateRecords(searchRecords);
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        KeyboardUtils.hideKeyboard(getWindow());
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Reloading on every resume picks up history that the result screen wrote while this
        // activity was in the background.
        loadSearchHistory();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
