/*
 * A header holding a KeyBoxInputView capped at 8 characters, whose TextWatcher strips everything
 * outside U+4E00–U+9FA5. It works out which typed characters were not already in the text and
 * passes them to model.setInputKeys. It then rebuilds the text as the previous text plus those new
 * characters, emptying it once it reaches 8. Deletions skip the rebuild and stay as typed.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.velroren.pyb.R;
import com.velroren.pyb.model.PinYinQueryInputModel;

public class PinYinQueryHeaderView extends ShadowNewLayout {
    /**
     * Snapshot of the text taken before each edit, which afterTextChanged compares against.
     */
    private String old;
    public PinYinQueryInputModel model = new PinYinQueryInputModel();
    private KeyBoxInputView keyBoxView;

    public PinYinQueryHeaderView(@NonNull Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and this turns it back on.
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_query_py_bj);
        initRange(false, false, 80, 30, 80, 40);
        keyBoxView = new KeyBoxInputView(context);
        addView(keyBoxView);
        keyBoxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
        keyBoxView.setHint(R.string.edit_hint_string);
        keyBoxView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        keyBoxView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The snapshot is taken here because afterTextChanged only sees the already-edited
                // text.
                old = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keep only Chinese characters
                String replaceAll = editable.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                // The watcher detaches while it rewrites the Editable so its own replace, clear
                // and append calls do not re-enter it; it reattaches at the end.
                keyBoxView.removeTextChangedListener(this);
                editable.replace(0, editable.length(), replaceAll);
                String newChars = "";
                if (editable.toString().length() >= old.length()) {
                    // Collect newly typed characters not already present
                    for (String ch : editable.toString().replace(old, "").split("")) {
                        if (old.lastIndexOf(ch) == -1) {
                            newChars = newChars + ch;
                        }
                    }
                    if (newChars.length() > 0) {
                        model.setInputKeys(newChars);
                    }
                    editable.clear();
                    editable.append(old + newChars);
                    // The model has already received newChars before the field is emptied at 8
                    // characters.
                    if (editable.length() == 8) {
                        editable.clear();
                    }
                }
                keyBoxView.addTextChangedListener(this);
            }
        });
        addViewToLayout(keyBoxView.getId(), -1, -2);
    }


}
