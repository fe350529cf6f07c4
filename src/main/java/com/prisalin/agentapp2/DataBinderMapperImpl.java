/*
 * Resolves data-binding classes for this module's layouts. A static table turns a framework layout
 * id into a local number from 1 to 29, and getDataBinder switches on that number, checks the root
 * view's tag and builds the matching binding. getLayoutId runs the other way, from a tag string
 * back to a layout id through reflection on R.layout, and accepts only ids in the same table.
 * Layouts outside the table give null or 0 here, and collectDependencies returns the library
 * mappers that cover those bindings.
 */
package com.prisalin.agentapp2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to binding classes for this module. Other modules are reached through
 * the list returned by collectDependencies().
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Keys are R.layout ids and values are the local case numbers. SparseIntArray.get returns 0 for
   * a missing key, which is why the local numbers start at 1 and callers test for greater than 0.
   * The capacity of 29 equals the number of entries below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(29);

  static {
    // Each local number must match the case for the same layout in getDataBinder, so adding a
    // layout needs both a put here and a new case there.
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_agreement_customer, 1);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_agreement_reset_password, 2);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_agreement_user_info, 3);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_alipay_account, 4);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_dahua_monitor, 5);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_dh_setting, 6);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_dh_time_replay, 7);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_increment, 8);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_insurance_content, 9);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_insurance_description, 10);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_insurance_price, 11);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_main, 12);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_move_shelf_setting, 13);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_notification_center, 14);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_send_check_insight, 15);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_send_order_detail, 16);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_send_order_list, 17);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_send_photo, 18);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_send_price_check, 19);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_share_pic, 20);
    layoutIds.put(com.prisalin.agentapp2.R.layout.activity_stock_signin_setting, 21);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_agreement_customer_list, 22);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_creat_agreement_customer, 23);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_dh_monitor, 24);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_dh_replay, 25);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_home_find, 26);
    layoutIds.put(com.prisalin.agentapp2.R.layout.fragment_notification_list, 27);
    layoutIds.put(com.prisalin.agentapp2.R.layout.new_top_bar, 28);
    layoutIds.put(com.prisalin.agentapp2.R.layout.ssm_activity_printer_helper, 29);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // The three mappers are listed here so bindings defined in those libraries can also be
    // resolved.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(3);
    // Each call builds a new list with fresh mapper instances: one for the base adapters and two
    // for the binding collection adapter library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layout id not in the table the lookup gives 0, the branch is skipped and the method
    // returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only check that the view really belongs to the given layout id, so a view
      // without one throws instead of being bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal layout/<name>_0 exactly. For example, a view tagged
          // layout/activity_agreement_customer_1 passed with this layout id falls through to the
          // IllegalArgumentException.
          if ("layout/activity_agreement_customer_0".equals(tag)) {
            return new ActivityAgreementCustomerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement_customer is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_agreement_reset_password_0".equals(tag)) {
            return new ActivityAgreementResetPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement_reset_password is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_agreement_user_info_0".equals(tag)) {
            return new ActivityAgreementUserInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement_user_info is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_alipay_account_0".equals(tag)) {
            return new ActivityAlipayAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_alipay_account is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_dahua_monitor_0".equals(tag)) {
            return new ActivityDahuaMonitorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dahua_monitor is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_dh_setting_0".equals(tag)) {
            return new ActivityDhSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dh_setting is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_dh_time_replay_0".equals(tag)) {
            return new ActivityDhTimeReplayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dh_time_replay is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_increment_0".equals(tag)) {
            // The class built here carries a 2 suffix, so the binding class cannot be derived from
            // the layout name; the same holds for cases 16, 19 and 22.
            return new ActivityIncrementBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_increment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_insurance_content_0".equals(tag)) {
            return new ActivityInsuranceContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurance_content is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_insurance_description_0".equals(tag)) {
            return new ActivityInsuranceDescriptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurance_description is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_insurance_price_0".equals(tag)) {
            return new ActivityInsurancePriceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurance_price is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_main_0".equals(tag)) {
            // Only this case uses a fully qualified class, ActivityMainBindingImpl from the
            // databinding package; the other cases name their classes without a package.
            return new com.prisalin.agentapp2.databinding.ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_move_shelf_setting_0".equals(tag)) {
            return new ActivityMoveShelfSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_move_shelf_setting is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_notification_center_0".equals(tag)) {
            return new ActivityNotificationCenterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification_center is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_send_check_insight_0".equals(tag)) {
            return new ActivitySendCheckInsightBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_check_insight is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_send_order_detail_0".equals(tag)) {
            return new ActivitySendOrderDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_order_detail is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_send_order_list_0".equals(tag)) {
            return new ActivitySendOrderListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_order_list is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_send_photo_0".equals(tag)) {
            return new ActivitySendPhotoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_photo is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_send_price_check_0".equals(tag)) {
            return new ActivitySendPriceCheckBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_price_check is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_share_pic_0".equals(tag)) {
            return new ActivitySharePicBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_pic is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_stock_signin_setting_0".equals(tag)) {
            return new ActivityStockSigninSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_stock_signin_setting is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_agreement_customer_list_0".equals(tag)) {
            return new FragmentAgreementCustomerListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_agreement_customer_list is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_creat_agreement_customer_0".equals(tag)) {
            return new FragmentCreatAgreementCustomerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_creat_agreement_customer is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_dh_monitor_0".equals(tag)) {
            return new FragmentDhMonitorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dh_monitor is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_dh_replay_0".equals(tag)) {
            // The layout fragment_dh_replay is bound by DevicePlayerBinding, whose name does not
            // follow the layout's.
            return new DevicePlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dh_replay is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_home_find_0".equals(tag)) {
            return new FragmentHomeFindBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_find is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_notification_list_0".equals(tag)) {
            return new FragmentNotificationListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_list is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/new_top_bar_0".equals(tag)) {
            return new NewTopBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for new_top_bar is invalid. Received: " + tag);
        }
        // This is the last table entry. A local number with no matching case would leave the
        // switch and return null.
        case  29: {
          if ("layout/ssm_activity_printer_helper_0".equals(tag)) {
            return new SsmActivityPrinterHelperBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ssm_activity_printer_helper is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside the table, because every case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For this module's layouts only the first view's tag is checked, and a missing tag throws.
    // Every path that does not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag reads "layout/<name>_0", and <name> is the layout's field in R.layout.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      // Rejects a null tag and any tag not shaped layout/..._0 before reflection. The shortest
      // accepted tag, layout/_0, has 9 characters, so the substring bounds below never cross.
      return 0;
    }
    try {
      // substring(7, length - 2) drops the 7-character "layout/" prefix and the "_0" suffix:
      // layout/activity_main_0 becomes activity_main, whose static field in R.layout is read with
      // getInt(null).
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A field that exists in R.layout but names a layout outside the table still gives 0, so
      // this mapper claims only its own 29 layouts.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // An unknown name lands here as NoSuchFieldException and yields 0; layout/_0, for example,
      // gives an empty field name.
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables, so only BR._all has a name.
    return localId == 0 ? "_all" : null;
  }
}
