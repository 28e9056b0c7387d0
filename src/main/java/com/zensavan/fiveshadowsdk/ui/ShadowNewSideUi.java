/*
 * Builds a collapsing-header page on a CoordinatorLayout: a collapsing app bar holding an optional
 * header, an optional pinned header overlay and a toolbar, then a scrolling content area, a bottom
 * bar of tabs and a floating button anchored to that bar. Every inner view reads its look from the
 * shared model and reports taps, tab picks, header state changes and content add/remove through
 * the one callback. The public update methods compare new values against the model, store them
 * there first, then change only the affected views. The appbar's state listener also drives the
 * bottom bar and button, sliding and shrinking them away when the header folds.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.zensavan.fiveshadowsdk.R;
import com.zensavan.fiveshadowsdk.absview.ShadowBottomAppBarView;
import com.zensavan.fiveshadowsdk.absview.ShadowFloatingActionButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowNestedScrollViewView;
import com.zensavan.fiveshadowsdk.absview.ShadowToolbarView;
import com.zensavan.fiveshadowsdk.call.OnUIHandleCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowAppbarLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowCollapsingToolbarLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowCoordinatorLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowGTableLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.model.ShadowNewSlideUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;


public abstract class ShadowNewSideUi extends ShadowCoordinatorLayout {

    /**
     * Receives every event this layout produces, so inner view constructors and listeners call it
     * directly; header state changes arrive as codes 1, 2 or 3 and toolbar taps as -1, 1 or 2.
     */
    private final OnUIHandleCallback onUIHandleCallback;

    /**
     * Holds both the starting configuration and the current state; each update method checks
     * against it and writes the new value here before the views are changed from it.
     */
    private final ShadowNewSlideUiModel model;

    /**
     * Assigned in the order appbar, content, bottom bar, button; the appbar's state listener
     * refers to uiBottomBar and uiFab, hence its null checks.
     */
    private UiAppbar uiAppbar;

    private UiBottomBar uiBottomBar;

    private UiFab uiFab;

    private UiContent uiContent;

    public ShadowNewSideUi(@NonNull Context context, @NonNull ShadowNewSlideUiModel model, OnUIHandleCallback listener) {
        super(context);
        // Assigned before any child exists, because each inner class reads model or
        // onUIHandleCallback inside its own constructor.
        this.model = model;
        this.onUIHandleCallback = listener;
        // If any step in this block throws, the trace is printed and the exception rethrown, so no
        // half-built view is returned.
        try{

            /*********************************************************/
            /*                        头布局                         */
            /*********************************************************/
            //初始化AppBarLayout布局
            CoordinatorLayout.LayoutParams appbarLp = new CoordinatorLayout.LayoutParams(-1, model.getHeaderHeight());
            // This behavior lets the app bar collapse and expand in response to nested scrolling
            // from the content view below it.
            appbarLp.setBehavior(new AppBarLayout.Behavior());
            appbarLp.gravity = 48;
            appbarLp.topMargin = 0;
            appbarLp.bottomMargin = 0;
            uiAppbar = new UiAppbar(context);
            // Maps header state to callback codes: OPEN reports 1 and brings the bar and button
            // back, FOLD reports 2 and hides them, any other state reports 3.
            uiAppbar.addOnOffsetChangedListener(new OnAppbarStateChangeCallback() {
                @Override
                public void onStateChange(AppBarLayout appBarLayout, State state) {
                    if(state == State.OPEN){
                        onUIHandleCallback.onHeaderSlideListener(1);
                        if(uiBottomBar != null)uiBottomBar.animate().translationY(0).start();
                        if(uiFab != null){
                            // In each chained pair the second value is the target the animation
                            // ends on, so the button grows back to full size and opacity.
                            ViewCompat.animate(uiFab).alpha(0).alpha(1).scaleX(0).scaleX(1)
                                    .scaleY(0).scaleY(1).setDuration(200).start();
                            uiFab.setClickable(true);
                        }
                    }else if(state == State.FOLD){
                        onUIHandleCallback.onHeaderSlideListener(2);
                        // Slides the bar down by its own height, for example 56 pixels for a
                        // 56-pixel bar, moving it fully off the bottom edge; OPEN returns it to 0.
                        if(uiBottomBar != null)uiBottomBar.animate().translationY(uiBottomBar.getHeight()).start();
                        if(uiFab != null){
                            // Made unclickable before the shrink starts, so taps during or after
                            // hiding do not reach onFabClick.
                            uiFab.setClickable(false);
                            ViewCompat.animate(uiFab).alpha(1).alpha(0).scaleX(1).scaleX(0)
                                    .scaleY(1).scaleY(0).setDuration(200).start();
                        }
                    }else{
                        onUIHandleCallback.onHeaderSlideListener(3);
                    }
                }
            });
            addView(uiAppbar, appbarLp);
            //初始化内容布局
            CoordinatorLayout.LayoutParams contentLp = new CoordinatorLayout.LayoutParams(-1, -1);
            // Positions the content below the app bar and passes its scrolling to the app bar's
            // behavior, which is what makes the header collapse.
            contentLp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            uiContent = new UiContent(context);
            addView(uiContent, contentLp);

            /*********************************************************/
            /*                        底栏                           */
            /*********************************************************/
            //底栏
            CoordinatorLayout.LayoutParams bottomBarLp = new CoordinatorLayout.LayoutParams(-1, -2);
            bottomBarLp.setBehavior(new BottomAppBar.Behavior());
            bottomBarLp.gravity = 80;
            // The bottom bar is a Material component, so it gets a context themed with a Material
            // Components theme regardless of the host's theme.
            ContextWrapper bottomContext = new ContextThemeWrapper(context, R.style.Theme_MaterialComponents);
            bottomContext.setTheme(R.style.Theme_MaterialComponents);
            uiBottomBar = new UiBottomBar(bottomContext);
            addView(uiBottomBar, bottomBarLp);

            /*********************************************************/
            /*                       悬浮按钮                        */
            /*********************************************************/
            //悬浮按钮
            CoordinatorLayout.LayoutParams fabLp = new CoordinatorLayout.LayoutParams(-2, -2);
            // The anchor is found by id, read from the bar created just above, which is why the
            // bar is built and added before the button.
            fabLp.setAnchorId(uiBottomBar.getId());
            fabLp.setBehavior(new FloatingActionButton.Behavior());
            fabLp.anchorGravity = 81;
            uiFab = new UiFab(context);
            addView(uiFab, fabLp);

        }catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }



    /**
     * Delegates to the collapsing layout, which replaces, keeps or removes the pinned overlay and
     * records the result in the model.
     */
    public void updateHeaderShowView(ShadowLayout headerShowView){
        uiAppbar.ctlLayout.updateHeaderShowView(headerShowView);
    }

    public void updateHeaderView(ShadowLayout headerView){
        uiAppbar.ctlLayout.updateHeaderView(headerView);
    }

    public void updatePageView(@NonNull ShadowLayout pageView){
        // Skips the work when the same page is passed again; otherwise the model is updated first
        // because RefreshContent reads the page from it.
        if(pageView.equals(model.getPageView()))return;
        model.setPageView(pageView);
        uiContent.RefreshContent();
    }

    /**
     * Zero for the logo id or any color means keep the current value; a value equal to the stored
     * one is also skipped, so only changed parts touch the views.
     */
    public void updateToolbar(int logoIconId, String toolbarTitle, int titleColor, String toolbarSubTitle, int subTitleColor){
        if(logoIconId != 0 && logoIconId != model.getLogoIconId()) {
            model.setLogoIconId(logoIconId);
            uiAppbar.ctlLayout.uiToolbar.setLogo(model.getLogoIconId());
        }

        // Title and subtitle are compared with equals on the new string, so passing null throws
        // NullPointerException; an empty string is still applied when it differs.
        if(!toolbarTitle.equals(model.getToolbarTitle())){
            model.setToolbarTitle(toolbarTitle);
            uiAppbar.ctlLayout.setTitle(model.getToolbarTitle());
        }

        if(titleColor != 0 && titleColor != model.getTitleColor()){
            model.setTitleColor(titleColor);
            // Both collapsed and expanded title colors are set so the title keeps one color
            // through the whole collapse.
            uiAppbar.ctlLayout.setCollapsedTitleTextColor(titleColor);
            uiAppbar.ctlLayout.setExpandedTitleColor(titleColor);
        }

        if(!toolbarSubTitle.equals(model.getToolbarSubTitle())){
            model.setToolbarSubTitle(toolbarSubTitle);
            uiAppbar.ctlLayout.uiToolbar.setSubtitle(model.getToolbarSubTitle());
        }

        if(subTitleColor != 0 && subTitleColor != model.getSubTitleColor()){
            model.setSubTitleColor(subTitleColor);
            uiAppbar.ctlLayout.uiToolbar.setSubtitleTextColor(model.getSubTitleColor());
        }
    }

    /********************************************************************************************/
    /**************************************AppbarLayout**************************************/
    /********************************************************************************************/
    public class UiAppbar extends ShadowAppbarLayout {

        /**
         * The single collapsing layout inside the app bar; the outer update methods reach the
         * header and toolbar through it.
         */
        private final CtlLayout ctlLayout;

        public UiAppbar(@NonNull Context context) {
            super(context);
            //初始化CollapsingToolbarLayout的布局参数
            AppBarLayout.LayoutParams toolbarLayoutParams = new AppBarLayout.LayoutParams(-1, -1);
            toolbarLayoutParams.topMargin=0;
            toolbarLayoutParams.bottomMargin=0;
            // With these flags the collapsing layout scrolls away until only its minimum height is
            // left, which the pinned toolbar keeps visible.
            toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            toolbarLayoutParams.setScrollInterpolator(new DecelerateInterpolator());
            ctlLayout = new CtlLayout(context);
            addView(ctlLayout, toolbarLayoutParams);

        }


        /**************************************CtlLayout**************************************/
        public class CtlLayout extends ShadowCollapsingToolbarLayout {

            private final UiToolbar uiToolbar;

            public CtlLayout(@NonNull Context context) {
                super(context);
                //初始化CollapsingToolbarLayout
                setExpandedTitleGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                setExpandedTitleMarginBottom(15);

                //初始化头内容
                if(model.getHeaderView() != null){
                    CollapsingToolbarLayout.LayoutParams headerLayoutParams = new CollapsingToolbarLayout.LayoutParams(-1, -1);
                    headerLayoutParams.gravity = 112;
                    headerLayoutParams.topMargin=0;
                    headerLayoutParams.bottomMargin=0;
                    headerLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                    // A low multiplier makes the header move only slightly slower than the scroll
                    // as it collapses.
                    headerLayoutParams.setParallaxMultiplier(0.1f);
                    addView(model.getHeaderView(), headerLayoutParams);
                }

                //初始化显示的内容
                if(model.getHeaderShowView() != null) {
                    CollapsingToolbarLayout.LayoutParams showLayoutParams = new CollapsingToolbarLayout.LayoutParams(-1, -2);
                    showLayoutParams.gravity = 112;
                    showLayoutParams.topMargin = 0;
                    showLayoutParams.bottomMargin = 0;
                    showLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
                    // This assignment replaces the gravity set a few lines earlier, so the overlay
                    // uses this value.
                    showLayoutParams.gravity = 80;
                    addView(model.getHeaderShowView(), showLayoutParams);
                }

                //初始化toolbar
                CollapsingToolbarLayout.LayoutParams toolbarLp = new CollapsingToolbarLayout.LayoutParams(-1, model.getToolbarHeight());
                toolbarLp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
                uiToolbar = new UiToolbar(context);
                uiToolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
                addView(uiToolbar, toolbarLp);

                // Zero means no title color was given, so the collapsing layout's default colors
                // stay.
                if(model.getTitleColor() != 0){
                    setCollapsedTitleTextColor(model.getTitleColor());
                    setExpandedTitleColor(model.getTitleColor());
                }
            }

            /**
             * Returns the child index of the view, or -1 for null or a view that is not a child
             * here, so callers only call removeView on actual children.
             */
            private int findHeaderView(View view){
                if(view == null)return -1;
                int count = getChildCount();
                for (int i = 0; i < count; i++)
                    if (getChildAt(i) == view) {
                        return i;
                    }
                return -1;
            }

            //更新抬头显示布局
            private void updateHeaderShowView(ShadowLayout headerShowView){
                // Passing null removes any overlay that is currently a child and clears it from
                // the model.
                if(headerShowView == null){
                    if(findHeaderView(model.getHeaderShowView()) > -1)removeView(model.getHeaderShowView());
                    model.setHeaderShowView(null);
                }else {
                    // Compared by identity: the same object is left untouched, while any other
                    // object replaces the old one and is appended after the toolbar.
                    if(headerShowView != model.getHeaderShowView()){

                        if(findHeaderView(model.getHeaderShowView()) > -1)removeView(model.getHeaderShowView());

                        model.setHeaderShowView(headerShowView);
                        CollapsingToolbarLayout.LayoutParams showLayoutParams = new CollapsingToolbarLayout.LayoutParams(-1, -2);
                        showLayoutParams.gravity = Gravity.BOTTOM;
                        showLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
                        addView(model.getHeaderShowView(), showLayoutParams);
                    }
                }

            }

            //更新抬头布局
            private void updateHeaderView(ShadowLayout headerView){
                if(headerView == null){
                    // Passing null removes the header if it is a child and clears the model entry.
                    if(model.getHeaderView() != null && findHeaderView(model.getHeaderView()) > -1)removeView(model.getHeaderView());
                    model.setHeaderView(null);
                }else{
                    // A new header always replaces the old one, even the same object, since no
                    // identity check is made here.
                    if(findHeaderView(model.getHeaderView()) > -1)removeView(model.getHeaderView());

                    model.setHeaderView(headerView);
                    CollapsingToolbarLayout.LayoutParams headerLayoutParams = new CollapsingToolbarLayout.LayoutParams(-1, -1);
                    headerLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                    headerLayoutParams.setParallaxMultiplier(0.7f);
                    // Inserted at index 0 so it draws behind the overlay and toolbar, matching the
                    // constructor's order; note this path uses multiplier 0.7 where the
                    // constructor uses 0.1.
                    addView(model.getHeaderView(), 0, headerLayoutParams);
                }
            }


            /**************************************Toolbar**************************************/
            public class UiToolbar extends ShadowToolbarView {

                @SuppressLint("RtlHardcoded")
                public UiToolbar(@NonNull Context context) {
                    super(context);
                    // The navigation button is only shown when an icon id is set, and its tap
                    // reports -1 to onHeaderNavButtonClick.
                    if(model.getNavIconId() != 0){
                        setNavigationIcon(model.getNavIconId());
                        setClickable(true);
                        setNavigationOnClickListener(v -> onUIHandleCallback.onHeaderNavButtonClick(-1));
                    }
                    if(model.getLogoIconId() != 0){
                        setLogo(model.getLogoIconId());
                    }
                    // Null or empty title and subtitle leave the toolbar without text; the
                    // subtitle color is only applied when a subtitle is shown.
                    if(model.getToolbarTitle() != null && !model.getToolbarTitle().isEmpty()){
                        setTitle(model.getToolbarTitle());
                    }
                    if(model.getToolbarSubTitle() != null && !model.getToolbarSubTitle().isEmpty()){
                        setSubtitle(model.getToolbarSubTitle());
                        if(model.getSubTitleColor() != 0)setSubtitleTextColor(model.getSubTitleColor());
                    }
                    // Buttons are only added for one or two icons; with three or more, none are
                    // added at all.
                    if(model.getToolbarButIcons() != null && model.getToolbarButIcons().length > 0 && model.getToolbarButIcons().length <= 2){
                        BarImageButView[] barButViews = new BarImageButView[model.getToolbarButIcons().length];
                        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-2, -2);
                        lp.setMarginEnd(50);
                        lp.gravity = Gravity.RIGHT;
                        for (int i = 0; i < barButViews.length; i++){
                            barButViews[i] = new BarImageButView(context);
                            // Reported indexes start at 1: the first icon gives 1, the second
                            // gives 2, distinct from the navigation button's -1.
                            barButViews[i].setIndex(i == 0 ? 1 : 2);
                            barButViews[i].setImageIcon(Icon.createWithResource(context, model.getToolbarButIcons()[i]));
                            barButViews[i].setClickable(true);
                            // Each tap plays the button's scale animation and then reports its
                            // stored index.
                            barButViews[i].setOnClickListener(v -> {
                                BarImageButView barImageButView = (BarImageButView) v;
                                barImageButView.objectAnimator.start();
                                onUIHandleCallback.onHeaderNavButtonClick(barImageButView.getIndex());
                            });
                            addView(barButViews[i], lp);
                        }
                    }
                }

                public class BarImageButView extends ShadowImageView {
                    private int index;

                    public int getIndex() {
                        return index;
                    }

                    public void setIndex(int index) {
                        this.index = index;
                    }

                    /**
                     * Created during construction with this button as target, scaling X and Y from
                     * 0.8 back to 1 with the duration argument 200, giving a short press bounce.
                     */
                    private final ObjectAnimator objectAnimator = new ShadowObjectAnimator()
                            .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                            .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                            .initHolder()
                            .bindObjectAnimator(this, 200);

                    public BarImageButView(@NonNull Context context) {
                        super(context);
                    }
                }
            }
        }

    }





    /********************************************************************************************/
    /**************************************NestedScrollView**************************************/
    /********************************************************************************************/
    public class UiContent extends ShadowNestedScrollViewView {

        public UiContent(@NonNull Context context) {
            super(context);
            setBackgroundColor(model.getPageColor());
            // The outer constructor set the model and callback before creating this view, so the
            // first refresh can already add the page and report it through onAddView.
            RefreshContent();
        }


        /**
         * Keeps at most one child: a different page replaces the current one, no child means the
         * page is added, and a null page removes everything.
         */
        private void RefreshContent() {
            if(model.getPageView() != null){
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                // Example: with page A showing and the model now holding B, A is removed and B
                // added; if the model still holds A, nothing changes.
                if(getChildCount() == 1){
                    if(getChildAt(0) != model.getPageView()) {
                        removeAllViews();
                        addView(model.getPageView(), params);
                    }
                }else{
                    addView(model.getPageView(), params);
                }
            }else{
                removeAllViews();
            }
        }


        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            // Every add and remove, including those from removeAllViews, is forwarded so the
            // callback can track the page currently shown.
            onUIHandleCallback.onAddView(child);
        }

        @Override
        public void onViewRemoved(View child) {
            super.onViewRemoved(child);
            onUIHandleCallback.onRemovedView(child);
        }
    }




    /********************************************************************************************/
    /**************************************FloatingActionButton**************************************/
    /********************************************************************************************/
    public class UiFab extends ShadowFloatingActionButtonView implements View.OnClickListener {

        public UiFab(@NonNull Context context) {
            super(context);
            // Tint color and icon resource both come from the model; getFabIcons is used as a
            // single drawable resource id.
            setBackgroundTintList(ColorStateList.valueOf(model.getFabBackColor()));
            setImageIcon(Icon.createWithResource(context, model.getFabIcons()));
            setClickable(true);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onUIHandleCallback.onFabClick();
        }
    }


    /********************************************************************************************/
    /**************************************BottomBar**************************************/
    /********************************************************************************************/
    public class UiBottomBar extends ShadowBottomAppBarView {

        private BottomTableLayout bottomTableLayout;

        public UiBottomBar(@NonNull Context context) {
            super(context);
            // Zero means no tint was given, so the bar keeps its theme color.
            if(model.getBottomBackgroundColor() != 0)setBackgroundTint(ColorStateList.valueOf(model.getBottomBackgroundColor()));
            // Tabs are only built when icons and titles are present with equal counts, so each
            // index has both an icon and a title.
            if(model.getBottomBarButIcons() != null && model.getBottomBarButTitles() != null && model.getBottomBarButIcons().length >= 0 && model.getBottomBarButIcons().length == model.getBottomBarButTitles().length){
                bottomTableLayout = new BottomTableLayout(context);
                bottomTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    // Starts at -1 so the first selection is always reported; selecting the
                    // position already recorded is not reported again from here.
                    int currPosition = -1;
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if(currPosition != tab.getPosition()){
                            onUIHandleCallback.onBottomNavButtonClick(tab.getPosition());
                            currPosition = tab.getPosition();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Re-tapping the current tab reports the same position again, so the
                        // callback sees every tap, not just changes.
                        onUIHandleCallback.onBottomNavButtonClick(tab.getPosition());
                    }

                });
                // Toolbar layout params are used because the bottom app bar lays out its children
                // as a toolbar.
                addView(bottomTableLayout, new Toolbar.LayoutParams(-1, -2));
            }
        }


        /*******************************BottomTableLayout*******************************/
        public class BottomTableLayout extends ShadowGTableLayout {
            public BottomTableLayout(@NonNull Context context) {
                super(context);
                setTabGravity(TabLayout.GRAVITY_FILL);
                setBackgroundColor(0);
                setSelectedTabIndicatorColor(0);
                if(model.getTabTextColor() != 0)setTabTextColors(ColorStateList.valueOf(model.getTabTextColor()));
                TabLayout.Tab tab;
                // Tab i takes icon i and title i from the model's two arrays, whose equal length
                // was checked before this layout was built.
                for (int i = 0, len = model.getBottomBarButIcons().length; i < len; i++){
                    tab = this.newTab()
                            .setIcon(model.getBottomBarButIcons()[i])
                            .setText(model.getBottomBarButTitles()[i]);
                    addTab(tab);
                }
            }

        }

    }

}
