/*
 * Turns the splash overlay's timing and drawable rules into pure decisions, so the caller supplies
 * its hidden flag and elapsed time.
 */
package asia.rakyatplay.hybrid;

final class SplashOverlayPolicy {
    static final long MAX_VISIBLE_MS = 12_000L;
    static final long FADE_MS = 320L;
    static final String SHARED_FULL_BLEED_DRAWABLE = "splash_background";

    private SplashOverlayPolicy() {
    }

    static boolean shouldHideOnPageFinished(boolean alreadyHidden) {
        return !alreadyHidden;
    }

    static boolean shouldHideOnTimeout(boolean alreadyHidden, long visibleMs) {
        // Hides at most once, and only from 12000 ms on, so 11999 ms gives false.
        return !alreadyHidden && visibleMs >= MAX_VISIBLE_MS;
    }

    static boolean shouldDeferPostSplashThemeUntilOverlayHidden() {
        return true;
    }

    static boolean coldStartAndOverlayShareFullBleedBitmap(
            String coldStartDrawable,
            String overlayDrawable
    ) {
        // True only when both names equal splash_background, and a null name gives false.
        return SHARED_FULL_BLEED_DRAWABLE.equals(coldStartDrawable)
                && SHARED_FULL_BLEED_DRAWABLE.equals(overlayDrawable);
    }
}
