package com.qualaro.t9.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class WheelRecycler {

	// Cached items
	private List<View> cachedViews;
	
	// Cached items that can be reused
	private List<View> scrapViews;

	// Wheel view
	private WheelView wheel;

	/**
	 * Constructor
	 *
	 */
	public WheelRecycler(WheelView wheel) {
		this.wheel = wheel;
	}
	
	/**
	 * Recycles items from specified layout. There are saved only items not included to specified range.
	 * All the cached items are removed from original layout.
	 * @param layout the layout containing items to be cached
	 * @param firstItem the number of first item in layout
	 * @param range the range of current wheel items
	 * @return the new value of first item number
	 */
	public int removeNonVisible(LinearLayout layout, int firstItem, ItemRange range) {
		// Only removals from the front of the layout shift the first visible number; removals
		// further along leave it unchanged.
		int first = firstItem;
		// i advances only when a child is kept, because removeViewAt shifts the next child into
		// index i.
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(firstItem)) {
				recycleView(layout.getChildAt(i), firstItem);
				layout.removeViewAt(i);
				// Example: firstItem 3, children numbered 3..7 and a range of 5..7. Items 3 and 4
				// are both removed at index 0, so 5 is returned.
				if (i == 0) { // first item
					first++;
				}
			} else {
				i++;
			}
			firstItem++; // each item has a number
		}
		return first;
	}

	/**
	 * Gets item from scrap if it is possible
	 * @return item view or <code>null</code>
	 */
	public View getScrapView() {
		return pollView(scrapViews);
	}
	
	/**
	 * Gets next cached view
	 * @return the cached view
	 */
	public View getCachedView() {
		return pollView(cachedViews);
	}
	
	/**
	 * Clears all views
	 */
	public void clearAll() {
		if (cachedViews != null) {
			cachedViews.clear();
		}
		if (scrapViews != null) {
			scrapViews.clear();
		}
	}

	/**
	 * Add view to list
	 * @param view the view to be added
	 * @param cache the list of cached views
	 * @return new list of cached views
	 */
	private List<View> addToList(View view, List<View> cache) {
		// The list is created lazily, so callers must store the returned list.
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		
		cache.add(view);
		return cache;
    }

	/**
	 * Adds view to cache. Determines view type (cahced vieew or scrap view)
	 * @param view the view to be cached
	 * @param number the number of recycling view
	 */
    private void recycleView(View view, int number) {
    	int count = wheel.getViewAdapter().getItemCount();
    	
        // On a non-cyclic wheel, numbers outside 0..count-1 become scrap views. Everything else
        // goes to the cached views.
        if ((number < 0 || number >= count) && !wheel.isCyclic()) {
        	// Scrap view. Add it to scrap views for later using
			scrapViews = addToList(view, scrapViews);
        } else {
        	// Find number of view as if the count of views is infinite
        	while (number < 0) {
        		number += count;
        	}
        	number %= count;
        	
        	cachedViews = addToList(view, cachedViews);
        }
    }
    
    /**
     * Gets view from specified cache.
     * @param cache the cache
     * @return the first view from cache.
     */
    private View pollView(List<View> cache) {
    	View view = null;
    	// Views are taken in FIFO order. null is returned when the list is empty or was never
    	// created.
    	if (cache != null && cache.size() > 0) {
    		view = cache.get(0);
    		cache.remove(0);
    	}
    	return view;
    }
}
