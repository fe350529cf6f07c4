/*
 * Builds the personal tab: it inflates fragment_mine, wires its header and menu rows to one shared
 * click listener, and refreshes the shop name and masked phone each time it resumes.
 * setContentView inflates with the Activity saved in onAttach, and initView then binds views and
 * listeners. onClick picks a destination activity by the clicked view's ID. onResume writes into
 * shop_name and shop_phone, so it depends on initView having bound them.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.activity.AccountInfoActivity;
import com.prisalin.agentapp2.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp2.function.mine.activity.SettingActivity;
import com.prisalin.agentapp2.function.mine.activity.ShareActivity;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierManagerActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ShopHomeActivity;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CollectSettingActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class MineFragment extends BaseFragment{
    public static final int REQUEST_SCAN = 1;

    /**
     * Re-read from SPManager on every resume rather than kept from an earlier load.
     */
    private UserInfo mUserInfo;
    /**
     * Set in onAttach by casting the attach Context, and read by setContentView for inflation.
     */
    private Activity activity;
    /**
     * shop_name and shop_phone are the only views onResume writes to; the rest here only receive
     * clicks.
     */
    private TextView shop_name , shop_phone , tv_my_wallet , tv_send_bills ;
    private RelativeLayout rl_courier_manager , rl_customer_manager , rl_customer , rl_took_set
            , rl_courier_knight, rl_standardization , rl_setting , rl_share ,rl_help , rl_post_mall;
    private CardView cv_head ;
    private ImageView iv_right ;
    private TextView tv_courier_manager , tv_customer_manager , tv_took_set
            , tv_standardization , tv_help , tv_share , tv_post_mall ;

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        LogUtils.d("fragment===", "2");
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initView(View rootView) {
        // Each view ID must exist in fragment_mine for its field to be bound before the listener
        // calls below.
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_courier_manager = (RelativeLayout) findViewById(R.id.rl_courier_manager);
        rl_customer = (RelativeLayout) findViewById(R.id.rl_customer);
        rl_took_set = (RelativeLayout) findViewById(R.id.rl_took_set);
        rl_courier_knight = (RelativeLayout) findViewById(R.id.rl_courier_knight);
        rl_standardization = (RelativeLayout) findViewById(R.id.rl_standardization);
        tv_post_mall = (TextView) findViewById(R.id.tv_post_mall);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        shop_phone = (TextView) findViewById(R.id.shop_phone);
        shop_name = (TextView) findViewById(R.id.shop_name);
        tv_send_bills = (TextView) findViewById(R.id.tv_send_bills);
        tv_my_wallet = (TextView) findViewById(R.id.tv_my_wallet);
        rl_post_mall = (RelativeLayout) findViewById(R.id.rl_post_mall);

        // All targets share mOnClickerListener, which tells them apart only by view ID, so adding
        // a row means binding it here and adding a case in onClick.
        tv_send_bills.setOnClickListener(mOnClickerListener);
        tv_my_wallet.setOnClickListener(mOnClickerListener);
        rl_setting.setOnClickListener(mOnClickerListener);
        rl_courier_manager.setOnClickListener(mOnClickerListener);
        rl_customer.setOnClickListener(mOnClickerListener);
        rl_took_set.setOnClickListener(mOnClickerListener);
        rl_courier_knight.setOnClickListener(mOnClickerListener);
        rl_standardization.setOnClickListener(mOnClickerListener);
        rl_help.setOnClickListener(mOnClickerListener);
        rl_share.setOnClickListener(mOnClickerListener);


        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_took_set = (RelativeLayout) findViewById(R.id.rl_took_set);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);

        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        tv_my_wallet = (TextView) findViewById(R.id.tv_my_wallet);
        tv_send_bills = (TextView) findViewById(R.id.tv_send_bills);

        tv_my_wallet = (TextView) findViewById(R.id.tv_my_wallet);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        cv_head = (CardView) findViewById(R.id.cv_head);

        rl_courier_manager = (RelativeLayout) findViewById(R.id.rl_courier_manager);
        tv_send_bills = (TextView) findViewById(R.id.tv_send_bills);
        // This field is looked up with R.id.rl_customer, the same ID as rl_customer, so clicks on
        // it land in the rl_customer case.
        rl_customer_manager = (RelativeLayout) findViewById(R.id.rl_customer);
        rl_standardization = (RelativeLayout) findViewById(R.id.rl_standardization);

        rl_customer_manager.setOnClickListener(mOnClickerListener);
        rl_standardization.setOnClickListener(mOnClickerListener);
        rl_took_set.setOnClickListener(mOnClickerListener);
        rl_setting.setOnClickListener(mOnClickerListener);

        rl_courier_manager.setOnClickListener(mOnClickerListener);
        rl_help.setOnClickListener(mOnClickerListener);
        rl_share.setOnClickListener(mOnClickerListener);
        // The card and the arrow icon share one case, and both open the account info screen.
        cv_head.setOnClickListener(mOnClickerListener);
        iv_right.setOnClickListener(mOnClickerListener);//跳转详情

        tv_post_mall.setOnClickListener(mOnClickerListener);
        // The mall row and its text view share one case, so a tap on either opens
        // ShopHomeActivity.
        rl_post_mall.setOnClickListener( mOnClickerListener);
    }


    private View.OnClickListener mOnClickerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Switching on R.id values compiles only while they are constant fields, as in an
            // application module. A registered view with no case, such as rl_courier_knight, falls
            // through and the click does nothing.
            switch (view.getId()) {
                case R.id.iv_right:
                case R.id.cv_head://点击跳转账户信息页面
                    // Destinations are opened with plain startActivity, without a request code, so
                    // nothing here reacts when they close; changed user details are picked up in
                    // onResume instead.
                    startActivity(new Intent(getActivity() , AccountInfoActivity.class));
                    break;
                case R.id.tv_send_bills://点击跳转账单页面
                    startActivity(new Intent(mContext , BillActivity.class));
                    break;
                case R.id.rl_setting://点击跳转设置页面
                    startActivity(new Intent(getActivity() , SettingActivity.class));
                    break;
                case R.id.rl_took_set://点击跳转取件设置页面
                    startActivity(new Intent(mContext , CollectSettingActivity.class));
                    break;
                case R.id.rl_share://点击跳转分享页面
                    startActivity(new Intent(mContext , ShareActivity.class));
                    break;
                case R.id.rl_customer://用户列表
                    startActivity(new Intent(getActivity() , UserListActivitys.class));
                    break;
                case R.id.rl_courier_manager://点击跳转快递员管理页面
                    startActivity(new Intent(mContext , CourierManagerActivity.class));
                    break;
                case R.id.rl_standardization://标准化
                    startActivity(new Intent(mContext , StoreStandardizationActivity.class));
                    break;
                case R.id.rl_help://点击跳转意见反馈页面
                    startActivity(new Intent(mContext , FeedbackActivity.class));
                    break;
                case R.id.tv_my_wallet://钱包
                    // This entry shows a toast instead of opening a screen.
                    UIUtils.showToastSafe("功能开发中，敬请期待");//未开发
                    break;

                case R.id.rl_post_mall:
                case R.id.tv_post_mall://跳转卖货模块
                    startActivity(new Intent(getActivity() , ShopHomeActivity.class));
                    break;
            }
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached with a Context that is
        // not an Activity.
        this.activity = (Activity) context;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected View setContentView() {
        // Uses the Activity stored in onAttach, so it needs onAttach to have run first.
        return UIUtils.inflate(activity, R.layout.fragment_mine);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading here instead of in initView means details saved while another screen was on top
        // show up on return.
        mUserInfo = SPManager.getUser();
        // The stored user must be non-null, since its fields are read without a check.
        shop_name.setText(mUserInfo.agentName);
        // hidePhone only sees a phone that passed StringUtils.notNull. Any other value writes an
        // empty string, which also clears text left from an earlier resume.
        shop_phone.setText(StringUtils.notNull(mUserInfo.contactPhone) ? StringUtils.hidePhone(mUserInfo.contactPhone) : "");
    }

}
