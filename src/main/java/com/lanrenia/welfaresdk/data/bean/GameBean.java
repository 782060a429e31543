/*
 * packageName is camelCase, while game_url and download_path keep snake_case keys.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * <p>说明：要下载的游戏</p>
 */
public class GameBean {
    public int id;
    public String name;
    public String packageName;
    public String game_url;
    public String download_path;
}
