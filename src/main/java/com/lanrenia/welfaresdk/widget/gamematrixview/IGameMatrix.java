/*
 * Contract for a game matrix view: callers control its visibility and lifetime, and can check
 * whether it was created and reach its parent and context.
 */
package com.lanrenia.welfaresdk.widget.gamematrixview;

import android.content.Context;
import android.view.ViewParent;

public interface IGameMatrix {

    void hide();

    void show();
    void setVisibility(int visibility);
    boolean isCreateSuccess();
    void destroy();
    ViewParent getParentView();
    Context getViewContext();

}
