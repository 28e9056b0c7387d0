/*
 * Shows one title-and-description card for each entry of an ordered string map, in the map's
 * iteration order. updateExplainView keeps the cards in drillViews and rebuilds them only when the
 * entry count changes; otherwise it rewrites their texts in place. Each card is a DrillView
 * holding a bold white TitleView and a themed DescribeView. Each card's layout call is given the
 * previous card's id.
 */
package com.velroren.pyb.page;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;

import java.util.LinkedHashMap;
import java.util.Map;

import com.velroren.pyb.call.ThemeColors;

public class OkDrillPage extends ShadowLayout {
    private final Context context;
    /**
     * Stays null until the first non-null map arrives; its length is compared with the map size to
     * choose between rebuilding and refreshing.
     */
    private DrillView[] drillViews;
    public OkDrillPage(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A null map leaves the current cards untouched. An empty map on the first call clears all
     * children and stores a zero-length array, so later empty maps take the refresh branch and do
     * nothing.
     */
    public void updateExplainView(LinkedHashMap<String, String> explainMap) {
        if (explainMap == null) return;
        int length = explainMap.size();
 
        // Build the views on the first call and whenever the number of entries changes,
        // afterwards only refresh their texts
        if (drillViews == null || drillViews.length != length) {
            // Clears the old cards so the rebuilt ones are not added next to stale children.
            removeAllViews();
            drillViews = new DrillView[length];

            int i = 0;
            for (Map.Entry<String, String> entry : explainMap.entrySet()) {
                drillViews[i] = new DrillView(
                        context,
                        entry.getKey(),
                        entry.getValue()
                );
                addView(drillViews[i]);

                // The first card has no predecessor, so it passes 0 where later cards pass the
                // previous card's id. For example, the third card passes the second card's id, and
                // the first card uses 3 and 20 where the others use 4 and 15.
                applyViewToLayout(
                        drillViews[i].getId(),
                        0,
                        -2,
                        take.value(0, i == 0 ? 0 : drillViews[i - 1].getId(), 0, -1),
                        take.value(6, i == 0 ? 3 : 4, 7, 0),
                        take.value( 15, i == 0 ? 20 : 15, 15, 0)
                );
                i++;
            }

        }else {
            // Entries are matched to views by position; the map has as many entries as views.
            int i = 0;
            for (Map.Entry<String, String> entry : explainMap.entrySet()) {
                // Matching is by position only, so a map with new keys but the same count relabels
                // the existing cards instead of rebuilding them.
                drillViews[i].update(entry.getKey(), entry.getValue());
                i++;
            }

        }
    }

    public class DrillView extends ShadowLayout {
        private TitleView titleView;
        private DescribeView describeView;

        public DrillView(@NonNull Context context, String title, String describe) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_zm_explain_bg);

            titleView = new TitleView(context);
            titleView.setText(title);
            addView(titleView);
            describeView = new DescribeView(context);
            describeView.setText(describe);
            addView(describeView);

            applyViewToLayout(
                    titleView.getId(),
                    -2,
                    90,
                    take.value(0, 0, -1, -1),
                    take.value(6, 3, 0, 0),
                    take.value(15, 5, 0, 0)
            );

            // Passes the title's id, which ties the description's layout to its title.
            applyViewToLayout(
                    describeView.getId(),
                    0,
                    -2,
                    take.value(0, titleView.getId(), 0, 0),
                    take.value(6, 4, 7, 4),
                    take.value(30, 0, 30, 5)
            );
        }

        /**
         * Private, yet the outer class can call it because DrillView is an inner class.
         */
        private void update(String title, String describe) {
            titleView.setText(title);
            describeView.setText(describe);
        }

        public class TitleView extends ShadowTextView {
            public TitleView(Context context) {
                super(context);
                // Bolds the text through the paint, so no bold typeface is needed.
                getPaint().setFakeBoldText(true);
                setTextColor(Color.WHITE);
                // setPadding takes raw pixels, so this padding does not scale with screen density.
                setPadding(5, 5, 5, 5);
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                setBackgroundResource(R.drawable.com_velroren_test_ask_title_list);
            }
        }

        public class DescribeView extends ShadowTextView {
            public DescribeView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_text_box);
                setTextColor(ThemeColors.TEXT_COLOR);
                // A dip size scales with screen density but ignores the user's font-scale setting.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }
}
