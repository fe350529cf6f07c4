package com.prisalin.agentapp2;

/**
 * Told by the shelf-number dialogs of {@link ShelfNumberDialogHelper} which template (or shelf
 * mode) was confirmed and the number it starts from.
 */
public interface TemplateSelectListener {

    void onTemplateSelected(String tag, String templateValue);
}
