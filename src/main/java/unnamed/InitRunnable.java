/*
 * Runs one of three fixed start-up tasks, chosen by kind. Kind 0 loads EmojiCompat when it is
 * configured, inside a trace section. Kind 1 does nothing and reports itself as EmptyRunnable.
 * Every other kind runs the keep-alive refresh when needed, swallowing failures.
 */
package unnamed;

import androidx.core.os.TraceCompat;
import androidx.emoji2.text.EmojiCompat;

import com.alibaba.pdns.KeepAliveRefresh;
import com.alibaba.pdns.log.Logger;

public final class InitRunnable implements Runnable {
    public final int kind;

    public InitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                        // This break still passes through the finally below, so the trace section
                        // is closed whether or not EmojiCompat was configured or load threw.
                        break;
                    }
                } finally {
                    TraceCompat.endSection();
                }
                break;
            case 1:
                break;
            default:
                try {
                    if (KeepAliveRefresh.isNeeded()) {
                        KeepAliveRefresh.refresh();
                    }
                } catch (Exception | Error e) {
                    if (Logger.IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "EmptyRunnable";
            default:
                break;
        }
        return super.toString();
    }
}
