// Stand-in for the Baidu single-game SDK (not on a public registry): platform settings.
package com.duoku.platform.single;

/** Settings of the single-game SDK; only the SDK mode is used. */
public class DKPlatformSettings {
    /** How much of the platform the game uses. */
    public enum SdkMode {
        SDK_BASIC
    }
}
