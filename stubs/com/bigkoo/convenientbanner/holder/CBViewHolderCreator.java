// Stand-in for ConvenientBanner's CBViewHolderCreator (the library is not served here): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
