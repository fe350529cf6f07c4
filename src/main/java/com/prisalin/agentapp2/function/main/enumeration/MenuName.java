/*
 * Lists every home menu entry as a constant that pairs a numeric code with a display label and a
 * drawable resource ID. The static lookups scan the constants in declaration order to turn a code
 * back into its label or icon. Any code that no constant holds falls back to ADD_APPLICATION, and
 * getAllMenu collects every code except -1. The setters change the shared constant itself, so each
 * change is seen by every later caller in the process.
 */
package com.prisalin.agentapp2.function.main.enumeration;

import com.prisalin.agentapp2.R;

import java.util.ArrayList;

/**
 * Description:全菜单
 */
public enum MenuName {

    SMS_RECHARGE(1, "充值", R.drawable.home_chongzhibutton),       // 充值
    PROBLEM_EXPRESS(2, "问题件", R.drawable.home_wentijianbutton),     // 问题件
    RECEIVER_LIST(3, "寄件列表", R.drawable.home_lanjianliebiaobutton),    // 揽件列表
    CUSTOMER_COMPLAINTS(4, "客户投诉", R.drawable.home_tousubutton),   // 客户投诉
    INFORMATION_RECORD(5, "通知记录", R.drawable.home_duanxinjilubuttn),  // 短信记录
    CHANGE_LOCATION(6, "包裹移库", R.drawable.home_yikubutton),    // 移库
    CHECK_STOCK(7, "包裹盘库", R.drawable.home_check_stock),       // 包裹盘库
    STANDARDIZATION(8, "标准化", R.drawable.home_biaozhunhuabutton),   // 标准化
    BILL_LOG(9, "派费账单", R.drawable.home_paifeibutton),         // 派费账单
    DIRECT_DELIVERY(10, "直送交接", R.drawable.home_zhisongbutton),    // 直送交接
    PRINT_PICK_CODE(11, "取件码", R.drawable.home_dayinbutton),        // 打印取件码
    SEND_SMS_NEW(12, "短信", R.drawable.home_duanxinbutton),           // 短信
    SIGN_SCAN(13, "快速出库", R.drawable.home_kuaisuchukubutton),    // 快速出库
    USER_LIST(14, "客户列表", R.drawable.home_kehubutton),         // 客户列表
    EXPRESS_PEOPLE_MANAGE(15, "快递员管理", R.drawable.home_kuaidiyuanbutton),       // 快递员管理
    PHONE_EX_WAREHOUSE(16, "拍照出库", R.drawable.home_paizhaobutton),   // 拍照出库
    BUSINESS_REPLENISH(17, "商业补货", R.drawable.home_shangyebutton),         // 商业补货
    DELIVERY_LOG(18, "交接记录", R.drawable.home_jiaojiebutton),        // 交接记录
    GO_TO_WAREHOUSE(19, "入库", R.drawable.home_rukubutton),     // 入库

    /**
     * Its code -1 is the one getAllMenu leaves out, and its label and drawable are what both
     * lookups return when no code matches.
     */
    ADD_APPLICATION(-1, "更多", R.drawable.home_gengduobutton),    // 添加应用
    ;

    private int code;
    private String name;
    private int drawable;

    MenuName(int code, String name, int drawable) {
        this.code = code;
        this.name = name;
        this.drawable = drawable;
    }

    /**
     * description:获取所有菜单ID，不包含“更多”按钮
     */
    public static ArrayList<Integer> getAllMenu() {
        ArrayList<Integer> mAllMenu = new ArrayList<>();
        // values() yields constants in declaration order, so the result is 1 through 19 in
        // sequence. The check below drops code -1, so after setCode(-1) on another constant that
        // constant would be dropped too.
        for (MenuName name : MenuName.values()) {
            int id = name.getCode();
            if (id != -1) {
                mAllMenu.add(id);
            }
        }
        return mAllMenu;
    }

    /**
     * description:根据功能码获取菜单图片资源ID
     */
    public static int getDrawableByCode(int menuCode) {
        // Returns the first constant whose code matches. For example, 7 gives home_check_stock,
        // while 99 matches nothing and gives ADD_APPLICATION's drawable.
        for (MenuName menu : MenuName.values()) {
            if (menuCode == menu.getCode()) {
                return menu.getDrawable();
            }
        }
        return ADD_APPLICATION.getDrawable();
    }

    /**
     * description:根据功能码获取菜单名称
     */
    public static String getNameByCode(int menuCode) {
        for (MenuName menu : MenuName.values()) {
            if (menuCode == menu.getCode()) {
                return menu.getName();
            }
        }
        return ADD_APPLICATION.getName();
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }


}
