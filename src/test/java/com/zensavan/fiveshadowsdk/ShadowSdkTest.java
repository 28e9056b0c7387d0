/*
 * Four separate tests of the older SDK under Robolectric, each building its own views from the
 * shared application context. A preview rect must fix the measured size of three view types. A
 * toolbar's back icon and its first button must report distinct ids through the click callback.
 * Cleared delayed tasks must never run in the thread pool. OkDrillPage must rebuild its children
 * to match the entry map it was last given.
 */
package com.zensavan.fiveshadowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velroren.pyb.R;
import com.velroren.pyb.page.OkDrillPage;
import com.zensavan.fiveshadowsdk.absview.ShadowButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowCheckBoxView;
import com.zensavan.fiveshadowsdk.absview.ShadowGridView;
import com.zensavan.fiveshadowsdk.call.OnTableToolbarUiClickCallback;
import com.zensavan.fiveshadowsdk.model.ShadowTableToolbarUiModel;
import com.zensavan.fiveshadowsdk.model.ShadowToolbarUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowThreadPool;
import com.zensavan.fiveshadowsdk.ui.ShadowTableToolbarUi;
import com.zensavan.fiveshadowsdk.ui.ShadowToolbarUi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older SDK's views, toolbars and thread pool, and the older drill page built on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPreviewRectIsTheMeasuredSize() {
        Rect rect = new Rect(0, 0, 123, 45);
        // Each view is an anonymous subclass whose initializer sets the preview rect on its
        // parameter field before it is measured; the button's long text checks that its content
        // does not widen it past 123.
        View[] views = {
                new ShadowButtonView(context) {{ parameter.setPreViewRect(rect); setText("一个很长的按钮"); }},
                new ShadowCheckBoxView(context) {{ parameter.setPreViewRect(rect); }},
                new ShadowGridView(context) {{ parameter.setPreViewRect(rect); }}};
        // AT_MOST 600 leaves room well beyond 123x45, so getting exactly 123x45 shows the rect
        // decides the size rather than the spec's bound.
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST);
        for (View view : views) {
            view.measure(spec, spec);
            // getSuperclass is used because each view is an anonymous subclass, so the failure
            // message names the real view type.
            assertEquals(view.getClass().getSuperclass().getSimpleName(), 123, view.getMeasuredWidth());
            assertEquals(45, view.getMeasuredHeight());
        }
    }

    @Test
    public void theBackArrowAndTheFirstButtonReportApart() {
        List<Integer> codes = new ArrayList<>();
        ShadowToolbarUiModel model = new ShadowToolbarUiModel();
        model.setNavIconId(R.mipmap.back);
        model.setToolbarButIcons(new int[]{R.mipmap.help});
        ShadowTableToolbarUiModel tableModel = new ShadowTableToolbarUiModel();
        tableModel.setNavIconId(R.mipmap.back);
        tableModel.setToolbarButIcons(new int[]{R.mipmap.help});
        // Both bars get a back icon and one help button, and both callbacks append to the same
        // list, so the list's order is the order of the clicks.
        ViewGroup[] bars = {new ShadowToolbarUi(context, model, codes::add) {}.uiToolbarView,
                new ShadowTableToolbarUi(context, tableModel, new OnTableToolbarUiClickCallback() {
                    @Override
                    public void onCallback(int id) {
                        codes.add(id);
                    }

                    @Override
                    public void onTableButCallback(String id) {
                    }
                }).uiToolbarView};
        // For each bar, ImageButton children are clicked first and BarImageButView children
        // second; the expected 0, 1, 0, 1 means each bar reports 0 for the first and 1 for the
        // second.
        for (ViewGroup bar : bars) {
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
            }
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i).getClass().getSimpleName().equals("BarImageButView")) bar.getChildAt(i).performClick();
            }
        }
        assertEquals(List.of(0, 1, 0, 1), codes);
    }

    @Test
    public void clearedDelayedTasksNeverRun() throws Exception {
        // Two 300 ms tasks, one from each scheduling method, are cleared at once; termination
        // within 2 s with the counter still 0 shows the pool stopped without running either.
        ShadowThreadPool pool = new ShadowThreadPool(2, context);
        AtomicInteger ran = new AtomicInteger();
        pool.exeScheduleRunnable(ran::incrementAndGet, 300);
        pool.exeScheduleRunnableOfOne(ran::incrementAndGet, 300);
        pool.clearRunnable();
        assertTrue(pool.awaitTermination(2, TimeUnit.SECONDS));
        assertEquals(0, ran.get());
    }

    @Test
    public void theDrillPageFollowsTheNumberOfEntries() {
        OkDrillPage page = new OkDrillPage(context);
        LinkedHashMap<String, String> explain = new LinkedHashMap<>();
        explain.put("加法", "两数相加");
        // The same map is passed again after growing to two entries, and two children (not three)
        // are expected, so each update replaces the children rather than appending to them.
        page.updateExplainView(explain);
        explain.put("减法", "两数相减");
        page.updateExplainView(explain);
        assertEquals(2, page.getChildCount());
        explain.clear();
        explain.put("乘法", "两数相乘");
        page.updateExplainView(explain);
        assertEquals(1, page.getChildCount());
        // Each child is a group whose first TextView shows the entry's key and whose second shows
        // its value.
        ViewGroup drill = (ViewGroup) page.getChildAt(0);
        assertEquals("乘法", ((TextView) drill.getChildAt(0)).getText().toString());
        assertEquals("两数相乘", ((TextView) drill.getChildAt(1)).getText().toString());
    }
}
