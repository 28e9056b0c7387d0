/*
 * Builds a screen template as a coordinator layout with a collapsing app bar on top and a
 * scrolling content area below, with no bottom tab bar. Everything it shows is read from the
 * shared model, and the update methods write new values into that model before pushing them to the
 * views. The nested classes are inner (non-static), so their constructors read the enclosing model
 * and callback fields directly. Header collapse states, toolbar clicks, and content view additions
 * and removals are all reported through OnUIHandleCallback.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Icon;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.R;
import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowNestedScrollViewView;
import com.zensavan.fiveshadowsdk.absview.ShadowToolbarView;
import com.zensavan.fiveshadowsdk.call.OnUIHandleCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowAppbarLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowCollapsingToolbarLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowCoordinatorLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.model.ShadowNoBottomBarSlideUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;


/**
 * 显示模板、自带顶部滑动、无底部tab
 */
public abstract class ShadowNoBottomBarSlideUi extends ShadowCoordinatorLayout {

    private final ShadowNoBottomBarSlideUiModel model;         //数据模型
    private final OnUIHandleCallback onUIHandleCallback;       //界面事件回调
    private UiAppbar uiAppbar;                                 //主界面Appbar模版
    private UiContent uiContent;                               //主嵌套模版

    /**
     * The app bar is added before the content. The content's ScrollingViewBehavior needs an
     * AppBarLayout sibling to lay out below. An exception here is printed and rethrown, so no
     * half-built view is returned.
     */
    public ShadowNoBottomBarSlideUi(@NonNull Context context, @NonNull ShadowNoBottomBarSlideUiModel model, OnUIHandleCallback onUIHandleCallback) {
        super(context);
        // Both fields are assigned before any child is built because the UiAppbar and UiContent
        // constructors read them through the enclosing instance.
        this.model = model;
        this.onUIHandleCallback = onUIHandleCallback;
        try {

            //初始化AppbarLayout
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(0, 0);
            // AppBarLayout.Behavior lets scrolling in the content drive the app bar's offset,
            // which is what collapses and expands the header.
            layoutParams.setBehavior(new AppBarLayout.Behavior());
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // The model's header height is the app bar's fully expanded height; the collapsed
            // height comes from the pinned toolbar inside it.
            layoutParams.height = model.getHeaderHeight();
            layoutParams.gravity = Gravity.TOP;
            // Only the app bar gets this AppCompat-themed context, and it passes down to the
            // collapsing layout and toolbar inside it. The content area below is built with the
            // plain context.
            ContextWrapper contextWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat);
            uiAppbar = new UiAppbar(contextWrapper);
            // Each offset change is turned into a header state, and the state is forwarded as a
            // number: OPEN sends 1, FOLD sends 2, and any other state sends 3.
            uiAppbar.addOnOffsetChangedListener(new OnAppbarStateChangeCallback() {
                @Override
                public void onStateChange(AppBarLayout appBarLayout, State state) {
                    if (state == State.OPEN) {
                        onUIHandleCallback.onHeaderSlideListener(1);
                    } else if (state == State.FOLD) {
                        onUIHandleCallback.onHeaderSlideListener(2);
                    } else {
                        onUIHandleCallback.onHeaderSlideListener(3);
                    }
                }
            });
            addView(uiAppbar, layoutParams);

            //初始化内容区域
            CoordinatorLayout.LayoutParams pageLay = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // ScrollingViewBehavior places the content directly below the app bar and moves it up
            // as the bar collapses, passing its nested scrolls to the bar.
            pageLay.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            // The UiContent constructor immediately adds the model's page view, so onAddView fires
            // during this constructor.
            uiContent = new UiContent(context);
            addView(uiContent, pageLay);

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing a caught Exception compiles without a throws clause because the try body
            // can only throw unchecked exceptions.
            throw e;
        }
    }

    /**
     * 自定义可选上半部可下滑部分的内容布局
     *
     * @param headerShowUi 自定义可选视图
     */
    public void updateHeaderShowView(ShadowLayout headerShowUi) {
        // This delegates to the collapsing layout, which owns both header views and the toolbar.
        uiAppbar.ctlLayout.updateHeaderShowView(headerShowUi);
    }

    /**
     * 自定义主视图头部视图
     *
     * @param headerUi 自定义视图
     */
    public void updateHeaderView(ShadowLayout headerUi) {
        uiAppbar.ctlLayout.updateHeaderView(headerUi);
    }

    /**
     * 自定义主视图内容
     *
     * @param pageUi 自定义视图
     */
    public void updatePageView(@NonNull ShadowLayout pageUi) {
        // Passing the page view that is already shown does nothing. Otherwise the model is updated
        // first, because RefreshContent reads the page view from the model.
        if (pageUi.equals(model.getPageView())) return;

        model.setPageView(pageUi);
        uiContent.RefreshContent();
    }

    /**
     * @param logoIconId     logo资源文件id
     * @param barTitle       主title（居左）
     * @param barTitleColor  主title颜色
     * @param subTitle       sub副title（居左）
     * @param subTitleColor  sub副title颜色
     */
    public void updateToolbar(int logoIconId, @NonNull String barTitle, int barTitleColor, String subTitle, int subTitleColor) {
        // A zero id or colour means "leave unchanged", and each value is written only when it
        // differs from the model. Repeated calls with the same arguments therefore touch no views.
        if (logoIconId != 0 && logoIconId != model.getLogoIconId()) {
            model.setLogoIconId(logoIconId);
            uiAppbar.ctlLayout.uiToolbar.setLogo(model.getLogoIconId());
        }
        if (!barTitle.equals(model.getBarTitle())) {
            model.setBarTitle(barTitle);
            // The title goes through the collapsing layout, while the logo and subtitle are set on
            // the inner toolbar.
            uiAppbar.ctlLayout.setTitle(model.getBarTitle());
        }
        if (barTitleColor != 0 && barTitleColor != model.getBarTitleColor()) {
            model.setBarTitleColor(barTitleColor);
            // Both the collapsed and expanded title colours are set, so the title keeps one colour
            // throughout the collapse.
            uiAppbar.ctlLayout.setCollapsedTitleTextColor(barTitleColor);
            uiAppbar.ctlLayout.setExpandedTitleColor(barTitleColor);
        }
        if (!subTitle.equals(model.getSubTitle())) {
            model.setSubTitle(subTitle);
            uiAppbar.ctlLayout.uiToolbar.setSubtitle(model.getSubTitle());
        }
        if (subTitleColor != 0 && subTitleColor != model.getSubTitleColor()) {
            model.setSubTitleColor(subTitleColor);
            uiAppbar.ctlLayout.uiToolbar.setSubtitleTextColor(model.getSubTitleColor());
        }
    }

    /**
     * The app bar holds a single collapsing layout, which fills it and carries the header, toolbar
     * and optional bottom header.
     */
    public class UiAppbar extends ShadowAppbarLayout {

        private CtlLayout ctlLayout;

        public UiAppbar(@NonNull Context context) {
            super(context);
            setBackgroundColor(model.getHeaderBackgroundColor());
            setElevation(0);                //去阴影

            AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // With SCROLL and EXIT_UNTIL_COLLAPSED, the bar scrolls away with the content only
            // until it reaches the collapsing layout's minimum height. That minimum is set by the
            // pinned toolbar.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);  //滑动模式（滑动至折叠）
            layoutParams.setScrollInterpolator(new DecelerateInterpolator());  //滑动动画

            ctlLayout = new CtlLayout(context);
            addView(ctlLayout, layoutParams);
        }

        public class CtlLayout extends ShadowCollapsingToolbarLayout {

            private UiToolbar uiToolbar;

            public CtlLayout(@NonNull Context context) {
                super(context);
                // The content scrim uses the same colour as the app bar background, so the folded
                // bar shows one solid header colour over the parallax header.
                setContentScrimColor(model.getHeaderBackgroundColor());
                CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);      //设置为视差模式
                // At multiplier 0.7 the header is pushed back down by 70% of the collapse offset.
                // For example, 100 px of collapse moves it up only 30 px on screen.
                layoutParams.setParallaxMultiplier(0.7f);

                //主视图头部
                if (model.getHeaderView() != null) {
                    // Children draw in the order they are added, so the header added first lies
                    // beneath the toolbar and the optional bottom header.
                    addView(model.getHeaderView(), layoutParams);
                }

                // The toolbar's height comes from the model. Pinned, it stays at the top while the
                // rest collapses, and its height sets the collapsed bar height.
                CollapsingToolbarLayout.LayoutParams toolbarParams = new CollapsingToolbarLayout.LayoutParams(LayoutParams.MATCH_PARENT, model.getToolbarHeight());
                toolbarParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);

                uiToolbar = new UiToolbar(getContext());
                addView(uiToolbar, toolbarParams);

                //可选上半部可下滑部分的内容布局
                if (model.getHeaderShowView() != null) {
                    // The optional bottom header wraps its content, is pinned, and sits at the
                    // bottom edge. Added last, it draws above the header and the toolbar.
                    CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    headerParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);      //设置为固定模式
                    headerParams.gravity = Gravity.BOTTOM;

                    addView(model.getHeaderShowView(), headerParams);
                }
            }

            /**
             * 查询父窗体中是否存在View
             *
             * @param view View
             * @return 位序
             */
            private int findHeaderView(View view) {
                // Children are matched by identity, not equals. The result is the child's index,
                // or -1 when the view is null or not a child.
                if (view == null) return -1;

                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (getChildAt(i) == view) {
                        return i;
                    }
                }
                return -1;
            }

            /**
             * 自定义模板上半部可下滑部分的内容布局
             *
             * @param headerShowUi 自定义视图
             */
            private void updateHeaderShowView(ShadowLayout headerShowUi) {
                //去掉父窗口已有头部
                if (headerShowUi == null) {
                    // A null argument removes the current bottom header if it is attached and
                    // clears it from the model.
                    if (findHeaderView(model.getHeaderShowView()) > -1) {
                        removeView(model.getHeaderShowView());
                    }
                    model.setHeaderShowView(null);
                } else if (headerShowUi != model.getHeaderShowView()) {
                    //删除父窗口头部
                    if (findHeaderView(model.getHeaderShowView()) > -1) {
                        removeView(model.getHeaderShowView());
                    }
                    //添加新头部
                    model.setHeaderShowView(headerShowUi);
                    CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    headerParams.gravity = Gravity.BOTTOM;
                    headerParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);      //设置为固定模式

                    addView(model.getHeaderShowView(), headerParams);
                }
            }

            /**
             * 自定义模板头部内容布局
             *
             * @param headerUi 自定义视图
             */
            private void updateHeaderView(ShadowLayout headerUi) {
                //去掉父窗口已有头部
                if (headerUi == null) {
                    //删除父窗口头部
                    if (model.getHeaderView() != null) {
                        if (findHeaderView(model.getHeaderView()) > -1) {
                            removeView(model.getHeaderView());
                        }
                    }
                    model.setHeaderView(null);
                } else {
                    //删除父窗口头部
                    if (findHeaderView(model.getHeaderView()) > -1) {
                        removeView(model.getHeaderView());
                    }
                    model.setHeaderView(headerUi);
                    CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    headerParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);      //设置为视差模式
                    headerParams.setParallaxMultiplier(0.7f);

                    // Inserting at index 0 keeps the header beneath the toolbar and bottom header,
                    // as in the constructor. The parallax settings match the constructor's.
                    addView(model.getHeaderView(), 0, headerParams);
                }
            }

            public class UiToolbar extends ShadowToolbarView {

                private BarImageButView[] barImageButViews;    //功能按钮布局

                public UiToolbar(@NonNull Context context) {
                    super(context);

                    //左上角自定义图标 (为0则不显示)
                    if (model.getNavIconId() != 0) {
                        setNavigationIcon(model.getNavIconId());                  //设置导航栏图标
                        setClickable(true);
                        // A navigation click reports -1, which sets it apart from the toolbar
                        // buttons that report 0 or 1.
                        setNavigationOnClickListener(view -> onUIHandleCallback.onHeaderNavButtonClick(-1));   //点击返回按钮
                    }

                    //品牌Logo(居左)
                    if (model.getLogoIconId() != 0) {
                        setLogo(model.getLogoIconId());
                    }

                    //主Title(居左)
                    if (model.getBarTitle() != null && !model.getBarTitle().isEmpty()) {
                        setTitle(model.getBarTitle());                          //设置主标题
                        if (model.getBarTitleColor() != 0)
                            setTitleTextColor(model.getBarTitleColor());        //设置主标题颜色
                    }

                    //Sub副Title(居左)
                    if (model.getSubTitle() != null && !model.getSubTitle().isEmpty()) {
                        setSubtitle(model.getSubTitle());                       //设置副标题
                        if (model.getSubTitleColor() != 0)
                            setSubtitleTextColor(model.getSubTitleColor());     //设置副标题颜色
                    }

                    //导航按钮
                    if (model.getToolbarButIcons() != null && model.getToolbarButIcons().length > 0 && model.getToolbarButIcons().length <= 2) {
                        barImageButViews = new BarImageButView[model.getToolbarButIcons().length];

                        // One params object is shared by all buttons. It right-aligns them in the
                        // toolbar with a 20 px end margin.
                        Toolbar.LayoutParams layoutParamsImage = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParamsImage.setMarginEnd(20);
                        layoutParamsImage.gravity = Gravity.RIGHT;

                        for (int i = 0; i < barImageButViews.length; i++) {

                            barImageButViews[i] = new BarImageButView(context);
                            barImageButViews[i].setIndex(i);                //第几个按钮
                            barImageButViews[i].setImageIcon(Icon.createWithResource(context, model.getToolbarButIcons()[i]));   //按钮资源id
                            barImageButViews[i].setClickable(true);
                            barImageButViews[i].setOnClickListener(view -> {
                                BarImageButView barImageButView = ((BarImageButView) view);
                                barImageButView.objectAnimator.start();
                                // Each button reports the zero-based index given at creation: 0
                                // for the first icon, 1 for the second.
                                onUIHandleCallback.onHeaderNavButtonClick(barImageButView.getIndex());    //传递按钮所在位序
                            });
                            addView(barImageButViews[i], layoutParamsImage);
                        }
                    }
                }

                /**
                 * 按钮采用继承ImageView的方式创建
                 */
                public class BarImageButView extends ShadowImageView {

                    private int index;//第几个按钮

                    /**
                     * The animator is built when the field is initialised, after the ImageView
                     * super constructor has run. It is bound to this button and scales X and Y
                     * between 0.8 and 1 on each click.
                     */
                    private ObjectAnimator objectAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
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
        }
    }

    /**
     * 主内容页面
     */
    public class UiContent extends ShadowNestedScrollViewView {

        public UiContent(@NonNull Context context) {
            super(context);
            setBackgroundColor(model.getPageColor());       //页面背景颜色
            RefreshContent();
        }

        /**
         * 更新主页面的内容
         */
        private void RefreshContent() {
            // The scroll view holds one direct child, so a different page view replaces the old
            // one rather than being added beside it. For example, if A is shown and the model now
            // holds B, the callback sees onRemovedView(A) and then onAddView(B). With no child,
            // the page view is simply added.
            if (getChildCount() == 1) {
                if (getChildAt(0) != model.getPageView()) {
                    removeAllViews();
                    addView(model.getPageView());
                }
            } else {
                addView(model.getPageView());
            }
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            // Every child added or removed here is forwarded to the callback, including the
            // replacements made by RefreshContent.
            onUIHandleCallback.onAddView(child);
        }

        @Override
        public void onViewRemoved(View child) {
            super.onViewRemoved(child);
            onUIHandleCallback.onRemovedView(child);
        }
    }
}
