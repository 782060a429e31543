/*
 * It declares no fields, so an instance serializes to an empty object.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * <p>说明：游戏角色信息，随 Intent 传给 WebActivity</p>
 */
public class GameRoleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
