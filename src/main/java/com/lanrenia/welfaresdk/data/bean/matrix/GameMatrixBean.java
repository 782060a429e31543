/*
 * Configuration for the game-matrix float: which float types exist, and the position and display
 * settings of the light, arrow, matrix and more-games buttons. All fields are private with getters
 * only, so they are set only by deserialization.
 */
package com.lanrenia.welfaresdk.data.bean.matrix;

/**
 * <p>说明：游戏矩阵悬浮窗的配置</p>
 */
public class GameMatrixBean {
    /**
     * One entry per float type; 1 means that type is shown.
     */
    private int[] exist;
    private BtnConfig light;
    private BtnConfig arrowBtn;
    private BtnConfig matrix;
    private MoreGameBean moreGameBtn;

    public int[] getExist() {
        return exist;
    }

    public BtnConfig getLight() {
        return light;
    }

    public BtnConfig getArrowBtn() {
        return arrowBtn;
    }

    public BtnConfig getMatrix() {
        return matrix;
    }

    public MoreGameBean getMoreGameBtn() {
        return moreGameBtn;
    }

    /**
     * Coordinates, the show-name flag and count are all kept as Strings, so any numeric use needs
     * parsing; the position keys are x1 and y1, not MoreGameBean's x2 and y2.
     */
    public static class BtnConfig {
        private String x1;
        private String y1;
        private String isShowName;
        private String count;

        public String getX1() {
            return x1;
        }

        public String getY1() {
            return y1;
        }

        public String getIsShowName() {
            return isShowName;
        }

        public String getCount() {
            return count;
        }
    }
}
