/*
 * Parser contract that estimates a parsed length and parses text from a position into a Joda-Time
 * DateTimeParserBucket.
 */
package unnamed;

import org.joda.time.format.DateTimeParserBucket;

public interface JodaDateTimeParser {

    int estimateParsedLength();

    int parseInto(DateTimeParserBucket bucket, CharSequence text, int position);

}
