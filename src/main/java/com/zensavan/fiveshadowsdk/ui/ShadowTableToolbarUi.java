/*
 * Builds a vertical screen from three stacked parts: a toolbar, a row of labelled tab buttons, and
 * a scrolling content area. All of them read their settings from a shared model that the update
 * methods write into. Every click goes to OnTableToolbarUiClickCallback. The navigation icon sends
 * backClick, the toolbar buttons send 1 or 2 through onCallback, and a tab button sends its label
 * text through onTableButCallback. The inner classes are non-static, so they read the enclosing
 * model and callback, and both fields are set before any part is built.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowNestedScrollViewView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowToolbarView;
import com.zensavan.fiveshadowsdk.call.OnTableToolbarUiClickCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.model.ShadowTableToolbarUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;

/**
 * 带标签按钮的工具条视图
 */
public class ShadowTableToolbarUi extends ShadowLinearLayout {

    private final ShadowTableToolbarUiModel model;    //数据模型
    private final OnTableToolbarUiClickCallback onToolbarUiHandleCallback;    //点击事件回调

    public UiToolbarView uiToolbarView;               //Toolbar视图整体
    private UiTableButtonView uiTableButtonView;      //子标签页按钮视图
    private UiContentView uiContentView;              //内容视图

    public ShadowTableToolbarUi(Context context, @NonNull ShadowTableToolbarUiModel model, OnTableToolbarUiClickCallback onToolbarUiHandleCallback) {
        super(context);
        setOrientation(VERTICAL);  //垂直线性布局

        this.model = model;
        this.onToolbarUiHandleCallback = onToolbarUiHandleCallback;

        // The three addView calls run in order, so the views stack toolbar first, then the tabs,
        // then the content.
        LinearLayout.LayoutParams toolbarLayParams = takeWarpLayout();
        uiToolbarView = new UiToolbarView(context);
        addView(uiToolbarView, toolbarLayParams);

        //子tab按钮
        LinearLayout.LayoutParams tableButLayParams = takeWarpLayout();
        // The tab row takes its background resource and its labels from the model.
        uiTableButtonView = new UiTableButtonView(context, model.getTableButBackground(), model.getTableButs());
        addView(uiTableButtonView, tableButLayParams);

        //主内容模板
        uiContentView = new UiContentView(context);
        LinearLayout.LayoutParams contentLayoutParams = takeMachLayout();
        addView(uiContentView, contentLayoutParams);
    }


    /**
     * 更新主视图内容
     *
     * @param newView 新视图
     */
    public void updateContentView(ShadowNewLayout newView) {
        // A null view, or one equal to the current page view, is ignored. Otherwise the model is
        // updated first because updateView reads the page view from it.
        if (newView == null || newView.equals(model.getPageView())) return;
        model.setPageView(newView);
        uiContentView.updateView();
    }

    /**
     * 更新toolbar导航栏
     * @param toolbarBackground 指定背景颜色
     * @param logoIconId       指定logo资源id
     * @param barTitle         指定导航title
     * @param barTitleColor    指定title颜色
     */
    public void updateToolbar(int toolbarBackground, int logoIconId, String barTitle, int barTitleColor) {
        // Zero ids and colours and an empty or null title mean "keep current". Non-empty values
        // are applied again even when they equal what the model already holds.
        if (toolbarBackground != 0) {
            model.setToolbarBackground(toolbarBackground);
            uiToolbarView.setBackgroundColor(model.getToolbarBackground());
        }
        if (logoIconId != 0) {
            model.setLogoIconId(logoIconId);
            uiToolbarView.setLogo(model.getLogoIconId());
        }
        if (!(TextUtils.isEmpty(barTitle))) {
            model.setBarTitle(barTitle);
            uiToolbarView.setTitle(model.getBarTitle());
        }
        if (barTitleColor != 0) {
            model.setBarTitleColor(barTitleColor);
            uiToolbarView.setTitleTextColor(model.getBarTitleColor());
        }
    }

    /**
     * 导航栏视图
     */
    public class UiToolbarView extends ShadowToolbarView {

        public UiToolbarView(@NonNull Context context) {
            super(context);

            // A zero background leaves the toolbar's default background in place.
            if (model.getToolbarBackground() != 0)
                setBackgroundColor(model.getToolbarBackground());   //设置Toolbar背景颜色

            //左上角自定义图标 (为0则不显示)
            if(model.getNavIconId() != 0){
                setNavigationIcon(model.getNavIconId());                  //设置导航栏图标
                // The navigation click reports the backClick constant, so it can be told apart
                // from the button values 1 and 2.
                setNavigationOnClickListener(view ->
                        onToolbarUiHandleCallback.onCallback(OnTableToolbarUiClickCallback.backClick));   //点击返回按钮
            }

            //品牌Logo(居左)
            if(model.getLogoIconId() != 0)
                setLogo(model.getLogoIconId());

            //主Title(居左)
            if(!(TextUtils.isEmpty(model.getBarTitle())))
                setTitle(model.getBarTitle());                          //设置主标题
            // The title colour is applied even when no title is set, because this check sits
            // outside the title's if.
            if(model.getBarTitleColor() != 0)
                setTitleTextColor(model.getBarTitleColor());        //设置主标题颜色

            //导航按钮
            if (model.getToolbarButIcons() != null && model.getToolbarButIcons().length > 0 && model.getToolbarButIcons().length <= 2) {
                BarImageButView[] barImageButViews = new BarImageButView[model.getToolbarButIcons().length];

                Toolbar.LayoutParams layoutParamsImage = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsImage.setMarginEnd(20);
                layoutParamsImage.gravity = Gravity.RIGHT;

                for (int i = 0; i < barImageButViews.length; i++) {
                    barImageButViews[i] = new BarImageButView(context);
                    // Buttons report 1 and 2, the navigation click backClick.
                    barImageButViews[i].setIndex(i == 0 ? 1 : 2);                //第几个按钮
                    barImageButViews[i].setImageIcon(Icon.createWithResource(context, model.getToolbarButIcons()[i]));   //按钮资源id
                    barImageButViews[i].setClickable(true);
                    barImageButViews[i].setOnClickListener(view -> {
                        BarImageButView barImageButView = ((BarImageButView) view);
                        barImageButView.objectAnimator.start();
                        onToolbarUiHandleCallback.onCallback(barImageButView.getIndex());    //传递按钮所在位序
                    });
                    addView(barImageButViews[i], layoutParamsImage);
                }
            }
        }

        /**
         * 按钮采用自定义ImageView方式
         */
        public class BarImageButView extends ShadowImageView{

            private int index;                  //第几个按钮位序

            /**
             * The animator is bound to this button when the field is initialised. Each click
             * starts it, scaling X and Y between 0.8 and 1.
             */
            private final ObjectAnimator objectAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 200);

            public BarImageButView(@NonNull Context context) {
                super(context);
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }
    }

    /**
     * 选择标签区域
     */
    public class UiTableButtonView extends ShadowNewLayout{

        private TableBut[] tableButs;

        public UiTableButtonView(Context context,int background,String... strings) {
            super(context);

            //设置根布局
            initRange(true, true, 10, 10, 10, 10);

            // When there are no labels, no buttons are created and tableButs stays null.
            if(strings == null) return;

            int lenght = strings.length;
            tableButs = new TableBut[lenght];
            for(int i = 0;i < lenght;i++){

                tableButs[i] = new TableBut(context,strings[i]);
                tableButs[i].setBackgroundResource(background);
                tableButs[i].setOnClickListener(view -> {
                    TableBut tableBut = (TableBut) view;
                    // The callback receives the tapped button's label text rather than an index,
                    // so two tabs with the same label report the same value.
                    onToolbarUiHandleCallback.onTableButCallback(tableBut.getText().toString());
                });
                addView(tableButs[i]);
                addViewToLayout(tableButs[i].getId(),0,LayoutParams.WRAP_CONTENT,1);
            }
        }

        public class TableBut extends ShadowTextView{

            public TableBut(Context context,String text) {
                super(context);
                setText(text);
                // The label size is 16 dip, so it scales with screen density.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            }
        }
    }

    /**
     * 主内容页面
     */
    public class UiContentView extends ShadowNestedScrollViewView{

        public UiContentView(@NonNull Context context) {
            super(context);
            // A zero page colour leaves the scroll view's default background.
            if(model.getPageColor() != 0)
                setBackgroundColor(model.getPageColor());       //页面背景颜色
            updateView();
        }

        /**
         * 更新主页面的内容
         */
        private void updateView() {
            // A null page view clears the area. Otherwise a single child that differs is replaced,
            // since the scroll view holds one direct child, and an empty area receives the view.
            // The view fills the width and wraps its height, so it can scroll vertically.
            if(model.getPageView() != null){
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(getChildCount() == 1){
                    if(getChildAt(0) != model.getPageView()){
                        removeAllViews();
                        addView(model.getPageView(),params);
                    }
                }else {
                    addView(model.getPageView(),params);
                }
            }else {
                removeAllViews();
            }
        }
    }
}
