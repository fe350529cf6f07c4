/*
 * Lets the user pick one of five label templates and hands the choice back to the caller. On start
 * it checks the radio button whose text matches the name passed in the "tag_template_name" extra,
 * then attaches a listener so that any later change returns the chosen button's text under the
 * same extra with RESULT_OK and closes the screen. The preselection has to happen before the
 * listener is attached, or opening the screen would immediately return and finish.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 描述： 标签模板页
 */

public class TagTemplateActivity extends BaseActivity {
    private RadioButton intoNumberRadio;
    private RadioButton intoDateRadio;
    private RadioButton manualRadio;
    private RadioButton shelvesIncreaseRadio;
    private RadioButton letterShelvesRadio;
    private RadioGroup radioGroup;


    @Override
    protected void initActionBar() {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);

        setLeftBack(getResources().getString(R.string.print_pick_code_tag_template));

    }

    @Override
    protected void initData() {
        super.initData();

        // findViewById only finds these buttons once the layout set in init is in place.
        intoNumberRadio = findViewById(R.id.rb_tag_template_into_number);
        intoDateRadio = findViewById(R.id.rb_tag_template_into_date);
        manualRadio = findViewById(R.id.rb_tag_template_into_manual);
        shelvesIncreaseRadio = findViewById(R.id.rb_tag_template_shelves_increase);
        letterShelvesRadio = findViewById(R.id.rb_tag_template_letter_shelves_increase);

        // The caller must supply this extra: selectTagRadio calls equals on it, so a null name
        // would throw.
        String tagName = getIntent().getStringExtra("tag_template_name");
        selectTagRadio(tagName);

        radioGroup = findViewById(R.id.rg_print_pick_code_tag_template);
        // RadioGroup fires this only when the checked button changes, so tapping the already
        // preselected option returns nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTagChecked(group, checkedId));

    }

    /**
     * The result is set and finish requested before the tracking call, which still runs because
     * finish does not stop the current method.
     */
    @SensorsDataInstrumented
    private void onTagChecked(RadioGroup group, int checkedId) {
        returnSelectedTag(checkedId);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * The returned name is the button's visible label, which is the same resource text
     * selectTagRadio matches against, so passing it back in next time reselects the same option.
     */
    private void returnSelectedTag(int checkedId) {
        RadioButton radioButton = findViewById(checkedId);
        String tagName = radioButton.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("tag_template_name", tagName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Matches the name against the localized string resources in order. A name that matches none
     * leaves every button unchecked.
     */
    private void selectTagRadio(String tagName) {
        if (tagName.equals(getString(R.string.into_number))) {
            intoNumberRadio.setChecked(true);
        } else if (tagName.equals(getString(R.string.into_date))) {
            intoDateRadio.setChecked(true);
        } else if (tagName.equals(getString(R.string.into_manual))) {
            manualRadio.setChecked(true);
        } else if (tagName.equals(getString(R.string.shelves_increase))) {
            shelvesIncreaseRadio.setChecked(true);
        } else if (tagName.equals(getString(R.string.letter_shelves_increase))) {
            letterShelvesRadio.setChecked(true);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_tag_template);
    }
}
