/*
 * Stores command parameters and their printer status as defaults; when that status is null, both
 * fields stay null.
 */
package com.prisalin.agentapp2;

public class SettingsHolder {
    protected PrinterStatus defaults;
    protected CommandParams settings;

    public SettingsHolder(CommandParams settings) {
        if (settings.printerStatus == null) return;
        this.settings = settings;
        this.defaults = settings.printerStatus;
    }

}
