/*
 * Builds a half-screen popup in code with a title line and a list, and steps through three levels
 * of the local area table. A click on a province lists its cities, a click on a city lists its
 * counties, and a click on a county reports the three names and codes to the listener and
 * dismisses. Only the province and city picks are kept between clicks; the county is taken
 * straight from the click.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisalin.agentapp2.function.database.bean.AreaModel;
import com.prisalin.agentapp2.function.database.service.AreaModelService;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and county from the local area table, one list after the other; the
 * county choice hands all three names and codes to the listener and closes the popup.
 */
public class AddressPickerPopup extends PopupWindow {

    public interface OnAddressSelectedListener {
        void onAddressSelected(String provinceName, String cityName, String countyName,
                               String provinceCode, String cityCode, String countyCode);
    }

    private final AreaModelService areaService = new AreaModelService();
    private final TextView titleText;
    private final ArrayAdapter<String> adapter;
    /**
     * Areas behind the adapter's rows in the same order, so a clicked position maps back to its
     * AreaModel.
     */
    private final List<AreaModel> shown = new ArrayList<>();
    /**
     * Slot 0 holds the chosen province and slot 1 the chosen city; which slots are null tells
     * choose() the current level.
     */
    private final AreaModel[] chosen = new AreaModel[2];
    private OnAddressSelectedListener listener;

    public AddressPickerPopup(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleText = new TextView(activity);
        // 12 dp turned into pixels with the screen density, for example 36 px at density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        titleText.setPadding(pad, pad, pad, pad);
        root.addView(titleText);
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
        // Height 0 with weight 1 lets the list take the space left under the title.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The popup opens on the province level.
        show(areaService.findAllProvince(false), "请选择省份");
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * For example, clicks on a province, then a city, then a county fill slot 0, fill slot 1, then
     * report; if no listener is set, the popup still closes.
     */
    private void choose(AreaModel area) {
        if (chosen[0] == null) {
            chosen[0] = area;
            show(areaService.findAllCityByProvince(area.getCode(), false), area.getName() + " - 请选择城市");
        } else if (chosen[1] == null) {
            chosen[1] = area;
            show(areaService.findAllCountyByCounty(area.getCode(), false),
                    chosen[0].getName() + " - " + area.getName() + " - 请选择区县");
        } else {
            if (listener != null) {
                listener.onAddressSelected(chosen[0].getName(), chosen[1].getName(), area.getName(),
                        chosen[0].getCode(), chosen[1].getCode(), area.getCode());
            }
            dismiss();
        }
    }

    /**
     * Both lists are cleared together to keep positions aligned; null areas leave an empty list
     * under the new title.
     */
    private void show(List<AreaModel> areas, String title) {
        titleText.setText(title);
        shown.clear();
        adapter.clear();
        if (areas != null) {
            for (AreaModel area : areas) {
                shown.add(area);
                adapter.add(area.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
