package com.prisalin.agentapp2;

/**
 * 字符集探测器的基类。
 */
public abstract class CharsetProbe {
    /**
     * Probes start enabled; this class only stores the flag.
     */
    private boolean enabled = true;

    /** 运行此探测器的状态-已找到，不是，或者仍在寻找。 */
    public enum ProbeState {
        DETECTING, FOUND_IT, NOT_ME
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取此探测器尝试识别的编码名称。
     *
     * @return 这个探测器试图识别的编码名称。
     */
    public abstract String getName();

    /**
     * 提供一个缓冲区中的新数据，逐步检测数据。
     *
     * @param buf    包含要搜索的文本。
     * @param offset 搜索从偏移开始。
     * @param length 搜索范围的长度。
     * @return 探测状态。
     */
    public abstract ProbeState feed(byte[] buf, int offset, int length);

    /** 重置探测器状态。 */
    public abstract void reset();

    /**
     * 获取此探测器的检测置信度。
     *
     * @return 检测置信度。
     */
    public abstract float getConfidence();
}
