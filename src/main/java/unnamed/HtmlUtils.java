package unnamed;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlUtils {
    public static Spanned toSpanned(String html) {
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }
}
