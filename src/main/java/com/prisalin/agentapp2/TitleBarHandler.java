package com.prisalin.agentapp2;

/**
 * Title bar of one web screen, registered in JsBridgeManager under the screen's hash code; each
 * call takes the page's JSON arguments and says whether it was applied.
 */
public interface TitleBarHandler {
    boolean showTitleBar(int hashCode, String args);

    boolean hideTitleBar(int hashCode, String args);

    boolean hideRightBar(int hashCode, String args);

    boolean applyBarColor(int hashCode, String args);

    boolean showRightBar(int hashCode, String args);

    boolean setTitleStyle(int hashCode, String args);

    /** The navigator module's names for the same calls. */
    boolean setNavBarLeftItem(int hashCode, String args);

    boolean clearNavBarLeftItem(int hashCode, String args);

    boolean setNavBarRightItem(int hashCode, String args);

    boolean clearNavBarRightItem(int hashCode, String args);

    boolean setNavBarBackgroundColor(int hashCode, String args);

    boolean setNavBarTitle(int hashCode, String args);
}
