// Stand-in for the ad SDK's Ad type (the ad service is not rebuilt here): an ad source that
// reports to an AdListener.
package com.google.ads;

public interface Ad {
}
