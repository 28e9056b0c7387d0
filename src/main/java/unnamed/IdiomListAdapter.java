package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The idioms of a passed level in IdiomPop: each row shows the idiom, its pinyin and its meaning
 * as queried from the word table (a word the table lacks is held as null and shows an empty row).
 */
public final class IdiomListAdapter extends RecyclerView.Adapter<IdiomListAdapter.Holder> {

    public final ArrayList<Json> words = new ArrayList<>();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaoTextView textView = new BaoTextView(parent.getContext());
        textView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, 10, 0, 10);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Json json = words.get(position);
        holder.textView.setText(json == null ? ""
                : json.takStr("word") + "  " + json.takStr("spell") + "\n" + json.takStr("content"));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final BaoTextView textView;

        public Holder(@NonNull BaoTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
