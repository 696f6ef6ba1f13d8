package com.my.sdk.ad;

/**
 * The ad kinds; getValue() is the key suffix CommonData stores unit ids and flags under.
 */
public enum AdType {
    REWARDED_VIDEO("rewarded_video"),
    INTERSTITIAL("interstitial"),
    INTERSTITIALFULL("interstitial_full"),
    FULL_SCREEN_VIDEO("full_screen_video"),
    SPLASH("splash");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
