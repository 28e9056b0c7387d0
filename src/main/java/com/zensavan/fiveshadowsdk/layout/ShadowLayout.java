/*
 * Extends ConstraintLayout with helpers that place, size, chain and hide children by id, either
 * through one shared ConstraintSet or through LayoutParams built directly. Most sizes and margins
 * pass through the dms conversion methods first, while 0 (match constraint) and -2 (wrap content)
 * are kept as they are. Most ConstraintSet helpers edit the field set and then call applyTo(this),
 * so edits build up and each apply re-applies every entry the set holds. Views must already be
 * children for their ids to be affected. Drawing, layout bounds and an optional fixed measured
 * size are handed to the Parameter object.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.dms;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ShadowLayout extends ConstraintLayout {

    /**
     * Side constants read by the keys 0 to 3 in the applyViewToLayout loops; key i here pairs with
     * key i in the caller's myId, targetId and margin maps, so those maps must use the same keys.
     */
    private ConcurrentHashMap<Integer, Integer> mySides = take.value(ConstraintSet.START, ConstraintSet.TOP,
            ConstraintSet.END, ConstraintSet.BOTTOM);
    /**
     * Shared by every helper and kept between calls; it is created only when sys.checkContextInfo
     * passes in a constructor, and each applyTo re-applies all constraints, sizes and visibilities
     * recorded so far.
     */
    private ConstraintSet set;
    protected Parameter parameter;

    /**
     * Created and given the context in every constructor, before any conversion method can run.
     */
    protected final dms dms;

    public ShadowLayout(@NonNull Context context) {
        super(context);
        // The layout gets a generated id of its own, and clone copies the constraints of the
        // children present at this point as the starting state of set.
        if (sys.checkContextInfo(context)) {
            setId(generateViewId());
            set = new ConstraintSet();
            set.clone(this);
        }
        // Parameter receives the draw, layout and measure callbacks below.
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    /**
     * Same setup as the single-argument constructor, after the attributes go to the superclass.
     */
    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (sys.checkContextInfo(context)) {
            setId(generateViewId());
            set = new ConstraintSet();
            set.clone(this);
        }
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    /**
     * Same setup again, with the default style attribute passed to the superclass.
     */
    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (sys.checkContextInfo(context)) {
            setId(generateViewId());
            set = new ConstraintSet();
            set.clone(this);
        }
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    /**
     * Marks each id as wrap_content in set only; callers must call applyTo themselves. A null
     * array does nothing.
     */
    private void setViewsWHValue(int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            set.constrainWidth(id, ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(id, ConstraintSet.WRAP_CONTENT);
        }
    }

    // 添加View
    // width/height：-2 wrap_content ,0 为其constraint的值 ,其它值按比例换算为px
    // start 非负数为startToStart ,其为负数时取其相反数作为startToEnd，0为parent
    // end 非负数为endToEnd，其为负数时取其相反数作为endToStart，0为parent
    // top 非负数为topToTop ， 其为负数时取其相反数作为topToBottom，0为parent
    // bottom 非负数为bottomToBottom ，其为负数时取其相反数作为bottomToTop，0为parent

    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
    //注意，方法有 int int int int int in之类的，注意使用，尽量使用map，Rect，float参数的，不容易写错
    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

    public void addLayView(View view, int width, int height, int start, int top, int end, int bottom) {

        // Delegates with a margin of 0, which still goes through both offset conversions.
        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom, 0);

        // 将View添加入约束布局
        this.addView(view, lay);
    }

    /**
     * The single int margin is converted separately for the horizontal and vertical sides in
     * applyLayoutParams.
     */
    public void addLayView(View view, int width, int height, int start, int top, int end, int bottom, int margin) {

        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom, margin);

        // 将View添加入约束布局
        this.addView(view, lay);
    }

    /**
     * Rect margins are used as raw pixels; no conversion is applied to them.
     */
    public void addLayView(View view, int width, int height, int start, int top, int end, int bottom,
                           Rect resultMargin) {

        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom,
                resultMargin);

        // 将View添加入约束布局
        this.addView(view, lay);
    }

    /**
     * Every view gets the same size, constraints, margin and chain settings; style is the chain
     * code 1 to 3 read by applyLayoutParams.
     */
    public void addLayView(int width, int height, int startToStart, int topToTop, int endToEnd, int bottomToBottom,
                           Rect resultMargin, int style, float horizontalWeight, float verticalWeight,
                           @NonNull View... views) {

        // 将所有View添加入约束布局
        for (View view : views) {
            // Each view gets its own LayoutParams built from the same values, so they get
            // identical constraints without sharing one object.
            ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, startToStart, topToTop, endToEnd,
                    bottomToBottom,
                    resultMargin, style, horizontalWeight, verticalWeight);
            // addView with params bypasses set, so a later applyTo can overwrite these params if
            // set holds an entry for the same view id.
            this.addView(view, lay);
        }
    }

    public void addLayView(View view, int width, int height, int start, int top, int end, int bottom, int margin,
                           int chainType, float horizontalWeight, float verticalWeight) {

        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom, margin,
                chainType,
                horizontalWeight, verticalWeight);

        // 将View添加入约束布局
        this.addView(view, lay);
    }

    public void addLayView(View view, int width, int height, int start, int top, int end, int bottom,
                           Rect resultMargin, int chainType, float horizontalWeight, float verticalWeight) {

        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom,
                resultMargin, chainType, horizontalWeight, verticalWeight);

        // 将View添加入约束布局
        this.addView(view, lay);
    }

    //!!!!!!!!!!!!!!!!!!
    //生成layout params
    @NonNull
    public ConstraintLayout.LayoutParams applyLayoutParams(int width, int height, int start, int top, int end,
                                                           int bottom, int margin) {

        // Equal, explicit width and height both use takeAllOffset so a square request stays
        // square: 100 by 100 gives takeAllOffset(100) for both. Otherwise width uses takeAllOffset
        // and height takeAllErectOffset, and 0 or -2 are left as match constraint and wrap
        // content.
        if (width != 0 && height != 0 && width != ConstraintSet.WRAP_CONTENT && height != ConstraintSet.WRAP_CONTENT
                && width == height) {
            width = takeAllOffset(width);
            height = takeAllOffset(height);
        } else {
            if (width != 0 && width != ConstraintSet.WRAP_CONTENT) width = takeAllOffset(width);
            if (height != 0 && height != ConstraintSet.WRAP_CONTENT) height = takeAllErectOffset(height);
        }

        ConstraintLayout.LayoutParams lay = new ConstraintLayout.LayoutParams(width, height);

        int resultMargin = margin;

        // A negative id selects the opposite side: start = -5 sets startToEnd = 5, while -1 is
        // kept as -1, the library's UNSET value, so the start side stays unconstrained.
        // Non-negative values, including 0 for the parent, go to startToStart.
        if (start < 0) {
            lay.startToEnd = start == -1 ? start : -start;
        } else lay.startToStart = start;

        if (top < 0) {
            lay.topToBottom = top == -1 ? top : -top;
        } else lay.topToTop = top;

        // Same sign rule for end and bottom: end = -7 gives endToStart = 7, and 0 anchors to the
        // parent's end.
        if (end < 0) {
            lay.endToStart = end == -1 ? end : -end;
        } else lay.endToEnd = end;

        if (bottom < 0) {
            lay.bottomToTop = bottom == -1 ? bottom : -bottom;
        } else lay.bottomToBottom = bottom;

        // One margin value feeds both axes: x comes from the all-direction conversion for left and
        // right, y from the vertical conversion for top and bottom.
        int x = takeAllOffset(resultMargin);
        int y = takeAllErectOffset(resultMargin);

        lay.setMargins(x, y, x, y);

        return lay;
    }

    @NonNull
    public ConstraintLayout.LayoutParams applyLayoutParams(int width, int height, int start, int top, int end,
                                                           int bottom, Rect margin) {

        if (width != 0 && height != 0 && width != ConstraintSet.WRAP_CONTENT && height != ConstraintSet.WRAP_CONTENT
                && width == height) {
            width = takeAllOffset(width);
            height = takeAllOffset(height);
        } else {
            if (width != 0 && width != ConstraintSet.WRAP_CONTENT) width = takeAllOffset(width);
            if (height != 0 && height != ConstraintSet.WRAP_CONTENT) height = takeAllErectOffset(height);
        }

        ConstraintLayout.LayoutParams lay = new ConstraintLayout.LayoutParams(width, height);

        if (start < 0) {
            lay.startToEnd = start == -1 ? start : -start;
        } else lay.startToStart = start;

        if (top < 0) {
            lay.topToBottom = top == -1 ? top : -top;
        } else lay.topToTop = top;

        if (end < 0) {
            lay.endToStart = end == -1 ? end : -end;
        } else lay.endToEnd = end;

        if (bottom < 0) {
            lay.bottomToTop = bottom == -1 ? bottom : -bottom;
        } else lay.bottomToBottom = bottom;

        // A null Rect leaves the default zero margins.
        if (margin != null) {
            lay.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        }

        return lay;
    }

    // chainType：1 spread，2 spread_inside，3 packed
    @NonNull
    public ConstraintLayout.LayoutParams applyLayoutParams(int width, int height, int start, int top, int end,
                                                           int bottom, int margin, int chainType, float horizontalWeight,
                                                           float verticalWeight) {
        // Builds the base params first, then adds chain settings only for an axis whose weight is
        // above 0.
        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom, margin);

        if (horizontalWeight > 0) {
            // chainType 1, 2 or 3 maps to spread, spread inside or packed; any other value leaves
            // the horizontal chain style untouched, but the weight is still set.
            switch (chainType) {
                case 1:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }

            lay.horizontalWeight = horizontalWeight;
        }

        // The same chainType code also applies to the vertical axis when both weights are
        // positive.
        if (verticalWeight > 0) {
            switch (chainType) {
                case 1:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            lay.verticalWeight = verticalWeight;
        }
        return lay;
    }

    @NonNull
    public ConstraintLayout.LayoutParams applyLayoutParams(int width, int height, int start, int top, int end,
                                                           int bottom, Rect margin, int chainType,
                                                           float horizontalWeight, float verticalWeight) {
        // Same chain logic as the int-margin overload, with raw Rect margins.
        ConstraintLayout.LayoutParams lay = applyLayoutParams(width, height, start, top, end, bottom, margin);

        if (horizontalWeight > 0) {
            switch (chainType) {
                case 1:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    lay.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }

            lay.horizontalWeight = horizontalWeight;
        }

        if (verticalWeight > 0) {
            switch (chainType) {
                case 1:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                case 2:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                    break;
                case 3:
                    lay.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                    break;
            }
            lay.verticalWeight = verticalWeight;
        }
        return lay;
    }

    // 应用View到当前约束布局
    // 其中setIdVAl为设置约束对象
    // 记得添加View到约束布局
    //!!!!!!!!!!!
    //应用view到当前layout，get的值，最好重新定义变量存储在设置
    //!!!!!!!!!!!
    public void applyViewToLayout(int setIdVAl, ConcurrentHashMap<Integer, Integer> myId, ConcurrentHashMap<Integer, Integer>
            targetId
            , ConcurrentHashMap<Integer, Integer> margin

    ) {

        // Guard: both maps must be non-null, non-empty and of equal size; the margin map is not
        // checked here.
        if (myId == null || targetId == null || myId.size() == 0 || targetId.size() == 0 || myId.size() !=
                targetId.size())
            return;

        // The view is always wrap_content in this overload.
        set.constrainWidth(setIdVAl, ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(setIdVAl, ConstraintSet.WRAP_CONTENT);

        // Keys 0 to 3 are read from every map. By connect's argument order, myId holds the id to
        // attach to and targetId the side of that id, not the view's own ids. A value of -1 in
        // myId skips that side.
        for (int i = 0; i < 4; i++) {

            if (myId.get(i) == -1) continue;

            int resultMargin;

            // START and END margins use the horizontal conversion, every other side the vertical
            // one.
            if (mySides.get(i) != ConstraintSet.START && mySides.get(i) != ConstraintSet.END)
                resultMargin = dms.takeVerticalValueToPx(margin.get(i));
            else resultMargin = dms.takeHorizontalValueToPx(margin.get(i));

            set.connect(setIdVAl, mySides.get(i), myId.get(i), targetId.get(i), resultMargin);
        }
        // Pushes all of set onto the current children; entries for views not yet added stay in set
        // until a later apply.
        set.applyTo(this);
    }

    public void applyViewToLayout(int setIdVAl, int widthV, int heightV, ConcurrentHashMap<Integer,
            Integer> myId, ConcurrentHashMap<Integer, Integer>
                                          targetId) {

        if (myId == null || targetId == null || myId.size() == 0 || targetId.size() == 0 || myId.size() !=
                targetId.size())
            return;

        // 0 stays match constraint and -2 wrap content; other values are converted per axis.
        int widthVal = widthV;
        int heightVal = heightV;

        if (widthV != ConstraintSet.WRAP_CONTENT && widthV != 0)
            widthVal = dms.takeHorizontalValueToPx(widthV);

        if (heightV != ConstraintSet.WRAP_CONTENT && heightV != 0)
            heightVal = dms.takeVerticalValueToPx(heightV);

        set.constrainWidth(setIdVAl, widthVal);
        set.constrainHeight(setIdVAl, heightVal);

        for (int i = 0; i < 4; i++) {

            // Connections in this overload carry no margin.
            if (myId.get(i) == -1) continue;
            set.connect(setIdVAl, mySides.get(i), myId.get(i), targetId.get(i));
        }
        set.applyTo(this);
    }

    public void applyViewToLayout(int setIdVAl, int width, int height,

                                  ConcurrentHashMap<Integer,
                                  Integer> myId, ConcurrentHashMap<Integer, Integer>
                                          targetId
            , ConcurrentHashMap<Integer, Integer> margin) {

        // Combines the explicit size of the previous overload with per-side margins keyed 0 to 3.
        if (myId == null || targetId == null || myId.size() == 0 || targetId.size() == 0 || myId.size() !=
                targetId.size())
            return;

        int widthVal = width;
        int heightVal = height;

        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            widthVal = dms.takeHorizontalValueToPx(width);

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            heightVal = dms.takeVerticalValueToPx(height);

        set.constrainWidth(setIdVAl, widthVal);
        set.constrainHeight(setIdVAl, heightVal);

        for (int i = 0; i < 4; i++) {

            if (myId.get(i) == -1) continue;

            int resultMargin;

            if (mySides.get(i) != ConstraintSet.START && mySides.get(i) != ConstraintSet.END)
                resultMargin = dms.takeVerticalValueToPx(margin.get(i));
            else resultMargin = dms.takeHorizontalValueToPx(margin.get(i));

            set.connect(setIdVAl, mySides.get(i), myId.get(i), targetId.get(i), resultMargin);
        }
        set.applyTo(this);
    }

    public void centerCenterViewHorizontally(int setIdVAl, int startId, int startSide, int startBias, int endId,
                                             int endSide, int endBias, float bias) {

        // startBias and endBias are used as margins and converted horizontally; the float bias
        // places the view between the two anchors, with 0.5 centering it.
        startBias = dms.takeHorizontalValueToPx(startBias);
        endBias = dms.takeHorizontalValueToPx(endBias);

        // The Rtl variant attaches start and end sides, so placement follows layout direction.
        set.centerHorizontallyRtl(setIdVAl, startId, startSide, startBias, endId, endSide, endBias, bias);
        set.applyTo(this);
    }

    public void centerCenterViewVertically(int setIdVAl, int topId, int topSide, int topBias, int bottomId,
                                           int bottomSide, int bottomBias, float bias) {

        // Top and bottom margins use the vertical conversion.
        topBias = dms.takeVerticalValueToPx(topBias);
        bottomBias = dms.takeVerticalValueToPx(bottomBias);

        set.centerVertically(setIdVAl, topId, topSide, topBias, bottomId, bottomSide, bottomBias, bias);
        set.applyTo(this);
    }

    // 水平居中View到指定ID
    public void centerView(int setIdVAl, int centerToVal) {
        // With 0 (the parent) the view is centered within the parent; with another id the library
        // attaches both horizontal sides to that view with bias 0.5.
        set.centerHorizontally(setIdVAl, centerToVal);
        set.applyTo(this);
    }

    // 清除之前设置过的所有属性
    public void clearViewLayout(int... setIdVAl) {
        if (setIdVAl == null) return;
        for (int id : setIdVAl) {
            // clear removes everything set records for the id, so later applyTo calls no longer
            // set that view.
            set.clear(id);
        }

        set.applyTo(this);
    }

    // 垂直View
    public void createAllViewsToLayoutOfVerticalChain(int startId, int startSide, int endId, int endSide,
                                                      int... views) {

        // The library chain call needs at least two ids and throws otherwise.
        if (views == null) return;

        setViewsWHValue(views);
        // Views are made wrap_content first; a null weights array gives an unweighted spread chain
        // between the given anchors.
        set.createVerticalChain(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        set.applyTo(this);
    }

    public void createAllViewsToLayoutOfVerticalChainAtStartAndEnd(int startId, int startSide, int endId, int endSide
            , int marginStartId, int marginStartSide, int marginStartVal,
                                                                   int marginEndId, int marginEndSide, int marginEndVal
            ,
                                                                   int... views) {

        if (views == null) return;

        setViewsWHValue(views);
        set.createVerticalChain(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        // Both margins are converted before the loop, even if a side is later skipped.
        marginStartVal = dms.takeHorizontalValueToPx(marginStartVal);
        marginEndVal = dms.takeHorizontalValueToPx(marginEndVal);

        for (int i : views) {

            // A -1 id or side for either anchor skips that connection, so each view may be tied on
            // one side, both or neither.
            if (marginStartId > -1 && marginStartSide > -1) {
                set.connect(i, ConstraintSet.START, marginStartId, marginStartSide, marginStartVal);
            }
            if (marginEndId > -1 && marginEndSide > -1) {
                set.connect(i, ConstraintSet.END, marginEndId, marginEndSide, marginEndVal);
            }

        }


        set.applyTo(this);

    }

    public void createAllViewsToLayoutOfVerticalChainAtStartAndEndOfWH
            (int width, int height, int startId, int startSide, int endId, int endSide
                    , int marginStartId, int marginStartSide, int marginStartVal,
             int marginEndId, int marginEndSide, int
                     marginEndVal
                    ,
             int... views) {

        if (views == null) return;

        // Unlike the previous variant, sizes come from width and height instead of wrap_content.
        set.createVerticalChain(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            width = dms.takeHorizontalValueToPx(width);

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            height = dms.takeVerticalValueToPx(height);


        marginStartVal = dms.takeHorizontalValueToPx(marginStartVal);
        marginEndVal = dms.takeHorizontalValueToPx(marginEndVal);

        for (int i : views) {

            set.constrainWidth(i, width);
            set.constrainHeight(i, height);

            if (marginStartId > -1 && marginStartSide > -1) {
                set.connect(i, ConstraintSet.START, marginStartId, marginStartSide, marginStartVal);
            }
            if (marginEndId > -1 && marginEndSide > -1) {
                set.connect(i, ConstraintSet.END, marginEndId, marginEndSide, marginEndVal);
            }

        }


        set.applyTo(this);

    }

    //    水平View
    public void createAllViewsToLayoutOfHorizontalChain(int startId, int startSide, int endId, int endSide, int
            ... views) {

        if (views == null) return;

        setViewsWHValue(views);
        // A start/end chain, so the order follows layout direction; views are made wrap_content
        // first.
        set.createHorizontalChainRtl(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        set.applyTo(this);
    }

    public void createAllViewsToLayoutOfHorizontalChainAtWh(int width, int height, int startId, int startSide, int
            endId, int endSide, int... views) {

        if (views == null) return;

        // setViewWHValue already calls applyTo, so sizes are applied once before the chain is
        // built and again after it.
        setViewWHValue(width, height, views);
        set.createHorizontalChainRtl(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        set.applyTo(this);
    }

    public void createAllViewsToLayoutOfHorizontalChainAtTopAndBottom(int startId, int startSide, int endId, int
            endSide
            , int marginTopId, int marginTopSide, int marginTopVal,
                                                                      int marginBottomId, int marginBottomSide,
                                                                      int marginBottomVal, int... views) {

        if (views == null) return;

        set.createHorizontalChainRtl(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);

        // Top and bottom margins use the vertical conversion; each view is made wrap_content in
        // the loop.
        marginTopVal = dms.takeVerticalValueToPx(marginTopVal);
        marginBottomVal = dms.takeVerticalValueToPx(marginBottomVal);

        for (int i : views) {

            set.constrainWidth(i, ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(i, ConstraintSet.WRAP_CONTENT);


            if (marginTopId > -1 && marginTopSide > -1)
                set.connect(i, ConstraintSet.TOP, marginTopId, marginTopSide, marginTopVal);

            if (marginBottomId > -1 && marginBottomSide > -1)
                set.connect(i, ConstraintSet.BOTTOM, marginBottomId, marginBottomSide, marginBottomVal);

        }

        set.applyTo(this);

    }

    public void createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
            int width, int height,
            int startId, int startSide, int endId, int endSide
            , int marginTopId, int marginTopSide, int marginTopVal,
            int marginBottomId, int marginBottomSide,
            int marginBottomVal, int... views
    ) {
        if (views == null) return;

        // Same as the previous method, except each view gets the converted width and height
        // instead of wrap_content.
        set.createHorizontalChainRtl(startId, startSide, endId, endSide, views, null, ConstraintSet.CHAIN_SPREAD);


        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            width = dms.takeHorizontalValueToPx(width);

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            height = dms.takeVerticalValueToPx(height);

        marginTopVal = dms.takeVerticalValueToPx(marginTopVal);
        marginBottomVal = dms.takeVerticalValueToPx(marginBottomVal);

        for (int i : views) {

            set.constrainWidth(i, width);
            set.constrainHeight(i, height);


            if (marginTopId > -1 && marginTopSide > -1)
                set.connect(i, ConstraintSet.TOP, marginTopId, marginTopSide, marginTopVal);

            if (marginBottomId > -1 && marginBottomSide > -1)
                set.connect(i, ConstraintSet.BOTTOM, marginBottomId, marginBottomSide, marginBottomVal);

        }

        set.applyTo(this);

    }

    public void createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWHToWeights(

            int width, int height,
            int startId, int startSide, int endId, int endSide
            , int marginTopId, int marginTopSide, int marginTopVal,
            int marginBottomId, int marginBottomSide,
            int marginBottomVal, float[] weights, int... views
    ) {
        if (views == null) return;

        // weights needs one entry per view; the library throws when its length differs from views,
        // and null means unweighted.
        set.createHorizontalChainRtl(startId, startSide, endId, endSide, views, weights, ConstraintSet.CHAIN_SPREAD);


        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            width = dms.takeHorizontalValueToPx(width);

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            height = dms.takeVerticalValueToPx(height);

        marginTopVal = dms.takeVerticalValueToPx(marginTopVal);
        marginBottomVal = dms.takeVerticalValueToPx(marginBottomVal);

        for (int i : views) {

            set.constrainWidth(i, width);
            set.constrainHeight(i, height);


            if (marginTopId > -1 && marginTopSide > -1)
                set.connect(i, ConstraintSet.TOP, marginTopId, marginTopSide, marginTopVal);

            if (marginBottomId > -1 && marginBottomSide > -1)
                set.connect(i, ConstraintSet.BOTTOM, marginBottomId, marginBottomSide, marginBottomVal);

        }

        set.applyTo(this);

    }

    //设置多个View的宽高数值
    public void setViewWHValue(int width, int height, int... views) {

        if (views == null) return;

        // Example: width -2 stays wrap content, width 0 stays match constraint, and width 120
        // becomes dms.takeHorizontalValueToPx(120).
        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            width = dms.takeHorizontalValueToPx(width);

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            height = dms.takeVerticalValueToPx(height);

        for (int i : views) {
            set.constrainWidth(i, width);
            set.constrainHeight(i, height);
        }

        set.applyTo(this);
    }

    // 隐藏View（GONE）
    public void goneView(int... views) {

        if (views == null) return;

        for (int i : views) {
            // Visibility is stored in set, so it holds through later applyTo calls until another
            // helper changes it.
            set.setVisibility(i, ConstraintSet.GONE);
        }

        set.applyTo(this);
    }

    public void inVisibleView(int... views) {

        if (views == null) return;

        for (int i : views) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            set.setVisibility(i, INVISIBLE);
        }

        set.applyTo(this);
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // View drawing runs onDraw before the children are dispatched, so whatever parameter draws
        // lies beneath the children.
        super.onDraw(canvas);
        parameter.onDraw(canvas);
    }

    /**
     * 重新布局
     *
     * @param changed 重新测量
     * @param left    左
     * @param top     上
     * @param right   右
     * @param bottom  下
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super has placed the children; the bounds passed are this layout's position
        // in its parent.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    /**
     * 测量自定义view的长宽
     *
     * @param widthMeasureSpec  宽度测量
     * @param heightMeasureSpec 高度测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so the children are measured; a non-null preview rect then replaces
        // this layout's own measured size regardless of the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(
                    parameter.getPreViewRect().width(),
                    parameter.getPreViewRect().height());
        }
    }

    //    设置View宽度，-2和0原样使用，其它值按水平比例换算为px
    public void setViewWidth(int id, int width) {

        // Same rule as setViewWHValue for one view and one axis.
        int widthVal = width;

        if (width != ConstraintSet.WRAP_CONTENT && width != 0)
            widthVal = dms.takeHorizontalValueToPx(width);

        set.constrainWidth(id, widthVal);
        set.applyTo(this);
    }

    //    设置View高度，-2和0原样使用，其它值按垂直比例换算为px
    public void setViewHeight(int id, int height) {

        int heightVal = height;

        if (height != ConstraintSet.WRAP_CONTENT && height != 0)
            heightVal = dms.takeVerticalValueToPx(height);

        set.constrainHeight(id, heightVal);
        set.applyTo(this);
    }

    //    设置宽高最小值，为0时不设置
    public void setViewMinWidthAndHeight(int width, int height, int... views) {

        if (views == null) return;

        for (int i : views) {

            // Minimums are passed without conversion, unlike the other size helpers; 0 skips that
            // dimension.
            if (width != 0) {
                set.constrainMinWidth(i, width);

            }

            if (height != 0) {
                set.constrainMinHeight(i, height);
            }
        }

        set.applyTo(this);

    }

    //    设置View某一边的边距，上下边按垂直比例换算，其它边按水平比例换算
    public void setViewMargin(int id, int type, int margin) {

        int marginVal;

        // Any side other than TOP or BOTTOM (start, end, left, right) uses the horizontal
        // conversion.
        if (type != ConstraintSet.TOP && type != ConstraintSet.BOTTOM)
            marginVal = dms.takeHorizontalValueToPx(margin);
        else marginVal = dms.takeVerticalValueToPx(margin);

        set.setMargin(id, type, marginVal);
        set.applyTo(this);
    }

    // 将所有View宽高设为wrap_content
    public void setAllViewWidthAndHeight(int... views) {

        // applyTo runs even when views is null, re-applying the existing state of set.
        setViewsWHValue(views);
        set.applyTo(this);

    }

    // 将views的passSide边连接到id的obj边，margin为边距
    public void setViewSideAtIds(int id, int obj, int passSide, int margin, int... views) {

        if (views == null) return;

        int resultMargin;

        // The conversion follows passSide: TOP or BOTTOM is vertical, any other side horizontal;
        // each view's passSide is then attached to side obj of id.
        if (passSide != ConstraintSet.TOP && passSide != ConstraintSet.BOTTOM)
            resultMargin = dms.takeHorizontalValueToPx(margin);
        else resultMargin = dms.takeVerticalValueToPx(margin);

        for (int i : views) {
            set.connect(i, passSide, id, obj, resultMargin);
        }

        set.applyTo(this);
    }

    /**
     * 获得该值按比例换算后的倍数值
     *
     * @param value px
     * @return 换算后的值
     */
    public float takeSim(int value) {
        // Multiplies by the factor from dms.takeValueSim(), giving a float with no rounding.
        return dms.takeValueSim() * value;
    }

    public int takeAllPx(int value) {
        return dms.takeAllPxToValue(value);
    }

    /**
     * 返回倍数的所有值,用于不区分方向单一的值
     *
     * @param value px
     * @return 倍数px
     */
    public int takeAllOffset(int value) {
        // Used where one value must scale the same on both axes, such as the square case and the
        // margin x in applyLayoutParams.
        return dms.takeAllValueToPx(value);
    }

    /**
     * 直立方向的倍数值
     *
     * @param value px
     * @return 倍数px
     */
    public int takeAllErectOffset(int value) {
        return dms.takeTopAndBottomValueToPx(value);
    }

    /**
     * 水平weight
     *
     * @param id     id
     * @param weight 水平权重
     */
    public void setHorizontalViewWeight(int id, float weight) {
        // Only records the weight in set; it takes effect at the next applyTo made by another
        // helper.
        set.setHorizontalWeight(id, weight);
    }

    /**
     * 设置垂直权重
     *
     * @param id     id
     * @param weight 垂直 权重
     */
    public void setViewVerticalWeight(int id, float weight) {
        // Like the horizontal weight, this waits for a later applyTo.
        set.setVerticalWeight(id, weight);
    }

    /**
     * @param id 被移除的View
     */
    @Override
    public void onViewRemoved(View id) {
        // set still holds any entry for the removed view's id, so a view added again with that id
        // picks it up at the next applyTo.
        super.onViewRemoved(id);
    }

    /**
     * 重置View位置
     *
     * @param view  view
     * @param width 宽度，不大于0时原样使用
     * @param h     高度，不大于0时原样使用
     * @param order 边距，长度为4时依次为left,top,right,bottom
     */
    public void resetViewLay(@NonNull View view, int width, int h, int... order) {
        // The cast requires the view to already carry ConstraintLayout params, as views added
        // through addLayView do.
        ConstraintLayout.LayoutParams Lay = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Positive sizes are converted with takeAllOffset on both axes; 0, -1 and -2 (match
        // constraint, match parent, wrap content) are kept.
        Lay.width = width > 0 ? takeAllOffset(width) : width;
        Lay.height = h > 0 ? takeAllOffset(h) : h;
        // Margins are replaced only when exactly four values are given, each with the same
        // all-direction conversion.
        if (order != null && order.length == 4) {
            Lay.setMargins(
                    takeAllOffset(order[0]), takeAllOffset(order[1]),
                    takeAllOffset(order[2]), takeAllOffset(order[3]));
        }
        // setLayoutParams requests a new layout; this path bypasses set, so a later applyTo can
        // override it for ids that set holds.
        view.setLayoutParams(Lay);
    }

    // 让View可见
    public void visibleView(int... views) {

        if (views == null) return;

        for (int i : views) {
            // Undoes goneView or inVisibleView in set; the change shows at the applyTo below.
            set.setVisibility(i, ConstraintSet.VISIBLE);
        }

        set.applyTo(this);
    }
}
