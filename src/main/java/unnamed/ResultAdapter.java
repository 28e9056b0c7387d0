package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.ui.tool.CyDictPage;

import java.util.ArrayList;

/**
 * Idioms of the local word database that match a search on the idiom page (items {word, spell,
 * content}). A tap asks for the full entry (Data 23434345 with the idiom) when the user is a VIP
 * member (vip, set by the search before the adapter is attached); otherwise it reports a paid
 * feature (Msg 12341234), which opens the purchase screen.
 */
public final class ResultAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public static boolean vip;

    public final ArrayList<Json> items = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView view = new ItemView(parent.getContext());
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.view = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Json json = items.get(position);
        if (json == null) return;
        final String word = json.optString("word");
        holder.view.title.setText(word + "  " + json.optString("spell"));
        holder.view.info.setText(json.optString("content"));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip) {
                    CyDictPage.sharedModel.getBao().postValue(new Result.Data(23434345, word));
                } else {
                    CyDictPage.sharedModel.getBao().postValue(new Result.Msg(12341234));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
