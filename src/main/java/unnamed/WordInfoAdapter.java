package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.ui.tool.WordDictInfoView;

import java.util.ArrayList;

/**
 * Sections of the word popup: each item is a Json with "key" (the label, e.g. “好”的近义词) and
 * "value" (HTML text whose links name words). Links become UrlClickSpan, so a tap looks the word
 * up instead of opening a browser.
 */
public final class WordInfoAdapter extends RecyclerView.Adapter<WordInfoAdapter.SectionHolder> {

    public final ArrayList<Json> items = new ArrayList<>();

    public static final class SectionHolder extends RecyclerView.ViewHolder {
        public final ItemBinding binding;

        public SectionHolder(ItemBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBinding binding = new ItemBinding(parent.getContext(), 1);
        binding.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        Json json = items.get(position);
        if (json == null) return;
        holder.binding.label.setText(json.optString("key"));
        Spanned html = HtmlUtils.toSpanned(json.optString("value"));
        SpannableStringBuilder replaced = WordDictInfoView.replaceUrlSpans(html);
        holder.binding.content.setText(replaced != null ? replaced : html);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
