/*
 * Passes the dialog's row index to owner.pickCompany and forwards dismiss to
 * DialogDismissHelper.notifyDismissed, whose body is empty.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

public final class ExpressSelectBridge implements ExpressCompanyDialog.ExpressSelectListener {
  public final EditShipDialog owner;

  public ExpressSelectBridge(EditShipDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onSelected(int position) {
    owner.pickCompany(position);
  }

  @Override
  public void dismiss() {
    DialogDismissHelper.notifyDismissed(this);
  }
}
