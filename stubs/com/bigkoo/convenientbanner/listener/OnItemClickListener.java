// Stand-in for ConvenientBanner's OnItemClickListener (the library is not served here): only the members this app calls.
package com.bigkoo.convenientbanner.listener;

/**
 * Told the position of a tapped banner page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
