/*
 * Runnable that, when run, fires the end half of the shared-element start/end callbacks for a
 * fragment transition. It passes the fragment of the first record as the entering one, the
 * fragment of the second record as the exiting one, and the isPop flag and shared-element map as
 * given to the constructor. The final false argument selects the end of the pair rather than the
 * start.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;

public final class FragmentTransitionRunner implements Runnable {

    public final FragmentOperation firstRecord;
    public final FragmentOperation secondRecord;

    public final boolean isPop;
    public final ArrayMap sharedElements;

    public FragmentTransitionRunner(FragmentOperation firstRecord, FragmentOperation secondRecord, boolean isPop, ArrayMap sharedElements) {
        this.firstRecord = firstRecord;
        this.secondRecord = secondRecord;
        this.isPop = isPop;
        this.sharedElements = sharedElements;
    }

    @Override
    public void run() {
        Fragment inFragment = firstRecord.fragment;
        Fragment outFragment = secondRecord.fragment;
        // shared element end callback
        FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, false);
    }
}
