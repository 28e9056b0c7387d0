/*
 * Prints and parses one Joda-Time field as two digits. Printing takes the absolute value mod 100,
 * zero-padded to two digits, and writes two placeholder characters when the field is unsupported
 * or cannot be read. Parsing maps exactly two unsigned digits into the hundred-year window that
 * starts 50 years before the pivot, which is taken from the bucket if set and otherwise from this
 * field. In signed mode, a sign or a digit run of any other length is saved as a literal value
 * instead.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeParserBucket;
import org.joda.time.format.FormatUtils;

public final class TwoDigitYearField implements FieldPrinter , FieldParser {

    public final DateTimeFieldType field;
    public final int pivotYear;
    public final boolean signed;

    public TwoDigitYearField(DateTimeFieldType dateTimeFieldType, int pivotYear, boolean signed) {
        field = dateTimeFieldType;
        this.pivotYear = pivotYear;
        this.signed = signed;
    }

    @Override
    public void printPartialTo(Appendable appendable, ReadablePartial readablePartial, Locale locale) throws IOException {
        DateTimeFieldType type = field;
        int year = -1;
        if (readablePartial.isSupported(type)) {
            try {
                int value = readablePartial.get(type);
                // The sign is dropped before taking mod 100, so 1234 prints as 34 and -1999 as 99.
                if (value < 0) {
                    value = -value;
                }
                year = value % 100;
            } catch (RuntimeException unused) {
            }
        }
        if (year < 0) {
            // Two U+FFFD replacement characters keep the printed width at two when the value is
            // unknown.
            appendable.append((char) 65533);
            appendable.append((char) 65533);
        } else {
            FormatUtils.appendPaddedInteger(appendable, year, 2);
        }
    }

    @Override
    public void printTo(Appendable appendable, long instant, Chronology chronology, int displayOffset, DateTimeZone dateTimeZone, Locale locale) {
        try {
            int year = -1;
            try {
                // The field is read through the given chronology at the instant; the display
                // offset and zone are not used.
                int value = field.getField(chronology).get(instant);
                if (value < 0) {
                    value = -value;
                }
                year = value % 100;
            } catch (RuntimeException unused) {
            }
            if (year < 0) {
                appendable.append((char) 65533);
                appendable.append((char) 65533);
            } else {
                FormatUtils.appendPaddedInteger(appendable, year, 2);
            }
        } catch (Throwable thrown) {
            // The outer catch covers only the appends, since the field read has its own catch
            // above.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int parseInto(DateTimeParserBucket dateTimeParserBucket, CharSequence charSequence, int position) {
        // limit is the number of characters left from position to the end of the text.
        int limit = charSequence.length() - position;
        int length = 0;
        int value;
        int newPosition;
        boolean negative = false;
        boolean hasSign = false;
        if (signed) {
            while (length < limit) {
                char ch = charSequence.charAt(position + length);
                // A leading '-' is counted in length and stays part of the digits to read; a
                // leading '+' is stepped over by moving position, so it is not part of the parsed
                // text.
                if (length == 0 && (ch == '-' || ch == '+')) {
                    negative = ch == '-';
                    hasSign = true;
                    if (negative) {
                        length++;
                    } else {
                        position++;
                        limit--;
                    }
                } else if (ch < '0' || ch > '9') {
                    break;
                } else {
                    length++;
                }
            }
            if (length == 0) {
                // ~position is the negative complement Joda's parser contract uses to report
                // failure at that index.
                return ~position;
            }
            // Only an unsigned run of exactly two digits gets the pivot window, so "+05", "5" and
            // "123" are all saved as literal values 5, 5 and 123.
            if (!hasSign && length == 2) {
                char first = charSequence.charAt(position);
                if (first < '0' || first > '9') {
                    return ~position;
                }
                int tens = first - '0';
                char second = charSequence.charAt(position + 1);
                if (second < '0' || second > '9') {
                    return ~position;
                }
                // (tens << 3) + (tens << 1) is tens times 10, so "49" gives 49.
                int year = (tens << 3) + (tens << 1) + (second - '0');
                int pivot = dateTimeParserBucket.getPivotYear() != null ? dateTimeParserBucket.getPivotYear() : this.pivotYear;
                int low = pivot - 50;
                // With pivot 2000, low is 1950 and lowYear is 50, so 49 becomes 49 + 100 + 1900 =
                // 2049 and 50 becomes 1950, giving the window 1950 to 2049. For a negative low,
                // Java's % keeps the sign, so the other branch maps it into 0 to 99: low -30 gives
                // (-29 % 100) + 99 = 70 and the window -30 to 69.
                int lowYear = low >= 0 ? low % 100 : ((low + 1) % 100) + 99;
                dateTimeParserBucket.saveField(field, year + ((year < lowYear ? 100 : 0) + (low - lowYear)));
                return position + 2;
            }
            // Below 9 characters, sign included, the value fits in an int, so digits are
            // accumulated by hand; longer runs go through Integer.parseInt, which throws
            // NumberFormatException if the value exceeds int range.
            if (length < 9) {
                int index = negative ? position + 1 : position;
                try {
                    value = charSequence.charAt(index) - '0';
                } catch (StringIndexOutOfBoundsException e) {
                    // A lone '-' at the very end of the text leaves no digit to read, and that is
                    // reported as failure at position.
                    return ~position;
                }
                index++;
                newPosition = position + length;
                while (index < newPosition) {
                    // This is value times 10 plus the digit, with 48 being the code of '0'.
                    value = (((value << 3) + (value << 1)) + charSequence.charAt(index)) - 48;
                    index++;
                }
                if (negative) {
                    value = -value;
                }
            } else {
                newPosition = length + position;
                value = Integer.parseInt(charSequence.subSequence(position, newPosition).toString());
            }
        } else if (Math.min(2, limit) < 2) {
            return ~position;
        } else {
            char first = charSequence.charAt(position);
            if (first < '0' || first > '9') {
                return ~position;
            }
            int tens = first - '0';
            char second = charSequence.charAt(position + 1);
            if (second < '0' || second > '9') {
                return ~position;
            }
            // Same tens-times-10 arithmetic and pivot window as in the signed two-digit branch
            // above.
            int year = (tens << 3) + (tens << 1) + (second - '0');
            int pivot = dateTimeParserBucket.getPivotYear() != null ? dateTimeParserBucket.getPivotYear() : this.pivotYear;
            int low = pivot - 50;
            int lowYear = low >= 0 ? low % 100 : ((low + 1) % 100) + 99;
            dateTimeParserBucket.saveField(field, year + ((year < lowYear ? 100 : 0) + (low - lowYear)));
            return position + 2;
        }
        dateTimeParserBucket.saveField(field, value);
        return newPosition;
    }

    @Override
    public int estimateParsedLength() {
        if (signed) {
            // In signed mode the estimate allows for a sign plus digits, though parsing itself
            // accepts runs of any length.
            return 4;
        }
        return 2;
    }

    @Override
    public int estimatePrintedLength() {
        // Printing always writes exactly two characters, either padded digits or placeholders.
        return 2;
    }

    // lets the IOException of the appendable pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
