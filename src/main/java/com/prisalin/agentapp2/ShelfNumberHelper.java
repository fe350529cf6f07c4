package com.prisalin.agentapp2;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.function.in_warehouse.bean.PickCodeBean2;
import com.prisalin.agentapp2.function.mine.net.RegexCompanyRes;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货架号与取件码相关的辅助工具类。
 */
public class ShelfNumberHelper {

    /**
     * Key under which the comma-separated shelf history is stored, used in the default
     * PreferenceHelper store and, by loadShelfNumberHistory, in CacheManager, from which it is
     * moved into preferences.
     */
    public static String shelfNumberHistoryKey = "shelfNumberHistory";

    // ---------- 字符串拼接 ----------

    public static String joinWithTrailingSeparator(List<String> stringList, String separator) {
        // Appends every element followed by the separator, so the result always ends with it:
        // ["A","B"] with "," gives "A,B,". A null or empty list gives "". addToShelfHistory stores
        // this form, so the saved history ends with a comma.
        StringBuilder tempString = new StringBuilder();
        if (stringList != null && stringList.size() > 0) {
            String[] idStringArray = stringList.toArray(new String[stringList.size()]);
            for (int i = 0; i < idStringArray.length; i++) {
                tempString.append(idStringArray[i]).append(separator);
            }
        }
        return tempString.toString();
    }

    /**
     * Same join without the trailing separator: the last index (len - 1) gets no separator, so
     * ["A","B"] gives "A,B" and a single element comes back alone; null or empty gives "".
     */
    public static String joinWithSeparator(List<String> list, String separator) {
        StringBuilder tempString = new StringBuilder();
        if (list != null && list.size() > 0) {
            String[] idStringArray = list.toArray(new String[list.size()]);
            int len = idStringArray.length;
            int lenM = len - 1;
            for (int i = 0; i < len; i++) {
                if (i == lenM) {
                    tempString.append(idStringArray[i]);
                } else {
                    tempString.append(idStringArray[i]).append(separator);
                }
            }
        }
        return tempString.toString();
    }

    // ---------- 偏好设置 / 缓存操作 ----------

    public static void saveShelfNumberHistory(String shelfNumber) {
        // Replaces the whole history string in the default preferences with the given value; it
        // does not append, unlike addToShelfHistory.
        PreferenceHelper.getDefault().putString(shelfNumberHistoryKey, shelfNumber);
    }

    /**
     * Merges one counter value into the shelf's cached JSON object. The no-shelf label and the
     * empty string both map to the key "no", the same mapping generateSequenceNumber uses when
     * reading, so writes and reads meet on one entry. Each counter rule has its own pair of
     * fields, so one shelf can hold a weekday, a plain and a day counter side by side; rules other
     * than "2", "3" and "4" write nothing.
     */
    public static void saveSequenceConfig(Context context, String shelfNumber, String mode, String numberType, String numberSelf) {
        if (shelfNumber.equals("无货架") || shelfNumber.equals("")) {
            shelfNumber = "no";
        }
        // Starting from the existing object rather than a new one keeps the other rules' fields;
        // only a missing entry starts empty.
        JSONObject filedObject = CacheManager.get(context).getAsJSONObject(shelfNumber);
        if (filedObject == null) {
            filedObject = new JSONObject();
        }
        // Rule "2" stores the rule code under "weekFour" and the full value, weekday prefix
        // included (for example "3012"), under "weekFourValue"; generateSequenceNumber reads that
        // prefix back.
        if (numberType.equals("2")) {
            try {
                filedObject.put("weekFour", numberType);
                filedObject.put("weekFourValue", numberSelf);
                LogUtils.debug("weekFourValue  =" + numberSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cache write sits outside the try, so the object is written even if a put failed;
            // the lifetime argument is 365 * 24 * 60 * 60 = 31,536,000 on every write.
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        } else if (numberType.equals("3")) {
            try {
                // Rule "3" keeps a bare number with no prefix, for example "00042".
                filedObject.put("numberSelfGrowth", numberType);
                filedObject.put("numberSelfGrowthValue", numberSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        } else if (numberType.equals("4")) {
            try {
                // Rule "4" keeps the two-character day prefix followed by the digits, for example
                // "15042".
                filedObject.put("dateFour", numberType);
                filedObject.put("dateFourValue", numberSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        }
    }

    /**
     * Same merge as saveSequenceConfig, but also mirrors the value into the "-"-suffixed twin
     * entry of the same shelf. nextSequenceNumber calls this variant only when the counter wrapped
     * past its maximum, so the wrapped value lands in both entries.
     */
    public static void saveSequenceConfigWithPair(Context context, String shelfNumber, String mode, String numberType, String numberSelf) {
        if (shelfNumber.equals("无货架") || shelfNumber.equals("")) {
            shelfNumber = "no";
        }
        JSONObject filedObject = CacheManager.get(context).getAsJSONObject(shelfNumber);
        // The twin is read but never created here: if shelfNumber + "-" has no entry, only the
        // main entry is written.
        JSONObject filedObject2 = CacheManager.get(context).getAsJSONObject(shelfNumber + "-");
        if (filedObject == null) {
            filedObject = new JSONObject();
        }
        if (numberType.equals("2")) {
            try {
                filedObject.put("weekFour", numberType);
                filedObject.put("weekFourValue", numberSelf);
                // The twin is written inside the try, straight after its fields are set, while the
                // main entry is written after the try, as in saveSequenceConfig.
                if (filedObject2 != null) {
                    filedObject2.put("weekFour", numberType);
                    filedObject2.put("weekFourValue", numberSelf);
                    CacheManager.get(context).putJSONObject(shelfNumber + "-", filedObject2, 365 * 24 * 60 * 60);
                }
                LogUtils.debug("weekFourValue  =" + numberSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        } else if (numberType.equals("3")) {
            try {
                filedObject.put("numberSelfGrowth", numberType);
                filedObject.put("numberSelfGrowthValue", numberSelf);
                if (filedObject2 != null) {
                    filedObject2.put("numberSelfGrowth", numberType);
                    filedObject2.put("numberSelfGrowthValue", numberSelf);
                    CacheManager.get(context).putJSONObject(shelfNumber + "-", filedObject2, 365 * 24 * 60 * 60);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        } else if (numberType.equals("4")) {
            try {
                filedObject.put("dateFour", numberType);
                filedObject.put("dateFourValue", numberSelf);
                if (filedObject2 != null) {
                    filedObject2.put("dateFour", numberType);
                    filedObject2.put("dateFourValue", numberSelf);
                    CacheManager.get(context).putJSONObject(shelfNumber + "-", filedObject2, 365 * 24 * 60 * 60);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CacheManager.get(context).putJSONObject(shelfNumber, filedObject, 365 * 24 * 60 * 60);
        }
    }

    // ---------- 序列推进 ----------

    public static String nextSequenceNumber(Context context, String numberType, String nextSequenceNumberTemp, String shelfNumber, String mode) {
        // Increments a stored counter and saves it under the shelf, returning the new value in the
        // same format as the input. The input must carry the rule's prefix (one character for "2",
        // two for "4", none for "3") followed by digits, or Integer.parseInt throws
        // NumberFormatException. An empty input skips the increment and stores the empty value,
        // which generateSequenceNumber later treats as missing and replaces with a fresh "001".
        // Other rule codes are neither changed nor saved.
        boolean hasLeapOne = false;
        if (numberType.equals("2")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // For rule "2", "3007" splits into prefix "3" and digits "007"; 7 + 1 = 8 is
                // formatted to the old width 3 as "008", giving "3008".
                String prefix = nextSequenceNumberTemp.substring(0, 1);
                String numberSelf = nextSequenceNumberTemp.substring(1);
                int numberInt = Integer.parseInt(numberSelf);
                numberInt += 1;
                int numberLeng = numberSelf.length();
                // Past 9999 the counter wraps: "39999" gives 10000 - 9999 = 1 and the width drops
                // from 4 to 3, so the result is "3001"; hasLeapOne then routes the save through
                // saveSequenceConfigWithPair.
                if (numberInt > 9999) {
                    numberInt = numberInt - 9999;
                    numberLeng = numberSelf.length() - 1;
                    hasLeapOne = true;
                }
                // The format string is built at run time, for example "%03d", so leading zeros
                // keep the field width fixed.
                nextSequenceNumberTemp = prefix + String.format("%0" + numberLeng + "d", numberInt);
            }
            if (hasLeapOne) {
                saveSequenceConfigWithPair(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            } else {
                saveSequenceConfig(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            }
        } else if (numberType.equals("4")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // For rule "4" the first two characters are kept as the prefix: "15041" becomes
                // "15042".
                String prefix = nextSequenceNumberTemp.substring(0, 2);
                String numberSelf = nextSequenceNumberTemp.substring(2);
                int numberInt = Integer.parseInt(numberSelf);
                numberInt += 1;
                int numberLeng = numberSelf.length();
                // Past 999 the counter wraps without changing the width: "15999" gives 1,
                // formatted as "15001".
                if (numberInt > 999) {
                    numberInt = numberInt - 999;
                    hasLeapOne = true;
                }
                nextSequenceNumberTemp = prefix + String.format("%0" + numberLeng + "d", numberInt);
            }
            if (hasLeapOne) {
                saveSequenceConfigWithPair(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            } else {
                saveSequenceConfig(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            }
        } else if (numberType.equals("3")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // Rule "3" has no prefix: "00099" becomes "00100" at width 5.
                int numberInt = Integer.parseInt(nextSequenceNumberTemp);
                numberInt += 1;
                int numberLeng = nextSequenceNumberTemp.length();
                // Past 99999 it wraps to 1 and the width drops by two: "99999" gives "001".
                if (numberInt > 99999) {
                    numberInt = numberInt - 99999;
                    numberLeng = nextSequenceNumberTemp.length() - 2;
                    hasLeapOne = true;
                }
                nextSequenceNumberTemp = String.format("%0" + numberLeng + "d", numberInt);
            }
            if (hasLeapOne) {
                saveSequenceConfigWithPair(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            } else {
                saveSequenceConfig(context, shelfNumber, mode, numberType, nextSequenceNumberTemp);
            }
        }
        return nextSequenceNumberTemp;
    }

    /**
     * Computes the next counter value with the same wrap limits as nextSequenceNumber but saves
     * nothing and returns only the digits, without any prefix. For "0" and "1" it returns the
     * template string resource instead; for any other code the input comes back unchanged.
     */
    public static String computeNextNumber(Context context, String numberType, String nextSequenceNumberTemp, String shelfNumber, String mode) {
        if (numberType.equals("2")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // Rule "2": "3007" yields "008"; at "39999" the digits "9999" wrap to 1 at width
                // 3, giving "001".
                String numberSelf = nextSequenceNumberTemp.substring(1);
                String prefix = numberSelf.substring(0, 1);
                int numberInt = Integer.parseInt(numberSelf);
                numberInt += 1;
                int numberLeng = numberSelf.length();
                if (numberInt > 9999) {
                    numberInt = numberInt - 9999;
                    numberLeng = numberSelf.length() - 1;
                }
                nextSequenceNumberTemp = String.format("%0" + numberLeng + "d", numberInt);
            }
        } else if (numberType.equals("4")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // Rule "4": "15041" yields "042"; the width stays the same on wrap, so "15999"
                // yields "001".
                String prefix = nextSequenceNumberTemp.substring(0, 2);
                String numberSelf = nextSequenceNumberTemp.substring(2);
                int numberInt = Integer.parseInt(numberSelf);
                numberInt += 1;
                int numberLeng = numberSelf.length();
                if (numberInt > 999) {
                    numberInt = numberInt - 999;
                }
                nextSequenceNumberTemp = String.format("%0" + numberLeng + "d", numberInt);
            }
        } else if (numberType.equals("3")) {
            if (!StringUtils.isEmpty(nextSequenceNumberTemp)) {
                // Rule "3" matches nextSequenceNumber exactly: "00099" gives "00100" and "99999"
                // gives "001".
                int numberInt = Integer.parseInt(nextSequenceNumberTemp);
                numberInt += 1;
                int numberLeng = nextSequenceNumberTemp.length();
                if (numberInt > 99999) {
                    numberInt = numberInt - 99999;
                    numberLeng = nextSequenceNumberTemp.length() - 2;
                }
                nextSequenceNumberTemp = String.format("%0" + numberLeng + "d", numberInt);
            }
        } else if (numberType.equals("0")) {
            nextSequenceNumberTemp = context.getString(R.string.select_num_template_ship_four);
        } else if (numberType.equals("1")) {
            nextSequenceNumberTemp = context.getString(R.string.select_num_template_phone_four);
        }
        return nextSequenceNumberTemp;
    }

    // ---------- 输入框规则 ----------

    public static void applyInputRules(TextView warehouse_rack_name, EditText warehouse_rack_num) {
        // Sets the shelf-name and number views to match the saved shelf mode and pick-code rule.
        // The name is editable, up to five characters, only for modes other than "0" and "1",
        // where initShelfViews fills it automatically with a date code or the no-shelf label.
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        if (typeSave.equals("1") || typeSave.equals("0")) {
            warehouse_rack_name.setFocusable(false);
            warehouse_rack_name.setFocusableInTouchMode(false);
        } else {
            warehouse_rack_name.setFocusable(true);
            warehouse_rack_name.setFocusableInTouchMode(true);
            warehouse_rack_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }
        // The rule defaults to "3" when nothing is saved, the same default as the other readers of
        // NUMBER_TYPE.
        String numberType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        // For "0" and "1" the number view shows a template string, so it is disabled and allows
        // six text characters.
        if (numberType.equals("0")) {
            warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_TEXT);
            warehouse_rack_num.setEnabled(false);
        } else if (numberType.equals("1")) {
            warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_TEXT);
            warehouse_rack_num.setEnabled(false);
        } else {
            warehouse_rack_num.setEnabled(true);
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The counter rules get a digit keyboard and a length limit of three for "4", four for
            // "2" and five for the plain rule "3" and anything else; the prefix of "2" and "4"
            // sits in a separate view in updateShelfViews.
            if (numberType.equals("4")) {
                warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            } else if (numberType.equals("2")) {
                warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            } else {
                warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
            // Moves the cursor to the end of the current text, or to position 0 when it is empty,
            // so typing continues after the prefilled number.
            warehouse_rack_num.setSelection(!StringUtils.isEmpty(warehouse_rack_num.getText().toString()) ? warehouse_rack_num.getText().toString().length() : 0);
        }
    }

    /**
     * Same rules as applyInputRules except that every counter rule gets the same five-character
     * limit instead of three for "4" and four for "2".
     */
    public static void applySimpleInputRules(TextView warehouse_rack_name, EditText warehouse_rack_num) {
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        if (typeSave.equals("1") || typeSave.equals("0")) {
            warehouse_rack_name.setFocusable(false);
            warehouse_rack_name.setFocusableInTouchMode(false);
        } else {
            warehouse_rack_name.setFocusable(true);
            warehouse_rack_name.setFocusableInTouchMode(true);
            warehouse_rack_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }
        String numberType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (numberType.equals("0")) {
            warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_TEXT);
            warehouse_rack_num.setEnabled(false);
        } else if (numberType.equals("1")) {
            warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_TEXT);
            warehouse_rack_num.setEnabled(false);
        } else {
            warehouse_rack_num.setEnabled(true);
            warehouse_rack_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            warehouse_rack_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            warehouse_rack_num.setSelection(!StringUtils.isEmpty(warehouse_rack_num.getText().toString()) ? warehouse_rack_num.getText().toString().length() : 0);
        }
    }

    // ---------- 事件处理 ----------

    public static void saveShelfOnInput(TextView international_numberType, Context context, EditText warehouse_rack_name, EditText warehouse_rack_num) {
        // Saves what the user typed: an empty shelf name becomes "no", and the shelf itself is
        // stored as mode "2" only when the name view's tag is "2" and a name was given. The
        // counter is then stored under that shelf for the rule held in the number view's tag, with
        // "3" when the tag is empty. Both views must already carry tags, as set by initShelfInput
        // or updateShelfViews, because getTag().toString() is called on them directly.
        String shelfNumber;
        if (StringUtils.isEmpty(warehouse_rack_name.getText().toString())) {
            shelfNumber = "no";
        } else {
            shelfNumber = warehouse_rack_name.getText().toString();
        }
        String type = "3";
        // The empty branch is the skip case; the else branch runs only for tag "2" with a real
        // name.
        if (!warehouse_rack_name.getTag().toString().equals("2") || shelfNumber.equals("no")) {
        } else {
            saveShelfSettings(shelfNumber, "2");
        }
        if (!StringUtils.isEmpty(warehouse_rack_num.getTag().toString())) {
            type = warehouse_rack_num.getTag().toString();
        }
        // getDisplayCode rebuilds the stored form from the view text: for rules "2" and "4" it
        // puts the prefix shown in international_numberType in front, so "3" and "008" are saved
        // as "3008", the form generateSequenceNumber expects.
        saveSequenceConfig(context, shelfNumber, "2", type,
                getDisplayCode(international_numberType, "", "",
                        warehouse_rack_num.getText().toString()));
    }

    /**
     * Returns true only when the device has a default Bluetooth adapter and it is switched on;
     * getDefaultAdapter returns null when there is no adapter.
     */
    @SuppressLint("MissingPermission")
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    // ---------- 货架号选择 ----------

    public static void applyShelfInput(TextView international_numberType, Context context, TextView warehouse_rack_name, EditText warehouse_rack_num, String date) {
        // Applies a shelf picked or typed by the user: the name is shown in upper case and tagged
        // "2", the stored counter for that shelf is loaded into the number view, and then the
        // shelf settings and the shown counter are written back. The upper-cased text is also the
        // cache key, so "a1" and "A1" share one counter, and the no-shelf label is keyed and saved
        // as "no".
        warehouse_rack_name.setText(date.toUpperCase());
        warehouse_rack_name.setTag("2");
        date = date.toUpperCase().equals("无货架") ? "no" : date.toUpperCase();
        // The rule comes from the number view's tag, defaulting to "3" when empty; for "0" and "1"
        // the number text is left as it is.
        String workShelfType = StringUtils.isEmpty(warehouse_rack_num.getTag().toString()) ? "3" : warehouse_rack_num.getTag().toString();
        //存单前输入框设置为上次保存或生成的
        if (workShelfType.equals("2")) {
            // The view holds only the digits, so the one-character weekday prefix is dropped here,
            // and for rule "4" the two-character day prefix: a stored "3012" shows as "012".
            warehouse_rack_num.setText(generateSequenceNumber(context, date, "2", "2").substring(1));
        } else if (workShelfType.equals("4")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, date, "2", "4").substring(2));
        } else if (workShelfType.equals("3")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, date, "2", "3"));
        }
        // The settings get "no" rather than the label for the no-shelf choice; getDisplayCode then
        // re-adds the prefix from international_numberType before the counter is saved.
        saveShelfSettings(date, "2");
        saveSequenceConfig(context, date, "2", workShelfType,
                getDisplayCode(international_numberType, "", "",
                        warehouse_rack_num.getText().toString()));
    }

    public static void applyShelfSelection(Context context, TextView warehouse_rack_name, TextView warehouse_rack_num, String date) {
        // Variant for a plain TextView: it also marks the shelf as mode "2" in preferences, but
        // stores the upper-cased text as SHELF_NUMBER before the no-shelf label is mapped to "no",
        // so the label itself is saved.
        warehouse_rack_name.setText(date.toUpperCase());
        warehouse_rack_name.setTag("2");
        UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "2");
        UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, date.toUpperCase());
        // Unlike applyShelfInput the rule is read from preferences, not from the tag, and the full
        // value with its prefix is shown; only rules "2" and "3" update the view, so for "4" it
        // keeps its old text.
        String workShelfType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        date = date.toUpperCase().equals("无货架") ? "no" : date.toUpperCase();
        if (workShelfType.equals("2")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, date, "2", "2"));
        } else if (workShelfType.equals("3")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, date, "2", "3"));
        }
    }

    // ---------- 视图初始化 ----------

    public static void initShelfViews(Context context, TextView warehouse_rack_name, TextView warehouse_rack_num) {
        // Fills both views from preferences when a screen opens. The shelf name follows the mode:
        // "0" gives today's date code from buildDateCode (for example "0305" if DateUtils gives
        // month 3 and day 5), "1" the no-shelf label, "2" and "3" the saved shelf with leading and
        // trailing dashes removed; any other mode leaves the text as it is.
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        String rackNumberSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, "");
        if (typeSave.equals("0")) {
            warehouse_rack_name.setText(buildDateCode(""));
        } else if (typeSave.equals("1")) {
            warehouse_rack_name.setText("无货架");
        } else if (typeSave.equals("2")) {
            warehouse_rack_name.setText(trimDashes(rackNumberSave));
        } else if (typeSave.equals("3")) {
            warehouse_rack_name.setText(trimDashes(rackNumberSave));
        }
        // The tag records the mode for later handlers; it is set after the text in every case,
        // even when no branch matched.
        warehouse_rack_name.setTag(typeSave);

        // The number is looked up under the name just displayed, so in date mode the key changes
        // each day, for example "0305" then "0306", and each day starts its own counter. Rule "4"
        // is not handled here, so its view text is not set.
        String workShelfType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (workShelfType.equals("0")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_ship_four));
        } else if (workShelfType.equals("1")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_phone_four));
        } else if (workShelfType.equals("2")) {
            warehouse_rack_num.setText(getStartSequenceNumber(context, warehouse_rack_name.getText().toString(), "2"));
        } else if (workShelfType.equals("3")) {
            warehouse_rack_num.setText(getStartSequenceNumber(context, warehouse_rack_name.getText().toString(), "3"));
        }
        // The tag carries the rule to the handlers that read the number view's tag.
        warehouse_rack_num.setTag(workShelfType);
    }

    public static void initShelfInput(Context context, TextView warehouse_rack_name, EditText warehouse_rack_num) {
        // Same setup as initShelfViews for an editable number view, but the number comes from
        // generateSequenceNumber with the shelf mode passed through, rule "4" is included, and the
        // full value with its prefix is shown. applyInputRules runs last so the cursor placement
        // sees the new text.
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        String rackNumberSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, "");
        if (typeSave.equals("0")) {
            warehouse_rack_name.setText(buildDateCode(""));
        } else if (typeSave.equals("1")) {
            warehouse_rack_name.setText("无货架");
        } else if (typeSave.equals("2")) {
            warehouse_rack_name.setText(trimDashes(rackNumberSave));
        } else if (typeSave.equals("3")) {
            warehouse_rack_name.setText(trimDashes(rackNumberSave));
        }
        warehouse_rack_name.setTag(typeSave);

        String workShelfType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (workShelfType.equals("0")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_ship_four));
        } else if (workShelfType.equals("1")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_phone_four));
        } else if (workShelfType.equals("2")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, warehouse_rack_name.getText().toString(), typeSave, "2"));
        } else if (workShelfType.equals("4")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, warehouse_rack_name.getText().toString(), typeSave, "4"));
        } else if (workShelfType.equals("3")) {
            warehouse_rack_num.setText(generateSequenceNumber(context, warehouse_rack_name.getText().toString(), typeSave, "3"));
        }
        warehouse_rack_num.setTag(workShelfType);

        applyInputRules(warehouse_rack_name, warehouse_rack_num);
    }

    /**
     * Full refresh of the inbound header: shelf name, prefix view, number field, the input row and
     * a divider line, all driven by SHELF_TYPE and NUMBER_TYPE. In no-shelf mode "1" the input row
     * ll_input is hidden; in the other listed modes it is shown.
     */
    public static void updateShelfViews(Context context, TextView warehouse_rack_name, EditText warehouse_rack_num, TextView warehouse_num, LinearLayout ll_input, View viewLine) {
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        String rackNumberSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, "");
        if (typeSave.equals("0")) {
            warehouse_rack_name.setText(buildDateCode(""));
            ll_input.setVisibility(View.VISIBLE);
        } else if (typeSave.equals("1")) {
            LogUtils.debug("无货架模式  执行");
            warehouse_rack_name.setText("无货架");
            ll_input.setVisibility(View.GONE);
        } else if (typeSave.equals("2")) {
            //渲染货架号
            String rackNumberSaveTemp = trimDashes(rackNumberSave);
            // A saved value of "no", "NO" or empty, after trimming dashes, means no real shelf was
            // chosen, so the name is cleared and a hint is shown instead.
            if (StringUtils.isEqual(rackNumberSaveTemp, "no") || StringUtils.isEqual(rackNumberSaveTemp, "NO") ||
                    StringUtils.isEmpty(rackNumberSaveTemp)) {
                warehouse_rack_name.setHint("输入货架号");
                warehouse_rack_name.setText("");
            } else {
                warehouse_rack_name.setText(rackNumberSaveTemp);
            }
            ll_input.setVisibility(View.VISIBLE);
        } else if (typeSave.equals("3")) {
            String rackNumberSaveTemp = trimDashes(rackNumberSave);
            if (StringUtils.isEqual(rackNumberSaveTemp, "no") || StringUtils.isEqual(rackNumberSaveTemp, "NO") ||
                    StringUtils.isEmpty(rackNumberSaveTemp)) {
                warehouse_rack_name.setHint("输入货架号");
                warehouse_rack_name.setText("");
            } else {
                warehouse_rack_name.setText(rackNumberSaveTemp);
            }
            ll_input.setVisibility(View.VISIBLE);
        }
        warehouse_rack_name.setTag(typeSave);

        String workShelfType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        // For the counter rules both the shelf key and its "-" twin are read and the larger value
        // wins below. generateSequenceNumber deletes a "-" key's entry after reading it, so the
        // twin's value is available only on the first read.
        String nextSequenceNumberTemp = "";
        String nextSequenceNumberTempNew = "";
        if (workShelfType.equals("0") || workShelfType.equals("1")) {
        } else if (workShelfType.equals("2") || workShelfType.equals("4") || workShelfType.equals("3")) {
            String date = warehouse_rack_name.getText().toString();
            // A name ending in "-" is itself the twin, so the plain name is built by dropping the
            // last character; otherwise "-" is appended.
            if (date.endsWith("-")) {
                nextSequenceNumberTemp = generateSequenceNumber(context, date, "2", workShelfType);
                String dateNew = date.substring(0, date.length() - 1);
                nextSequenceNumberTempNew = generateSequenceNumber(context, dateNew, "2", workShelfType);
            } else {
                nextSequenceNumberTemp = generateSequenceNumber(context, date, "2", workShelfType);
                nextSequenceNumberTempNew = generateSequenceNumber(context, date + "-", "2", workShelfType);
            }
        }

        // The prefix view, background and padding are reset first because the same views are
        // reused when the rule changes; only rules "2" and "4" style them again below.
        warehouse_num.setVisibility(View.GONE);
        warehouse_rack_num.setBackground(null);
        warehouse_rack_num.setPadding(0, 0, 0, 0);
        if (workShelfType.equals("0")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_ship_four));
        } else if (workShelfType.equals("1")) {
            warehouse_rack_num.setText(context.getString(R.string.select_num_template_phone_four));
        } else if (workShelfType.equals("2")) {
            // Compares the digits after the one-character prefix: "3012" against "3040" gives 12 <
            // 40, so "3040" stays; on a tie the value read second (nextSequenceNumberTempNew) is
            // kept. The prefix "3" goes to warehouse_num and "040" to the editable field.
            if (Integer.parseInt(nextSequenceNumberTemp.substring(1)) > Integer.parseInt(nextSequenceNumberTempNew.substring(1))) {
                nextSequenceNumberTempNew = nextSequenceNumberTemp;
            }
            warehouse_num.setVisibility(View.VISIBLE);
            warehouse_num.setText(nextSequenceNumberTempNew.substring(0, 1));
            warehouse_rack_num.setText(nextSequenceNumberTempNew.substring(1));
            // The field gets a gray rounded background and a 5 dp left padding, converted to
            // pixels by DisplayUtil.
            warehouse_rack_num.setBackgroundResource(R.drawable.bg_gray_radius2_5);
            warehouse_rack_num.setPadding(DisplayUtil.dipToPx(context, 5), 0, 0, 0);
        } else if (workShelfType.equals("3")) {
            // For the plain rule the larger number is shown in full; a tie again keeps the value
            // read second.
            warehouse_rack_num.setText(Integer.parseInt(nextSequenceNumberTemp) > Integer.parseInt(nextSequenceNumberTempNew) ? nextSequenceNumberTemp : nextSequenceNumberTempNew);
        } else if (workShelfType.equals("4")) {
            // Rule "4" compares the digits after the two-character day prefix and splits the
            // winner the same way, for example "15042" into "15" and "042".
            if (Integer.parseInt(nextSequenceNumberTemp.substring(2)) > Integer.parseInt(nextSequenceNumberTempNew.substring(2))) {
                nextSequenceNumberTempNew = nextSequenceNumberTemp;
            }
            warehouse_num.setVisibility(View.VISIBLE);
            warehouse_num.setText(nextSequenceNumberTempNew.substring(0, 2));
            warehouse_rack_num.setText(nextSequenceNumberTempNew.substring(2));
            warehouse_rack_num.setBackgroundResource(R.drawable.bg_gray_radius2_5);
            warehouse_rack_num.setPadding(DisplayUtil.dipToPx(context, 5), 0, 0, 0);
        }
        warehouse_rack_num.setTag(workShelfType);
        /*横线的显示隐藏*/
        viewLine.setVisibility(View.GONE);
        // The divider shows only in no-shelf mode and only when the rule is not "3".
        if (typeSave.equals("1")) {
            if (workShelfType.equals("3")) {
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }

        // Input rules are applied last so they see the final text.
        applyInputRules(warehouse_rack_name, warehouse_rack_num);
    }

    /**
     * 按货架号及其带 "-" 的变体中较大的编号刷新输入框
     */
    public static void refreshSequenceInput(Context context, EditText warehouse_rack_num, String shelfNumber) {
        // Dashes are trimmed and the no-shelf label becomes "no" before the lookup; the rule comes
        // from the tag, which is null-checked here, with "3" as default. For rules other than "2",
        // "3" and "4" the view is left untouched.
        String shelfNumberName = trimDashes(shelfNumber.equals("无货架") ? "no" : shelfNumber);
        String numberType;
        if (warehouse_rack_num.getTag() != null && !StringUtils.isEmpty(warehouse_rack_num.getTag().toString())) {
            numberType = warehouse_rack_num.getTag().toString();
        } else {
            numberType = "3";
        }
        String nextSequenceNumberTemp = "";
        String nextSequenceNumberTempNew;
        if (!numberType.equals("2") && !numberType.equals("4") && !numberType.equals("3")) {
            nextSequenceNumberTempNew = "";
        } else if (shelfNumberName.endsWith("-")) {
            nextSequenceNumberTemp = generateSequenceNumber(context, shelfNumberName, "2", numberType);
            nextSequenceNumberTempNew = generateSequenceNumber(context, shelfNumberName.substring(0, shelfNumberName.length() - 1), "2", numberType);
        } else {
            // Reading shelfNumberName + "-" consumes that twin entry, as generateSequenceNumber
            // removes "-" keys after reading them.
            nextSequenceNumberTemp = generateSequenceNumber(context, shelfNumberName, "2", numberType);
            nextSequenceNumberTempNew = generateSequenceNumber(context, shelfNumberName + "-", "2", numberType);
        }
        if (numberType.equals("2")) {
            // Shows only the digits after the weekday prefix, taking the larger; on a tie the
            // second value wins, as in updateShelfViews. On a weekday whose value is 3, "no"
            // holding "3012" and "no-" holding "3020" shows "020".
            warehouse_rack_num.setText(Integer.parseInt(nextSequenceNumberTemp.substring(1)) > Integer.parseInt(nextSequenceNumberTempNew.substring(1))
                    ? nextSequenceNumberTemp.substring(1) : nextSequenceNumberTempNew.substring(1));
        } else if (numberType.equals("4")) {
            warehouse_rack_num.setText(Integer.parseInt(nextSequenceNumberTemp.substring(2)) > Integer.parseInt(nextSequenceNumberTempNew.substring(2))
                    ? nextSequenceNumberTemp.substring(2) : nextSequenceNumberTempNew.substring(2));
        } else if (numberType.equals("3")) {
            // The plain rule uses <= so a tie also shows the second value; the full number is
            // shown because it has no prefix.
            warehouse_rack_num.setText(Integer.parseInt(nextSequenceNumberTemp) <= Integer.parseInt(nextSequenceNumberTempNew) ? nextSequenceNumberTempNew : nextSequenceNumberTemp);
        }
    }

    /**
     * 保存货架号模式与货架号
     */
    public static void saveShelfSettings(String date, String typeSave) {
        // The `date` argument is stored as SHELF_NUMBER together with the mode; both callers in
        // this class pass mode "2".
        UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, typeSave);
        UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, date);
    }

    public static void setEntryButtonState(Button sure_entry, boolean isWeight, Activity activity) {
        // A null button is ignored. true enables it with the sure_entry label; false disables it,
        // so it ignores taps, and shows the entrying label.
        if (sure_entry == null) return;
        if (isWeight) {
            sure_entry.setEnabled(true);
            sure_entry.setText(activity.getResources().getString(R.string.sure_entry));
        } else {
            sure_entry.setEnabled(false);
            sure_entry.setText(activity.getResources().getString(R.string.entrying));
        }
    }

    /**
     * 取件码规则不是运单号/手机号后四位时返回 true
     */
    public static boolean isPickCodeModeEnabled() {
        // With no saved rule the default "3" makes this true.
        String workShelfType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        return !workShelfType.equals("0") && !workShelfType.equals("1");
    }

    // ---------- 快递公司识别 ----------

    public static Map<String, String> buildExpressRegexMap(Context context) {
        // Starts from seventeen built-in patterns keyed by company code, then lays any cached list
        // over them: the "regex_company" cache entry is parsed with Gson into
        // RegexCompanyRes.DataBean and each entry with a non-empty regex replaces or adds the
        // pattern for its code. Entries with empty patterns are skipped, so the built-in pattern
        // stays. recognizeExpressCompany looks up only the seventeen built-in keys, so extra codes
        // from the cache are carried but not consulted there.
        Map<String, String> regexMap = new HashMap<>();
        regexMap.put("express_prisalin", "^(1[2-9]|20|3[0-1]|3[0-9]|42|43|46|50|51|53|57|58|60|66|68|76|77|80|85|88|90|94|99)\\d{11}$|^(77000|77001)\\d{8}$|^(31|32|34|37|42|43|46)\\d{13}$|^(YD)\\d{13,15}$");
        regexMap.put("express_zhongtong", "(1[012]|5[234]|6[34]|26|28|3[79]|4[5678]|94|96|771[12]|85|7[253678])\\d{10}|(21[56789]|22[1]|719|665|701)\\d{9}|(731|732)\\d{11}|(27)\\d{13}|(75|76|78)\\d{12}");
        regexMap.put("express_shentong", "^(11|22|88)[0-9]{10}$|^(55|66)[0-9]{11}$|^(4)[0-9]{11}$|^(777|773|772)[0-9]{12}$|^(7755|7756|7760|7761|7762|7763|7764|7766)[0-9]{11}$");
        regexMap.put("express_yuantong", "^[68][0-9]{17}$|^DD[0-9]{16}$|^G8[0-9]{16}$|^99[0-9]{16}$|^70[0-9]{16}$|^71[0-9]{16}$|^78[0-9]{16}$|^79[0-9]{16}$|^M[0-9]{14}$|^YT[0-9]{13}$|^YT[DG][0-9]{12}$|^DD[0-9]{10}$|^DB[0-9]{10}$|^JY[0-9]{10}$|^[25678GVMBCDFHZ][0-9]{11}$|^DD[0-9]{8}$|^YTH[0-9]{12}$|^R02[Z,T]YT[0-9]{13}$");
        regexMap.put("express_guotong", "^(3(([0-6]|[8-9])\\d{8})|((2|4|6)\\d{9})|(7(?![0|1|2|3|4|5|7|8|9])\\d{9})|(8(?![2-9])\\d{9})|(2|4)\\d{11})$");
        regexMap.put("express_yousu", "^VIP[0-9]{9}|V[0-9]{11}|^LBX[0-9]{15}-[2-9AZ]{1}-[1-9A-Z]{1}$|^(9001)[0-9]{8}$");
        regexMap.put("express_suer", "^(SUR)[0-9]{12}$");
        regexMap.put("express_zhaijisong", "^([ZJS]|[zjs]){3}[0-9]{12}$");
        regexMap.put("express_shunfeng", "^([SF]|[sf]){2}[0-9-/-]{4,35}$|^(349)\\d{9}$|(899|897|896)\\d{9}");
        regexMap.put("express_jingdong", "^([JD]|[jd]){2}[A-Za-z0-9-/-]{10,25}$");
        regexMap.put("express_debang", "^DP[KLZ]\\d{12}$|^DP[KLZ]\\d{15,16}$|^DP[KLZ]\\d{20}$|^(52|53|55|56|57)\\d{7,8}$|^(70|72|73|74|75|76|77|78|79|82|85|91|95|99)\\d{8}$");
        regexMap.put("express_anneng", "(3000|8111|8500|9000|9900)\\d{10}");
        regexMap.put("express_youzheng", "^([GA]|[KQ]|[PH]){2}[0-9]{9}([2-5][0-9]|[1][1-9]|[6][0-5])$|^[99]{2}[0-9]{11}$|^[96]{2}[0-9]{11}$|^[98]{2}[0-9]{11}$|(97)\\d{11}|(898)\\d{9}");
        regexMap.put("express_jitu", "^((A|B|D|E)\\d{12})$|^(BXA\\d{10})$|^(K8\\d{11})$|^(02\\d{11})$|^(000\\d{10})$|^(C0000\\d{8})$|^((21|22|23|24|25|27|28|29|31|32|33|35|61|16|66)\\d{10})$|^((50|51|52)\\d{12})$|^(630|639|649)\\d{9}$|^(55|56)\\d{14}$|^(55)\\d{13}$|^(11\\d{9})$|^(58)\\d{14,16}$|^(JT)\\d{13}$");
        regexMap.put("express_danniao", "^6111\\d{11}$|^(6111)[-0-9]{13,14}$");
        regexMap.put("express_fengwang", "^09[1-7][0-9]{9}$|^273[0-9]{9}$|^18[2-5][0-9]{9}$|^99[0-9]{13}$");
        regexMap.put("express_ems", "^(10|11)\\d{11}$");
        // Without a cached entry the map holds only the built-in patterns.
        String regexStr = CacheManager.get(context).getAsString("regex_company");
        if (!StringUtils.isEmpty(regexStr)) {
            Gson parser = new Gson();
            RegexCompanyRes.DataBean data = parser.fromJson(regexStr, RegexCompanyRes.DataBean.class);
            List<RegexCompanyRes.ExpressData> list = data.getExpressList();
            for (RegexCompanyRes.ExpressData bean : list) {
                if (!StringUtils.isEmpty(bean.getRegexNo()))
                    regexMap.put(bean.getCode(), bean.getRegexNo());
            }
        }
        return regexMap;
    }

    /**
     * 按正则识别运单号所属快递公司，匹配到多家时返回空串
     */
    public static String recognizeExpressCompany(String waybillNo, boolean isRecognize, Map<String, String> regexMap) {
        // Each pattern is compiled on every call and tested with matches(), so it must cover the
        // whole waybill number even where it has no ^ and $ anchors. A single match returns that
        // company's display label and no match also gives "". A cached pattern with invalid syntax
        // makes Pattern.compile throw PatternSyntaxException.
        if (!isRecognize) {
            return "";
        }
        // The log line comes before the empty check, so an empty number is still logged.
        LogUtils.debug("识别快递公司：" + waybillNo);
        int matchCount = 0;
        if (StringUtils.isEmpty(waybillNo)) {
            return "";
        }
        String company;
        // The first check sets the count to 1 directly rather than incrementing, which is the same
        // since it starts at 0; every later check increments and overwrites the label.
        if (Pattern.compile(regexMap.get("express_prisalin")).matcher(waybillNo).matches()) {
            company = "示例快递";
            matchCount = 1;
        } else {
            company = "";
        }
        if (Pattern.compile(regexMap.get("express_fengwang")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "丰网";
        }
        if (Pattern.compile(regexMap.get("express_zhongtong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "中通";
        }
        if (Pattern.compile(regexMap.get("express_shentong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "申通";
        }
        if (Pattern.compile(regexMap.get("express_yuantong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "圆通";
        }
        if (Pattern.compile(regexMap.get("express_guotong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "国通";
        }
        if (Pattern.compile(regexMap.get("express_yousu")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "优速";
        }
        if (Pattern.compile(regexMap.get("express_suer")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "速尔";
        }
        if (Pattern.compile(regexMap.get("express_zhaijisong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "宅急送";
        }
        if (Pattern.compile(regexMap.get("express_shunfeng")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "顺丰";
        }
        if (Pattern.compile(regexMap.get("express_jingdong")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "京东";
        }
        if (Pattern.compile(regexMap.get("express_debang")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "德邦";
        }
        if (Pattern.compile(regexMap.get("express_anneng")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "安能";
        }
        if (Pattern.compile(regexMap.get("express_youzheng")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "邮政";
        }
        if (Pattern.compile(regexMap.get("express_jitu")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "极兔";
        }
        if (Pattern.compile(regexMap.get("express_danniao")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "丹鸟";
        }
        if (Pattern.compile(regexMap.get("express_ems")).matcher(waybillNo).matches()) {
            matchCount++;
            company = "Ems";
        }
        // A number matched by two patterns reaches 2 here and gives "".
        if (matchCount > 1) {
            return "";
        }
        return company;
    }

    // ---------- 表单校验 ----------

    public static boolean validateInboundForm(EditText waybillNo, TextView isos, EditText receiverPhone, TextView receiverPhoneLast4, TextView pickCode, EditText pickCodeInput) {
        // Checks run in a fixed order and stop at the first failure, which shows a toast and
        // returns false: waybill present, company chosen, waybill format, phone present, phone
        // format, pick code present. A null view skips its own checks, but the waybill format
        // check reads waybillNo whenever isos is given, so a company view needs a non-null waybill
        // view.
        if (waybillNo != null && StringUtils.isEmpty(waybillNo.getText().toString().trim())) {
            ToastUtils.showToast("请输入运单号!");
            // Only the empty-waybill case moves focus back to the field.
            waybillNo.requestFocus();
            return false;
        }
        if (isos != null) {
            if (StringUtils.isEmpty(isos.getText().toString().trim())) {
                ToastUtils.showToast("请选择快递公司");
                return false;
            }
            // The format check runs only when a company view is passed, and applies
            // PasswordValidator.isValidWaybillNo to the trimmed text.
            if (!PasswordValidator.isValidWaybillNo(waybillNo.getText().toString().trim())) {
                ToastUtils.showToast("请输入正确的运单号");
                return false;
            }
        }
        if (receiverPhone != null) {
            String phone = receiverPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                return false;
            }
            // A number failing ClickUtil.isPhoneNumber is still accepted if it contains "*", so
            // masked numbers such as "138****1234" pass.
            if (!ClickUtil.isPhoneNumber(phone, false) && !phone.contains("*")) {
                ToastUtils.showToast("请输入正确的手机号");
                return false;
            }
        }
        if (pickCode != null && StringUtils.isEmpty(pickCode.getText().toString().trim())) {
            ToastUtils.showToast("取件码不能为空");
            return false;
        }
        return true;
    }

    /**
     * String form of validateInboundForm with the same order and messages; the waybill check
     * always runs and moves no focus, while the company and phone checks run only for non-null
     * strings, so an empty string fails them but null skips them.
     */
    public static boolean validateDeliveryForm(String waybillNo, String isos, String receiverPhone, TextView receiverPhoneLast4, TextView pickCode, String pickCodeInput) {
        if (StringUtils.isEmpty(waybillNo)) {
            ToastUtils.showToast("请输入运单号!");
            return false;
        }
        if (isos != null) {
            if (StringUtils.isEmpty(isos)) {
                ToastUtils.showToast("请选择快递公司");
                return false;
            }
            if (!PasswordValidator.isValidWaybillNo(waybillNo)) {
                ToastUtils.showToast("请输入正确的运单号");
                return false;
            }
        }
        if (receiverPhone != null) {
            if (StringUtils.isEmpty(receiverPhone)) {
                ToastUtils.showToast("请输入手机号");
                return false;
            }
            if (!ClickUtil.isPhoneNumber(receiverPhone, false) && !receiverPhone.contains("*")) {
                ToastUtils.showToast("请输入正确的手机号");
                return false;
            }
        }
        if (pickCode != null && StringUtils.isEmpty(pickCode.getText().toString().trim())) {
            ToastUtils.showToast("取件码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 检查取件码是否重复，返回新编号时写入输入框并保存货架号配置。
     */
    public static void checkAndApplyPickCode(Context context, String warehouse_rack_code, String shelfNumber, String mode, String type, EditText editText) {
        // Returns at once unless the user's pickCodeCheckType is "0" or the local
        // PICK_CODE_REPEAT_CHECK preference is on. The first argument to checkPickCodeRepeat is
        // the shelf joined with the code only for check type "0" and empty otherwise; the no-shelf
        // label is sent as an empty shelf.
        if (!UserManager.getUser().pickCodeCheckType.equals("0") && !UserManager.getPrefs().getBoolean(PrefKeys.PICK_CODE_REPEAT_CHECK, false))
            return;
        String shelfCodeCheck = shelfNumber.equals("无货架") ? "" : shelfNumber;
        PickCodeRepeatChecker.getInstance().checkPickCodeRepeat(context, UserManager.getUser().pickCodeCheckType.equals("0") ? shelfCodeCheck + "" + warehouse_rack_code : "", shelfCodeCheck + "", mode, warehouse_rack_code, type, true, new StatusListener() {

            @Override
            public void onMessage(String shelfNumber, String nextSequenceNumberTemp) {
                // When PickCodeRepeatChecker reports a replacement value, the field shows it
                // without its prefix (one character for "2", two for "4") and the full value is
                // saved as the shelf's counter: "3015" for rule "2" shows "015".
                String editString = "";
                if (type.equals("2")) {
                    editString = nextSequenceNumberTemp.substring(1);
                } else if (type.equals("4")) {
                    editString = nextSequenceNumberTemp.substring(2);
                } else {
                    editString = nextSequenceNumberTemp;
                }
                editText.setText(editString);
                // The shelfNumber here is the callback's parameter, which shadows the method
                // argument, so the counter is saved under the shelf the checker reports.
                saveSequenceConfig(context, shelfNumber, mode, type, nextSequenceNumberTemp);
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }
        });
    }

    // ---------- 取件码相关 ----------

    public static int classifyWaybillPrefix(String waBillTemp) {
        // Empty input and unlisted prefixes give 0; "60" or "68" give 1 and "80" or "85" give 2,
        // so "6812345" gives 1.
        if (StringUtils.isEmpty(waBillTemp)) {
            return 0;
        }
        if (waBillTemp.startsWith("60") || waBillTemp.startsWith("68")) {
            return 1;
        }
        if (waBillTemp.startsWith("80") || waBillTemp.startsWith("85")) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the next pick code for the saved rule: template strings for "0" and "1", and for
     * "2", "3" and "4" the stored counter with its prefix, read under the key passed as
     * sequenceNumber with the saved shelf mode; any other rule gives null.
     */
    public static String getPickCodeText(Context context, String sequenceNumber) {
        String storeCodeSaveTemp = null;
        String type3Or4 = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        String numberType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (numberType.equals("0")) {
            storeCodeSaveTemp = context.getString(R.string.select_num_template_ship_four);
        } else if (numberType.equals("1")) {
            storeCodeSaveTemp = context.getString(R.string.select_num_template_phone_four);
        } else if (numberType.equals("2")) {
            storeCodeSaveTemp = generateSequenceNumber(context, sequenceNumber, type3Or4, "2");
        } else if (numberType.equals("3")) {
            storeCodeSaveTemp = generateSequenceNumber(context, sequenceNumber, type3Or4, "3");
        } else if (numberType.equals("4")) {
            storeCodeSaveTemp = generateSequenceNumber(context, sequenceNumber, type3Or4, "4");
        }
        return storeCodeSaveTemp;
    }

    /**
     * 生成当前货架号模式与取件码规则下的取件码示例
     */
    public static String buildPickCodePreview(Context context) {
        // Builds a sample code for a settings preview. The shelf part depends on the mode: "0"
        // gives today's date code, "1" none, "2" and "3" the saved shelf without outer dashes or
        // "001" when nothing is saved, and any other mode null. The code part uses the fixed
        // samples "5784" and "9391" for rules "0" and "1" and the stored counter for the others.
        String typeSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0");
        String rackNumberSave = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER, "");
        String shelfNumber = "";
        if (typeSave.equals("0")) {
            shelfNumber = buildDateCode("");
        } else if (!typeSave.equals("1")) {
            if (typeSave.equals("2") || typeSave.equals("3")) {
                shelfNumber = !StringUtils.isEmpty(rackNumberSave) ? trimDashes(rackNumberSave) : "001";
            } else {
                shelfNumber = null;
            }
        }
        String pickCode = null;
        String numberType = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (numberType.equals("0")) {
            pickCode = "5784";
        } else if (numberType.equals("1")) {
            pickCode = "9391";
        } else if (numberType.equals("2")) {
            pickCode = generateSequenceNumber(context, shelfNumber, typeSave, "2");
        } else if (numberType.equals("3")) {
            pickCode = generateSequenceNumber(context, shelfNumber, typeSave, "3");
        } else if (numberType.equals("4")) {
            pickCode = generateSequenceNumber(context, shelfNumber, typeSave, "4");
        }
        // Without a shelf part the code is returned alone; in no-shelf mode generateSequenceNumber
        // reads the "no" entry. With mode "2", saved shelf "A1-", rule "3" and no cache entry, the
        // result is "A1-001".
        if (StringUtils.isEmpty(shelfNumber)) {
            return pickCode;
        }
        return shelfNumber + "-" + pickCode;
    }

    public static PickCodeBean2 buildPickCodeBean(String pickCodeType, String type3Or4) {
        // Maps the pick-code type and rule to a numeric type code and a short description stored
        // in PickCodeBean2. Either value missing gives code 9 with the date-plus-counter text. An
        // unlisted rule keeps the starting code 9 and only the text already appended.
        PickCodeBean2 pickCodeBean = new PickCodeBean2();
        StringBuilder pickCodeRecord = new StringBuilder();
        if (StringUtils.isEmpty(pickCodeType) || StringUtils.isEmpty(type3Or4)) {
            pickCodeRecord.append("日期+编号累加");
            pickCodeBean.setPickCodeType(9);
            pickCodeBean.setStringBuilder(pickCodeRecord.toString());
        } else {
            int pickCodeTypeTemp = 9;
            // Type "0": the text starts with the date; every listed rule gives 9 except "1", the
            // phone-last-four rule, which gives 10.
            if (pickCodeType.equals("0")) {
                pickCodeRecord.append("日期+");
                if (type3Or4.equals("2")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("3")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("4")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("0")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("1")) {
                    pickCodeRecord.append("手机号后四位");
                    pickCodeTypeTemp = 10;
                }
            } else if (pickCodeType.equals("1")) {

                // Type "1" appends its own text: "2" and "4" give 9, "3" gives 1, and "0" and "1"
                // leave the text empty with code 9.
                if (type3Or4.equals("2")) {
                    pickCodeRecord.append("日期+编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("3")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 1;
                } else if (type3Or4.equals("4")) {
                    pickCodeRecord.append("日期+编号累加");
                    pickCodeTypeTemp = 9;
                } else if (type3Or4.equals("0")) {
                } else if (type3Or4.equals("1")) {
                }
            } else {
                // Any other type starts with the shelf: "2" gives 5, "3" gives 4, "4" gives 6, "0"
                // gives 2 and "1" gives 3, so ("5", "3") gives 4 with "货架号+编号累加"; getPrintContent
                // has its own settings only for codes 2 and 4.
                pickCodeRecord.append("货架号+");
                if (type3Or4.equals("2")) {
                    pickCodeRecord.append("星期+编号累加");
                    pickCodeTypeTemp = 5;
                } else if (type3Or4.equals("3")) {
                    pickCodeRecord.append("编号累加");
                    pickCodeTypeTemp = 4;
                } else if (type3Or4.equals("4")) {
                    pickCodeRecord.append("日期+编号累加");
                    pickCodeTypeTemp = 6;
                } else if (type3Or4.equals("0")) {
                    pickCodeRecord.append("运单号后四位");
                    pickCodeTypeTemp = 2;
                } else if (type3Or4.equals("1")) {
                    pickCodeRecord.append("手机号后四位");
                    pickCodeTypeTemp = 3;
                }
            }
            pickCodeBean.setPickCodeType(pickCodeTypeTemp);
            pickCodeBean.setStringBuilder(pickCodeRecord.toString());
        }
        return pickCodeBean;
    }

    // ---------- 生成序列号 ----------

    public static String buildDateCode(String waybillSelf) {
        // Two-digit month, then the argument, then two-digit day, zero-padded below 10: month 3
        // and day 5 from DateUtils give "0305", or "03-05" with "-" as the argument.
        return (DateUtils.getMonth() < 10 ? "0" + DateUtils.getMonth() : String.valueOf(DateUtils.getMonth())) + waybillSelf + (DateUtils.getDayOfMonth() < 10 ? "0" + DateUtils.getDayOfMonth() : String.valueOf(DateUtils.getDayOfMonth()));
    }

    /**
     * Turns the number view's text into the code for the saved rule. "0" takes the last four
     * characters of the waybill ("YT1234567" gives "4567") and "1" those of the phone, passing
     * shorter or empty values through as they are; "2" and "4" prepend the prefix view's text, so
     * "3" and "008" give "3008"; "3" and other rules return waBillSelf unchanged.
     */
    public static String getDisplayCode(TextView international_numberType, String waBillTemp, String phone, String waBillSelf) {
        String type3Or4 = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (type3Or4.equals("0")) { //运单号后四位
            if (!StringUtils.isEmpty(waBillTemp)) {
                if (waBillTemp.length() > 4) {
                    waBillSelf = waBillTemp.substring(waBillTemp.length() - 4);
                } else {
                    waBillSelf = waBillTemp;
                }
            } else {
                waBillSelf = waBillTemp;
            }
        } else if (type3Or4.equals("1")) {
            if (!StringUtils.isEmpty(phone)) {
                if (phone.length() > 4) {
                    waBillSelf = phone.substring(phone.length() - 4);
                } else {
                    waBillSelf = phone;
                }
            } else {
                waBillSelf = phone;
            }
        } else if (type3Or4.equals("2")) {//货架号+星期+编号累加
            waBillSelf = international_numberType.getText().toString() + waBillSelf;
        } else if (type3Or4.equals("4")) {
            waBillSelf = international_numberType.getText().toString() + waBillSelf;
        } else if (type3Or4.equals("3")) {
        }
        return waBillSelf;
    }

    /**
     * 运单号/手机号后四位规则下取对应后四位，否则原样返回编号
     */
    public static String getPickCodeSuffix(String waBillTemp, String phone, String waBillSelf) {
        // Like the last-four part of getDisplayCode but without the empty check: for rules "0" and
        // "1" waBillTemp or phone must not be null, since length() is called on it; values of four
        // characters or fewer come back whole.
        String type3Or4 = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.NUMBER_TYPE, "3");
        if (type3Or4.equals("0")) {
            waBillSelf = 4 < waBillTemp.length() ? waBillTemp.substring(waBillTemp.length() - 4) : waBillTemp;
        } else if (type3Or4.equals("1")) {
            waBillSelf = 4 < phone.length() ? phone.substring(phone.length() - 4) : phone;
        }
        return waBillSelf;
    }

    // ---------- 历史记录（货架号列表）读写 ----------

    public static String loadShelfNumberHistory(Context context) {
        // Moves history kept in CacheManager into the default preferences: a non-empty cached list
        // overwrites the preference value, and the cache entry is then set to "" so the move
        // happens only once. The return value is always read from preferences, "" when absent.
        String dataList = CacheManager.get(context).getAsString(shelfNumberHistoryKey);
        if (!StringUtils.isEmpty(dataList)) {
            PreferenceHelper.getDefault().putString(shelfNumberHistoryKey, dataList);
            CacheManager.get(context).putString(shelfNumberHistoryKey, "");
        }
        return PreferenceHelper.getDefault().getString(shelfNumberHistoryKey, "");
    }

    // ---------- 其他辅助 ----------

    public static List<CompanyBean> getPackageTypes() {
        // A new list of four package kinds with ids 1 to 4 and their string resources on each
        // call.
        List<CompanyBean> packageTypes = new ArrayList<CompanyBean>();
        packageTypes.add(new CompanyBean(1, R.string.inware_bag));
        packageTypes.add(new CompanyBean(2, R.string.inware_box));
        packageTypes.add(new CompanyBean(3, R.string.inware_file));
        packageTypes.add(new CompanyBean(4, R.string.inware_huge_bag));
        return packageTypes;
    }

    /**
     * Reads, without incrementing, the counter to show for a shelf and rule; the no-shelf label
     * and "" map to the key "no". With no stored value each counter rule starts at "001", behind
     * today's prefix for "2" and "4". Rules other than "2", "3" and "4" give "".
     */
    public static String generateSequenceNumber(Context context, String shelfNumber, String mode, String numberType) {
        if (shelfNumber.equals("无货架") || shelfNumber.equals("")) {
            shelfNumber = "no";
        }
        JSONObject filedObject = CacheManager.get(context).getAsJSONObject(shelfNumber);
        String nextSequenceNumberTemp = "";
        if (numberType.equals("2")) {
            if (filedObject == null) {
                nextSequenceNumberTemp = DateUtils.getDayOfWeek() + "001";
            } else {
                String numberType1 = filedObject.optString("weekFour");
                nextSequenceNumberTemp = filedObject.optString("weekFourValue");
                if (StringUtils.isEmpty(nextSequenceNumberTemp)) {
                    nextSequenceNumberTemp = DateUtils.getDayOfWeek() + "001";
                } else {
                    // A stored value for a different weekday restarts the count: with stored
                    // "3012", weekday 3 gives "3012" and weekday 4 gives "4001". A one-character
                    // value only gets "001" appended.
                    if (nextSequenceNumberTemp.length() > 1) {
                        String preFixNumber = nextSequenceNumberTemp.substring(0, 1);
                        nextSequenceNumberTemp = StringUtils.isEqual("" + DateUtils.getDayOfWeek(), preFixNumber) ?
                                DateUtils.getDayOfWeek() + nextSequenceNumberTemp.substring(1) : DateUtils.getDayOfWeek() + "001";
                    } else {
                        nextSequenceNumberTemp = nextSequenceNumberTemp + "001";
                    }
                }
            }
        } else if (numberType.equals("3")) {
            if (filedObject != null) {
                String numberType1 = filedObject.optString("numberSelfGrowth");
                nextSequenceNumberTemp = filedObject.optString("numberSelfGrowthValue");
                if (StringUtils.isEmpty(nextSequenceNumberTemp)) {
                    nextSequenceNumberTemp = "001";
                }
            } else {
                nextSequenceNumberTemp = "001";
            }
        } else if (numberType.equals("4")) {
            if (filedObject == null) {
                nextSequenceNumberTemp = DateUtils.getDayOfMonthString() + "001";
            } else {
                nextSequenceNumberTemp = filedObject.optString("dateFourValue");
                if (StringUtils.isEmpty(nextSequenceNumberTemp)) {
                    nextSequenceNumberTemp = DateUtils.getDayOfMonthString() + "001";
                } else {
                    // The first two characters are compared with today's day string: stored
                    // "15042" stays on day "15" and becomes "16001" on day "16"; values of two
                    // characters or fewer restart at today plus "001".
                    if (nextSequenceNumberTemp.length() > 2) {
                        String dayOfMonth = nextSequenceNumberTemp.substring(0, 2);
                        nextSequenceNumberTemp = StringUtils.isEqual(dayOfMonth, DateUtils.getDayOfMonthString()) ?
                                nextSequenceNumberTemp : DateUtils.getDayOfMonthString() + "001";
                    } else {
                        nextSequenceNumberTemp = DateUtils.getDayOfMonthString() + "001";
                    }
                }
            }
        }
        // A "-" twin entry is removed after it is read, so it supplies its value once and later
        // reads fall back to the defaults above; updateShelfViews and refreshSequenceInput read
        // twins through this method.
        if (shelfNumber.endsWith("-")) {
            if (filedObject != null) {
                CacheManager.get(context).remove(shelfNumber);
            }
        }
        return nextSequenceNumberTemp;
    }

    /**
     * Startup variant of generateSequenceNumber for rules "2" and "3" only; other rules give "".
     * For "2" the stored digits are kept and the prefix is replaced by today's weekday without
     * restarting, so "3012" read on weekday 4 gives "4012". Only the no-shelf label maps to "no",
     * not "", and no entry is removed.
     */
    public static String getStartSequenceNumber(Context context, String yy, String sequencyType) {
        String sequenceNumber = "";
        yy = yy.equals("无货架") ? "no" : yy;
        JSONObject filedObject = CacheManager.get(context).getAsJSONObject(yy);
        if (sequencyType.equals("2")) {
            if (filedObject == null) {
                sequenceNumber = DateUtils.getDayOfWeek() + "001";
            } else {
                String numberType = filedObject.optString("weekFour");
                sequenceNumber = filedObject.optString("weekFourValue");
                if (StringUtils.isEmpty(sequenceNumber)) {
                    sequenceNumber = DateUtils.getDayOfWeek() + "001";
                } else {
                    if (sequenceNumber.length() > 1) {
                        sequenceNumber = DateUtils.getDayOfWeek() + sequenceNumber.substring(1);
                    }
                }
            }
        } else if (sequencyType.equals("3")) {
            if (filedObject != null) {
                String numberType = filedObject.optString("numberSelfGrowth");
                sequenceNumber = filedObject.optString("numberSelfGrowthValue");
                if (StringUtils.isEmpty(sequenceNumber)) {
                    sequenceNumber = "001";
                }
            } else {
                sequenceNumber = "001";
            }
        } else {

        }
        return sequenceNumber;
    }

    /**
     * Strips dashes from both ends by recursion, trailing ones first: "--A1-" gives "A1" and "---"
     * gives "". Each removed dash adds one call.
     */
    public static String trimDashes(String str) {
        if (str.endsWith("-")) {
            return trimDashes(str.substring(0, str.length() - 1));
        }
        if (str.startsWith("-")) {
            return trimDashes(str.substring(1));
        }
        return str;
    }

    public static String getShelfIfEnabled(String shelfNumber) {
        // Empty in no-shelf mode "1", otherwise the shelf number unchanged.
        return UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0").equals("1") ? "" : shelfNumber;
    }

    /**
     * 货架号模式下，编号累加类规则推进并保存下一个编号
     */
    public static void saveShelfCodeConfig(Context context, String shelfNumber, String mode, String pickCode, String type) {
        // pickCode must be the full stored form with its prefix, because nextSequenceNumber splits
        // it: shelf "A1", mode "2", pickCode "3012" and rule "2" save "3013". Other modes and the
        // rules "0" and "1" save nothing.
        if ((type.equals("2") || type.equals("3") || type.equals("4")) && mode.equals("2")) {
            nextSequenceNumber(context, type, pickCode, shelfNumber, mode);
        }
    }

    public static String getPrintContent(int pickCodeType) {
        String printContent = "";
        // Codes 2 and 4, as produced by buildPickCodeBean for the shelf-based type, each read
        // their own preference with the same string resource as default; any other code gives "".
        if (pickCodeType == 2) {
            printContent = UserManager.getPrefs().getString(PrefKeys.PRINT_CONTENT_TYPE_2, BaseApplication.getApplication().getString(R.string.print_pick_code_content_ad));
        } else if (pickCodeType == 4) {
            printContent = UserManager.getPrefs().getString(PrefKeys.PRINT_CONTENT_TYPE_4, BaseApplication.getApplication().getString(R.string.print_pick_code_content_ad));
        }
        return printContent;
    }

    public static void addToShelfHistory(Context context, String date) {
        // Puts the shelf at the front of the comma-separated history, dropping earlier copies of
        // it and keeping at most ten entries; the history is read through loadShelfNumberHistory
        // so any cached copy is moved first. History "B,C," plus "A" becomes "A,B,C,"; adding "B"
        // to "A,B," gives "B,A,"; an empty history gives "A,".
        List<String> stringList = new ArrayList<String>();
        String dataList = loadShelfNumberHistory(context);
        if (StringUtils.isEmpty(dataList)) {
            dataList = "";
        } else {
            // split drops the trailing empty element left by the final comma, so "B,C," yields two
            // entries.
            String[] dataStrings = dataList.split(",");
            List<String> dataListTemp = Arrays.asList(dataStrings);
            // The entries are copied into an ArrayList because the list from Arrays.asList is
            // fixed-size and its iterator cannot remove.
            stringList.addAll(dataListTemp);
            Iterator<String> it = stringList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                String temp = next + "";
                if (temp.equals(date)) {
                    it.remove();
                }
            }
            // With ten or more remaining entries only the first nine are kept, so the new one
            // brings the total to ten.
            if (stringList.size() >= 10) {
                dataList = ShelfNumberHelper.joinWithTrailingSeparator(stringList.subList(0, 9), ",");

            } else {
                dataList = ShelfNumberHelper.joinWithTrailingSeparator(stringList, ",");
            }
        }
        // The new entry is prepended as date + "," so the stored string keeps its trailing comma.
        PreferenceHelper.getDefault().putString(shelfNumberHistoryKey, date + "," + dataList);
    }

}
