// Stand-in for the Audience Network ad service (not rebuilt; see README): every ad fills.
package com.facebook.ads;

/** An ad that the listeners report on. */
public interface Ad {
}
