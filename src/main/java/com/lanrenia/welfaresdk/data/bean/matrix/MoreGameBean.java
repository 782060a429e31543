/*
 * Same shape as GameMatrixBean.BtnConfig, but with x2 and y2 coordinates plus show_name and an
 * icon field, all kept as Strings.
 */
package com.lanrenia.welfaresdk.data.bean.matrix;

/**
 * <p>说明：更多游戏按钮的配置</p>
 */
public class MoreGameBean {
    private String x2;
    private String y2;
    private String isShowName;
    private String count;
    /**
     * isShowName and show_name are separate reply keys and are read independently.
     */
    private String show_name;
    private String moreGameBtnIcon;

    public String getX2() {
        return x2;
    }

    public String getY2() {
        return y2;
    }

    public String getIsShowName() {
        return isShowName;
    }

    public String getCount() {
        return count;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getMoreGameBtnIcon() {
        return moreGameBtnIcon;
    }
}
