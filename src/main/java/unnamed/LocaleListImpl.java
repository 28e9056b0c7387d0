/*
 * Ordered, duplicate-free list of Locale values plus a comma-joined language tag string,
 * implementing LocaleListInterface. The constructor does all the work: it copies each distinct
 * locale and builds the tag string once, so the accessors only read the two final fields. equals
 * and hashCode both depend on element order, and findBestMatch ranks requested tags against that
 * same order.
 */
package unnamed;

import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

public final class LocaleListImpl implements LocaleListInterface {

    public static final Locale[] EMPTY_LOCALES;
    public static final Locale LOCALE_EN_XA;
    public static final Locale LOCALE_AR_XB;
    public final Locale[] locales;
    public final String languageTags;

    static {
        EMPTY_LOCALES = new Locale[0];
        LOCALE_EN_XA = new Locale("en", "XA");
        LOCALE_AR_XB = new Locale("ar", "XB");
        LocaleListCompat.a("en-Latn");
    }

    public LocaleListImpl(Locale... list) {
        // An empty argument list shares the static EMPTY_LOCALES array and uses an empty tag
        // string.
        if (list.length == 0) {
            this.locales = EMPTY_LOCALES;
            this.languageTags = "";
        } else {
            final ArrayList set = new ArrayList();
            final HashSet set2 = new HashSet<>();
            final StringBuilder sb = new StringBuilder();

            for(int n = 0; n < list.length; ++n) {
                final Locale locale = list[n];
                // A null entry is reported with its index through ErrorLogger.raise, and
                // construction then ends because throw null raises a NullPointerException.
                if (locale == null) {
                    ErrorLogger.raise(LayFactory.buildMessage(n, "list[", "] is null"));
                    throw null;
                }

                // Duplicates by Locale.equals are skipped, so the first occurrence keeps its
                // position; each locale that is kept is cloned before it is stored.
                if (!set2.contains(locale)) {
                    final Locale locale2 = (Locale)locale.clone();
                    set.add(locale2);
                    // Tags hold only the language and, when present, the country, so script and
                    // variant never appear: [en_US, fr, en_US] gives "en-US,fr" and two stored
                    // locales.
                    if (set.size() > 1) {
                        sb.append(',');
                    }
                    sb.append(locale2.getLanguage());
                    final String country = locale2.getCountry();
                    if (country != null && !country.isEmpty()) {
                        sb.append('-');
                        sb.append(locale2.getCountry());
                    }

                    set2.add(locale2);
                }
            }

            this.locales = (Locale[])set.toArray(new Locale[0]);
            this.languageTags = sb.toString();
        }
    }

    @Override
    public final String getLanguageTags() {
        return this.languageTags;
    }

    @Override
    public final Locale get(int n) {
        // An index that is negative or past the end returns null instead of throwing.
        if (n >= 0) {
            final Locale[] locales = this.locales;
            if (n < locales.length) {
                return locales[n];
            }
        }

        return null;
    }

    @Override
    public final boolean isEmpty() {
        return this.locales.length == 0;
    }

    @Override
    public final int size() {
        return this.locales.length;
    }

    @Override
    public final int indexOf(final Locale obj) {
        // Linear search with Locale.equals that returns the first matching index, or -1 when
        // nothing matches, including for a null argument.
        int n = 0;

        while(true) {
            final Locale[] locales = this.locales;
            if (n >= locales.length) {
                return -1;
            }

            if (locales[n].equals(obj)) {
                break;
            }

            ++n;
        }

        return n;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LocaleListImpl)) {
            return false;
        } else {
            final Locale[] locales = ((LocaleListImpl)o).locales;
            final Locale[] locales2 = this.locales;
            if (locales2.length != locales.length) {
                return false;
            } else {
                // Compares position by position, so the same locales in a different order are not
                // equal.
                for(int i = 0; i < locales2.length; ++i) {
                    if (!locales2[i].equals(locales[i])) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        final Locale[] locales = this.locales;
        final int length = locales.length;
        // Folds with multiplier 31 starting from 1, matching the order-sensitive equals; an empty
        // list hashes to 1.
        int n = 1;

        for(int i = 0; i < length; ++i) {
            n = n * 31 + locales[i].hashCode();
        }

        return n;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");

        // Uses Locale.toString, so entries use underscores, as in "[en_US,fr]".
        for(int n = 0; n < this.locales.length; ++n) {
            sb.append(this.locales[n]);
            if (n < this.locales.length - 1) {
                sb.append(',');
            }
        }

        sb.append("]");
        return sb.toString();
    }

    @Override
    public final Object getLocaleMetadata() {
        return null;
    }

    // Returns the first own locale that matches one of the requested tags,
    // falling back to the first own locale; null when the list is empty.
    @Override
    public final Locale findBestMatch(final String[] array) {
        final Collection asList = Arrays.asList(array);
        final Locale[] locales = this.locales;
        final int length = locales.length;
        int index = 0;
        search: {
            // A single-locale list returns index 0 without reading the tags, and an empty list
            // sets -1 so that null is returned.
            if (length != 1) {
                if (locales.length != 0) {
                    int bestIndex = Integer.MAX_VALUE;
                    for (String tag : (Collection<String>) asList) {
                        // Each tag is converted with LocaleListCompat.a and then compared against
                        // the own locales in order, stopping at the first match.
                        final Locale wanted = LocaleListCompat.a(tag);
                        int match = 0;
                        while (true) {
                            if (match >= locales.length) {
                                match = Integer.MAX_VALUE;
                                break;
                            }
                            final Locale candidate = locales[match];
                            int equals;
                            // A match is exact equality, or the same language where neither side
                            // is the pseudo-locale en-XA or ar-XB and then either the scripts are
                            // equal when the wanted locale has a script, or the wanted country is
                            // empty or equal.
                            if (!wanted.equals(candidate)) {
                                if (wanted.getLanguage().equals(candidate.getLanguage())) {
                                    final Locale pseudoEn = LOCALE_EN_XA;
                                    if (!pseudoEn.equals(wanted)) {
                                        final Locale pseudoAr = LOCALE_AR_XB;
                                        if (!pseudoAr.equals(wanted) && !pseudoEn.equals(candidate) && !pseudoAr.equals(candidate)) {
                                            String script = LocaleUtils.getScript(wanted);
                                            boolean empty = script.isEmpty();
                                            String otherScript = "";
                                            if (empty) {
                                                script = "";
                                            }
                                            if (!script.isEmpty()) {
                                                String candidateScript = LocaleUtils.getScript(candidate);
                                                if (!candidateScript.isEmpty()) {
                                                    otherScript = candidateScript;
                                                }
                                                equals = script.equals(otherScript) ? 1 : 0;
                                            } else {
                                                String country = wanted.getCountry();
                                                if (country.isEmpty() || country.equals(candidate.getCountry())) {
                                                    equals = 1;
                                                } else {
                                                    equals = 0;
                                                }
                                            }
                                        } else {
                                            equals = 0;
                                        }
                                    } else {
                                        equals = 0;
                                    }
                                } else {
                                    equals = 0;
                                }
                            } else {
                                equals = 1;
                            }
                            if (equals > 0) {
                                break;
                            }
                            match++;
                        }
                        // A match at index 0 cannot be beaten, so the search ends there; otherwise
                        // the lowest matched index across all tags wins, whatever order the tags
                        // came in.
                        if (match == 0) {
                            break search;
                        }
                        if (match < bestIndex) {
                            bestIndex = match;
                        }
                    }
                    // If no tag matched, index stays 0 and the first own locale is returned.
                    // Example: with own [fr_FR, en_US, en_GB] and a tag giving en_GB, fr differs
                    // in language, en_US shares the language but GB is not US, and en_GB is equal,
                    // so index 2 is returned; a tag giving plain en would stop at en_US.
                    if (bestIndex != Integer.MAX_VALUE) {
                        index = bestIndex;
                    }
                } else {
                    index = -1;
                }
            }
        }
        if (index == -1) {
            return null;
        }
        return locales[index];
    }
}
