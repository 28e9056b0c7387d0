package unnamed;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlUtils {
    public static Spanned toSpanned(String str) {
        // 63 is Html.FROM_HTML_MODE_COMPACT, which separates block elements with single line
        // breaks.
        return Html.fromHtml(str, 63);
    }
}
