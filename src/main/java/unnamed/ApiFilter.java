package unnamed;

import android.text.TextUtils;

import com.zensavan.fsk.met.FsGet;

import java.util.function.Predicate;

/**
 * The stream filters of FsGet and FsRsa. Kind 1 keeps what TextUtils.isEmpty rejects not (the
 * fallback loop of FsGet.mapToString); every other kind keeps non-null, non-empty strings, as the
 * fallback loops beside each call do.
 */
public final class ApiFilter implements Predicate<String> {
    public final int kind;

    public ApiFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(String value) {
        switch (this.kind) {
            case 1:
                return !TextUtils.isEmpty(value);
            default:
                return FsGet.checkTextNotNull(value);
        }
    }
}
