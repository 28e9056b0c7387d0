/*
 * Pager snap helper that holds back snapping for the attached ViewPager2 during a fake drag and
 * otherwise snaps as PagerSnapHelper does.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class DisableDragSnapHelper extends PagerSnapHelper {
    public final ViewPager2 pager;
    
    public DisableDragSnapHelper(ViewPager2 pager) {
        super();
        
        this.pager = pager;
    }
    
    // No snapping while the pager is being fake-dragged.
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A null snap view means no snap scroll is started, so the fake drag alone decides the
        // scroll offset.
        if (pager.isFakeDragging()) {
            return null;
        }
        
        return super.findSnapView(layoutManager);
    }
}
