package com.prisalin.agentapp2.function.in_warehouse.activity;

/**
 * Static helper whose listener argument is never read.
 */
public final class DialogDismissHelper {
  // Default dismiss behaviour: no action.
  public static void notifyDismissed(ExpressCompanyDialog.ExpressSelectListener listener) {
  }
}
