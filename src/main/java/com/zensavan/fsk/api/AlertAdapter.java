/*
 * Drives a RecyclerView of alert rows, each a Json whose "type" picks the row: 0 a title with an
 * optional close icon, 1 a content text with an optional check box, and any other value a
 * cancel/ok button pair. setItems replaces the rows, and RecyclerView then calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder for each position. The static checkState and checkView
 * are shared state: the check row writes them and the button row reads them when ok is pressed.
 */
package com.zensavan.fsk.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AlertAdapter extends RecyclerView.Adapter {

    //勾选状态: 0 无勾选框, 1 未勾选, 2 已勾选
    public static AtomicInteger checkState;

    /**
     * Box most recently bound by AlertCheckLay.bind, which AlertCheckButtonsLay reads to shake and
     * relabel it. It is null until a row carrying "select" is bound, and every adapter instance
     * shares it.
     */
    public static ApiCheckView checkView;

    /**
     * Backing list owned by the adapter. setItems copies into it, so later additions or removals
     * in the caller's list are not shown.
     */
    public final ArrayList<Json> items;

    public AlertAdapter(){

        super();

        items = new ArrayList<>();
        // Each new adapter swaps in a fresh counter at 0, so the check gate starts as "no box"
        // until a check row binds. Code still holding the previous AtomicInteger no longer affects
        // the gate.
        checkState = new AtomicInteger(0);

    }

    public final void setItems(List<Json> list) {

        // A null list is ignored and the old rows stay. An empty list clears the alert.
        if (list != null) {

            items.clear();

            items.addAll(list);

            // Full refresh: every visible row is rebound, which re-runs AlertCheckLay.bind and its
            // checkState update.
            notifyDataSetChanged();

        }

    }

    @Override
    public final int getItemCount() {

        return items.size();

    }

    @Override
    public final int getItemViewType(int position) {

        // The row's "type" goes unchanged to onCreateViewHolder. For example, type 1 builds an
        // AlertCheckLay, and type 7 falls through to the button row.
        return items.get(position).takeInt("type");

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Json bean = items.get(position);

        // The holder classes mirror the view types made in onCreateViewHolder, so the final else
        // covers every other type and its cast holds.
        if (holder instanceof AlertTitleHolder){


            AlertTitleHolder titleHolder = (AlertTitleHolder) holder;

            if (bean!=null){

                if (bean.check("close")){

                    titleHolder.content.closeButton.setVisibility(View.VISIBLE);

                } else {

                    titleHolder.content.closeButton.setVisibility(View.GONE);

                }

                titleHolder.content.titleText.setText(bean.optString("title"));
            }

        } else if (holder instanceof AlertCheckHolder){

            AlertCheckHolder checkHolder = (AlertCheckHolder) holder;

            // A null bean is passed through as is; bind leaves the view unchanged in that case.
            checkHolder.content.bind(bean);

        } else {

            AlertCheckButtonsHolder buttonsHolder = (AlertCheckButtonsHolder) holder;

            if (bean!=null){

                // Keys are optional: a bean with only "ok" hides cancel and shows a single ok
                // button.
                if (bean.check("cancel")){

                    buttonsHolder.content.cancelButton.setText(bean.optString("cancel"));
                    buttonsHolder.content.cancelButton.setVisibility(View.VISIBLE);

                    if (bean.check("celRes")){

                        buttonsHolder.content.cancelResult = bean.takeInt("celRes");

                    } else {

                        // Without "celRes", a cancel tap posts -1, the same value the title's
                        // close icon posts.
                        buttonsHolder.content.cancelResult= -1;

                    }

                } else {

                    // While hidden, cancelResult keeps the value from the row this holder showed
                    // before, but a GONE button takes no taps.
                    buttonsHolder.content.cancelButton.setVisibility(View.GONE);

                }

                if (bean.check("ok")){

                    buttonsHolder.content.okButton.setText(bean.optString("ok"));

                    buttonsHolder.content.okButton.setVisibility(View.VISIBLE);

                    if (bean.check("okRes")){

                        buttonsHolder.content.okResult = bean.takeInt("okRes");

                    } else {

                        // The default ok result is 1. For example, {"ok":"Yes"} shows one button
                        // whose tap posts 1.
                        buttonsHolder.content.okResult = 1;

                    }

                } else {

                    buttonsHolder.content.okButton.setVisibility(View.GONE);

                }

            }

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This mapping must match the instanceof checks in onBindViewHolder: 0 is the title, 1 the
        // check row, and any other value the button pair.
        if (viewType==0){

            AlertTitleLay alertTitleLay = new AlertTitleLay(parent.getContext());

            return new AlertTitleHolder(alertTitleLay);

        } else if (viewType==1){

            AlertCheckLay checkLay = new AlertCheckLay(parent.getContext());

            return new AlertCheckHolder(checkLay);

        } else {

            AlertCheckButtonsLay checkButtonsLay = new AlertCheckButtonsLay(parent.getContext());

            return new AlertCheckButtonsHolder(checkButtonsLay);

        }

    }

}
