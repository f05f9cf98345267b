package com.quarelia.peafowl.ui.stylist.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps scrapped views, grouped by view type, so that a pager adapter can reuse them.
 */
public class ViewRecycler {

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray<View>[] scrapViews;

    /**
     * Set only by setViewTypeCount, which must run before any scrap method; scrapViews and
     * currentScrapViews stay null until then.
     */
    private int viewTypeCount;

    private SparseArray<View> currentScrapViews;

    /**
     * Constructor
     */
    public ViewRecycler() {
        activeViews = new View[0];
        activeViewTypes = new int[0];
    }

    public void setViewTypeCount(int viewCount) {
        if (viewCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewCount];
        for (int i = 0; i < viewCount; i++) {
            scrapViews[i] = new SparseArray();
        }
        this.viewTypeCount = viewCount;
        // With one view type, pile 0 is used directly without indexing by type.
        currentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Negative view types are never stored; -1 marks an empty active slot.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * Moves the given view into the scrap pile of its view type.
     *
     * @param view     The view being lapsed.
     * @param position The position of the view being lapsed.
     */
    void addScrapView(View view, int position, int viewType) {
        // Don't bother classifying the view if we have only one type
        if (this.viewTypeCount == 1) {
            // A view already stored at the same position is replaced.
            currentScrapViews.put(position, view);
        } else {
            // viewType is not range-checked here; a value outside 0..viewTypeCount-1 throws
            // ArrayIndexOutOfBoundsException.
            scrapViews[viewType].put(position, view);
        }

        // setAccessibilityDelegate exists only from API 14, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= 14) {
            view.setAccessibilityDelegate(null);
        }
    }

    /**
     * @param position the target position of the data in the list of elements
     * @param viewType the viewtype of the current view
     * @return A view from the ScrapViews collection. These are unordered.
     */
    View getScrapView(int position, int viewType) {
        View result;
        // Once again, if not using more than 1 viewtype, take the easy route
        if (this.viewTypeCount == 1) {
            result = findScrapView(currentScrapViews, position);
        } else {
            // An unknown view type yields no scrap view instead of an exception.
            if (0 <= viewType && viewType < scrapViews.length) {
                result = findScrapView(scrapViews[viewType], position);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Removes and returns the view stored at position. Failing that, it returns the view with the
     * highest position, since SparseArray keeps keys sorted. Returns null if the pile is empty.
     */
    static View findScrapView(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            View lastView = null;
            for (int j = 0; j < size; ++j) {
                int viewPos = scrapViews.keyAt(j);
                lastView = scrapViews.get(viewPos);
                if (viewPos == position) {
                    scrapViews.remove(viewPos);
                    return lastView;
                }
            }
            // Could not find view for given position. Fall back on using an arbitrary view
            // (which will then have it's position changed by the adapter), and remove
            // it from the scrapViews collection
            int index = size - 1;
            lastView = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return lastView;
        }
        return null;
    }

    /**
     * Views that are currently active, indexed by position.
     */
    private View[] activeViews;
    /**
     * View types of the active views, indexed by position.
     */
    private int[] activeViewTypes;

    /**
     * Moves all active views into the scrap piles.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleViewCount = this.viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrapViews;

        final int count = activeViews.length;
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {

                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                // -1 marks the slot as empty.
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    // Discard unstorables
                    continue;
                }
                if (multipleViewCount) {
                    scrapViews = this.scrapViews[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= 14) {
                    // see View.setAccessibilityDelegate(AccessibilityDelegate delegate)
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        pruneScrapViews();
    }

    /**
     * Makes sure that the size of each scrap pile does not exceed the number of active views.
     */
    private void pruneScrapViews() {
        // Every pile is capped at the number of active-view slots; with no slots, all scrap is
        // dropped.
        final int maxViews = this.activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            size--;
            // Removes from the highest positions down. For example, 5 scrapped views and 3 slots
            // drop the two highest keys.
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

}
