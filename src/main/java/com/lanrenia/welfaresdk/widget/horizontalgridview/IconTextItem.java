/*
 * Holds one grid cell's icon and caption. The icon is either a URL or a drawable resource id,
 * depending on which constructor is used, and the other source stays null or 0.
 */
package com.lanrenia.welfaresdk.widget.horizontalgridview;

/**
 * 图标 + 文字的网格项：iconUrl 不为空时优先用 url，否则用 iconRes
 */
public class IconTextItem {
    private String iconUrl;
    private int iconRes;
    private String text;

    public IconTextItem(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public IconTextItem(String iconUrl, String text) {
        this.iconUrl = iconUrl;
        this.text = text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
