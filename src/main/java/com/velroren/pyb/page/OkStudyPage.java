/*
 * Builds a study page with three children: a row of tab buttons, a grid of letter buttons and an
 * explanation panel. Clicking a tab marks it red and rebuilds the letter grid from that tab's
 * string-array resource. Clicking a letter highlights it, resets the previously highlighted button
 * and passes the letter up through nested callbacks. The page then refreshes the panel when the
 * membership checks pass, and it forwards the letter to the caller in every case. The constructor
 * must create all three children before it triggers the first tab's click, because that click is
 * what fills the grid.
 */
package com.velroren.pyb.page;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybPinyinHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import com.velroren.pyb.call.ThemeColors;
import common.ViewClickCallback;
import common.ZmSelectCallback;

/**
 * The root layout stacks its children in creation order. The layout call for each child after the
 * first names the id of the child before it.
 */
public class OkStudyPage extends ShadowLayout {
    private final TableListView tableListView;
    private final LetterListLayout letterListLayout;
    /**
     * This field is not final because the letter lambda is created before it is assigned. The
     * lambda reads the field only at click time, which is why it checks for null first.
     */
    private ZmExplainListView zmExplainListView;

    public OkStudyPage(@NonNull Context context, ZmSelectCallback callback) {
        super(context);

        tableListView = new TableListView(context);
        addView(tableListView);

        // The panel is refreshed only when checkMemberInfo passes and either getType() is 1 or
        // isCkName is true for the letters a, o or e. Otherwise the panel keeps its previous text.
        // callback.onSelect at the end runs on every click either way.
        letterListLayout = new LetterListLayout(context, letter -> {
            if(PybUserInfoHelper.getInstance(context).checkMemberInfo() &&
                    (
                     (PybUserInfoHelper.getInstance(context).getType()==1 ) ||
                    (PybUserInfoHelper.getInstance(context).isCkName() &&
                      (letter.equals("a") ||
                             letter.equals("o") ||
                             letter.equals("e") )
                    )
                    )
            ) {
                if (zmExplainListView != null) {
                    // fyStr only decides whether the extra section is appended. When it is null or
                    // empty (TextUtils.isEmpty covers both), the third body is the month-shape
                    // text alone.
                    String fyStr = PybPinyinHelper.getInstance().getFanYi(letter, getResources());

                    // The seven strings go in updateExplain's parameter order: the title, then
                    // three title/body pairs. Each format string is filled with the letter and
                    // PybPinyinHelper results for that letter.
                    zmExplainListView.updateExplain(
                            String.format(getContext().getString(R.string.study_zm_title), letter),
                            getContext().getString(R.string.study_zm_yy_name),
                            String.format(getContext().getString(R.string.study_zm_to_hz), letter, PybPinyinHelper.getInstance().getToHz(letter)),
                            getContext().getString(R.string.study_zm_py_sort_title),
                            String.format(getContext().getString(R.string.study_zm_py_sort), letter, PybPinyinHelper.getInstance().getPinyinSort(letter, getResources())),
                            getContext().getString(R.string.study_zm_month_shape_sort),
                            String.format(getContext().getString(R.string.study_zm_month_shape), PybPinyinHelper.getInstance().getMonthShape(letter)) +
                                    (TextUtils.isEmpty(fyStr) ? "" : String.format(getContext().getString(R.string.study_zm_fy_sort), PybPinyinHelper.getInstance().getFanYi(letter, getResources())))
                    );
                }
            }
            callback.onSelect(letter);
        });
        addView(letterListLayout);

        // These are the initial texts from static resources. The constructor's call to
        // updateExplain builds the panel's children, because at that point it has none.
        zmExplainListView = new ZmExplainListView(context,
                getContext().getString(R.string.study_zm_exp_title),
                getContext().getString(R.string.study_zm_sort_name),
                getContext().getString(R.string.study_zm_sort_exp),
                getContext().getString(R.string.study_zm_sort),
                getContext().getString(R.string.study_zm_sound_exp),
                getContext().getString(R.string.study_zm_month_shape_title),
                getContext().getString(R.string.study_zm_month_shape_exp)
        );
        addView(zmExplainListView);

        applyViewToLayout(tableListView.getId(), 0,LayoutParams.WRAP_CONTENT,
                take.value(0,0,0, LayoutParams.MATCH_PARENT),
                take.value(6,3,7,0),
                take.value(0,0,0,0));


        applyViewToLayout(letterListLayout.getId(), 0,LayoutParams.WRAP_CONTENT,
                take.value(0, tableListView.getId(),0, LayoutParams.MATCH_PARENT),
                take.value(6,4,7,0),
                take.value(0,15,0,0));

        applyViewToLayout(zmExplainListView.getId(), 0,LayoutParams.WRAP_CONTENT,
                take.value(0, letterListLayout.getId(),0, LayoutParams.MATCH_PARENT),
                take.value(6,4,7,0),
                take.value(10, 10, 10, 0));

        // This simulates a tap on the first tab. The tap paints its text red, sets lastId to 0 and
        // calls letterListLayout.update(0). It must run after letterListLayout is assigned, or the
        // listener's null check skips the grid build and the page starts empty.
        tableListView.tableListButViews[0].callOnClick();

    }

    /**
     * This clears the highlight and tilt of the selected letter button and makes it clickable
     * again. lastId is left as is, so the next letter click simply resets the same button a second
     * time.
     */
    public void updateState(){
        if(letterListLayout != null){
            letterListLayout.updateButState();
        }
    }


    /**
     * A horizontal row with one tab per entry of R.array.table_title. lastId holds the array index
     * of the red tab, not a view id, and it is -1 until the first click.
     */
    public class TableListView extends ShadowLinearLayout {
        private final TableListButView[] tableListButViews;
        private int lastId = -1;
        private final String[] titles;

        public TableListView(@NonNull Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            titles = getResources().getStringArray(R.array.table_title);
            tableListButViews = new TableListButView[titles.length];
            int[] ids = new int[titles.length];
            for(int i = 0; i < ids.length; i ++){
                // These params carry 5-px margins on all sides and are passed to addView for this
                // tab.
                MarginLayoutParams params = takeWarpLayout();
                params.setMargins(5,5,5,5);
                tableListButViews[i] = new TableListButView(context, titles[i]);
                ids[i] = tableListButViews[i].getId();
                tableListButViews[i].index = i;
                tableListButViews[i].textColor = i == 0 ? Color.RED : Color.BLACK;

                // The click handler resets the previous tab's text to black, marks this one red
                // and rebuilds the letter grid for this tab's index. Tapping the current tab again
                // rebuilds the grid, which also drops any letter selection.
                tableListButViews[i].setOnClickListener(v -> {

                    TableListButView view = (TableListButView) v;

                    if(lastId > -1){
                        tableListButViews[lastId].textPaint.setColor(Color.BLACK);
                        tableListButViews[lastId].postInvalidate();
                    }
                    lastId = view.index;
                    view.textPaint.setColor(Color.RED);
                    view.postInvalidate();
                    // TableListView is built before the outer constructor assigns
                    // letterListLayout. This check therefore stops a click that fires in that
                    // window from throwing.
                    if(letterListLayout != null){
                        letterListLayout.update(view.index);
                    }

                });

                addView(tableListButViews[i], params);
            }
        }

        /**
         * A tab that draws its title centered in a preset rect sized from the measured text.
         */
        public class TableListButView extends ShadowView {

            private final String title;
            private final Rect rect;
            private final float baseLine;
            /**
             * Set by the parent loop. The click handler uses it both to index tableListButViews
             * and as the letter list type passed to update.
             */
            private int index;
            private final Paint textPaint;
            private int textColor;
            public TableListButView(Context context, String title) {
                super(context);
                setClickable(true);
                setWillNotDraw(false);
                setBackgroundColor(ThemeColors.TABLE_BUTTON_BACKGROUND_COLOR);
                this.title = title;
                this.textColor = Color.BLACK;
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(textColor);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(take.textSize(18f, TableListView.this.dms.getXdpi(), TableListView.this.dms.getYdpi()));
                rect = new Rect();

                // The preset width is the text width plus half of it (integer division), and the
                // height is twice the text height. For example, bounds of 41x20 px give w = 41 +
                // 20 = 61 and h = 40.
                textPaint.getTextBounds(title, 0, title.length(), rect);
                int w = rect.width();
                int fenZi = (w / 2);
                w = (w + fenZi);
                int h = rect.height() * 2;
                this.parameter.setPreViewRect(new Rect(0,0,w,h));
                // The baseline is computed once from the preset rect's vertical center, so it
                // assumes textPaint's size never changes afterwards. With center alignment,
                // drawing at centerX centers the text horizontally.
                baseLine = take.textBaseLine(textPaint.getFontMetrics(), parameter.getPreViewRect().centerY());


            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                try {
                    // A drawing failure is only printed, so it never propagates out of onDraw.
                    canvas.drawText(title, parameter.getPreViewRect().centerX(), baseLine, textPaint);
                } catch ( Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A vertical column of ListView rows holding one tab's letters. lastId is the view id of the
     * highlighted ZmButtonView, and 0 means none is highlighted.
     */
    public class LetterListLayout extends ShadowLinearLayout {

        private int lastId;
        private final ZmSelectCallback zmClickCallback;

        public LetterListLayout(Context context, ZmSelectCallback callback) {
            super(context);
            this.zmClickCallback = callback;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        /**
         * This throws away all rows and rebuilds them for the tab type: 0, 2 and 3 use three
         * columns and 1 and 4 use four.
         */
        public void update(int type){
            parameter.setPreViewRect(null);
            // lastId is reset because removeAllViews discards the highlighted button. Keeping its
            // id would make the next click's findViewById return null.
            lastId = 0;
            removeAllViews();
            String[] dataList;
            int len;
            int row = 0;
            int col = 0;
            switch (type){
                case 0:
                dataList = getResources().getStringArray(R.array.dan_letter_list);
                len = dataList.length;
                col = 3;
                // Three-column lists use len / 3 rounded down, so for example 12 entries give 4
                // rows.
                row = len / col;
                break;
                case 1:
                dataList = getResources().getStringArray(R.array.shen_letter_list);
                len = dataList.length;
                col = 4;
                if((len % col) > 0){
                    // For four columns, a remainder adds one row. For example, 23 entries give 23
                    // % 4 = 3 > 0, so row = 5 + 1 = 6.
                    row = ((int) Math.floor(len / col)) + 1;
                } else{
                    row = len / col;
                }
                break;
                case 2:
                dataList = getResources().getStringArray(R.array.fu_letter_list);
                    len = dataList.length;
                    col = 3;
                    row = len / col;
                break;
                case 3:
                dataList = getResources().getStringArray(R.array.bi_letter_list);
                    len = dataList.length;
                    col = 3;
                    row = len / col;
                break;
                case 4:
                    dataList = getResources().getStringArray(R.array.zheng_letter_list);
                    len = dataList.length;
                    col = 4;
                    if((len % col) > 0){
                        row = ((int) Math.floor(len / col)) + 1;
                    } else{
                        row = len / col;
                    }
                break;
                default:
                    // other types load the list but show no rows
                    dataList = getResources().getStringArray(R.array.dan_letter_list);
                    len = dataList.length;
                break;
            }
            // Full rows copy col entries. The last row copies what is left: with 23 entries and 4
            // columns, row i = 5 has 6 * 4 = 24 > 23, so per = 23 - 20 = 3 and entries 20 to 22
            // are copied.
            for(int i = 0; i < row; i ++){
                int per = col;
                String[] tmpStrings;
                if(((i + 1) * col) <= len){
                    tmpStrings = new String[col];
                } else {
                    per = len - (i * col);
                    tmpStrings = new String[per];
                }
                System.arraycopy(dataList, i * col, tmpStrings, 0, per);
                // On a click, the previous button's color, tilt and clickability are restored and
                // the new id is recorded. The new button is then lit, tilted 30 degrees and made
                // unclickable, so it cannot be picked again until another letter is chosen or
                // updateButState runs.
                ListView listView = new ListView(getContext(), i, per, v -> {

                    ListView.ZmButtonView view = (ListView.ZmButtonView) v;
                    if(lastId != 0){
                        ListView.ZmButtonView lView = findViewById(lastId);
                        lView.setViewBackgroundColor(ThemeColors.BUTTON_BACKGROUND_COLOR);
                        lView.postInvalidate();
                        lView.setRotationX(0);
                        lView.setClickable(true);
                    }
                    lastId = view.getId();

                    // For VIP users opeOffKey runs before postInvalidate below. The redraw
                    // therefore sees whatever checkOffKey reports for this letter after the call.
                    if(PybUserInfoHelper.getInstance(getContext()).checkVip()) {
                        PybUserInfoHelper.getInstance(getContext()).opeOffKey(view.zm);
                    }
                    view.setViewBackgroundColor(Color.rgb(204, 255, 102));
                    view.postInvalidate();
                    view.setRotationX(30);
                    view.setClickable(false);
                    zmClickCallback.onSelect(view.zm);

                }, tmpStrings);

                // Each row gets a fixed width computed from 1080, a wrap-content height, and is
                // centered in the column.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dms.takeHorizontalValueToPx(1080),
                        LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                addView(listView, params);
             }
        }

        /**
         * This does nothing when no letter was selected since the last update.
         */
        public void updateButState() {
            if(lastId == 0){
                return;
            }
            ListView.ZmButtonView view = findViewById(lastId);
            if(view != null){
                view.setViewBackgroundColor(ThemeColors.BUTTON_BACKGROUND_COLOR);
                view.postInvalidate();
                view.setRotationX(0);
                view.setClickable(true);
            }
        }

        /**
         * A horizontal row of numc letter buttons. Each button is sized from 255 by 108 through
         * dms and has 5-px margins.
         */
        public class ListView extends ShadowLinearLayout {
            public ListView(Context context, int row, int numc, ViewClickCallback callback, String... letters) {
                super(context);
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER);
                setPadding(0,0,0,0);
                MarginLayoutParams params = takeWarpLayout();
                params.setMargins(5, 5, 5, 5);
                ZmButtonView[] zmButtonViews = new ZmButtonView[numc];
                int w = dms.takeHorizontalValueToPx(255);
                int h = dms.takeVerticalValueToPx(108);
                for(int i = 0; i < numc; i ++){
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params2.width = w;
                    params2.height = h;
                    params2.setMargins(5,5,5,5);
                    zmButtonViews[i] = new ZmButtonView(context, letters[i]);
                    // The index is row * numc + i. For example, row 2 with 3 per row gives 6, 7
                    // and 8.
                    zmButtonViews[i].index = (row * numc) + i;
                    // The scale animation starts before the callback. It therefore plays even
                    // though the callback then makes the button unclickable.
                    zmButtonViews[i].setOnClickListener(
                            v -> {
                                ((ZmButtonView)v).animator.start();
                                callback.onClick(v);
                            }
                    );
                    addView(zmButtonViews[i], params2);
                }
            }

            /**
             * Draws a rounded background, a video icon at the right and the letter at the left.
             * For letters other than a, o and e it may also draw a lock icon.
             */
            public class ZmButtonView extends ShadowButtonView {
                private final String zm;
                private final Paint backgroundPaint;
                private final Paint textPaint;
                private final Rect textBounds;
                private RectF rectF;
                private RectF drawTextRectF;
                private float baseline;
                private RectF drawBitmapRectF;
                private int index;
                private int viewBackgroundColor;

                /**
                 * Scales X and Y from 1 to 0.8 and back to 1 over 200 ms on this view.
                 */
                protected final ObjectAnimator animator;


                public ZmButtonView(Context context, String zm) {
                    super(context);
                    setClickable(true);
                    setWillNotDraw(false);
                    this.zm = zm;
                    textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setTextSize(
                            take.textSize(24f , ListView.this.dms.getXdpi(), ListView.this.dms.getYdpi())
                    );
                    textPaint.setFakeBoldText(true);
                    textPaint.setTypeface(take.takeFont(context, "GB_Pinyinok.TTF"));

                    textBounds = new Rect();
                    // The text bounds are measured once here. onLayout uses their width to size
                    // the text area.
                    textPaint.getTextBounds(zm, 0, zm.length(), textBounds);

                    backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setStyle(Paint.Style.FILL);

                    viewBackgroundColor = ThemeColors.BUTTON_BACKGROUND_COLOR;

                    animator = new ShadowObjectAnimator().init(
                            ShadowObjectAnimator.scaleX,
                            1f, 0.8f, 1f
                    ).init(
                            ShadowObjectAnimator.scaleY,
                            1f, 0.8f, 1f
                    ).initHolder().bindObjectAnimator(
                            this, 200L
                    );
                }

                /**
                 * This relies on onLayout having set rectF and drawTextRectF first. The icon is
                 * decoded from the raw resource on every draw and recycled at the end. If decoding
                 * yields null or a recycled bitmap, nothing is drawn, not even the background.
                 */
                @Override
                public void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    try {
                        Bitmap videoBitmap = PybImageHelper.getInstance(getContext()).takeDpiBitmap(getResources().openRawResource(R.raw.com_velroren_video), ListView.this.dms.getDensityDpi());
                        if(videoBitmap != null && !videoBitmap.isRecycled()) {
                            backgroundPaint.setColor(viewBackgroundColor);
                            // The icon box runs from left = width - height + 40, top 28, to right
                            // = width - 2, bottom = height - 28. For a 255x108 button that is
                            // 187,28 to 253,80, a 66x52 box.
                            drawBitmapRectF = new RectF();
                            drawBitmapRectF.set(
                                    (rectF.width() - rectF.height()) + 40,
                                    28,
                                    rectF.width() - 2,
                                    rectF.height() - 28
                            );
                            canvas.drawRoundRect(rectF, 25, 25, backgroundPaint);

                            Matrix matrix = new Matrix();
                            matrix.setTranslate(drawBitmapRectF.left, drawBitmapRectF.top);
                            // 缩放
                            float sx = drawBitmapRectF.width() / videoBitmap.getWidth();
                            float sy = drawBitmapRectF.height() / videoBitmap.getHeight();
                            // Using the smaller ratio keeps the aspect ratio, with the image
                            // anchored at the box's top-left. For example, a 132x132 bitmap in a
                            // 66x52 box gives sx 0.5 and sy about 0.394, so it is drawn about
                            // 52x52 at (187,28).
                            float min = Math.min(sx, sy);
                            matrix.preScale(min, min);
                            canvas.drawBitmap(videoBitmap, matrix, null);
                            // drawTextRectF is only the text width plus 4 wide, so the letter sits
                            // near the left edge. For example, bounds 30 wide give centerX 17 and
                            // x = 33.
                            canvas.drawText(zm, drawTextRectF.centerX() + 16, baseline, textPaint);


                            videoBitmap.recycle();
                            // a, o and e never show a lock. For other letters, VIP users see the
                            // lock only while checkOffKey is false, and everyone else always sees
                            // it.
                            if(!(zm.equals("a") || zm.equals("o") || zm.equals("e"))){

                                if(PybUserInfoHelper.getInstance(getContext()).checkVip()) {

                                    if(!PybUserInfoHelper.getInstance(getContext()).checkOffKey(zm)) {

                                        // 绘制锁图标
                                        Bitmap lBitmap = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_lock);


                                        // The lock is a square with a side of half the button
                                        // height. It sits 2 px left of the icon box and is
                                        // centered vertically: with a height of 108 the side is
                                        // 54, left = 187 - 56 = 131 and top = 27.
                                        float lock_w = this.rectF.height() / 2;
                                        float lock_h = lock_w;
                                        float lock_l = this.drawBitmapRectF.left - (lock_w + 2);

                                        float lock_y = (rectF.height() - lock_h) /2f;
                                        RectF lock_rect = new RectF(lock_l,lock_y, lock_l + lock_w, lock_y + lock_h);

                                        int lw = lBitmap.getWidth();
                                        int lh = lBitmap.getHeight();
                                        float lsx = lock_rect.width() / lw; // 计算水平缩放比例
                                        float lsy = lock_rect.height() / lh; // 计算垂直缩放比例
                                        // 创建 Matrix 对象并进行平移和缩放
                                        Matrix lockMatrix = new Matrix();
                                        lockMatrix.setTranslate(lock_rect.left, lock_rect.top);
                                        // Separate X and Y scales stretch the bitmap to fill the
                                        // square exactly, whatever its own aspect ratio.
                                        lockMatrix.preScale(lsx, lsy);

                                        // 在 Canvas 上绘制 Bitmap
                                        canvas.drawBitmap(lBitmap, lockMatrix, null);
                                        lBitmap.recycle();
                                    }
                                } else {

                                    // 绘制锁图标
                                    Bitmap lBitmap = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_lock);


                                    // This uses the same geometry and scaling as the VIP branch
                                    // above.
                                    float lock_w = this.rectF.height() / 2;
                                    float lock_h = lock_w;
                                    float lock_l = this.drawBitmapRectF.left - (lock_w + 2);

                                    float lock_y = (rectF.height() - lock_h) /2f;
                                    RectF lock_rect = new RectF(lock_l,lock_y, lock_l + lock_w, lock_y + lock_h);

                                    int lw = lBitmap.getWidth();
                                    int lh = lBitmap.getHeight();
                                    float lsx = lock_rect.width() / lw; // 计算水平缩放比例
                                    float lsy = lock_rect.height() / lh; // 计算垂直缩放比例
                                    // 创建 Matrix 对象并进行平移和缩放
                                    Matrix lockMatrix = new Matrix();
                                    lockMatrix.setTranslate(lock_rect.left, lock_rect.top);
                                    lockMatrix.preScale(lsx, lsy);

                                    // 在 Canvas 上绘制 Bitmap
                                    canvas.drawBitmap(lBitmap, lockMatrix, null);
                                    lBitmap.recycle();


                                }
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        // Only a missing resource is caught here. Any other exception from drawing
                        // propagates.
                        e.printStackTrace();
                    }
                }

                /**
                 * This rebuilds the text area and the full background rect on every layout. It
                 * takes the height from the preset rect when one is set, and otherwise from the
                 * parameter bounds.
                 */
                @Override
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    drawTextRectF = new RectF();
                    float width = textBounds.width() + 4;
                    float height = parameter.getPreViewRect() != null ? parameter.getPreViewRect().height() : (parameter.bottom - parameter.top);
                    drawTextRectF.set(0,0,width, height);
                    // The baseline is centered in the text area's height, so the letter is
                    // vertically centered in the button.
                    baseline = take.textBaseLine(textPaint.getFontMetrics(), drawTextRectF.centerY());

                    width = parameter.getPreViewRect() != null ? parameter.getPreViewRect().width() : (parameter.right - parameter.left);
                    height = parameter.getPreViewRect() != null ? parameter.getPreViewRect().height() : (parameter.bottom - parameter.top);
                    this.rectF = new RectF(0, 0, width, height);
                }

                /**
                 * This only stores the color. Callers must invalidate for it to show, as both
                 * callers in this file do.
                 */
                public void setViewBackgroundColor(int viewBackgroundColor) {
                    this.viewBackgroundColor = viewBackgroundColor;
                }
            }
        }
    }

    /**
     * A title followed by three title/body boxes, each laid out against the id of the one before
     * it.
     */
    public class ZmExplainListView extends ShadowLayout {
        private ExplainListView softList;
        private ExplainListView soundSortList;
        private ExplainListView monthShapeList;
        private TitleView titleView;
        /**
         * The context is kept because the first updateExplain call uses it to build the children.
         */
        private final Context context;
        public ZmExplainListView(@NonNull Context context, String title, String softTitle, String softExplor, String soundTitle, String soundExplor, String monthShapeTitle, String monthShapeExplor) {
            super(context);
            this.context = context;
            updateExplain(title, softTitle, softExplor, soundTitle, soundExplor, monthShapeTitle, monthShapeExplor);
        }
        public void updateExplain(String title, String softTitle, String softExplor, String soundTitle, String soundExplor, String monthShapeTitle, String monthShapeExplor){
            // An empty child list marks the first call, made by the constructor. Later calls only
            // replace text, so the children and their layout are set up once.
            if(getChildCount() == 0){
                titleView = new TitleView(context);
                titleView.setText(title);
                addView(titleView);
                softList = new ExplainListView(context, softTitle, softExplor);
                addView(softList);
                soundSortList = new ExplainListView(context, soundTitle, soundExplor);
                addView(soundSortList);
                monthShapeList = new ExplainListView(context, monthShapeTitle, monthShapeExplor);
                addView(monthShapeList);

                applyViewToLayout(titleView.getId(), 0,LayoutParams.WRAP_CONTENT,
                        take.value(0,0,0, LayoutParams.MATCH_PARENT),
                        take.value(6,3,7,0),
                        take.value(5,0,5,0));

                applyViewToLayout(softList.getId(), 0,LayoutParams.WRAP_CONTENT,
                        take.value(0, titleView.getId(),0, LayoutParams.MATCH_PARENT),
                        take.value(6,4,7,0),
                        take.value(0,10,0,0));

                applyViewToLayout(soundSortList.getId(), 0,LayoutParams.WRAP_CONTENT,
                        take.value(0, softList.getId(),0, LayoutParams.MATCH_PARENT),
                        take.value(6,4,7,0),
                        take.value(0,10,0,0));


                applyViewToLayout(monthShapeList.getId(), 0,LayoutParams.WRAP_CONTENT,
                        take.value(0, soundSortList.getId(),0, 0),
                        take.value(6,4,7,4),
                        take.value(0,10,0,0));

            } else {
                titleView.setText(title);
                softList.updateText(softTitle, softExplor);
                soundSortList.updateText(soundTitle, soundExplor);
                monthShapeList.updateText(monthShapeTitle, monthShapeExplor);
            }
        }

        /**
         * The panel heading, drawn in yellow bold at 16dip over a drawable background.
         */
        public class TitleView extends ShadowTextView {
            public TitleView(Context context) {
                super(context);
                setTextColor(Color.YELLOW);
                setBackgroundResource(R.drawable.com_velroren_zm_explan_list_title);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                getPaint().setFakeBoldText(true);
                setGravity(Gravity.LEFT|Gravity.CENTER);
            }

            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                // The pivot is recomputed on every layout, so the 40-degree X tilt applied when
                // the view becomes visible turns around its current horizontal center.
                setPivotX(getWidth() / 2);
                setPivotY(getBottom());
            }

            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                // Nothing in this class resets the tilt, so the view stays rotated once shown.
                if(visibility == VISIBLE){
                    setRotationX(40);
                }
            }
        }

        /**
         * A box whose explainView is added before titleView. Where the two overlap, the title is
         * drawn over the body.
         */
        public class ExplainListView extends ShadowLayout {
            private final ExplainTextView titleView;
            private final ExplainTextView explainView;
            public ExplainListView(Context context, String title, String explain) {
                super(context);

                setBackgroundResource(R.drawable.com_velroren_zm_explain_bg);

                explainView = new ExplainTextView(context);
                explainView.setBackgroundResource(R.drawable.com_velroren_zm_explan_text_bg);
                // This 18dip size replaces the 14dip set by the ExplainTextView constructor. The
                // title keeps 14dip.
                explainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                explainView.setTextColor(ThemeColors.EXPLAIN_TEXT_COLOR);
                explainView.setText(explain);
                addView(explainView);

                titleView = new ExplainTextView(context);
                titleView.setBackgroundResource(R.drawable.com_velroren_zm_explan_title_bg);
                titleView.setTextColor(ThemeColors.EXPLAIN_TITLE_TEXT_COLOR);
                titleView.setText(title);
                addView(titleView);


                applyViewToLayout(explainView.getId(), 0,LayoutParams.WRAP_CONTENT,
                        take.parentIds(),
                        take.sides(),
                        take.value(0,40,0,0));


                applyViewToLayout(titleView.getId(), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
                        take.value(0,0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                        take.value(6,3,0,0),
                        take.value(40,0,0,0));

            }

            /**
             * Called from ZmExplainListView.updateExplain. Java lets the enclosing class reach
             * this private method.
             */
            private void updateText(String title, String explain){
                this.titleView.setText(title);
                this.explainView.setText(explain);
            }

            /**
             * The default text style for both labels: 14dip, left-aligned and vertically centered.
             */
            public class ExplainTextView extends ShadowTextView {

                public ExplainTextView(Context context) {
                    super(context);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    setGravity(Gravity.LEFT|Gravity.CENTER);
                }
            }

        }
    }

}
