/*
 * Presets the bill date picker to today. It reads the date string from the model, splits it into
 * year, month and day, and gives the view both the text and each part's position in the picker's
 * option arrays.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.modulemarketbase.mvp.BasePresenter;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Arrays;

public class SelectBillDatePresenter extends BasePresenter<SelectBillDateModel, SelectBillDateView> {


    public void initDate(String[] START_YEARS, String[] START_MONTHS, String[] START_DAYS) {

        if (model != null) {

            // Assumes a four-digit year at positions 0 to 3, the month at 5 to 6 and the day from
            // 8 on; a shorter or differently laid out string gives wrong parts or throws.
            String time = model.getDate();
            String years = time.substring(0, 4);
            String months = time.substring(5, 7);
            String days = time.substring(8);

            // Drops one leading zero so the parts match option arrays that hold unpadded numbers;
            // for example, month "07" becomes "7".
            if (StringUtils.equals(months.substring(0, 1), "0")) {
                months = months.substring(1);
            }
            if (StringUtils.equals(days.substring(0, 1), "0")) {
                days = days.substring(1);
            }

            // indexOf returns -1 when a part is not in its array, and the view receives that -1
            // unchanged.
            int startYears = Arrays.asList(START_YEARS).indexOf(years);
            int startMonths = Arrays.asList(START_MONTHS).indexOf(months);
            int startDays = Arrays.asList(START_DAYS).indexOf(days);

            if (getView() != null) {
                getView().showDate(years, months, days, startYears, startMonths, startDays);
            }

        }

    }


    @Override
    protected void onViewDestroy() {

    }
}
