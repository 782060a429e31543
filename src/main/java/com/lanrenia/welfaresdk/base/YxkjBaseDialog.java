/*
 * Base dialog that looks up its layout and views by resource name through RHelper. It registers
 * itself with DisplayBoardManager while started, so it can be closed along with the others.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * SDK 弹框基类：第一次显示时（onCreate）才加载布局并调用 initView，
 * 子类可以在构造函数里 super() 之后再给字段赋值
 */
public abstract class YxkjBaseDialog extends Dialog {

    public YxkjBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RHelper.layout(bindLayout()));
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayBoardManager.getInstance().add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DisplayBoardManager.getInstance().remove(this);
    }

    protected abstract void initView();

    protected abstract String bindLayout();

    protected View bindViewId(String idName) {
        return findViewById(RHelper.id(idName));
    }

    protected boolean isThisView(View v, View target) {
        if (v == null || target == null) return false;
        // Views that have no id never match by id alone, since every one of them shares NO_ID.
        return v == target || (v.getId() != View.NO_ID && v.getId() == target.getId());
    }
}
