/*
 * Shows a single member card whose label and description come from two string arrays, picked by a
 * level. Both strings are looked up at level + 1, so level -1 selects the first entry and each
 * array must hold at least level + 2 entries. The page builds the card once, and updateMember only
 * swaps its two texts.
 */
package com.velroren.pyb.page;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;

import java.util.concurrent.ConcurrentHashMap;

public class OkUserPage extends ShadowLayout {

    private final MemberListView memberListView;

    public OkUserPage(@NonNull Context context, int currentSpanLevel) {
        super(context);
        memberListView = new MemberListView(context, currentSpanLevel);
        addView(memberListView);
        ConcurrentHashMap<Integer, Integer> lay_margin = take.value(0, 0, 0, -1);
        ConcurrentHashMap<Integer, Integer> m_margin = take.value(6, 3, 7, 0);
        ConcurrentHashMap<Integer, Integer> m_pad = take.value(0, 5, 0, 0);
        applyViewToLayout(memberListView.getId(), 0, -2, lay_margin, m_margin, m_pad);
    }

    /**
     * Only texts change; the views and layout stay as built.
     */
    public void updateMember(int level) {
        memberListView.update(level);
    }

    public class MemberListView extends ShadowLayout {

        private final MemberView memberView;
        private final String[] labels;
        private final String[] infoS;

        public MemberListView(Context context, int currentSpanLevel) {
            super(context);
            // Both arrays are read once and kept, so update can switch levels without reloading
            // resources.
            labels = context.getResources().getStringArray(R.array.user_sort_names);
            infoS = context.getResources().getStringArray(R.array.user_info_list);
            // Level -1 maps to index 0 of each array.
            memberView = new MemberView(context, labels[currentSpanLevel + 1], infoS[currentSpanLevel + 1]);
            addView(memberView);
            applyViewToLayout(memberView.getId(), 0, -2, take.parentIds(), take.sides(), take.value(5, 5, 5, 5));
        }

        private void update(int level) {
            memberView.labelView.setText(labels[level + 1]);
            memberView.contentView.setText(infoS[level + 1]);
        }

        public class MemberView extends ShadowLayout {

            private final LabelView labelView;
            private final ContentView contentView;

            public MemberView(Context context, String label, String info) {
                super(context);
                contentView = new ContentView(context, info);
                // The content is added before the label, so the label is drawn above it where they
                // overlap.
                addView(contentView);
                labelView = new LabelView(context, label);
                addView(labelView);
                applyViewToLayout(contentView.getId(), 0, -2, take.parentIds(), take.sides(), take.value(5, 20, 5, 5));
                // The label keeps its own size and is placed on two parent sides, while the
                // content stretches across the card.
                applyViewToLayout(
                        labelView.getId(),
                        -2, -2,
                        take.value(0, 0, -1, -1),
                        take.value(6, 3, 0, 0),
                        take.value(20, 3, 0, 0)
                );
            }

            public class LabelView extends ShadowTextView {

                public LabelView(Context context, String label) {
                    super(context);
                    setText(label);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    setTextColor(Color.YELLOW);
                    setBackgroundResource(R.drawable.com_velroren_user_member_label_bg);
                }
            }

            public class ContentView extends ShadowTextView {
                public ContentView(Context context, String info) {
                    super(context);
                    setBackgroundResource(R.drawable.com_velroren_user_member_info_bg);
                    setTextColor(Color.BLACK);
                    setText(info);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    // setPadding takes raw pixels, so this top gap of 60 does not scale with
                    // screen density the way the dip text size does.
                    setPadding(15, 60, 15, 15);
                }
            }

        }

    }

}
