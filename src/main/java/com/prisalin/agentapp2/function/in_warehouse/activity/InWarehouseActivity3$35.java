package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * 选择快递公司
 */
class InWarehouseActivity3$35 implements ExpressSelectDialogFragment.SetSelectListener {
   final InWarehouseActivity3 this$0;
   final TextView val$express;

   InWarehouseActivity3$35(InWarehouseActivity3 activity, TextView express) {
      this.this$0 = activity;
      this.val$express = express;
   }

   /**
    * Called after both selection and cancel, so the camera reopens either way.
    */
   public void dismiss() {
      this.this$0.openCamera();
   }

   public void setSelectString() {
   }

   /**
    * index is a dialog row position; mExpress, mCompanys and mIcons must be built with the same
    * leading entry as the dialog's rows.
    */
   public void setPosition(int index) {
      this.this$0.mCompany = this.this$0.mExpress[index];
      this.this$0.playCompanySound(this.this$0.mCompanys[index]);
      this.val$express.setText(this.this$0.mCompanys[index]);
      Drawable drawable = ResourcesCompat.getDrawable(this.this$0.getResources(), this.this$0.mIcons[index], null);
      // Shrinks the icon by px11 in each dimension, e.g. a 60×60 icon with px11 of 10 is drawn
      // 50×50.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - this.this$0.px11, drawable.getIntrinsicHeight() - this.this$0.px11);
      this.val$express.setCompoundDrawables(drawable, null, null, null);
      // A company change discards the current customer before checkSpecialShip runs.
      this.this$0.currentPhone = "";
      this.this$0.currentName = "";
      this.this$0.checkSpecialShip();
   }
}
