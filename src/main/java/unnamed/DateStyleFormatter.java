/*
 * Joda-Time printer and parser that formats with locale-dependent date and time styles instead of
 * a fixed pattern. Each call builds a FormatKey from kind, both styles and the locale, and looks
 * up a DateTimeFormatter in a static cache. On a miss it takes the pattern of the matching
 * java.text.DateFormat and compiles it with DateTimeFormat.forPattern. printTo and parseInto then
 * delegate to that formatter's printer or parser, so every instance with the same settings shares
 * one formatter.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeParserBucket;

public final class DateStyleFormatter implements DatePrinter, JodaDateTimeParser {
    /**
     * Shared by all instances and keyed on all four inputs, so equal settings and locale reuse a
     * single formatter.
     */
    public static final ConcurrentHashMap<FormatKey, DateTimeFormatter> formatCache = new ConcurrentHashMap();
    public final int dateStyle;
    /**
     * 0 selects a date-only pattern, 1 a time-only pattern and 2 a date-and-time pattern; any
     * other value yields no pattern.
     */
    public final int kind;
    public final int timeStyle;

    public DateStyleFormatter(int dateStyle, int timeStyle, int kind) {
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;
        this.kind = kind;
    }

    /**
     * Both estimates are the same constant, independent of styles and locale.
     */
    @Override
    public final int estimateParsedLength() {
        return 40;
    }

    @Override
    public final int estimatePrintedLength() {
        return 40;
    }

    public final DateTimeFormatter getFormatter(Locale locale) {
        // A null locale falls back to the JVM default, so cache keys never hold a null locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        int dateStyle = this.dateStyle;
        int timeStyle = this.timeStyle;
        int kind = this.kind;
        FormatKey key = new FormatKey(kind, dateStyle, timeStyle, locale);
        ConcurrentHashMap<FormatKey, DateTimeFormatter> formatCache = DateStyleFormatter.formatCache;
        DateTimeFormatter formatter = formatCache.get(key);
        if (formatter == null) {
            String pattern = getPattern(locale);
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(pattern);
            // putIfAbsent settles races: if another thread cached a formatter for this key first,
            // that one is returned and the newly built one is dropped.
            DateTimeFormatter existing = formatCache.putIfAbsent(key, dateTimeFormatter);
            return existing != null ? existing : dateTimeFormatter;
        }
        return formatter;
    }

    public final String getPattern(Locale locale) {
        DateFormat dateFormat;
        int dateStyle = this.dateStyle;
        int kind = this.kind;
        if (kind != 0) {
            int timeStyle = this.timeStyle;
            if (kind == 1) {
                dateFormat = DateFormat.getTimeInstance(timeStyle, locale);
            } else if (kind == 2) {
                dateFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
            } else {
                dateFormat = null;
            }
        } else {
            dateFormat = DateFormat.getDateInstance(dateStyle, locale);
        }
        // Only a SimpleDateFormat exposes a pattern; any other DateFormat, or the null left by an
        // unknown kind, reports the locale through Messages.report and returns null.
        if (dateFormat instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) dateFormat).toPattern();
        }
        Messages.report(locale, "No datetime pattern for locale: ");
        return null;
    }

    @Override
    public final void printTo(Appendable buf, ReadablePartial instant, Locale locale) throws IOException {
        getFormatter(locale).iPrinter.printTo(buf, instant, locale);
    }

    @Override
    public final void printTo(Appendable buf, long instantMillis, Chronology chrono, int displayOffset, DateTimeZone displayZone, Locale locale) {
        getFormatter(locale).iPrinter.printTo(buf, instantMillis, chrono, displayOffset, displayZone, locale);
    }

    @Override
    public final int parseInto(DateTimeParserBucket bucket, CharSequence text, int position) {
        // The bucket's locale chooses the cached formatter, so parsing follows whatever locale the
        // caller set on the bucket.
        return getFormatter(bucket.getLocale()).iParser.parseInto(bucket, text, position);
    }
}
