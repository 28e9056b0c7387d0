/*
 * Static helper that casts its argument to LocaleManager and returns the system locales it
 * reports.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class LocaleHelper {
    public static LocaleList localesOf(Object o) {
        return ((LocaleManager) o).getSystemLocales();
    }
}
