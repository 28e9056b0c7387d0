/*
 * ConstraintLayout base that keeps one ConstraintSet cloned from itself and changes child
 * constraints by editing that set and calling applyTo after each change. Chain layout runs in two
 * stages: addViewToLayout queues ViewInfo entries and initRange stores the axis, weight flag and
 * four gaps. On attach, takeIdsAndWeight copies the queue into parallel id and weight arrays and
 * placeViewInLayout links the views to the parent and to each other. resetViewInfoToLayout queues
 * sizes that are re-applied on every window visibility change. The applyLayoutParams and
 * addLayView family build LayoutParams directly, where a negative id selects the opposite side of
 * the target view.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表 >>>>>>>>>>>>>
 * > 基础逻辑布局 >>>>>>>>>>>>>>
 */
public abstract class ShadowNewLayout extends ConstraintLayout {
    /*前置差值*/
    private int startRange;
    /*上*/
    private int topRange;
    /*尾差*/
    private int endRange;
    /*底差*/
    private int bottomRange;
    /**
     * Views queued for the chain, in placement order. The list is cleared on detach, so views must
     * be queued again before the next attach if they are to be placed.
     */
    private final List<ViewInfo> viewInfos;
    /*属性权重*/
    private boolean weight;

    /**
     * Width and height entries re-applied on every window visibility change. No code in this class
     * removes entries, so repeated calls for one view keep adding entries and all of them are
     * applied.
     */
    private final List<ViewInfo> resetInfos;

    /**
     * Parallel to weights: both are rebuilt from viewInfos by takeIdsAndWeight and read only by
     * the weighted chain in placeViewInLayout. When viewInfos is empty they keep whatever they
     * held before.
     */
    private int[] ids;
    private float[] weights;
    /**
     * Chain axis. True, the constructor default, lays views from start to end; false lays them
     * from top to bottom.
     */
    private boolean horizontal;
    protected Parameter parameter;

    protected final dms dms;

    public ShadowNewLayout(@NonNull Context context) {
        super(context);
        //随机生成id
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
            // The constraint set exists only when sys.checkContextInfo(context) passes, and it is
            // cloned from this still-empty layout. Every method below that edits set depends on
            // this branch having run.
            set = new ConstraintSet();
            set.clone(this);
        }
        //创建绘图类
        parameter = new Parameter(context);
        viewInfos = new ArrayList<>();
        resetInfos = new ArrayList<>();
        horizontal = true;
        //动态分配
        dms = new dms();
        // reader(context) runs before any conversion, because every width, height and gap below
        // goes through this dms.
        dms.reader(context);
    }

    /**
     * Copies each queued ViewInfo's id and weight into arrays of the same length and order,
     * because ConstraintSet's chain builders take arrays rather than a list. For an empty queue
     * nothing is allocated.
     */
    private void takeIdsAndWeight() {
        int count = viewInfos.size();
        if (count > 0) {
            ids = new int[count];
            weights = new float[count];
            for (int index = 0; index < count; index++) {
                ids[index] = viewInfos.get(index).getId();
                weights[index] = viewInfos.get(index).getWeight();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The arrays are rebuilt before placing, so views queued since the last attach are
        // included in the weighted chain.
        takeIdsAndWeight();
        placeViewInLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the chain queue is dropped. Constraints already applied through set, and the reset
        // list, stay as they are.
        viewInfos.clear();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each queued reset rewrites width and height in set and applies at once, so three entries
        // mean three applyTo calls. An empty list applies nothing.
        for (ViewInfo info : resetInfos) {
            set.constrainWidth(info.getId(), info.getWidth());
            set.constrainHeight(info.getId(), info.getHeight());
            set.applyTo(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // parameter receives the bounds exactly as onLayout supplies them, relative to this view's
        // parent.
        parameter.onLayoutInitData(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A non-null preview rectangle from parameter overrides the size ConstraintLayout
        // measured, ignoring the measure specs.
        if (null != parameter.getPreViewRect()) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }


    /**
     * Shared constraint state for every child. Each public setter edits it in place and applies it
     * back to this layout.
     */
    private ConstraintSet set;

    /**
     * 代码设置view共同属性
     *
     * @param viewId   id
     * @param w        宽度值
     * @param h        高度值
     * @param startDp  前置
     * @param startVId 对位前置id
     * @param topDp    顶部偏移
     * @param topVId   对位顶部id
     * @param endDp    尾部
     * @param endVId   尾部id
     * @param downDp   底部差
     * @param downVId  底部id
     */
    public void appViewLayoutToSet(int viewId, int w, int h, int startDp, int startVId, int topDp, int topVId, int endDp, int endVId, int downDp, int downVId) {
        // Clearing first drops every earlier constraint of the view. Sides whose target id is
        // negative therefore end up unconstrained instead of keeping an old link.
        clearViewLayout(viewId);
        //动态额添加 设计完成这里进行检查式的添加
        if (w != -2 && w != 0) w = dms.takeHorizontalValueToPx(w);
        if (h != -2 && h != 0) h = dms.takeVerticalValueToPx(h);
        //修改
        set.constrainWidth(viewId, w);
        set.constrainHeight(viewId, h);
        //修改偏移
        if (startVId > -1) set.connect(viewId, ConstraintSet.START, startVId, ConstraintSet.START, dms.takeHorizontalValueToPx(startDp));
        if (topVId > -1) set.connect(viewId, ConstraintSet.TOP, topVId, ConstraintSet.TOP, dms.takeVerticalValueToPx(topDp));
        if (endVId > -1) set.connect(viewId, ConstraintSet.END, endVId, ConstraintSet.END, dms.takeHorizontalValueToPx(endDp));
        if (downVId > -1) set.connect(viewId, ConstraintSet.BOTTOM, downVId, ConstraintSet.BOTTOM, dms.takeVerticalValueToPx(downDp));
        set.applyTo(this);
    }


    /**
     * 设置一条链上view宽度高度
     *
     * @param horizontal 是否为横向  ture 横向 false 纵向
     * @param weight     是否权重
     * @param startRange 首差
     * @param topRange   顶差
     * @param endRange   尾差
     * @param bottomRange 底差
     */
    public void initRange(boolean horizontal, boolean weight, int startRange, int topRange, int endRange, int bottomRange) {
        // Gaps are converted once here and stored in px, so placeViewInLayout uses them directly.
        // Calling the plain setters instead stores the values without conversion.
        setHorizontal(horizontal);
        setWeight(weight);
        setStartRange(dms.takeHorizontalValueToPx(startRange));
        setTopRange(dms.takeVerticalValueToPx(topRange));
        setEndRange(dms.takeHorizontalValueToPx(endRange));
        setBottomRange(dms.takeVerticalValueToPx(bottomRange));
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isWeight() {
        return weight;
    }

    public void setWeight(boolean weight) {
        this.weight = weight;
    }

    /**
     * Returns dp multiplied by dms.takeValueSim() as a float, with no rounding.
     */
    public float takeSim(int dp) {
        return dp * dms.takeValueSim();
    }

    public int getBottomRange() {
        return bottomRange;
    }

    public void setBottomRange(int bottomRange) {
        this.bottomRange = bottomRange;
    }

    public int getEndRange() {
        return endRange;
    }

    public void setEndRange(int endRange) {
        this.endRange = endRange;
    }

    public int getStartRange() {
        return startRange;
    }

    public void setStartRange(int startRange) {
        this.startRange = startRange;
    }

    public int getTopRange() {
        return topRange;
    }

    public void setTopRange(int topRange) {
        this.topRange = topRange;
    }


    /**
     * ## 转换 单位到传入px 单位
     *
     * @param dimension 传入的参数单位
     * @return 转换为px为单位的 int 数
     */
    public int takeAllOffset(int dimension) {
        return dms.takeAllValueToPx(dimension);
    }

    public int takeAllErectOffset(int dimension) {
        return dms.takeTopAndBottomValueToPx(dimension);
    }


    /**
     * ## 从px反像素(dp\pt)
     *
     * @param pxAll 原像素尺寸
     */
    public int takeAllPx(int pxAll) {
        return dms.takeAllPxToValue(pxAll);
    }

    //####################################################################################
    //====================布局方法==============
    //########################################

    //------------------<<<<<<<<<<链式布局部分

    /**
     * 动态分配view到父布局中   拿布局参数重置,并设置到item中
     *
     * @param weight 权重值
     */
    public void addViewToLayout(int viewId, int w, int h, float weight) {
        if (w != -2 && w != 0) {
            w = dms.takeHorizontalValueToPx(w);
        }
        if (h != -2 && h != 0) {
            h = dms.takeVerticalValueToPx(h);
        }
        // The entry is only queued. Nothing reaches set until placeViewInLayout runs, normally
        // from onAttachedToWindow.
        viewInfos.add(new ViewInfo(viewId, w, h, weight));
    }

    public void addViewToLayout(int viewId, int w, int h) {
        if (w != -2 && w != 0) {
            w = dms.takeHorizontalValueToPx(w);
        }
        if (h != -2 && h != 0) {
            h = dms.takeVerticalValueToPx(h);
        }
        // The three-argument ViewInfo leaves weight at 0.0f, and that is the value the weighted
        // chain then receives for this view.
        viewInfos.add(new ViewInfo(viewId, w, h));
    }

    /**
     * 动态分配view到父布局中   拿布局参数重置,并设置到item中
     * 重置
     */
    public void resetViewInfoToLayout(int viewId, int w, int h) {
        if (w != -2 && w != 0) {
            w = dms.takeHorizontalValueToPx(w);
        }
        if (h != -2 && h != 0) {
            h = dms.takeVerticalValueToPx(h);
        }
        // The entry goes to the reset list, not the chain queue. Its size is applied on visibility
        // changes, and the view takes no part in chaining.
        resetInfos.add(new ViewInfo(viewId, w, h));
    }


    /**
     * 将已添加的view按链式依次排列到布局中
     * 单位 px
     */
    public void placeViewInLayout() {
        // Every gap read below is a px value stored by initRange or the setters. A gap of 0 means
        // no connection is made for that side at all.
        int count = viewInfos.size();

        // Weighted mode needs ids and weights to match viewInfos in length and order;
        // onAttachedToWindow ensures this by running takeIdsAndWeight just before. The chain spans
        // the parent's start to end (the Rtl builder follows layout direction) or top to bottom,
        // in spread style, with the collected weights.
        if (isWeight() && count > 0) {
            //将view串联 作为父布局属性单位设置
            if (isHorizontal())
                set.createHorizontalChainRtl(ConstraintSet.PARENT_ID, ConstraintSet.START,
                        ConstraintSet.PARENT_ID, ConstraintSet.END,
                        ids, weights, ConstraintSet.CHAIN_SPREAD);
            else
                set.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                        ids, weights, ConstraintSet.CHAIN_SPREAD);

            // The connects below reuse the anchors the chain already set and add margins to them.
            // They also add top and bottom (or start and end) links across the axis.
            int index = 0;
            //依次迭代
            int topPx = getTopRange();
            int startPx = getStartRange();
            int endPx = getEndRange();
            int downPx = getBottomRange();
            for (ViewInfo info : viewInfos) {
                set.constrainWidth(info.getId(), info.getWidth());
                set.constrainHeight(info.getId(), info.getHeight());
                // Horizontal example with three views and every gap 8px: view 0 gets its start 8
                // from the parent start, and each view gets top and bottom 8 from the parent.
                // Views 0 and 1 get their end 8 from the next view's start, and view 2 gets its
                // end 8 from the parent end.
                if (isHorizontal()) {
                    //前置
                    if (startPx != 0 && index == 0) {
                        set.connect(info.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, startPx);
                    }
                    //头部
                    if (topPx != 0) {
                        set.connect(info.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topPx);
                    }
                    //尾差
                    if (endPx != 0) {
                        if (index + 1 == count)
                            set.connect(info.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, endPx);
                        else
                            set.connect(info.getId(), ConstraintSet.END, viewInfos.get(index + 1).getId(), ConstraintSet.START, endPx);
                    }
                    //底差
                    if (downPx != 0) {
                        set.connect(info.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, downPx);
                    }
                } else {
                    //前置
                    if (startPx != 0)
                        set.connect(info.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, startPx);
                    //头部
                    if (topPx != 0 && index == 0)
                        set.connect(info.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topPx);
                    //尾差
                    if (endPx != 0)
                        set.connect(info.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, endPx);
                    //底差
                    if (downPx != 0) {
                        // This mirrors the horizontal case. Only the first view gets the top gap;
                        // the last view's bottom goes to the parent, and every other view's bottom
                        // links to the next view's top.
                        if (index + 1 == count)
                            set.connect(info.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, downPx);
                        else
                            set.connect(info.getId(), ConstraintSet.BOTTOM, viewInfos.get(index + 1).getId(), ConstraintSet.TOP, downPx);
                    }
                }
                index++;
            }
        } else {
            // Without weights no chain is built. Each view is tied to its neighbour only through
            // the start gap (horizontal) or top gap (vertical), so a zero value there leaves the
            // views unlinked on that axis.
            for (int index = 0; index < count; index++) {
                ViewInfo info = viewInfos.get(index);
                set.constrainWidth(info.getId(), info.getWidth());
                set.constrainHeight(info.getId(), info.getHeight());
                if (isHorizontal()) {
                    //前置
                    if (getStartRange() != 0) {
                        // Example with startRange 10px and three views: view 0 starts 10 after the
                        // parent start, view 1 starts 10 after view 0's end, and view 2 starts 10
                        // after view 1's end. Only view 2 links its end to the parent, and only
                        // when endRange is set.
                        set.connect(info.getId(), ConstraintSet.START,
                                index == 0 ? ConstraintSet.PARENT_ID : viewInfos.get(index - 1).getId(),
                                index == 0 ? ConstraintSet.START : ConstraintSet.END, getStartRange());
                    }
                    //头部
                    if (getTopRange() != 0) {
                        set.connect(info.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, getTopRange());
                    }
                    //尾差
                    if (getEndRange() != 0 && index + 1 == count) {
                        set.connect(info.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, getEndRange());
                    }
                    //底差
                    if (getBottomRange() != 0) {
                        set.connect(info.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, getBottomRange());
                    }
                } else {
                    //前置
                    if (getStartRange() != 0)
                        set.connect(info.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, getStartRange());
                    //头部
                    if (getTopRange() != 0)
                        set.connect(info.getId(), ConstraintSet.TOP,
                                index == 0 ? ConstraintSet.PARENT_ID : viewInfos.get(index - 1).getId(),
                                index == 0 ? ConstraintSet.TOP : ConstraintSet.BOTTOM, getTopRange());
                    //尾差
                    if (getEndRange() != 0)
                        set.connect(info.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, getEndRange());
                    //底差
                    if (getBottomRange() != 0 && index + 1 == count) {
                        // In vertical order the top gap links neighbours instead, and only the
                        // last view's bottom meets the parent.
                        set.connect(info.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, getBottomRange());
                    }
                }
            }
        }
        // A single applyTo commits every change above, in both modes.
        set.applyTo(this);
    }

    //------------------>>>>>>>>>>链式布局部分

    /**
     * 新的约束集 -> 只是在原有基础上添加layout
     * 实际修改效果是修改View
     */
    public void setViewWeightOfHorV(int viewId, float weight, int horizontalOrVertical) {
        // LinearLayout.HORIZONTAL is 0. Any other value, not only LinearLayout.VERTICAL, sets the
        // vertical weight.
        if (horizontalOrVertical == LinearLayout.HORIZONTAL)
            set.setHorizontalWeight(viewId, weight);
        else set.setVerticalWeight(viewId, weight);
        set.applyTo(this);
    }

    /**
     * 清除view布局
     */
    public void clearViewLayout(int... viewIds) {
        // A null array returns without applying; an empty array still calls applyTo with nothing
        // cleared.
        if (viewIds == null) return;
        for (int vId : viewIds)
            set.clear(vId);
        set.applyTo(this);
    }

    /**
     * 设置view高度
     */
    public void setViewHeight(int viewId, int unit) {
        if (unit != -2 && unit != 0) unit = dms.takeVerticalValueToPx(unit);
        set.constrainHeight(viewId, unit);
        // Only the height changes; the width and connections already in set are kept.
        set.applyTo(this);
    }

    /**
     * 修改view的宽度
     *
     * @param unit single is adjust dp2px
     */
    public void setViewWidth(int viewId, int unit) {
        if (unit != -2 && unit != 0) unit = dms.takeHorizontalValueToPx(unit);
        set.constrainWidth(viewId, unit);
        set.applyTo(this);
    }

    /**
     * 重置宽高
     */
    public void setViewWidthAndHeight(int viewId, int w, int h) {
        if (w != -2 && w != 0) w = dms.takeHorizontalValueToPx(w);
        if (h != -2 && h != 0) h = dms.takeVerticalValueToPx(h);
        set.constrainWidth(viewId, w);
        set.constrainHeight(viewId, h);
        set.applyTo(this);
    }

    /**
     * 修改view 左右两侧padding
     *
     * @param ConstraintSideEnum eg: ConstraintSet.LEFT
     */
    public void setViewSidePadding(int viewId, int ConstraintSideEnum, int unit) {
        // The conversion is always the horizontal one, even when the side is TOP or BOTTOM.
        // ConstraintLayout uses a margin only on a side that is constrained.
        set.setMargin(viewId, ConstraintSideEnum, dms.takeHorizontalValueToPx(unit));
        set.applyTo(this);
    }

    /**
     * Visibility is stored in set rather than set on the View directly, so it persists in set and
     * is applied again by every later applyTo.
     */
    public void visibleView(int... viewIds) {
        if (viewIds == null) return;
        for (int vId : viewIds) {
            set.setVisibility(vId, View.VISIBLE);
        }
        set.applyTo(this);
    }

    public void goneView(int... viewIds) {
        if (viewIds == null) return;
        for (int vId : viewIds)
            set.setVisibility(vId, View.GONE);
        set.applyTo(this);
    }

    public void inVisibleView(int... viewIds) {
        if (viewIds == null) return;
        for (int vId : viewIds)
            set.setVisibility(vId, View.INVISIBLE);
        set.applyTo(this);
    }

    /**
     * Holder for one queued child: its id, a size already resolved to px or a sentinel, and its
     * chain weight (0.0f when the three-argument constructor is used).
     */
    public static class ViewInfo {
        private int id;

        private int width;
        private int height;
        private float weight;

        public ViewInfo(int id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }

        public ViewInfo(int id, int width, int height, float weight) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public float getWeight() {
            return weight;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /*******************************************************/

    /**
     * 生成约束布局参数
     * 负的id表示连接到该view的另一侧
     */
    @NonNull
    public LayoutParams applyLayoutParams(int w, int h, int cSId, int tSId, int cEId, int cDId, int marginDp) {
        // Equal w and h that are not sentinels both use takeAllOffset, so a square request stays
        // square; otherwise width uses takeAllOffset and height uses takeAllErectOffset. Example:
        // (40, 40) gives takeAllOffset(40) twice, (40, 20) gives takeAllOffset(40) and
        // takeAllErectOffset(20), and (0, 40) keeps width 0.
        if (w == 0 || h == 0 || w == -2 || h == -2 || w != h) {
            if (w != 0 && w != -2) w = takeAllOffset(w);
            if (h != 0 && h != -2) h = takeAllErectOffset(h);
        } else {
            w = takeAllOffset(w);
            h = takeAllOffset(h);
        }
        // LayoutParams here is ConstraintLayout.LayoutParams, whose constraint fields start as
        // UNSET (-1).
        LayoutParams params = new LayoutParams(w, h);
        //margin
        int marginPx = dms.takeAllValueToPx(marginDp);

        // A non-negative id links like sides, with 0 meaning PARENT_ID. -1 stays -1, which is
        // UNSET and leaves the side free. Any other negative id is flipped and links to the
        // opposite side. Example: cSId -7 sets startToEnd to 7, placing this view after view 7,
        // while cSId 7 sets startToStart to 7.
        if (cSId < 0)
            params.startToEnd = cSId == -1 ? cSId : -cSId;
        else params.startToStart = cSId;
        if (tSId < 0)
            params.topToBottom = tSId == -1 ? tSId : -tSId;
        else params.topToTop = tSId;
        if (cEId < 0)
            params.endToStart = cEId == -1 ? cEId : -cEId;
        else params.endToEnd = cEId;
        if (cDId < 0)
            params.bottomToTop = cDId == -1 ? cDId : -cDId;
        else params.bottomToBottom = cDId;
        // Left and right margins come from dms.takeAllValueToPx (the call takeAllOffset makes),
        // and top and bottom from takeAllErectOffset, all of the same marginDp.
        int sideMargin = marginPx;
        int erectMargin = takeAllErectOffset(marginDp);
        params.setMargins(sideMargin, erectMargin, sideMargin, erectMargin);
        return params;
    }

    /**
     * 生成带链式样式与权重的约束布局参数
     */
    @NonNull
    public LayoutParams applyLayoutParams(int w, int h, int cSId, int tSId, int cEId, int cDId, int marginDp,
                                          int chainType, float widthRatio, float heightRatio) {
        // Chain settings apply only on a side whose ratio is positive. chainType 1, 2 and 3 select
        // spread, spread inside and packed; any other value leaves ConstraintLayout's default
        // style but still sets the weight.
        LayoutParams params = applyLayoutParams(w, h, cSId, tSId, cEId, cDId, marginDp);

        if (widthRatio > 0)
            //设置宽着占比,只能衡量在链式状态下
        {
            switch (chainType) {
                case 1:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            params.horizontalWeight = widthRatio;
        }
        if (heightRatio > 0) {
            switch (chainType) {
                case 1:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            params.verticalWeight = heightRatio;
        }
        return params;
    }

    /**
     * 生成约束布局参数
     * 负的id表示连接到该view的另一侧
     */
    @NonNull
    public LayoutParams applyLayoutParams(int w, int h, int cSId, int tSId, int cEId, int cDId,
                                          Rect margin) {
        // Size conversion and the sign rule for ids match the int-margin overload above.
        if (w == 0 || h == 0 || w == -2 || h == -2 || w != h) {
            if (w != 0 && w != -2) w = takeAllOffset(w);
            if (h != 0 && h != -2) h = takeAllErectOffset(h);
        } else {
            w = takeAllOffset(w);
            h = takeAllOffset(h);
        }
        LayoutParams params = new LayoutParams(w, h);
        if (cSId < 0)
            params.startToEnd = cSId == -1 ? cSId : -cSId;
        else params.startToStart = cSId;
        if (tSId < 0)
            params.topToBottom = tSId == -1 ? tSId : -tSId;
        else params.topToTop = tSId;
        if (cEId < 0)
            params.endToStart = cEId == -1 ? cEId : -cEId;
        else params.endToEnd = cEId;
        if (cDId < 0)
            params.bottomToTop = cDId == -1 ? cDId : -cDId;
        else params.bottomToBottom = cDId;
        // The Rect's values become margins as given, without going through dms. A null Rect leaves
        // all margins at 0.
        if (null != margin)
            params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        return params;
    }

    /**
     * 生成带链式样式与权重的约束布局参数
     * 单位dp
     */
    @NonNull
    public LayoutParams applyLayoutParams(int w, int h, int cSId, int tSId, int cEId, int cDId,
                                          Rect margin, int chainType, float widthRatio, float heightRatio) {
        // The same chain-style and weight rules as the int-margin variant, applied on top of the
        // Rect-margin params.
        LayoutParams params = applyLayoutParams(w, h, cSId, tSId, cEId, cDId, margin);

        if (widthRatio > 0)
            //设置宽着占比,只能衡量在链式状态下
        {
            switch (chainType) {
                case 1:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            params.horizontalWeight = widthRatio;
        }
        if (heightRatio > 0) {
            switch (chainType) {
                case 1:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    params.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            params.verticalWeight = heightRatio;
        }
        return params;
    }

    /**
     * view变化不是link变化 重置一个view的空间使用,重新设计
     *
     * @param theView  需要修改参数的控件
     * @param w        w <= 0 is used as is
     * @param h        h <= 0 is used as is
     * @param marginDp Array length 4 is { margin left -> top -> right -> bottom }
     */
    public void resetViewLay(@NonNull View theView, int w, int h, int... marginDp) {
        // The cast requires the view to already carry ConstraintLayout.LayoutParams; any other
        // params type throws ClassCastException.
        LayoutParams params = (LayoutParams) theView.getLayoutParams();
        // Positive sizes go through takeAllOffset for both width and height, while 0, -1 and -2
        // are kept. Example: w=100 becomes takeAllOffset(100), and w=-2 stays WRAP_CONTENT.
        params.width = w > 0 ? takeAllOffset(w) : w;
        params.height = h > 0 ? takeAllOffset(h) : h;
        // Margins change only when exactly four values are given; any other count keeps the
        // current margins.
        if (null != marginDp && marginDp.length == 4)
            params.setMargins(takeAllOffset(marginDp[0]), takeAllOffset(marginDp[1]),
                    takeAllOffset(marginDp[2]), takeAllOffset(marginDp[3]));
        // Setting the params back is what makes the parent lay the view out again with the edited
        // values.
        theView.setLayoutParams(params);
    }

    /**
     * 添加到父布局中, 无margin
     */
    public void addLayView(View theView, int w, int h, int cSId, int tSId, int cEId, int cDId) {
        // A margin of 0 still passes through both dms conversions before it is set.
        addView(theView, applyLayoutParams(w, h, cSId, tSId, cEId, cDId, 0));
    }

    /**
     * 添加到父布局中
     */
    public void addLayView(View theView, int w, int h, int cSId, int tSId, int cEId, int cDId, int margin) {
        addView(theView, applyLayoutParams(w, h, cSId, tSId, cEId, cDId, margin));
    }

    /**
     * 添加到父布局中
     * 单位是dp
     */
    public void addLayView(View theView, int w, int h, int cSId, int tSId, int cEId, int cDId, Rect margin) {
        addView(theView, applyLayoutParams(w, h, cSId, tSId, cEId, cDId, margin));
    }

    /**
     * 添加到父布局中
     * 单位是dp
     */
    public void addLayView(View theView, int w, int h, int cSId, int tSId, int cEId, int cDId,
                              int margin, int chainType, float widthRatio, float heightRatio) {
        // Chain style and weights are already in the params when addView runs, so they take effect
        // in the first layout.
        addView(theView, applyLayoutParams(w, h, cSId, tSId, cEId, cDId, margin, chainType, widthRatio, heightRatio));

    }

    public void addLayView(View theView, int w, int h, int cSId, int tSId, int cEId, int cDId,
                              Rect margin, int chainType, float widthRatio, float heightRatio) {
        addView(theView, applyLayoutParams(w, h, cSId, tSId, cEId, cDId, margin, chainType, widthRatio, heightRatio));

    }

}
