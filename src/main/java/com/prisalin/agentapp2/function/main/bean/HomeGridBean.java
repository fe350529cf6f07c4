package com.prisalin.agentapp2.function.main.bean;

/**
 * One item of the home menu grid: its icon and the name the menu opens its screen by.
 */
public class HomeGridBean {

    private final int iconId;
    private final String textWord;

    public HomeGridBean(int iconId, String textWord) {
        this.iconId = iconId;
        this.textWord = textWord;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTextWord() {
        return textWord;
    }
}
