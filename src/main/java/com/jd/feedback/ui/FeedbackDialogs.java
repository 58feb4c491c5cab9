package com.jd.feedback.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 处理Dialog的展示，让背景为透明
 */
public class FeedbackDialogs {

    /**
     *
     * 获取具有透明背景的Dialog
     * @param view  直接显示的View
     */
    public static Dialog createDialog(Context context, View view, int theme){
        // requestFeature must come before setContentView, otherwise Android throws an exception.
        Dialog mDialog = new Dialog(context, theme);
        Window window = mDialog.getWindow();
        if(window != null){
            window.requestFeature(
                    Window.FEATURE_NO_TITLE);
            // The decor view is made transparent so that only the given view shows against the
            // dim. Fetching it builds the window's layout, so the feature is requested first.
            window.getDecorView()
                    .setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        mDialog.setContentView(view);
        return mDialog;
    }
}
