/*
 * A TableRow base class that hands its drawing and layout bounds to a Parameter helper, and can
 * replace its own measured size with that helper's preview rectangle. The constructor builds the
 * Parameter and a dms instance from the context and calls dms.reader(context) before any layout
 * pass. After that, onLayout feeds the row's bounds into parameter, and onMeasure and onDraw read
 * back from the same object. Three helpers build TableRow.LayoutParams for child sizing.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TableRow;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

public abstract class ShadowTableRow extends TableRow {
    protected Parameter parameter;
    protected dms dms;

    public ShadowTableRow(Context context) {
        super(context);

        // A new view id is generated only when sys.checkContextInfo returns true. Otherwise the
        // row keeps its current id, which is View.NO_ID by default.
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }

        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Parameter draws after super.onDraw, so its output is painted over the row's own drawing.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are forwarded after super.onLayout has placed the children, in the row's parent
        // coordinates.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When a preview rect exists, its size replaces what super.onMeasure computed and ignores
        // the specs. For example, a 200x80 rect makes the row measure 200x80 even under an exact
        // 300px width spec. With a null rect, TableRow's own measurement stays.
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }

    /**
     * 匹配父View
     */
    public TableRow.LayoutParams takeMatchLayoutParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
    }

    /**
     * 匹配宽度
     */
    public TableRow.LayoutParams takeWatchLayoutParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 自适应
     */
    public TableRow.LayoutParams takeAllWatchLayoutParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    }
}
