/*
 * Shows a Chinese-character input box with two equal buttons beneath it, and reports each action
 * to a shared DictQueryModel through setDictZi. Typing strips non-CJK characters and publishes
 * only characters not already in the box, so each distinct character is sent once. The buttons
 * publish the fixed strings "bs" and "py".
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.model.DictQueryModel;

public class DictQueryHeaderView extends ShadowLayout {


    /**
     * Snapshot of the box taken by beforeTextChanged, so afterTextChanged can see what the edit
     * added.
     */
    private String oldText;
    private AllButtonView bsBut;
    private AllButtonView pyBut;

    public DictQueryModel model = new DictQueryModel();
    public KeyBoxInputView boxInputView;

    public DictQueryHeaderView(@NonNull Context context) {
        super(context);
        boxInputView = new KeyBoxInputView(context);
        boxInputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,40);
        boxInputView.setHint(R.string.edit_hint_string);
        boxInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        boxInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Taken before every edit, including deletions and the filter's own corrections.
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same CJK-only filter as the form fields: anything outside U+4E00 to U+9FA5 is
                // removed.
                String text = s.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                boxInputView.removeTextChangedListener(this); // 先移除,然后在赋值
                s.replace(0, s.length(), text);

                // Keep only newly typed characters that are not already in the box
                String newChars = "";
                // Shrinking edits such as deletions skip this block, so nothing is published and
                // the filtered text stays.
                if (s.toString().length()>=oldText.length()){
                    // Example: with oldText "天地", typing "人" at the end gives "人" here; it is
                    // published and the box becomes "天地人". Inserting it in the middle as "天人地"
                    // leaves the whole string, because oldText is not found; 天 and 地 are skipped
                    // as already present, and the box still becomes "天地人" with the new character
                    // moved to the end.
                    text = s.toString().replace(oldText,"");
                    for (int i = 0; i < text.length(); i++) {
                        String ch = text.substring(i,i+1);
                        if (oldText.lastIndexOf(ch)==-1 && newChars.lastIndexOf(ch)==-1) newChars += ch;
                    }
                    if (newChars.length()>0)model.setDictZi(newChars);
                    // Clear and append run while the listener is detached, so the rebuilt text
                    // does not trigger another pass.
                    s.clear();
                    // If the filter stripped the keystroke, newChars is empty and the box is restored to
                    // oldText.
                    s.append(oldText + newChars);

                }
                boxInputView.addTextChangedListener(this);
            }
        });

        addView(boxInputView);

        bsBut = new AllButtonView(context);
        bsBut.setBackgroundResource(R.drawable.com_velroren_dict_query_but_bg);
        bsBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        bsBut.setOnClickListener((click)->{
            model.setDictZi("bs");
        });
        bsBut.setText("部  首");
        addView(bsBut);

        pyBut = new AllButtonView(context);
        pyBut.setOnClickListener((click)->{
            model.setDictZi("py");
        });
        pyBut.setBackgroundResource(R.drawable.com_velroren_dict_query_but_bg);
        pyBut.setText("拼  音");
        pyBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        addView(pyBut);

        applyViewToLayout(boxInputView.getId(),0,ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(0,0,0,-1),
                take.value(6,3,7,0),
                take.value(80,30,80,0));

        // Anchors a weighted horizontal chain to the box's START (6), END (7) and BOTTOM (4)
        // sides; the weights {1,1} give the two buttons equal widths.
        createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWHToWeights(
                0,ConstraintLayout.LayoutParams.WRAP_CONTENT,
                boxInputView.getId(),6,
                boxInputView.getId(),7,
                boxInputView.getId(),4,
                10,0,
                4,40,
                new float[]{1,1},
                bsBut.getId(),pyBut.getId());

        // Adds 10 on bsBut's END side (7), which spaces it from pyBut.
        setViewMargin(bsBut.getId(),7,10);


    }


}
