/*
 * TableLayout base with the same wiring as the other layouts here: an id generated when
 * sys.checkContextInfo passes, a Parameter that receives every canvas and layout bounds, and a dms
 * instance that subclasses reach through the protected field. The measured size is replaced by
 * parameter's preview rectangle when one exists.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TableLayout;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

public abstract class ShadowTableLayout extends TableLayout {

    protected Parameter parameter;
    protected final dms dms;

    public ShadowTableLayout(Context context) {
        super(context);
        //1、随机生成id
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        //2、创建绘图类
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        parameter.onLayoutInitData(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != parameter.getPreViewRect()) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }

    /**
     * TableLayout.LayoutParams
     * 默认创建为自适应的
     *
     * @return LayoutParams
     */

    public LayoutParams takeLayoutParams() {
        // The no-argument TableLayout.LayoutParams gives MATCH_PARENT width and WRAP_CONTENT
        // height, and a new object is returned on each call.
        return new LayoutParams();
    }

}
