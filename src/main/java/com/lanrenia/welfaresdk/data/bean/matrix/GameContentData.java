/*
 * One promoted game read from a reply: package, name, download url and image, all kept as text and
 * exposed through getters only.
 */
package com.lanrenia.welfaresdk.data.bean.matrix;

/**
 * <p>说明：推广的游戏</p>
 */
public class GameContentData {
    private String package_name;
    private String app_name;
    private String download_url;
    private String img;
    /**
     * "1" shows the game's name.
     */
    private String show_name;

    public String getPackage_name() {
        return package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getImg() {
        return img;
    }

    /**
     * Any value other than exactly "1", null included, counts as false.
     */
    public boolean isShowName() {
        return "1".equals(show_name);
    }
}
