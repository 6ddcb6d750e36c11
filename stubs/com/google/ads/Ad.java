// Stand-in for the old AdMob SDK: an ad, as the listener callbacks name it.
package com.google.ads;

/**
 * Something that shows ads; AdView is one.
 */
public interface Ad {
}
