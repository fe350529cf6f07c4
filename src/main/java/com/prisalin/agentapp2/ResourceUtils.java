package com.prisalin.agentapp2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.Arrays;

/**
 * Resource ids held in typed arrays, and the icon of an express company. A company code's
 * position in the "express" string array picks the icon at the same position of an icon array;
 * an unknown code gets the first icon.
 */
public class ResourceUtils {

    /** The resource ids listed in the array, 0 for an entry that is no resource. */
    public static int[] getResourceIds(Context context, int arrayResId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public static int[] getResIds(Context context, int arrayResId) {
        return getResourceIds(context, arrayResId);
    }

    public static int[] getResIdArray(Context context, int arrayResId) {
        return getResourceIds(context, arrayResId);
    }

    public static int[] getIntArray(Context context, int arrayResId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getResourceId(i, 0);
            TypedValue value = array.peekValue(i);
            if (values[i] == 0 && value != null
                    && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
                values[i] = value.data;
            }
        }
        array.recycle();
        return values;
    }

    public static int[] getDrawablesFromXml(Context context, int arrayResId) {
        return getResourceIds(context, arrayResId);
    }

    /** The icon of the company code from the icon array, or 0 when the array is empty. */
    public static int getResourceId(String company, int iconArrayResId) {
        Context context = UIUtils.getContext();
        int[] icons = getResourceIds(context, iconArrayResId);
        if (icons.length == 0) {
            return 0;
        }
        Resources resources = context.getResources();
        int codesId = resources.getIdentifier("express", "array", context.getPackageName());
        int index = codesId == 0 ? -1 : Arrays.asList(resources.getStringArray(codesId)).indexOf(company);
        return index >= 0 && index < icons.length ? icons[index] : icons[0];
    }

    public static int getResId(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getArrayResId(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getResIdFromArray(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getIconId(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getCompanyIcon(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getCompanyIconIndex(String company, int iconArrayResId) {
        return getResourceId(company, iconArrayResId);
    }

    public static int getColor(int colorResId) {
        return ColorUtils.getColor(colorResId);
    }
}
