/*
 * Listener for a wrapping layout's view events: a view added, removed by index, clicked, touched
 * with an action and Rect, or visibility changes between two view ids.
 */
package com.zensavan.fiveshadowsdk.call;

import android.graphics.Rect;
import android.view.View;

public interface OnLayoutViewActionCallback {
    /*View添加到包裹布局的时候,直接传view*/
    void onViewAdd(View newView);
    /*View从包裹布局中移除的时候传移除的index*/
    void onViewRemoved(int index);
    /*View被点击*/
    void onViewClick(View view);
    /*View的touch动作,返回View,动作,按下的位置横纵坐标*/
    void onViewTouch(View view,int touch ,Rect currentRect);
    /*View的显示情况,显示了前面view的id,隐藏了前面view的id*/
    void onViewVisual(int showId,int hintId);/*index发生变化*/
}
