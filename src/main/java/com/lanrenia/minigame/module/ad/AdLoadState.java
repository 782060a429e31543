package com.lanrenia.minigame.module.ad;

/**
 * State of one ad loader: LOADING on load, LOADED when loaded, SHOWING while shown, IDLE after
 * close (and before any load), FAILED when the load failed.
 */
public enum AdLoadState {
    IDLE, LOADING, LOADED, SHOWING, FAILED
}
