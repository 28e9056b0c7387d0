/*
 * Draws a square circular progress indicator: a background ring, a foreground arc sweeping
 * clockwise from the top in proportion to progress/max, and the percentage text centered inside.
 * Size comes from the paints rather than the layout: onMeasure sizes the view from the bounds of
 * the text "100%", onLayout turns that size into a ring radius and arc rectangle, and onDraw uses
 * both. In round mode each draw advances progress by one and schedules another draw, giving a
 * looping animation; otherwise progress changes only through updateViewProgress.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public abstract class ShadowProgressView extends View {

    private int back;    //默认背景颜色
    private int front;    //默认激活颜色
    private int text;    //默认文字颜色
    private int progress = 0;    //当前进度
    private int max = 100; //进度最大值
    private int strokeWidth;//画笔直径
    private float textSize;    //默认文字大小
    private float spacing;//进度图与view的距离

    private Paint backPaint;
    private Paint frontPaint;
    private Paint textPaint;

    private int width, height;   //view宽高
    private float radius;  //进度图半径
    private RectF arcRect;
    private RectF viewRectF;
    private Rect rect;
    private float baseline;  //文字基准线
    private boolean isRound;//是否循环

    public ShadowProgressView(Context context, int back, int front, int text, int strokeWidth, float textSize, float spacing) {
        super(context);
        // Fields and paints are set only when sys.checkContextInfo accepts the context; the
        // generated id is unique among views.
        if (sys.checkContextInfo(context)) {
            setId(generateViewId());
            this.back = back;
            this.front = front;
            this.text = text;
            this.strokeWidth = strokeWidth;
            this.textSize = textSize;
            this.spacing = spacing;
            rect = new Rect();
            init();
        }
    }

    private void init() {
        backPaint = new Paint();
        backPaint.setColor(back);
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        frontPaint = new Paint();
        frontPaint.setColor(front);
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setColor(text);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Measures the widest label the view shows at full progress, which fixes the view size in
        // initWh.
        textPaint.getTextBounds("100%", 0, "100%".length(), rect);
        isRound = false;
    }

    private void initArcRect() {
        // Built once on the first layout; later layouts keep this first rectangle.
        if (arcRect == null) {
            arcRect = new RectF();
            // Centers a square of the ring's diameter in the view; e.g. width 100 and radius 45
            // give diameter 90 and left = top = 5.
            int diameter = (int) (radius * 2);
            int left = (width - diameter) / 2;
            int top = (height - diameter) / 2;
            arcRect.set(left, top, left + diameter, top + diameter);
        }
    }

    private void initWh() {
        // The measure specs are ignored: the view is a square of spacing + stroke + label width,
        // e.g. 20 + 10 + 70 = 100.
        width = (int) spacing + strokeWidth + rect.width();
        height = width;
        viewRectF = new RectF();
        viewRectF.set(0, 0, width, height);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Shifts the baseline so the font's full height (bottom - top) is centered on the view's
        // vertical center.
        float baseLineY = viewRectF.centerY() + (bottom - top) / 2 - bottom;
        baseline = baseLineY;
    }

    /**
     * 获取半径
     */
    private float takeRadius(int w, int h) {
        int all = 0;
        // Uses the smaller side minus the stroke so the stroke, drawn centered on the ring, stays
        // inside; e.g. 100 by 100 with stroke 10 gives radius 45.
        if (w > h) {
            all = h - strokeWidth;
        } else if (w < h) {
            all = w - strokeWidth;
        } else {
            all = w - strokeWidth;
        }
        return all / 2F;
    }

    /**
     * 是否循环进度
     */
    public boolean isRound() {
        return isRound;
    }

    /**
     * 设置是否循环
     */
    public void setRound(boolean round) {
        isRound = round;
    }

    /**
     * 进度view绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (isRound) {
                // Wraps only after progress passes max, so max itself is drawn once before
                // restarting from 0.
                if (progress > max) {
                    progress = 0;
                }
            }
            // E.g. progress 25 of max 100 sweeps 90 degrees, starting at -90, the top of the
            // circle.
            float sweepAngle = (float) progress / max * 360;
            canvas.drawCircle(viewRectF.centerX(), viewRectF.centerY(), radius, backPaint);
            canvas.drawArc(arcRect, -90, sweepAngle, false, frontPaint);
            canvas.drawText(progress + "%", viewRectF.centerX(), baseline, textPaint);
            if (isRound) {
                progress++;
                // Schedules the next frame, so the animation keeps running for as long as round
                // mode stays on.
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 布局
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        radius = takeRadius(width, height);
        initArcRect();
    }

    /**
     * 测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initWh();
        setMeasuredDimension(width, height);
    }

    /**
     * 更新view进度
     */
    public void updateViewProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
