// Stand-in for the MoPub ad SDK's error codes, which can't be had here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    NETWORK_NO_FILL
}
