// Stand-in for the Audience Network ad service (not rebuilt; see README): every ad fills.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
