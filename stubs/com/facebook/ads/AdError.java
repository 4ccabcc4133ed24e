// Stand-in for the Audience Network ad service (not rebuilt; see README): every ad fills.
package com.facebook.ads;

/** Why an ad failed; the stand-in never fails. */
public class AdError {
}
