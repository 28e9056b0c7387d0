/*
 * Feeds ToolsZdModel results into ZiResultItemView rows of a RecyclerView. results is the backing
 * list, and getItemCount follows its size. onBindViewHolder turns each model into four formatted
 * labels plus two prepared multi-line strings. It stores summaryText and detailText on the row
 * view without displaying them. Callers change results and notify the adapter themselves.
 */
package com.velroren.pyb.ui.tool;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.ZiResultViewHolder;

public final class ZiResultAdapter extends RecyclerView.Adapter<ZiResultViewHolder> {

    public final ArrayList<ToolsZdModel> results = new ArrayList<ToolsZdModel>();
    public final ArrayList<String> pendingResults = new ArrayList<String>();
    
    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ZiResultViewHolder holder, int position) {
        ToolsZdModel model = results.get(position);
        ZiResultItemView view = holder.itemLayout;
        view.character = model.getResult().getZi();
        // The background level alternates 0, 1, 0, 1 with position, so neighbouring rows can draw
        // differently when the drawable has levels.
        view.getBackground().setLevel(position % 2);

        // The four labels read consecutive format strings from labelIndex. With index 0,
        // bushouView uses infoLabels[0] and wubiView uses infoLabels[3], so the array needs at
        // least idx+4 entries.
        final int idx = ZiResultItemView.labelIndex;
        view.charView.setText(model.getResult().getZi());
        view.bushouView.setText(String.format(view.infoLabels[idx + 0], model.getResult().getBushou()));
        view.bihuaView.setText(String.format(view.infoLabels[idx + 1], model.getResult().getBihua()));
        view.pinyinView.setText(String.format(view.infoLabels[idx + 2], model.getResult().getPinyin()));
        // A null wubi value is passed as "", so the formatted label never shows the text "null".
        view.wubiView.setText(String.format(view.infoLabels[idx + 3], model.getResult().getWubi() != null ? model.getResult().getWubi() : ""));

        StringBuilder sb = new StringBuilder();
        // Builds summaryText from jijie. It drops lines that start with a newline, lines
        // containing any of the three marker substrings, and blank lines. The kept lines are
        // joined with newlines and broken after each "。". For example, ["部首：x", "甲。乙。"] yields
        // "甲。\n乙。\n".
        for(String jj : model.getResult().getJijie()) {

            // indexOf equal to 0 skips a line only when the newline is its first character; a
            // newline later in the line is kept.
            if(jj.indexOf("\n") == 0) {
                continue;
            }
            if(jj.indexOf("笔画数：") > -1) {
                continue;
            }
            if(jj.indexOf("部首：") > -1) {
                continue;
            }
            if(jj.indexOf("笔顺编号：") > -1) {
                continue;
            }
            if(jj.trim().length() == 0) {
                continue;
            }

            if(sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(jj.replace("。", "。\n"));
        }
        view.summaryText = sb.toString();

        sb = new StringBuilder();
        // A null or empty xiangjie leaves detailText as "".
        if(model.getResult().getXiangjie() != null && !model.getResult().getXiangjie().isEmpty()) {
            for(String xj : model.getResult().getXiangjie()) {
                if(sb.length() > 0) {
                    sb.append("\n");
                }
                // Entries containing "(" break after ";" and "；" and get the 〖 and 】 insertions,
                // but get no break after "。". This branch wins over the "——" check below.
                if(xj.indexOf("(") > -1) {
                    sb.append(xj.replace(";", ";\n")
                            .replace("；", ";\n")
                            .replace("〖", "\n英文〖")
                            .replace("】", "】词"));
                    continue;
                }
                // Entries containing "——" get the same replacements, wrapped in an extra leading
                // and trailing newline.
                if(xj.indexOf("——") > -1) {
                    sb.append("\n" + xj.replace(";", ";\n")
                            .replace("；", ";\n")
                            .replace("〖", "\n英文〖")
                            .replace("】", "】词") + "\n");
                    continue;
                }
                // All other entries also break after "。". For example, "a；b。" becomes "a;\nb。\n".
                sb.append(xj.replace(";", ";\n")
                        .replace("；", ";\n")
                        .replace("〖", "\n英文〖")
                        .replace("】", "】词")
                        .replace("。", "。\n"));
            }
        }
        view.detailText = sb.toString();
    }

    @NonNull
    @Override
    public ZiResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own new row view, which loads its own label array.
        ZiResultItemView view = new ZiResultItemView(parent.getContext());
        return new ZiResultViewHolder(view);
    }
}
