/*
 * Supplier whose kind picks what it builds. Kind 0 treats source as a Kotlin Sequence and returns
 * what SequenceUtil.fromIterator gives for its iterator. Any other kind treats source as a String
 * delimiter and returns a new jsoup StringUtil.StringJoiner, so source must match the kind.
 */
package unnamed;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;

import org.jsoup.internal.StringUtil;

public final class JoinerSupplier implements Supplier {
    public final Object source;
    public final int kind;

    public JoinerSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return SequenceUtil.fromIterator(((Sequence) this.source).iterator());
            default:
                String delimiter = (String) this.source;
                String[] strings = StringUtil.a;
                return new StringUtil.StringJoiner(delimiter);
        }
    }
}
