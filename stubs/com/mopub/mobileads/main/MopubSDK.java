// Stand-in for the MoPub ad SDK's settings, which can't be had here: a release build, not debug.
package com.mopub.mobileads.main;

public class MopubSDK {
    public static final boolean DEBUG = false;
}
