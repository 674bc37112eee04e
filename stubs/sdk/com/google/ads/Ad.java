// Stand-in for the AdMob SDK (com.google.ads): no network, no ads.
package com.google.ads;

public interface Ad {
}
