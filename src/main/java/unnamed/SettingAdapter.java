/*
 * Binds the Json rows in items to reusable Row views. All rows share one view type, so each bind
 * resets the title, color, size, gravity, switch visibility and listeners, leaving nothing from
 * the row the view showed before. Every tap or switch change is posted to the static
 * SettingPage.model, which is read when the event fires, not when the row is bound. The context is
 * held weakly, so tips are skipped once it is gone.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoSwitchView;
import com.velroren.pyb.view.BaoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The settings rows by "type": 1 a switch ("name", "isCheck"), 2 a link or action ("url",
 * "update", "about" or "log"), 3 a text line ("color", "size", "but"). A switch change or a tap
 * posts Data(22434523, row) to SettingPage.model; the switch row carries its new state.
 */
public final class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.RowHolder> {

    public final ArrayList<Json> items = new ArrayList<>();
    /**
     * When the context has been collected, showTip does nothing.
     */
    public final WeakReference<Context> contextRef;

    public SettingAdapter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * A short tip over the settings screen; long is for the missing-network tip.
     */
    public static void showTip(SettingAdapter adapter, int text, boolean longTip) {
        Context context = adapter.contextRef.get();
        if (context != null) {
            ApiToast.getInstance(context).showTips(text, longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(new Row(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Row row = holder.row;
        Json json = items.get(position);
        // The title is a string resource id read as an int; color and size are optional and fall
        // back to black and 18.
        int type = json.takeInt("type");
        row.title.setText(json.takeInt("title"));
        row.title.setTextColor(json.check("color") ? json.takeInt("color") : OkColor.black);
        row.title.setTextSize(json.check("size") ? json.takeInt("size") : 18);
        // Type 3 text lines are centered; other types are aligned to the start and centered
        // vertically.
        row.title.setGravity(type == 3 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        // A recycled row may still carry the previous row's listener; clearing it before
        // setChecked keeps the bind from posting a change for the wrong row.
        row.toggle.setOnCheckedChangeListener(null);
        row.toggle.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            row.toggle.setChecked(json.takeBool("isCheck"));
            // postValue hands the value to the main thread, so several changes posted before it
            // runs reach observers only as the last one.
            row.toggle.setOnCheckedChangeListener((button, checked) ->
                    SettingPage.model.getBao().postValue(new Result.Data(22434523, json.addBool("isCheck", checked))));
            // A tap anywhere on a switch row flips the switch, which fires the listener above, so
            // one tap posts one event.
            row.setOnClickListener(v -> row.toggle.toggle());
        } else {
            // Link, action and text rows post their Json as it stands.
            row.setOnClickListener(v -> SettingPage.model.getBao().postValue(new Result.Data(22434523, json)));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final Row row;

        public RowHolder(Row row) {
            super(row);
            this.row = row;
        }
    }

    /**
     * One settings row: the title, and a switch on switch rows.
     */
    public static final class Row extends FsConsBoxLay {
        public final BaoTextView title;
        public final BaoSwitchView toggle;

        public Row(Context context) {
            super(context);
            // The row is the item view itself, so it needs RecyclerView layout params: full width
            // and height set by its content.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setBackgroundResource(R.drawable.com_velroren_bao_sys_list_bg);
            title = new BaoTextView(context);
            title.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
            toggle = new BaoSwitchView(context);
            int gap = dms.getWidthOfValue(30);
            int v = dms.getErectOfValue(30);
            // The switch is placed first at the end. The title's end is then tied to the switch's
            // id, so a long title stops before the switch.
            new Lay(-2).atTop(0, v).atEnd(0, gap).atBottom(0, v).ofViewToRoot(toggle, this);
            new Lay(0, -2).atStart(0, gap).atTop(0, v).atEnd(-toggle.getId(), gap).atBottom(0, v).ofViewToRoot(title, this);
        }
    }
}
