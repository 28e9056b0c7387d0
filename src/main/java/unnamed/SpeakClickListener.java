/*
 * Click handler that speaks the clicked view's text through the PybTts instance obtained with this
 * context. Both modes cast the clicked view to BaoTextView. Mode 0 speaks at once; any other mode
 * first skips a null view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.view.BaoTextView;

public final class SpeakClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    
    public SpeakClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }
    
    @Override
    public void onClick(View v) {
        
        switch (mode) {
        case 0:
            // Attaching this listener to a view that is not a BaoTextView makes the cast throw
            // ClassCastException on click.
            BaoTextView textView = (BaoTextView) v;
            PybTts.getInstance(context).speakStr(textView.getText().toString());
            break;
        
        default: {
            BaoTextView tv = (BaoTextView) v;
            
            if (tv != null) {
                PybTts.getInstance(context).speakStr(tv.getText().toString());
            }
        }
        break;
        }
    }
}
