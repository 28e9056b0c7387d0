/*
 * Drives a list of mixed rows built from Json records. Each record's "type" picks the row: 0 gives
 * an icon and title, 1 a label and value pair, 2 a plain text line, and any other value a pair of
 * buttons. onBindViewHolder then fills the row from optional keys, most of them string or drawable
 * resource ids, and leaves a view unchanged where its key is absent. Items go straight into the
 * raw list, so callers must notify the adapter after changing it.
 */
package com.zensavan.fsk.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Every element must be a Json, because getItemViewType and onBindViewHolder cast each one.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Json next = (Json) items.get(position);
        return next.takeInt("type");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // These type values must match the holders tested in onBindViewHolder; an unknown type,
        // such as 7, falls through to the two-button row.
        if (viewType == 0) {
            ImageTextLay content = new ImageTextLay(parent.getContext());
            return new ImageTextHolder(content);
        }

        if (viewType == 1) {
            LabelValueLay content = new LabelValueLay(parent.getContext());
            return new LabelValueHolder(content);
        }

        if (viewType == 2) {
            ApiTextView textView = new ApiTextView(parent.getContext());
            textView.initText(18, ApiColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
            return new AlertTextHolder(textView);
        }

        AlertTwoButtonLay alertTwoButtonLay = new AlertTwoButtonLay(parent.getContext());
        return new AlertTwoButtonHolder(alertTwoButtonLay);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Json get = (Json) items.get(position);

        if (holder instanceof ImageTextHolder) {
            ImageTextLay item = ((ImageTextHolder) holder).item;
            // The null test covers a null element; that row keeps whatever it showed before.
            if (get != null) {
                // icon is a drawable resource id; without it the icon is set to GONE, so it takes
                // no space in the row.
                if (get.check("icon")) {
                    item.icon.setImageResource(get.takeInt("icon"));
                    item.icon.setVisibility(View.VISIBLE);
                } else {
                    item.icon.setVisibility(View.GONE);
                }
                if (get.check("title")) {
                    // setText with an int treats title as a string resource id, not as a number to
                    // display.
                    item.title.setText(get.takeInt("title"));
                }
                if (get.check("color")) {
                    item.title.setTextColor(get.takeInt("color"));
                }
            }
            return;
        }

        if (holder instanceof LabelValueHolder) {
            LabelValueLay item = ((LabelValueHolder) holder).item;
            if (get != null) {
                if (get.check("label")) {
                    item.label.setText(get.takeInt("label"));
                }
                // info is a string resource id and takes precedence; value is shown as literal
                // text only when info is absent.
                if (get.check("info")) {
                    item.value.setText(get.takeInt("info"));
                } else if (get.check("value")) {
                    item.value.setText(get.takStr("value"));
                }
                if (get.check("size")) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so size is in density-independent
                    // pixels.
                    item.value.setTextSize(1, get.takeInt("size"));
                }
                // These color keys set background colors, not text colors.
                if (get.check("label_color")) {
                    item.label.setBackgroundColor(get.takeInt("label_color"));
                }
                if (get.check("info_color")) {
                    item.value.setBackgroundColor(get.takeInt("info_color"));
                }
            }
            return;
        }

        if (holder instanceof AlertTextHolder) {
            AlertTextHolder textHolder = (AlertTextHolder) holder;
            if (get != null) {
                // body, a resource id, takes precedence over div, which is literal text.
                if (get.check("body")) {
                    textHolder.text.setText(get.takeInt("body"));
                } else if (get.check("div")) {
                    textHolder.text.setText(get.takStr("div"));
                }
                if (get.check("color")) {
                    textHolder.text.setBackgroundColor(get.takeInt("color"));
                }
                if (get.check("size")) {
                    textHolder.text.setTextSize(1, get.takeInt("size"));
                }
            }
            return;
        }

        if (holder instanceof AlertTwoButtonHolder) {
            AlertTwoButtonLay item = ((AlertTwoButtonHolder) holder).content;
            if (get != null) {
                // Each button shows only when its text key is present. Its result code comes from
                // celRes or okRes, and otherwise defaults to -1 for cancel and 1 for ok.
                if (get.check("cel")) {
                    item.cancelButton.setText(get.takeInt("cel"));
                    item.cancelButton.setVisibility(View.VISIBLE);
                    if (get.check("celRes")) {
                        item.cancelResult = get.takeInt("celRes");
                    } else {
                        item.cancelResult = -1;
                    }
                } else {
                    item.cancelButton.setVisibility(View.GONE);
                }
                if (get.check("ok")) {
                    item.okButton.setText(get.takeInt("ok"));
                    item.okButton.setVisibility(View.VISIBLE);
                    if (get.check("okRes")) {
                        item.okResult = get.takeInt("okRes");
                    } else {
                        item.okResult = 1;
                    }
                } else {
                    item.okButton.setVisibility(View.GONE);
                }
            }
            return;
        }
    }
}
