/*
 * Kotlin Sequence over the lines of a BufferedReader; every iterator comes from kotlin.io's line
 * iterator and reads from this one shared reader.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.io.LinesSequence$iterator$1;
import kotlin.sequences.Sequence;

public final class LineSequence implements Sequence {

    public final BufferedReader reader;

    public LineSequence(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final Iterator iterator() {
        return new LinesSequence$iterator$1(this);
    }
}
