/*
 * Builds a main screen from three parts: a collapsing toolbar, a MainHeaderView placed inside it,
 * and a scrolling MainView. MainView stacks a quick-start button, a tool grid, a video rate box,
 * two percentage bar charts, and the pinyin and dictionary history lists. onStart reads the local
 * tables and pushes their contents into MainViewModel LiveData, whose observers registered in
 * onCreate redraw the matching MainView sections. Login, network, payment, header and tips events
 * arrive as strings on several LiveData sources attached with addSource to the main-state
 * LiveData, where they become numeric states that one observer acts on by starting logins,
 * snackbars, scheduled login checks and update checks. Child screens open through resultHelper
 * with a REQUEST_CODE extra that the result handler switches on, and isTop marks ToolsActivity
 * launches so buyReceiver is unregistered in onStop and registered again when that result returns.
 */
package com.velroren.pyb.win;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zensavan.fiveshadowsdk.absview.ShadowGridView;
import com.zensavan.fiveshadowsdk.absview.ShadowListView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowActivityResultHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowIntent;
import com.zensavan.fiveshadowsdk.tools.ShadowNetWorkCallback;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowSnackBarHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.alert.PybXmUpdateHelper;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataCountTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.databinding.ActivityMainBinding;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.velroren.pyb.alert.PybSharePop;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.model.HistoryModel;
import com.velroren.pyb.model.MainViewModel;
import com.velroren.pyb.net.MemberCheckLogin;
import com.velroren.pyb.view.AllImageView;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.MainHeaderView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.core.view.NestedScrollingChild;

import com.velroren.pyb.call.AppColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses dms, memberDoAction, threadPool, buyReceiver, allStateTipsView, showAllTips, showBuyAlert,
 * memberLogon and checkZfbPayResult without declaring them, so they are inherited from
 * AllActivity; the main-state, app-state and online-check flows below all rely on those inherited
 * objects.
 */
public class MainActivity extends AllActivity {

    /**
     * Stacks six sections in a fixed order: the quick-start button, the tool grid, the video rate
     * box, the statistics charts, the pinyin history list and the dictionary history list. The two
     * list heights are later replaced by resetListHeight and restHistoryHeight. MainActivity
     * reaches the private section fields directly, which Java allows because every class here is
     * nested in MainActivity.
     */
    public static class MainView extends ShadowNewLayout {
        private KsButView ksBut;
        private ToolsGridView toolsGridView;
        private VideoRateView videoRateView;
        private StatisticsView statisticsView;
        private PinYinHistoryListView pinYinHistoryListView;
        private HistoryListView historyListView;

        public MainView(@NonNull Context context) {
            super(context);

            initRange(false, false, 5, 25, 5, 20);

            //KS BUT
            ksBut = new KsButView(context);
            addView(ksBut);
            addViewToLayout(ksBut.getId(), 0, -2);

            //TOOLS
            toolsGridView = new ToolsGridView(context);
            addView(toolsGridView);
            addViewToLayout(toolsGridView.getId(), 0, -2);

            //VIDEO RATE
            videoRateView = new VideoRateView(context);
            addView(videoRateView);
            addViewToLayout(videoRateView.getId(), 0, -2);

            //STATISTICS
            statisticsView = new StatisticsView(context);
            addView(statisticsView);
            addViewToLayout(statisticsView.getId(), 0, -2);

            //PINYIN HISTORY
            pinYinHistoryListView = new PinYinHistoryListView(context);
            addView(pinYinHistoryListView);
            addViewToLayout(pinYinHistoryListView.getId(), 0, -2);

            //HISTORY
            historyListView = new HistoryListView(context);
            addView(historyListView);
            addViewToLayout(historyListView.getId(), 0, -2);
        }

        @Override
        public void onAttachedToWindow() {
            // Starts the quick-start button's intro animation each time this view is attached; the
            // first attach follows MainActivity adding the view to the content layout in onCreate.
            super.onAttachedToWindow();
            //KS
            ksBut.animatorSet.start();

        }

        /**
         * Applies the pinyin list's capped height to its slot in this layout; MainActivity posts
         * this call 1000 ms after handing new pinyin data to the list, and the height comes from
         * the adapter count at that moment.
         */
        public void resetListHeight() {
            int height = pinYinHistoryListView.takeViewHeight();
            MainView.this.setViewHeight(pinYinHistoryListView.getId(), height);
        }

        /**
         * Same as resetListHeight but for the dictionary history list, whose rows are counted at
         * 290 instead of 190 each.
         */
        public void restHistoryHeight() {
            int height = historyListView.takeViewHeight();
            MainView.this.setViewHeight(historyListView.getId(), height);
        }

        /**
         * Shows one row per stored pinyin lookup under a header that states how many there are.
         * The adapter is created on the first update call, not in the constructor, so until then
         * the list holds only its header. Nested scrolling is switched on because the list sits
         * inside the activity's scrolling content.
         */
        public class PinYinHistoryListView extends ShadowListView implements NestedScrollingChild {

            private PinYinHeaderView headerView;

            private PinYinAdapter pinYinAdapter;

            public PinYinHistoryListView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setNestedScrollingEnabled(true);
                // A 10 px gap between rows; takeViewHeight does not add these gaps to its 190 per
                // row.
                setDividerHeight(10);
                //HEADER
                headerView = new PinYinHeaderView(context);
                addHeaderView(headerView);

            }

            /**
             * Positions here count the header, because getAdapter returns the header-wrapping
             * adapter once a header view is added. Example: with first visible position 3 and four
             * children, positions 3 to 6 are on screen, so 5 returns child 2, while 8 makes the
             * adapter build a new, detached view with no convertView.
             */
            public View getViewByPosition(int pos) {
                int firstListItemPosition = this.getFirstVisiblePosition();
                int lastListItemPosition = firstListItemPosition + this.getChildCount() - 1;

                if (pos < firstListItemPosition || pos > lastListItemPosition) {
                    return this.getAdapter().getView(pos, null, this);
                } else {
                    // The first visible position already counts the header views, so no header
                    // count is added to reach the child index.
                    final int childIndex = pos - firstListItemPosition;
                    return this.getChildAt(childIndex);
                }
            }

            /**
             * Returns -2, Android's WRAP_CONTENT value, when there is no adapter or no rows;
             * otherwise 190 per row, capped at five rows. Example: 3 rows give 570, and 8 rows
             * give 5 × 190 = 950, so longer histories scroll inside the list. The header is not
             * counted, since the count comes from pinYinAdapter itself.
             */
            public int takeViewHeight() {
                int height = -2;
                if (pinYinAdapter != null) {
                    if (pinYinAdapter.getCount() > 0) {
                        int count = pinYinAdapter.getCount();
                        if (count >= 5) {
                            count = 5;
                        }
                        height = count * 190;
                    }
                }
                return height;
            }

            /**
             * Expects a non-null table; a null pyCacheList gives a header count of 0 and an
             * adapter with no rows. The adapter is set again on every call before its list is
             * replaced, and updateList then notifies so the list asks for the new count.
             */
            public void update(DataPinYinTable pyTable) {
                if (pinYinAdapter == null) {
                    pinYinAdapter = new PinYinAdapter();
                }

                int count = pyTable.getPyCacheList() != null ? pyTable.getPyCacheList().size() : 0;
                headerView.updateHeaderText(String.valueOf(count));

                setAdapter(pinYinAdapter);
                pinYinAdapter.updateList(pyTable.getPyCacheList());

            }

            /**
             * Header row: a single centered text view showing the number of stored lookups.
             */
            public class PinYinHeaderView extends ShadowNewLayout {

                private AllTextView headerTextView;

                public PinYinHeaderView(@NonNull Context context) {
                    super(context);
                    //TEXT VIEW
                    headerTextView = new AllTextView(context);
                    headerTextView.setBackgroundResource(R.drawable.com_velroren_new_list_header_bg);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    headerTextView.setTextColor(AppColors.COLOR_MAIN);
                    headerTextView.setGravity(Gravity.CENTER);
                    addView(headerTextView);

                    initRange(false, false, 5, 5, 5, 5);
                    addViewToLayout(headerTextView.getId(), 0, -2);

                }

                /**
                 * Puts the given text into the %s of a fixed two-line template; update passes the
                 * entry count as a string, for example "12".
                 */
                public void updateHeaderText(String text) {
                    headerTextView.setText(String.format("拼音查询历史记录\n" +
                            "您共查询了%s个汉字的拼音", text));
                }
            }

            /**
             * Keeps the list it is given by reference, without copying. A null list counts as
             * empty and makes getItem return null; getItemId is simply the position.
             */
            public class PinYinAdapter extends BaseAdapter {

                private List<DataPinYinTable.PyCache> pyList;
                private int viewHeight;

                public PinYinAdapter() {

                }

                @Override
                public int getCount() {
                    return pyList != null ? pyList.size() : 0;
                }

                @Override
                public Object getItem(int position) {
                    return pyList != null ? pyList.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("ViewConstructor")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Builds a PinYinItemView when no recycled view is offered and otherwise
                    // reuses convertView, which an earlier call of this method produced; either
                    // way the row is filled with the key and value of the entry at this position.
                    PinYinItemView pinYinItemView = null;
                    if (pyList != null) {
                        if (pyList.size() > 0) {
                            if (convertView == null) {
                                pinYinItemView = new PinYinItemView(parent.getContext());
                            } else {
                                pinYinItemView = (PinYinItemView) convertView;
                            }
                            pinYinItemView.update(pyList.get(position).getPyKey(), pyList.get(position).getPyValue());
                        }
                    }

                    return pinYinItemView;
                }

                public int getViewHeight() {
                    return viewHeight;
                }

                /**
                 * Replaces the list without notifying, so the list view is not told to redraw;
                 * updateList below also replaces it and then calls notifyDataSetChanged.
                 */
                public void setList(List<DataPinYinTable.PyCache> pyList) {
                    this.pyList = pyList;
                }

                public void updateList(List<DataPinYinTable.PyCache> pyCacheList) {
                    this.pyList = pyCacheList;
                    notifyDataSetChanged();
                }

                /**
                 * One history row: the stored key in the accent color at 14 dp, followed by its
                 * value in the main color at 12 dp.
                 */
                public class PinYinItemView extends ShadowNewLayout {

                    private AllTextView keyView, valueView;

                    public PinYinItemView(@NonNull Context context) {
                        super(context);

                        setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);

                        //KEY VIEW
                        keyView = new AllTextView(context);
                        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        keyView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        keyView.setTextColor(AppColors.COLOR_ACCENT);

                        initRange(true, false, 5, 5, 5, 5);

                        addView(keyView);
                        addViewToLayout(keyView.getId(), -2, -2);

                        //VALUE VIEW
                        valueView = new AllTextView(context);
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        valueView.setTextColor(AppColors.COLOR_MAIN);

                        addView(valueView);
                        addViewToLayout(valueView.getId(), 0, -2);
                    }

                    public void update(String key, String value) {
                        keyView.setText(key);
                        valueView.setText(value);
                    }
                }
            }
        }

        /**
         * Shows the dictionary lookup history under a header with a count and three type tabs.
         * Each row's look and delete buttons write into historyModel. MainActivity observes that
         * model to reopen a lookup, to confirm a deletion, or to report that the user is not
         * logged in.
         */
        public class HistoryListView extends ShadowListView implements NestedScrollingChild {

            private HeaderView headerView;

            private HistoryAdapter adapter;

            /**
             * Created together with this list, so it lives as long as the view; MainActivity
             * observes its delete, look and state LiveData right after building MainView.
             */
            private HistoryModel historyModel = new HistoryModel();

            public HistoryListView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setNestedScrollingEnabled(true);
                setDividerHeight(10);
                //HEADER
                headerView = new HeaderView(context);
                addHeaderView(headerView);
                //ADAPTER
                adapter = new HistoryAdapter();
                this.setAdapter(adapter);
            }

            /**
             * Like the pinyin list but 290 per row: 2 rows give 580, and 7 rows are capped at 5 ×
             * 290 = 1450. With no rows it returns -2, the WRAP_CONTENT value.
             */
            public int takeViewHeight() {
                int height = -2;
                if (adapter != null) {
                    if (adapter.getCount() > 0) {
                        int count = adapter.getCount();
                        if (count >= 5) {
                            count = 5;
                        }
                        height = count * 290;
                    }
                }
                return height;
            }

            /**
             * Expects a non-null table. The header count is the number of caches, or 0 when that
             * list is null, formatted into the history_cache_list_adapter_count_tips template; the
             * entries are then copied into the adapter by its update.
             */
            public void update(@NonNull DataCacheTable cacheTable) {
                int count = cacheTable.getCaches() != null ? cacheTable.getCaches().size() : 0;

                headerView.headerTextView.setText(String.format(getResources().getString(R.string.history_cache_list_adapter_count_tips), count));

                if (adapter == null) {
                    adapter = new HistoryAdapter();
                }
                adapter.update(cacheTable.getCaches());
            }

            /**
             * Title text over a horizontal row of three tabs, each pairing an image with a name
             * from historty_tab_array, so that array needs at least three entries. No click
             * listeners are set on the tabs here.
             */
            public class HeaderView extends ShadowLayout {

                private AllTextView headerTextView;

                private TabView[] tabViews;

                public HeaderView(@NonNull Context context) {
                    super(context);

                    setBackgroundResource(R.drawable.com_velroren_new_list_header_bg);

                    headerTextView = new AllTextView(context);
                    headerTextView.setGravity(Gravity.CENTER);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    headerTextView.setTextColor(AppColors.COLOR_ACCENT);

                    addView(headerTextView);

                    String[] tabNames = getResources().getStringArray(R.array.historty_tab_array);
                    int[] tabImages = new int[]{R.drawable.dict, R.drawable.dict_cy, R.drawable.dict_jf};

                    // The tab count is fixed at three to match tabImages; the ids gathered in this
                    // loop are what the chain helper below lays out side by side under
                    // headerTextView.
                    tabViews = new TabView[3];
                    int[] ids = new int[3];
                    for (int i = 0; i < tabViews.length; i++) {
                        tabViews[i] = new TabView(context);
                        tabViews[i].update(tabImages[i], tabNames[i]);
                        int id = tabViews[i].getId();
                        ids[i] = id;
                        addView(tabViews[i]);
                    }

                    //HEADER PARAMS
                    applyViewToLayout(headerTextView.getId(), 0, -2,
                            take.value(0, 0, 0, -1),
                            take.value(6, 3, 7, 0),
                            take.value(5, 5, 5, 0));

                    //TAB PARAMS
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                            -2, -2,
                            0, 6,
                            0, 7,
                            headerTextView.getId(),
                            4, 10,
                            0, 4,
                            5, ids);
                }

                /**
                 * A 100 by 100 px image followed by an 18 dp label; update sets both.
                 */
                public class TabView extends ShadowNewLayout {

                    private AllImageView tabImageView;

                    private AllTextView tabTextView;

                    public TabView(@NonNull Context context) {
                        super(context);

                        initRange(true, false, 5, 5, 5, 5);

                        tabImageView = new AllImageView(context);
                        tabImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        addView(tabImageView);
                        addViewToLayout(tabImageView.getId(), 100, 100);

                        tabTextView = new AllTextView(context);
                        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        addView(tabTextView);
                        addViewToLayout(tabTextView.getId(), -2, -2);
                    }

                    public void update(int imageId, String tabText) {
                        tabImageView.setImageResource(imageId);
                        tabTextView.setText(tabText);
                    }
                }
            }

            /**
             * Keeps its own ArrayList that update refills, so the adapter does not share the list
             * held by the DataCacheTable it was given.
             */
            public class HistoryAdapter extends BaseAdapter {

                private List<DataCacheTable.Cache> list = new ArrayList<>();

                @Override
                public int getCount() {
                    return list != null ? list.size() : 0;
                }

                @Override
                public Object getItem(int position) {
                    return list != null ? list.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("ViewConstructor")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses convertView as an ItemView when one is offered. The position goes to
                    // the row so its click handlers can fetch the entry through adapter.getItem at
                    // click time.
                    ItemView itemView = null;

                    if (convertView == null) {
                        itemView = new ItemView(parent.getContext());
                    } else {
                        itemView = (ItemView) convertView;
                    }
                    itemView.update(position, list.get(position).getType(), list.get(position).getKey());

                    return itemView;
                }

                public void setList(List<DataCacheTable.Cache> list) {
                    this.list = list;
                }

                /**
                 * Clears and refills the adapter's own list, then notifies the list view. Example:
                 * a table with 4 caches leaves exactly 4 entries even if the previous list had 9.
                 */
                public void update(List<DataCacheTable.Cache> caches) {
                    list.clear();
                    list.addAll(caches);
                    this.notifyDataSetChanged();
                }

                /**
                 * One history row: a type icon, the looked-up key, a look button and a delete
                 * button, with layout weights 1, 2, 1 and 1.
                 */
                public class ItemView extends ShadowNewLayout {

                    /**
                     * Kept for the PybUserInfoHelper lookups inside the click handlers, which run
                     * long after the constructor has returned.
                     */
                    private Context context;

                    private AllImageView tabView;
                    private AllTextView keyView, lookView, delView;

                    private int index;

                    public ItemView(@NonNull Context context) {
                        super(context);

                        this.context = context;

                        setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);

                        initRange(true, true, 5, 5, 5, 5);

                        tabView = new AllImageView(context);
                        tabView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        addView(tabView);
                        addViewToLayout(tabView.getId(), 100, 100, 1.0F);

                        keyView = new AllTextView(context);
                        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        keyView.setTextColor(AppColors.COLOR_MAIN);
                        keyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        addView(keyView);
                        addViewToLayout(keyView.getId(), 0, -2, 2.0F);

                        lookView = new AllTextView(context);
                        lookView.setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                        lookView.setGravity(Gravity.CENTER);
                        lookView.setText("查阅");
                        lookView.setTextColor(AppColors.COLOR_ACCENT);
                        lookView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        addView(lookView);
                        addViewToLayout(lookView.getId(), -2, -2, 1.0F);

                        delView = new AllTextView(context);
                        delView.setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                        delView.setGravity(Gravity.CENTER);
                        delView.setText("删除");
                        delView.setTextColor(AppColors.COLOR_DELETE);
                        delView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        addView(delView);
                        addViewToLayout(delView.getId(), -2, -2, 1.0F);
                        setViewSidePadding(delView.getId(), 6, 30);
                    }

                    /**
                     * Maps the cache type to an icon: 1 gives dict, 2 gives dict_cy, and any other
                     * value, 3 included, gives dict_jf. Both click listeners are replaced on each
                     * bind, so a recycled row acts on the position it was last bound to.
                     */
                    public void update(int index, int type, String key) {

                        this.index = index;

                        tabView.setImageResource(type == 1 ? R.drawable.dict : (type == 2 ? R.drawable.dict_cy : R.drawable.dict_jf));

                        keyView.setText(key);

                        //LOOK
                        lookView.setOnClickListener(v -> {
                            // Only a user whose member info passes checkMemberInfo may reopen an
                            // entry. The entry is read from the adapter at click time and posted
                            // to historyModel, whose observer in MainActivity opens it in
                            // ToolsActivity. Otherwise the "no_login" state is posted, which
                            // MainActivity turns into the no-login alert.
                            if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                                if (adapter != null) {
                                    if (historyModel != null) {
                                        Object object = adapter.getItem(index);
                                        if (object != null) {
                                            DataCacheTable.Cache cache = (DataCacheTable.Cache) object;
                                            historyModel.setCacheMutableLiveData(cache);
                                        }
                                    }
                                }
                            } else {
                                historyModel.setStateAll("no_login");
                            }
                        });

                        //DEL
                        delView.setOnClickListener(v -> {
                            // Uses the same login gate as the look button. A found entry is posted
                            // to the delete LiveData, and MainActivity asks for confirmation
                            // before removing it from the table.
                            if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                                if (adapter != null) {
                                    if (historyModel != null) {
                                        Object object = adapter.getItem(index);
                                        if (object != null) {
                                            DataCacheTable.Cache cache = (DataCacheTable.Cache) object;
                                            historyModel.setDelLiveData(cache);
                                        }
                                    }
                                }
                            } else {
                                historyModel.setStateAll("no_login");
                            }
                        });
                    }
                }
            }
        }

        //STATISTICS
        public static class StatisticsView extends ShadowNewLayout {

            private SunChartView drillSunView;
            private SunChartView testSunView;

            /**
             * Lays out two SunChartView instances, one for drill results and one for test results,
             * each with weight 1.0 so they share the width equally; MainActivity fills them from
             * the percentages computed in onStart.
             */
            public StatisticsView(@NonNull Context context) {
                super(context);

                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);

                initRange(true, true, 5, 5, 5, 5);

                //DRILL
                drillSunView = new SunChartView(context);
                drillSunView.titleView.setText(R.string.com_velroren_new_sun_drill_cahrt_title);
                addView(drillSunView);
                addViewToLayout(drillSunView.getId(), 0, -2, 1.0F);

                //test
                testSunView = new SunChartView(context);
                testSunView.titleView.setText(R.string.com_velroren_new_sun_test_chart_title);
                addView(testSunView);
                addViewToLayout(testSunView.getId(), 0, -2, 1.0F);
            }

            /**
             * A two-bar chart of ok and error percentages. Each bar's height in pixels equals its
             * percentage, with 1 px used for 0. A value label tied to each bar shows the number
             * with a percent sign, and the tip texts for the two bars come from
             * dan_check_but_names.
             */
            public static class SunChartView extends ShadowLayout {

                //=========================================================================
                private final String okStr, errorStr;
                //=========================================================================
                private AllTextView titleView;
                private AllTextView errorValue, okValue;
                private AllTextView errorLine, okLine, line;
                private AllTextView errorTips, okTips;
                //=========================================================================
                private int error, ok;
                //=========================================================================

                public SunChartView(@NonNull Context context) {
                    super(context);

                    setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);

                    // Entry 0 labels the ok side and entry 1 the error side, so the array needs at
                    // least two entries.
                    String[] buts = getResources().getStringArray(R.array.dan_check_but_names);

                    errorStr = buts[1];
                    okStr = buts[0];

                    titleView = new AllTextView(context);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(titleView);

                    errorValue = new AllTextView(context);
                    // Error is drawn in blue and ok in red, both for the value text and for the
                    // bar.
                    errorValue.setTextColor(Color.BLUE);
                    errorValue.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(errorValue);

                    okValue = new AllTextView(context);
                    okValue.setGravity(Gravity.CENTER_HORIZONTAL);
                    okValue.setTextColor(Color.RED);
                    addView(okValue);

                    errorLine = new AllTextView(context);
                    errorLine.setBackgroundColor(Color.BLUE);
                    addView(errorLine);

                    okLine = new AllTextView(context);
                    okLine.setBackgroundColor(Color.RED);
                    addView(okLine);

                    line = new AllTextView(context);
                    line.setBackgroundColor(AppColors.COLOR_ACCENT);
                    addView(line);


                    errorTips = new AllTextView(context);
                    errorTips.setTextColor(AppColors.COLOR_MAIN);
                    errorTips.setGravity(Gravity.CENTER_HORIZONTAL);
                    errorTips.setText(errorStr);
                    addView(errorTips);


                    okTips = new AllTextView(context);
                    okTips.setTextColor(AppColors.COLOR_MAIN);
                    okTips.setGravity(Gravity.CENTER_HORIZONTAL);
                    okTips.setText(okStr);
                    addView(okTips);

                    // Chains okTips and errorTips side by side, then gives each a horizontal
                    // weight of 1.0 so each takes half the width; the line, bars and value labels
                    // below are positioned from these two ids.
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                            0, -2,
                            0, 6,
                            0, 7,
                            -1, 0,
                            0, 0,
                            4, 5,
                            okTips.getId(),
                            errorTips.getId());
                    setHorizontalViewWeight(okTips.getId(), 1.0F);
                    setHorizontalViewWeight(errorTips.getId(), 1.0F);
                    //-------------------------------------------------------------------
                    applyViewToLayout(line.getId(), 0, 10,
                            take.value(0, -1, 0, okTips.getId()),
                            take.value(6, 0, 7, 3),
                            take.value(0, 0, 0, 5));

                    // Built while ok and error are still 0, so both bars start 1 px high and only
                    // update resizes them. A 0 percentage is never used as a height, which keeps
                    // an empty bar at 1 px.
                    applyViewToLayout(okLine.getId(), 30, ok == 0 ? 1 : ok,
                            take.value(okTips.getId(), -1, okTips.getId(), line.getId()),
                            take.value(6, 0, 7, 3),
                            take.zero());

                    applyViewToLayout(errorLine.getId(), 30, error == 0 ? 1 : error,
                            take.value(errorTips.getId(), -1, errorTips.getId(), line.getId()),
                            take.value(6, 0, 7, 3),
                            take.zero());

                    applyViewToLayout(okValue.getId(), -2, -2,
                            take.value(okTips.getId(), -1, okTips.getId(), okLine.getId()),
                            take.value(6, 0, 7, 3),
                            take.value(0, 0, 0, 5));

                    applyViewToLayout(errorValue.getId(), -2, -2,
                            take.value(errorTips.getId(), -1, errorTips.getId(), errorLine.getId()),
                            take.value(6, 0, 7, 3),
                            take.value(0, 0, 0, 5));

                    applyViewToLayout(titleView.getId(), 0, -2,
                            take.value(0, 0, 0, 0),
                            take.value(6, 3, 7, 4),
                            take.value(5, 5, 5, 300));

                }

                /**
                 * Stores the value only; the bar height changes through update, not through these
                 * setters.
                 */
                public void setError(int error) {
                    this.error = error;
                }

                public void setOk(int ok) {
                    this.ok = ok;
                }

                /**
                 * Stores both values, shows them with a literal percent sign and resizes the bars;
                 * the argument order is error first. Example: update(33, 66) shows "66%" and "33%"
                 * and makes the ok bar 66 px and the error bar 33 px; update(0, 0) shows "0%"
                 * twice with 1 px bars.
                 */
                @SuppressLint("DefaultLocale")
                public void update(int error, int ok) {
                    this.setError(error);
                    this.setOk(ok);

                    okValue.setText(String.format("%d%%", ok));
                    errorValue.setText(String.format("%d%%", error));

                    setViewHeight(errorLine.getId(), error == 0 ? 1 : error);
                    setViewHeight(okLine.getId(), ok == 0 ? 1 : ok);

                }
            }
        }

        /**
         * A text box showing the video rate, with a bold tips label placed against it; after
         * construction only the text box changes, through updateRate.
         */
        public static class VideoRateView extends ShadowLayout {

            private AllTextView rateView, tipsView;

            /**
             * Field initializers run after super(context), so getResources is already usable here;
             * the three strings are loaded once per instance.
             */
            private final String tips = getResources().getString(R.string.com_velroren_new_video_rate_tips);
            private final String rate = getResources().getString(R.string.com_velroren_new_rate_tips);
            private final String noRate = getResources().getString(R.string.com_velroren_new_no_rate_tips);

            public VideoRateView(@NonNull Context context) {
                super(context);

                //SUPER
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setPadding(5, 5, 5, 5);

                //YZ TEXT
                rateView = new AllTextView(context);
                rateView.setBackgroundResource(R.drawable.com_velroren_zm_explan_text_bg);
                rateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                rateView.setTextColor(AppColors.COLOR_MAIN);
                rateView.setGravity(Gravity.LEFT);
                addView(rateView);

                //TIPS
                tipsView = new AllTextView(context);
                tipsView.setText(tips);
                tipsView.setBackgroundResource(R.drawable.com_velroren_zm_explan_title_bg);
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tipsView.setTextColor(AppColors.COLOR_ACCENT);
                tipsView.setTypeface(Typeface.DEFAULT_BOLD);
                tipsView.setGravity(Gravity.CENTER);
                tipsView.setPadding(10, 10, 10, 10);
                addView(tipsView);

                //YZ TEXT PARAMS
                applyViewToLayout(rateView.getId(), 0, -2,
                        take.parentIds(), take.sides(),
                        take.value(5, 50, 5, 5));

                //TIPS VIEW PARAMS
                applyViewToLayout(tipsView.getId(), -2, -2,
                        take.value(rateView.getId(), 0, -1, -1),
                        take.value(6, 3, 0, 0),
                        take.value(30, 5, 0, 0));
            }

            //UPDATE
            public void updateRate(String rate) {
                // A null rate shows the noRate text; any other value is formatted into the rate
                // template. Example: onStart passes "12" when the stored video key is "[3,7,12]".
                if (rate != null) {
                    rateView.setText(String.format(this.rate, rate));
                } else {
                    rateView.setText(noRate);
                }
            }
        }

        /**
         * Grid of tool tiles in four columns with 30 px spacing; MainActivity handles its item
         * clicks and sends the clicked position on as the tool index.
         */
        public static class ToolsGridView extends ShadowGridView {

            public ToolsGridView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setHorizontalSpacing(30);
                setVerticalSpacing(30);
                setNumColumns(4);
                setGravity(Gravity.CENTER);
            }

            //UPDATE
            public void update(String[] names) {
                GridsAdapter adapter = new GridsAdapter(names);
                if (getAdapter() != null) {
                    if (getAdapter() instanceof GridsAdapter) {
                        ((GridsAdapter) getAdapter()).update(names);
                    } else {
                        setAdapter(adapter);
                    }
                } else {
                    setAdapter(adapter);
                }
            }

            /**
             * Icon for each grid position. GridsAdapter pairs names[i] with Icons.values()[i],
             * which follows declaration order, so the tool names must come in the same order and
             * there must be no more than these eight. Positions 5, 6 and 7 hold dict, cyDict and
             * jfDict, the same indices MainActivity sends when reopening history entries of type
             * 1, 2 and 3.
             */
            public enum Icons {
                list {
                    @Override
                    public int getIcon() {
                        return R.mipmap.basics;
                    }
                },
                video {
                    @Override
                    public int getIcon() {
                        return R.mipmap.study;
                    }
                },
                drill {
                    @Override
                    public int getIcon() {
                        return R.mipmap.drill;
                    }
                },
                test {
                    @Override
                    public int getIcon() {
                        return R.mipmap.test;
                    }
                },
                query {
                    @Override
                    public int getIcon() {
                        return R.mipmap.query;
                    }
                },
                dict {
                    @Override
                    public int getIcon() {
                        return R.mipmap.dict;
                    }
                },
                cyDict {
                    @Override
                    public int getIcon() {
                        return R.mipmap.cy_dict;
                    }
                },
                jfDict {
                    @Override
                    public int getIcon() {
                        return R.mipmap.jf_dict;
                    }
                };

                public abstract int getIcon();
            }

            /**
             * Holds the names array by reference together with the eight icons; names must be
             * non-null, since getCount reads its length.
             */
            public class GridsAdapter extends BaseAdapter {

                private Icons[] icons;
                private String[] grids;

                public GridsAdapter(@NonNull String[] names) {
                    grids = names;
                    icons = Icons.values();
                }

                @Override
                public int getCount() {
                    return grids.length;
                }

                @Override
                public Object getItem(int position) {
                    return grids[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                /**
                 * Recycles convertView as an ItemView and binds the icon and the name found at the
                 * same position.
                 */
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    ItemView itemView;
                    if (convertView == null) {
                        itemView = new ItemView(parent.getContext());
                    } else {
                        itemView = (ItemView) convertView;
                    }

                    itemView.update(icons[position].getIcon(), grids[position]);
                    return itemView;
                }

                /**
                 * Swaps in the new names and notifies the grid; the icon array is reloaded in the
                 * same enum order.
                 */
                public void update(String[] names) {
                    grids = names;
                    icons = Icons.values();
                    notifyDataSetChanged();
                }
            }

            /**
             * One tile holding an icon view and a name view, both positioned by applyViewToLayout;
             * update loads the icon as a bitmap through PybImageHelper from the given resource id.
             */
            public class ItemView extends ShadowLayout {

                private IconView iconView;
                private NameView nameView;

                public ItemView(@NonNull Context context) {
                    super(context);
                    /**设置背景**/
                    setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);

                    iconView = new IconView(context);
                    addView(iconView);

                    nameView = new NameView(context);
                    addView(nameView);

                    //ICON PARAMS
                    applyViewToLayout(iconView.getId(), -2, -2,
                            take.value(0, 0, 0, -1),
                            take.value(6, 3, 7, 0),
                            take.value(5, 5, 5, 0));

                    //NAME PARAMS
                    applyViewToLayout(nameView.getId(), 0, -2,
                            take.value(0, iconView.getId(), 0, 0),
                            take.value(6, 4, 7, 4),
                            take.value(5, 5, 5, 5));

                }

                public void update(int icon, String name) {
                    iconView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(icon));
                    nameView.setText(name);
                }

                public class IconView extends ShadowOldImageView {
                    public IconView(@NonNull Context context) {
                        super(context);
                    }
                }

                public class NameView extends ShadowOldTextView {
                    public NameView(Context context) {
                        super(context);
                        setTextColor(AppColors.COLOR_ACCENT);
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        setGravity(Gravity.CENTER);
                    }
                }
            }
        }

        /**
         * Quick-start button that enters with an animation as a 118 px round button and, once the
         * jump part ends, turns into a full-width titled button. MainActivity sets the click
         * listener on butView.
         */
        public class KsButView extends ShadowLayout {

            private AllTextView butView;

            private ConstraintLayout.LayoutParams layoutParams;

            private ObjectAnimator showAnimator, rotAnimator, jumpAnimator, boostAnimator;

            private AnimatorSet animatorSet;

            public KsButView(@NonNull Context context) {
                super(context);

                butView = new AllTextView(context);
                butView.setGravity(Gravity.CENTER);
                butView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                butView.setBackgroundResource(R.drawable.com_velroren_ks_but_round);
                butView.setTextColor(AppColors.COLOR_BUTTON_TEXT);
                butView.setText("+-\n×÷");

                // 118 by 118 px, constrained to all four parent edges, so the round button sits
                // centered.
                layoutParams = new ConstraintLayout.LayoutParams(118, 118);
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                layoutParams.setMargins(0, 0, 0, 0);
                addView(butView, layoutParams);

                // Slides in from 500 px to the left of its place over 1000 ms.
                showAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.translationX, -500, 0).initHolder().bindObjectAnimator(butView, 1000);
                // One 360° turn in 200 ms, repeated five more times: six turns in 1200 ms in all.
                rotAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.rotation, 0, 360).initHolder().bindObjectAnimator(butView, 200);
                rotAnimator.setRepeatCount(5);
                rotAnimator.setRepeatMode(ObjectAnimator.RESTART);
                // Grows from 0.1 to full scale while moving vertically through -50, 0, -100 and
                // back to 0, over 800 ms.
                jumpAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX, 0.1f, 1).init(ShadowObjectAnimator.scaleY, 0.1f, 1).init(ShadowObjectAnimator.translationY, -50, 0, -100, 0).initHolder().bindObjectAnimator(butView, 800);
                // Grows from 0.05 to full scale over 700 ms.
                boostAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX, 0.05f, 1).init(ShadowObjectAnimator.scaleY, 0.05f, 1).initHolder().bindObjectAnimator(butView, 700);
                animatorSet = new AnimatorSet();
                // Timeline: the slide and the spin start together. Jump and boost both start when
                // the slide ends at 1000 ms, so they run at the same time and both write scaleX
                // and scaleY. The spin ends at 1200 ms, boost at 1700 ms and jump at 1800 ms, and
                // each leaves the scale at 1.
                animatorSet.play(showAnimator).with(rotAnimator).before(jumpAnimator).before(boostAnimator);
                // After the jump ends, the button gets its final look: 18 dp text from
                // view_ks_but_title, the non-round background, and new params of width -1 and
                // height -2 (MATCH_PARENT and WRAP_CONTENT) with the same four parent constraints.
                // The listener overrides the onAnimationEnd variant that takes isReverse.
                jumpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationEnd(animation, isReverse);
                        butView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        butView.setText(R.string.view_ks_but_title);
                        butView.setBackgroundResource(R.drawable.com_velroren_ks_but);

                        layoutParams = new ConstraintLayout.LayoutParams(-1, -2);

                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                        layoutParams.setMargins(0, 0, 0, 0);
                        butView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                    }
                });

            }
        }
    }
    //=========================================================================================================
    private ActivityMainBinding binding;
    //=========================================================================================================
    private PybXmUpdateHelper pybXmUpdateHelper;
    //=========================================================================================================
    private Context context;
    //=========================================================================================================
    private PybLoadHelper alert;
    //=========================================================================================================
    private MainViewModel mainViewModel;
    //=========================================================================================================
    private MainHeaderView mainHeaderView;
    //=========================================================================================================
    private MainView mainView;
    //=========================================================================================================
    private MemberCheckLogin memberCheckLogin;
    //=========================================================================================================
    private boolean isTop;
    //=========================================================================================================
    private ShadowActivityResultHelper resultHelper;
    //=========================================================================================================

    //ON CREATE
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is used for the helpers, the tables and
        // MainHeaderView below.
        context = getApplicationContext();
        //RESULT HELPER
        resultHelper = new ShadowActivityResultHelper(this);
        onResultAtHelper();
        DataCountTable.getInstance(getApplicationContext()).deleteYesterday();

        //WX
        PybWxHelper.getInstance().init(this).regApi();

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The app bar height is set from 800 converted by dms.takeVerticalValueToPx before any
        // header content is added.
        binding.appBar.getLayoutParams().height = dms.takeVerticalValueToPx(800);

        Toolbar toolbar = binding.toolbar;
        /**加载ToolsBar*/
        setSupportActionBar(toolbar);
        /**设置ToolsBar的Logo*/
        toolbar.setLogo(R.mipmap.logo);

        toolbar.setNavigationIcon(R.mipmap.back);

        toolbar.setBackgroundColor(AppColors.COLOR_MAIN);

        //ACTION BAR
        toolbar.setNavigationOnClickListener((view) -> finish());


        // Returns false for every item. Settings opens SettingActivity with request code 998 and
        // tool index 0; isTop stays false, so buyReceiver remains registered while that screen is
        // shown. A 998 result with result code 666 logs the user out.
        toolbar.setOnMenuItemClickListener((menu) -> {
            switch (menu.getItemId()) {
                case R.id.action_settings:
                    Intent intent = new ShadowIntent(this, SettingActivity.class).getIntent()
                            .putExtra(ShadowIntent.REQUEST_CODE, 998)
                            .putExtra("toolIndex", 0);
                    isTop = false;

                    resultHelper.launcher(intent);
                    break;
                // Shows the share popup anchored on mainView, using the first shape_litter_titles
                // entry as the title and shape_description as the description.
                case R.id.action_shape:
                    Bitmap bitmap = PybImageHelper.getInstance(context).screenshotAppImages(mainView, dms.getWidth(), dms.getHeight(), 320, 480);
                    String[] texts = getResources().getStringArray(R.array.shape_litter_titles);
                    String d = getString(R.string.shape_description);
                    String aName = take.takeChannelName(context, "PYB_CHANNEL");
                    new PybSharePop(this).showShareAlert(mainView, new Json().addStr("title", texts[0]).addStr("des", d));
                    break;
            }
            return false;
        });

        /**获取折叠工具栏布局*/
        CollapsingToolbarLayout toolbarLayout = binding.toolbarLayout;
        /**设置CT的标题和内容状态显示*/
        toolbarLayout.setTitle(getTitle());
        // Turns off the collapsing layout's own title drawing.
        toolbarLayout.setTitleEnabled(false);

        //MAIN VIEW
        mainView = new MainView(getApplicationContext());
        // Opens KouSunActivity only when doLocalCheckLogin returns more than 0. It uses
        // startActivity, so no result comes back, and isTop is false, so buyReceiver stays
        // registered.
        mainView.ksBut.butView.setOnClickListener(v -> {
            if (memberDoAction.doLocalCheckLogin() > 0) {
                isTop = false;
                startActivity(new ShadowIntent(this, KouSunActivity.class).getIntent());
            }
        });
        // Passes the clicked position to the view model only for a logged-in user; the gridClick
        // observer below opens ToolsActivity with that position as toolIndex, so position 2 gives
        // toolIndex 2.
        mainView.toolsGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (memberDoAction.doLocalCheckLogin() > 0) {
                mainViewModel.setGridClick(position);
            }
        });

        // measure(0, 0) passes two UNSPECIFIED specs so the toolbar has a measured height before
        // layout; the header's top margin below is computed from it.
        toolbar.measure(0, 0);

        //HEADER VIEW
        if (mainHeaderView == null) {
            mainHeaderView = new MainHeaderView(context);
        }
        // Adds the header only when the toolbar layout's first child is not already one. Index 0
        // puts it before the toolbar, so it is drawn first, beneath later children, and it moves
        // with parallax as the bar collapses.
        if (!(binding.toolbarLayout.getChildAt(0) instanceof MainHeaderView)) {
            CollapsingToolbarLayout.LayoutParams lph = new CollapsingToolbarLayout.LayoutParams(-1, -1);
            lph.leftMargin = 0;
            lph.rightMargin = 0;
            // Integer math: a measured height of 113 gives 113 / 2 = 56, then 56 × 3 = 168.
            lph.topMargin = toolbar.getMeasuredHeight() / 2 * 3;
            lph.bottomMargin = 0;
            lph.gravity = Gravity.BOTTOM;
            lph.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
            binding.toolbarLayout.addView(mainHeaderView, 0, lph);
        }

        ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
        // MainView fills the content width and wraps its height.
        binding.mainContent.contentLayout.addView(mainView, lp);

        //ADD TIPS VIEW WHERE IN ROOT LAYOUT
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 100;
        params.rightMargin = 100;
        // The shared tips view is added to the root layout, centered with 100 px side margins; the
        // tips-state source below shows or hides it.
        binding.getRoot().addView(allStateTipsView, params);

        // Must exist before its lineModel is used as a LiveData source below.
        memberCheckLogin = new MemberCheckLogin(this);

        //MODEL VIEW
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        // NewInstanceFactory creates MainViewModel through its no-argument constructor, and the
        // provider returns the same instance for this activity's ViewModelStore.
        mainViewModel = viewModelProvider.get(MainViewModel.class);

        //TOOLS MODEL
        //main view click to tool activity
        mainViewModel.getGridClickCall().observe(this, integer -> {
            // The value is an Integer for a click and the string "not" after a reset. An Integer
            // opens ToolsActivity with request code 3333 and sets isTop. The value is then reset
            // to "not", so a later redelivery of the last value to this observer does not open the
            // tool a second time.
            if (integer instanceof String) {
                //DO BUT
            } else {
                if (integer instanceof Integer) {
                    Intent intent = new ShadowIntent(MainActivity.this, ToolsActivity.class).getIntent()
                            .putExtra(ShadowIntent.REQUEST_CODE, 3333)
                            .putExtra("toolIndex", (int) integer);
                    isTop = true;
                    resultHelper.launcher(intent);
                    mainViewModel.setGridClick("not");
                }
            }
        });
        //do header view click
        memberCheckLogin.lineModel.getOnLineCheck().addSource(mainHeaderView.model.getHeaderClickCall(), (key) -> {
            // Runs for header clicks because this source is attached to the online-check mediator,
            // which is itself a source of the observed main-state LiveData; a MediatorLiveData
            // listens to its sources only while it is observed. The value "not", set in onStart,
            // matches no case.
            switch (key) {
                case "do-check-name":    //MODIFY USER NAME
                    // Only a user with valid member info gets SettingActivity, with request code
                    // 5555 and tool index 1; a 5555 result with result code 888 refreshes the
                    // header.
                    if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                        Intent intent = new ShadowIntent(MainActivity.this, SettingActivity.class).getIntent()
                                .putExtra(ShadowIntent.REQUEST_CODE, 5555)
                                .putExtra("toolIndex", 1);
                        isTop = false;
                        resultHelper.launcher(intent);
                    }
                    break;
                case "show-buy-alert":   //BUY
                    new PybAlertHelper(MainActivity.this)
                            .showGoodsTipsAlert((but) -> {
                                // A chosen plan (0-4; -1 closed) continues to the buy alert. The
                                // buy button is reset as soon as the tips alert is shown, without
                                // waiting for it to close.
                                if (but > -1) {
                                    showBuyAlert(but);
                                }
                            });
                    mainHeaderView.restBuyButState();
                    break;
                case "do-login":    //LOGIN
                    //TURN OF ON LINE CHECK
                    memberCheckLogin.lineModel.setOnLineState(key);
                    // The online-check observer below handles the same two keys: "do-login" maps
                    // to main state 1000, which runs memberLogon, and "login-but" maps to 0, which
                    // no case of the main-state observer handles.
                    mainHeaderView.restLoginButState();
                    break;
                case "login-but":

                    //TURN OF ON LINE CHECK
                    memberCheckLogin.lineModel.setOnLineState(key);
                    mainHeaderView.restLoginButState();
                    break;
                case "show-me-order":   //到ToolsActivity页面查看订单记录
                    Intent intent = new ShadowIntent(MainActivity.this, ToolsActivity.class).getIntent()
                            .putExtra(ShadowIntent.REQUEST_CODE, 6666)
                            .putExtra("toolIndex", 8);
                    // Opens the order list as ToolsActivity tool index 8 with request code 6666;
                    // isTop is left unchanged, and the 6666 result resets the header's look-order
                    // button.
                    resultHelper.launcher(intent);
                    break;
            }
        });
        //MAIN STATE
        mainViewModel.getMainStateCall().addSource(allStateTipsView.tipsViewModel.getTipsState(), (state) -> {
            // Shows or hides the shared tips view; all other tips states are ignored.
            switch (state) {
                case "tips-show":
                    allStateTipsView.show();
                    break;
                case "tips-gone":
                    allStateTipsView.gone();
                    break;
            }
        });
        //ON LINE CHECK STATE
        mainViewModel.getMainStateCall().addSource(memberCheckLogin.lineModel.getOnLineCheck(), (state) -> {
            // Maps the online-check string to a position, then the position to a main state:
            // "no_net" gives 2 and then 100 (net_no_link_tips snackbar), "do-login" gives 1 and
            // then 1000 (login), "login-but" gives 0 and then 0, and "no_login" gives 3 and then
            // 103 (header refresh). "on_check_login_start" gives 4 and any other string gives -1,
            // and neither sets a state.
            int position = -1;
            switch (state) {
                case "no_net":
                    position = 2;
                    break;
                case "do-login":
                    position = 1;
                    break;
                case "login-but":
                    position = 0;
                    break;
                case "no_login":
                    position = 3;
                    break;
                case "on_check_login_start":
                    position = 4;
                    break;
            }
            switch (position) {
                case 4:
                    break;
                case 3:
                    //MAIN STATE
                    mainViewModel.setMainState(103);
                    break;
                case 2:
                    //MAIN STATE
                    mainViewModel.setMainState(100);
                    break;
                case 1:
                    //设置登录状态按钮状态等待登陆动作
                    mainViewModel.setMainState(1000);
                    break;
                case 0:
                    //MAIN STATE
                    mainViewModel.setMainState(0);
                    break;
            }

        });
        //LOGIN STATE
        mainViewModel.getMainStateCall().addSource(memberDoAction.model.getAppStateCall(), (state) -> {
            // Handles app states from memberDoAction: strings are matched by name, and a PayResult
            // is checked on threadPool instead.
            if (state instanceof String) {
                switch (state.toString()) {
                    case "not":
                        break;
                    // the network states of AllActivity's receiver: the login and update checks start
                    case "isWifi":
                        mainViewModel.setMainState(101);
                        break;
                    case "isData":
                        mainViewModel.setMainState(102);
                        break;
                    case "on_pay_wait_check":
                        // Both payment cases show the verifying tips and then query the order once
                        // on threadPool after 1500 ms.
                        showAllTips("正在验证支付结果");
                        threadPool.exeScheduleRunnableOfOne(() -> {
                            memberDoAction.doQueryOrder();
                        }, 1500);
                        break;
                    case "zfb_pay_ok":
                        showAllTips("正在验证支付结果");
                        threadPool.exeScheduleRunnableOfOne(() -> {
                            memberDoAction.doQueryOrder();
                        }, 1500);
                        break;
                    case "is-login":
                        // Main state 104 makes the main-state observer refresh the header.
                        mainViewModel.setMainState(104);
                        //MAIN HEADER LOGIN STATE
                        break;
                    // The at_* cases, like shape_ok, no_wechat and on_wechat_pay_fail, only show a
                    // snackbar on the toolbar layout.
                    case "at_login_error":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.wechat_login_sys_error);
                        break;
                    case "at_cancel_login":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.wechat_login_user_cancel);
                        break;
                    case "at_shape_error":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.shape_wechat_sys_error);
                        break;
                    case "at_cancel_shape":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.wcchat_shape_user_cancel);
                        break;
                    case "show_ticket_win":
                        // Opens ScanActivity with the stored ticket and request code 999; a 999
                        // result with result code 500 carries the code used to log in.
                        Intent i = new ShadowIntent(MainActivity.this, ScanActivity.class).getIntent()
                                .putExtra("ticket", PybUserInfoHelper.getInstance(getApplicationContext()).getTicket())
                                .putExtra(ShadowIntent.REQUEST_CODE, 999);
                        resultHelper.launcher(i);
                        break;
                    case "login-service-error":
                        // Both login errors end in main state 108, which resets the header's login
                        // button; the service error also shows a tips message.
                        showAllTips("服务器开小差了，稍候再试");
                        mainViewModel.setMainState(108);
                        break;
                    case "login-error":
                        mainViewModel.setMainState(108);
                        break;
                    case "on_wechat_pay_fail":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.pay_tune_up_wechat_fail);
                        break;
                    case "on_zfb_pay_data_error":
                        showAllTips(R.string.tips_on_zfb_pay_return_data_error);
                        break;
                    case "cancel_zfb_pay":
                        showAllTips(R.string.pay_zfb_cancel_pay);
                        break;
                    case "zfb_pay_on_net_error":
                        showAllTips(R.string.pay_net_error);
                        break;
                    case "zfb_pay_not":
                        showAllTips(R.string.pay_not);
                        break;
                    case "wait_for_wechat_pay":
                        showAllTips("等待微信支付结果");
                        break;
                    case "wait_for_zfb_pay":
                        showAllTips("等待支付宝支付结果");
                        break;
                    case "shape_ok":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.shape_wechat_ok);
                        break;
                    case "no_wechat":
                        ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.tips_on_wechat_pay_no_wechat);
                        break;
                    case "cancel-buy":
                        // Resets the header's buy button when the header exists.
                        if (mainHeaderView != null) {
                            mainHeaderView.restBuyButState();
                        }
                        break;
                    case "no_login":
                        //设置登录状态的state, 用来显示出tipsView
                        mainViewModel.setMainState(103);

                        //SHOW TIPS
                        new PybAlertHelper(MainActivity.this).showNoLoginTipsAlert((but) -> {
                            // Button 1 starts the login through main state 1000. Whatever the
                            // button, app state and grid click are set back to "not", so neither
                            // the no-login state nor a pending grid position is acted on again.
                            if (but == 1) {
                                //设置登录状态按钮状态等待登陆动作
                                mainViewModel.setMainState(1000);
                            }
                            //state rest
                            memberDoAction.model.setAppState("not");
                            mainViewModel.setGridClick("not");
                        });
                        break;
                    case "do-login":
                        //设置登录状态按钮状态等待登陆动作
                        mainViewModel.setMainState(1000);
                        break;
                }
            } else {
                if (state instanceof PayResult) {
                    PayResult result = (PayResult) state;
                    threadPool.submitRunnable(() -> {
                        //check pay result
                        checkZfbPayResult(result);
                    });
                    return; // the check's own state replaces this one (a reset here could overwrite it)
                }
            }
            // Every app state, whether handled or not, is overwritten afterwards with "not", which
            // changes nothing. This stops a later observer of the same source from receiving the
            // last real state and acting on it again; a repeated "not" is dropped, so this ends.
            memberDoAction.model.setAppState("not");
        });
        //CHECK STATE
        mainViewModel.getMainStateCall().observe(this, (state) -> {
            // Acts on the numeric main state produced by the sources above; values with no case,
            // such as 0, do nothing.
            switch (state) {
                //LOGIN BUT
                case 1000:
                    //LOGIN
                    memberLogon();
                    break;
                //NET
                case 100:
                    ShadowSnackBarHelper.show(binding.toolbarLayout, R.string.net_no_link_tips);
                    break;
                //WIFI
                case 101:
                    //ON CHECK LOGIN
                    threadPool.exeScheduleAtFixedRate(checkLogin, 300, 60 * 60 * 2 * 1000);
                    // checkLogin runs 300 ms after this and then every 60 × 60 × 2 × 1000 =
                    // 7,200,000 ms, which is two hours, while checkUpdate runs once after 3000 ms.
                    // Each 101 delivery schedules both again.
                    threadPool.exeScheduleRunnableOfOne(checkUpdate, 3000);
                    break;
                //DATA
                case 102:
                    // Mobile data schedules the same two tasks with the same delays as the 101
                    // case, in the other order.
                    threadPool.exeScheduleRunnableOfOne(checkUpdate, 3000);
                    threadPool.exeScheduleAtFixedRate(checkLogin, 300, 60 * 60 * 2 * 1000);
                    break;
                //NO LOGIN
                case 103:
                    //HEADER TIPS STATE
                    if (mainHeaderView != null) {
                        // States 103 to 106 all refresh the header and then replace the state with
                        // 1000 plus take.randomNumber(1000), a new value delivered through this
                        // same observer.
                        mainHeaderView.update();
                    }
                    mainViewModel.setMainState(1000 + take.randomNumber(1000));
                    break;
                //IS LOGIN
                case 104:
                    //HEADER TIPS STATE
                    if (mainHeaderView != null) {
                        mainHeaderView.update();
                    }
                    mainViewModel.setMainState(1000 + take.randomNumber(1000));
                    break;
                //CK NAME
                case 105:
                    //HEADER TIPS STATE
                    if (mainHeaderView != null) {
                        mainHeaderView.update();
                    }
                    mainViewModel.setMainState(1000 + take.randomNumber(1000));
                    break;
                //VIP
                case 106:
                    //HEADER TIPS STATE
                    if (mainHeaderView != null) {
                        mainHeaderView.update();
                    }
                    mainViewModel.setMainState(1000 + take.randomNumber(1000));
                    break;

                case 108:
                    //RESET
                    if (mainHeaderView != null) {
                        // 108 resets only the login button.
                        mainHeaderView.restLoginButState();
                    }
                    break;
            }
        });
        //TOOLS NAME VIEW
        mainViewModel.getToolNames().observe(this, (names) -> {
            // The names come from onStart; the grid keeps its adapter and swaps the names.
            mainView.toolsGridView.update(names);
        });
        //YZ RATE LETTER
        mainViewModel.getRateLetter().observe(this, (rate) -> {
            mainView.videoRateView.updateRate(rate);
        });
        //DRILL SUN CHART
        mainViewModel.getDrillSun().observe(this, (values) -> {
            // The view model holds [ok, error], while update takes error first, so the indices are
            // swapped here. A null or wrongly sized array draws 0% for both.
            if (values != null && values.length == 2) {
                mainView.statisticsView.drillSunView.update(values[1], values[0]);
            } else {
                mainView.statisticsView.drillSunView.update(0, 0);
            }
        });
        //TEST SUN CHART
        mainViewModel.getTestSun().observe(this, (values) -> {
            if (values != null && values.length == 2) {
                mainView.statisticsView.testSunView.update(values[1], values[0]);
            } else {
                mainView.statisticsView.testSunView.update(0, 0);
            }
        });
        //PINYIN HISTORY VIEW
        mainViewModel.getPinyinData().observe(this, (table) -> {
            // The list is updated at once; its slot height follows 1000 ms later from the new row
            // count.
            mainView.pinYinHistoryListView.update(table);
            mainView.postDelayed(() -> mainView.resetListHeight(), 1000L);
        });
        //DICT HISTORY VIEW
        mainViewModel.getDictData().observe(this, (table) -> {
            mainView.historyListView.update(table);
            mainView.postDelayed(() -> mainView.restHistoryHeight(), 1000L);
        });
        //DEL HISTORY ITEM
        mainView.historyListView.historyModel.getDelLiveData().observe(this, (cache) -> {
            if (cache != null) {
                new PybAlertHelper(MainActivity.this).showDeleteInfoTipsAlert((but) -> {
                    if (but != 1) return; // button 1 deletes (del_info_buts: 取消, 删除)
                    // Removes the entry by its pyb_id, reloads the dictionary rows and posts the
                    // table, so the dict observer above redraws the list and resets its height.
                    DataCacheTable table = new DataCacheTable(context);
                    table.deleteDict("pyb_id", cache.getPybId());
                    table.selectDict();
                    mainViewModel.setDictData(table);
                });
            }
        });
        //LOOK HISTORY ITEM
        mainView.historyListView.historyModel.getCacheMutableLiveData().observe(this, (cache) -> {
            // Maps the cache type to the ToolsActivity tool index: 1 gives 5, 2 gives 6 and 3
            // gives 7, matching the grid positions of the dict, cyDict and jfDict icons; any other
            // type adds no toolIndex. isTop is set so buyReceiver is unregistered while
            // ToolsActivity is in front and registered again on the 3333 result.
            if (cache != null) {
                Intent i = new Intent();
                switch (cache.getType()) {
                    case 1:
                        i.putExtra("toolIndex", 5);
                        break;
                    case 2:
                        i.putExtra("toolIndex", 6);
                        break;
                    case 3:
                        i.putExtra("toolIndex", 7);
                        break;
                }
                Log.e("MYTAG", "KEY===" + cache.getKey());
                i.putExtra("key", cache.getKey());
                i.putExtra(ShadowIntent.REQUEST_CODE, 3333);
                isTop = true;
                i.setClass(this, ToolsActivity.class);
                resultHelper.launcher(i);
            }
        });
        //TIPS STATE
        mainView.historyListView.historyModel.getStateAll().observe(this, (state) -> {
            // A "no_login" from a history row is forwarded as the app state, whose handler above
            // sets main state 103 and shows the no-login alert.
            switch (state) {
                case "no_login":
                    memberDoAction.model.setAppState(state);
                    break;
            }
        });

        alert = new PybLoadHelper(this);
        pybXmUpdateHelper = new PybXmUpdateHelper(this);

        //网络变化监听器
        new ShadowNetWorkCallback(getApplicationContext()).register();
    }

    //CHECK MEMBER
    private Runnable checkLogin = () -> {
        // Runs on threadPool after a network state arrives. ofLogin sets 104, ofCkName 105 and
        // ofVip 106, and each of these refreshes the header in the main-state observer;
        // atNoLoginIsShow is given false.
        memberCheckLogin.atNoLoginIsShow(false).ofLogin(() -> {
            mainViewModel.setMainState(104);
        }).ofCkName(() -> {
            mainViewModel.setMainState(105);
        }).ofVip(() -> {
            mainViewModel.setMainState(106);
        }).doCheck();
    };

    //CHECK UPDATE
    private Runnable checkUpdate = () -> {
        // Runs once, 3000 ms after a 101 or 102 main state, passing false to checkUpdate.
        pybXmUpdateHelper.checkUpdate(false);
    };

    /**
     * ====================================================================================
     * ACTIVITY RESULT
     * ====================================================================================
     */
    private void onResultAtHelper() {
        // The request code is read back from the returned Intent's REQUEST_CODE extra, not from
        // the launch, so a child screen must put it into its result. A missing extra gives 0,
        // which matches no case, and a result with no data Intent is ignored entirely, the 3333
        // branch included.
        resultHelper.registerAtActivity((atResult) -> {
            if (atResult == null) {
                return;
            }

            Intent data = atResult.getData();

            if (data == null) {
                return;
            }

            int intentCode = data.getIntExtra(ShadowIntent.REQUEST_CODE, 0);
            int resultCode = atResult.getResultCode();
            // r is consulted only for request code 3333.
            int r = data.getIntExtra("r", 0);

            Log.e("jjj", "result code===" + intentCode + ",result code==" + resultCode);

            switch (intentCode) {
                // 3333 comes back from ToolsActivity launched by the grid or a history entry. If
                // isTop is set, buyReceiver, unregistered in onStop, is registered again and the
                // flag is cleared; an r extra of 6666 also resets the look-order button.
                case 3333:
                    if (isTop) {
                        buyReceiver.register();
                        isTop = false;
                    }
                    if (r == 6666) {
                        if (this.mainHeaderView != null) {
                            this.mainHeaderView.restLookOrderButState();
                        }
                    }
                    break;
                case 5555:
                    // Only result code 888 refreshes the header after the name screen.
                    if (resultCode == 888) {
                        this.mainHeaderView.update();
                    }
                    break;
                case 6666:
                    if (this.mainHeaderView != null) {
                        this.mainHeaderView.restLookOrderButState();
                    }
                    break;
                // Result code 500 brings a scan code; a code that checkStringIsNull accepts is
                // passed to doLogonOrLogin with the fixed strings "lang" and "country".
                case 999:
                    if (resultCode == 500) {
                        //扫码成功，获取微信授扫码解码成功取的临时code，处理code，应用进入登录状态
                        String code = data.getStringExtra("code");
                        //判断录缓冲识是否有效
                        if (!ShadowTxt.checkStringIsNull(code)) {
                            memberDoAction.doLogonOrLogin(code, "lang", "country");
                        }
                    }
                    break;
                case 998:
                    // Result code 666 from settings clears the stored login and sets main state
                    // 103, whose handler refreshes the header.
                    if (resultCode == 666) {
                        //REST LOGIN STATE
                        PybUserInfoHelper.getInstance(context).clearLogin();
                        //MAIN HEADER LOGIN STATE
                        mainViewModel.setMainState(103);
                    }
                    break;
            }
        });
    }

    //CREATE MENU TIPS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    //ON DESTROY
    @Override
    public void onDestroy() {
        // Releases the API that onCreate registered through init(this).regApi().
        super.onDestroy();
        //STOP RECRICE
        PybWxHelper.getInstance().unApi();
        //DESTROY API
        PybWxHelper.getInstance().detachApi();
    }

    //ON RESUME
    @Override
    public void onResume() {
        super.onResume();
        // Resets the login and buy buttons each time the screen comes back to the front.
        mainHeaderView.restLoginButState();
        mainHeaderView.restBuyButState();
        // as the header's update does, a verified name stays untappable
        if (!PybUserInfoHelper.getInstance(context).isCkName()) {
            mainHeaderView.restCheckNameButState();
        }
    }

    //ON START
    @Override
    public void onStart() {
        // Runs on every start, so returning from another screen reloads the member, the tool
        // names, the statistics and both histories from their tables.
        super.onStart();
        //READ MEMBER
        PybUserInfoHelper.getInstance(context).readUser();
        //SET TOOLS NAME
        mainViewModel.setToolNames(getResources().getStringArray(R.array.tools_name_list));
        //GET DRILL DATA AND SET TO CHAT
        DataSunTable sunTable = new DataSunTable(context);
        // init runs before the getters below read the stored counts and the video key.
        sunTable.init();
        //YZ
        String videoKey = sunTable.getVideoKey();
        String yzMax = null;
        // The last comma-separated element, stripped of brackets, becomes the rate: "[3,7,12]"
        // splits into "[3", "7" and "12]" and gives "12". When checkStringIsNull rejects the key,
        // the rate stays null, which shows the no-rate text.
        if (!ShadowTxt.checkStringIsNull(videoKey)) {
            String[] arrays = videoKey.split(",");
            yzMax = arrays[arrays.length - 1].replace("[", "").replace("]", "");
        }
        mainViewModel.setRateLetter(yzMax);
        //DRILL
        Integer[] drills = new Integer[2];
        // Percentages are truncated to int. Example: 2 ok and 1 error give 66 and 33, which sum to
        // 99. With no answers the total is 0, 0.0 / 0.0 is NaN, and casting NaN to int gives 0, so
        // both bars show 0%.
        double total = (double) (sunTable.getDrillOk() + sunTable.getDrillError());
        drills[0] = (int) (((double) sunTable.getDrillOk() / total) * 100);
        drills[1] = (int) (((double) sunTable.getDrillError() / total) * 100);
        mainViewModel.setDrillSun(drills);
        //TEST
        Integer[] tests = new Integer[2];
        // The test percentages use the same formula and the same edge cases as the drill ones.
        total = (double) (sunTable.getTestOk() + sunTable.getTestError());
        tests[0] = (int) (((double) sunTable.getTestOk() / total) * 100);
        tests[1] = (int) (((double) sunTable.getTestError() / total) * 100);
        mainViewModel.setTestSun(tests);
        //GET PINYIN DATA AND SET TO LIST
        DataPinYinTable pinYinTable = new DataPinYinTable(getApplicationContext());
        // queryAll loads the rows before the table is posted; the pinyin observer then fills the
        // list.
        pinYinTable.queryAll();
        //SET PINYIN LIST VIEW DATA
        mainViewModel.setPinyinData(pinYinTable);
        //GET DICT DATA AND SET TO LIST
        DataCacheTable cacheTable = new DataCacheTable(getApplicationContext());
        // selectDict loads the dictionary rows that the history list shows.
        cacheTable.selectDict();
        //SET DICT
        mainViewModel.setDictData(cacheTable);

        // Sets the header click value to "not", a key the header-click handler has no case for.
        mainHeaderView.model.setHeaderClick("not");
    }

    @Override
    public void onStop() {
        // isTop is set by the grid and history launches of ToolsActivity, so only those stops
        // unregister buyReceiver; the 3333 result registers it again and clears the flag.
        super.onStop();
        if (isTop) {
            buyReceiver.unRegister();
        }
    }
}
