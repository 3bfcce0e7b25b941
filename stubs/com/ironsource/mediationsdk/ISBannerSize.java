/*
 * Stand-in for the IronSource mediation SDK: an ad network on this device. Each ad unit starts
 * with init (an empty app key fails its loads with error 508), ads load and play through at once,
 * and the listeners hear of it on the main thread.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);
    public static final ISBannerSize LEADERBOARD = new ISBannerSize("LEADERBOARD", 728, 90);
    /** BANNER, or LEADERBOARD on a screen over 720 dp high */
    public static final ISBannerSize SMART = new ISBannerSize("SMART", 0, 0);

    private final String description;
    private final int width;
    private final int height;

    public ISBannerSize(String description, int width, int height) {
        this.description = description;
        this.width = width;
        this.height = height;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
