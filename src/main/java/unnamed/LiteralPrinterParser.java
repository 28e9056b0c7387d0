/*
 * Joda-Time formatter element for a fixed literal. Printing appends the literal whatever the time,
 * locale or zone. Parsing moves past the literal when it passes the e check at the current
 * position, and otherwise reports failure as a complemented position.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParserBucket;

public final class LiteralPrinterParser implements DatePrinter, JodaDateTimeParser {
    public final String literal;
    
    public LiteralPrinterParser(String pattern) {
        literal = pattern;
    }
    
    @Override
    final public void printTo(Appendable writer, ReadablePartial calendar, Locale locale) throws IOException {
        // The partial and the locale are ignored because the output never varies.
        writer.append(literal);
    }
    
    @Override
    final public void printTo(Appendable buf, long instant, Chronology chrono, int minuteFieldOffset, DateTimeZone displayZone, Locale locale) {
        try {
            buf.append(literal);
        } catch(IOException ioe) {
            // sneakyThrow always throws, so this throw statement only satisfies the compiler. The
            // caller gets the original IOException unwrapped.
            throw sneakyThrow(ioe);
        }
    }
    
    @Override
    final public int estimateParsedLength() {
        // The estimate is exact because the text is always the literal.
        return literal.length();
    }
    
    @Override
    final public int estimatePrintedLength() {
        return literal.length();
    }
    
    // On a mismatch the complement of the position is returned.
    @Override
    final public int parseInto(DateTimeParserBucket bucket, CharSequence text, int position) {
        String literal = this.literal;
        
        // With literal "T" and position 2: on success the result is 2 + 1 = 3. On failure it is ~2
        // = -3, and the caller can recover 2 by complementing again.
        return (DateTimeFormatterBuilder.e(position, text, literal) ? (position + literal.length()) : ~position);
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
