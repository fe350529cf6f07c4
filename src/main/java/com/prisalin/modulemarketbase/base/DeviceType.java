/*
 * Classifies the running device as Mobile, I6200S or M7. getType first checks two boolean
 * overrides in the public shared preferences and only then matches Build.MODEL; getTypeIgnore
 * applies the same model rules without the overrides. Any model that matches no rule is Mobile.
 */
package com.prisalin.modulemarketbase.base;

import android.os.Build;

import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * 类描述:设备类型
 */
public enum DeviceType {

    Mobile,
    I6200S,
    M7;


    public static DeviceType getType() {

        // This override is checked first, so if both flags are true the result is Mobile.
        if (SPManager.getPublicSP().getBoolean("is_m_2_phone", false)) {
            return Mobile;
        }
        if (SPManager.getPublicSP().getBoolean("is_phone_2_m", false)) {
            return M7;
        }
        DeviceType type = Mobile;
        String model = Build.MODEL;
        LogUtils.i(DeviceType.class.getSimpleName(), "model:" + model);
        // All tests are exact string matches except the M7 test in the next branch, which uses
        // contains, so a model such as "XM7-A" also maps to M7.
        if (StringUtils.equals(model, "i6200S") || StringUtils.equals(model, "i6300S")
                || StringUtils.equals(model, "SQ50") || StringUtils.equals(model, "msm8610")
                || StringUtils.equals(model, "M6") || model.equals("simphone")) {
            type = I6200S;
        } else if (StringUtils.equals(model, "i6310") || StringUtils.equals(model, "i6200")
                || StringUtils.equals(model, "i6200 Series") || model.contains("M7")) {
            type = M7;
        } else if (model.equals("M9.") || StringUtils.equals(model, "i6200A")
                || model.equals("M9") || model.equals("M7Pro")) {
            type = M7;
        }


        return type;
    }

    /**
     * Same Build.MODEL rules as getType, but it skips the preference overrides, so it always
     * reflects the actual hardware model.
     */
    public static DeviceType getTypeIgnore() {
        DeviceType type = Mobile;
        String model = Build.MODEL;
        LogUtils.i(DeviceType.class.getSimpleName(), "model:" + model);
        if (StringUtils.equals(model, "i6200S") || StringUtils.equals(model, "i6300S")
                || StringUtils.equals(model, "SQ50") || StringUtils.equals(model, "msm8610")
                || StringUtils.equals(model, "M6") || model.equals("simphone")) {
            type = I6200S;
        } else if (StringUtils.equals(model, "i6310") || StringUtils.equals(model, "i6200")
                || StringUtils.equals(model, "i6200 Series") || model.contains("M7")) {
            type = M7;
        } else if (model.equals("M9.") || StringUtils.equals(model, "i6200A")
                || model.equals("M9") || model.equals("M7Pro")) {
            type = M7;
        }

        return type;
    }
}
