package android.device;

/**
 * Stand-in for the PDA scan-head SDK's android.device.ScanManager (vendor framework class, not served).
 * This machine has no scan head: the scanner opens, nothing ever decodes, and no broadcast comes.
 */
public class ScanManager {
    private boolean open;
    private int outputMode;

    public boolean openScanner() {
        open = true;
        return true;
    }

    public boolean closeScanner() {
        open = false;
        return true;
    }

    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return open;
    }

    /** Values of the given parameter ids; the head's own broadcast action is not configured here. */
    public String[] getParameterString(int[] ids) {
        return new String[ids.length];
    }

    public boolean stopDecode() {
        return open;
    }
}
