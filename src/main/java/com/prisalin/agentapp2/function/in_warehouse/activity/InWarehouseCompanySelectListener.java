/*
 * Links ExpressSelectDialogFragment to InWarehouseActivity3. A chosen index sets the activity's
 * company code, plays that company's sound, and shows its name and shrunken icon in the given
 * TextView. It then clears the current phone and name and runs checkSpecialShip again. Closing the
 * dialog by any route reopens the camera.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * 选择快递公司
 */
class InWarehouseCompanySelectListener implements ExpressSelectDialogFragment.SetSelectListener {
   final InWarehouseActivity3 activity;
   final TextView express;

   InWarehouseCompanySelectListener(InWarehouseActivity3 activity, TextView express) {
      this.activity = activity;
      this.express = express;
   }

   public void dismiss() {
      this.activity.openCamera();
   }

   public void setSelectString() {
   }

   public void setPosition(int index) {
      // The same index is used in mExpress, mCompanys and mIcons, so those arrays must list
      // companies in the order of the dialog's rows.
      this.activity.mCompany = this.activity.mExpress[index];
      this.activity.playCompanySound(this.activity.mCompanys[index]);
      this.express.setText(this.activity.mCompanys[index]);
      Drawable drawable = ResourcesCompat.getDrawable(this.activity.getResources(), this.activity.mIcons[index], null);
      // Shrinks the icon by iconShrinkPx in each dimension, e.g. a 60×60 icon with iconShrinkPx of 10 is drawn
      // 50×50.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - this.activity.iconShrinkPx, drawable.getIntrinsicHeight() - this.activity.iconShrinkPx);
      this.express.setCompoundDrawables(drawable, null, null, null);
      // These are cleared before checkSpecialShip runs, so that check starts without the previous
      // customer.
      this.activity.currentPhone = "";
      this.activity.currentName = "";
      this.activity.checkSpecialShip();
   }
}
