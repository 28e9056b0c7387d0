package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.result.Result;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * One answer of the zoo game: an animal holding a pinyin (label); value is that pinyin. A tap
 * hands the value to the answer check (Data 132434 on ZoomLay.model).
 */
public final class AnswerSlot extends FsConsBoxLay {

    public final BaoGifView animal;
    public final BaoTextView label;
    public String value = "";

    public AnswerSlot(Context context, int animalGif) {
        super(context);
        animal = new BaoGifView(context);
        animal.loadIdAndPlay(animalGif);
        label = new BaoTextView(context);
        label.initText(28, OkColor.black, "", true, Gravity.CENTER);

        new Lay(0, 0).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(-label.getId(), 0).ofViewToRoot(animal, this);
        new Lay(0, -2).atStart(0, 0).atEnd(0, 0).atBottom(0, 0).ofViewToRoot(label, this);

        setOnClickListener(view -> {
            if (ShadowTxt.checkStringNotNull(value)) {
                ZoomLay.model.getBao().postValue(new Result.Data(132434, value));
            }
        });
    }
}
