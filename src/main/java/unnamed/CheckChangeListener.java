package unnamed;

import android.widget.CompoundButton;

import com.zensavan.fsk.api.AlertCheckLay;

/**
 * The check box of AlertCheckLay: records the new state for the button row.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlertCheckLay.onCheckChanged(buttonView, isChecked);
    }
}
