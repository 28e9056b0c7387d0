/*
 * Passes each text-view emoji hook to an EmojiEditHelper only once EmojiCompat is configured.
 * Before that, filters and transformation methods come back unchanged and the caps and
 * transformation updates do nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextHelper extends ResourceLoader {
    public final EmojiEditHelper helper;

    public EmojiTextHelper(TextView textView) {
        this.helper = new EmojiEditHelper(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        // Unconfigured, the caller's array is returned as it was, with no filter added.
        return !EmojiCompat.isConfigured() ? inputFilterArr : this.helper.getFilters(inputFilterArr);
    }

    @Override
    public final boolean isEnabled() {
        return this.helper.enabled;
    }

    @Override
    public final void setAllCaps(boolean z10) {
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.helper.setAllCaps(z10);
    }

    @Override
    public final void setEnabled(boolean z10) {
        if (!EmojiCompat.isConfigured()) {
            // Unconfigured, the flag is still stored on the helper, so isEnabled reports it even
            // though no other setup runs.
            this.helper.enabled = z10;
        } else {
            this.helper.setEnabled(z10);
        }
    }

    @Override
    public final void updateTransformationMethod() {
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.helper.updateTransformationMethod();
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return !EmojiCompat.isConfigured() ? transformationMethod : this.helper.wrapTransformationMethod(transformationMethod);
    }
}
