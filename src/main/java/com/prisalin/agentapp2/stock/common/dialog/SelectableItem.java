/*
 * Entry contract for a selection list: a description, a tag image, and selected and permanent
 * flags with chaining setters.
 */
package com.prisalin.agentapp2.stock.common.dialog;

public interface SelectableItem {

    int getImageTag();

    String getDesc();

    /*用户是否选中*/
    boolean isSelected();

    <T extends SelectableItem> T setSelected(boolean flag);

    /*永久选中*/
    boolean isPermanent();

    <T extends SelectableItem> T setPermanent(boolean flag);

}
