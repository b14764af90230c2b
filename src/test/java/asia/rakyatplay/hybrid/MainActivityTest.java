package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private View overlay;
    private WebView webView;
    private WebViewClient client;

    /** Starts the activity that the manifest's launcher intent names, as the home screen would. */
    static MainActivity launch() throws ClassNotFoundException {
        // Frames then come only as the clock moves, so a fade takes its real time.
        ShadowChoreographer.setPaused(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends MainActivity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** The fade starts on a later frame, so it ends a few frames past FADE_MS. */
    static final long FRAME_SLACK_MS = 60;

    /** Moves the clock a millisecond at a time, so each frame of a fade runs when it falls due. */
    static void advance(long ms) {
        for (long i = 0; i < ms; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Before
    public void setUp() throws Exception {
        activity = launch();
        overlay = activity.findViewById(R.id.splash_overlay);
        webView = activity.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void launchShowsOverlayOverWebViewLoadingStartUrl() {
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        assertEquals(BuildConfig.START_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void pageFinishedFadesOverlayOutThenTakesPostSplashWindow() {
        int splashStatusBar = activity.getColor(R.color.splash_status_bar);
        assertEquals(splashStatusBar, activity.getWindow().getStatusBarColor());
        assertEquals(R.drawable.splash_background, shadowOf(windowBackground()).getCreatedFromResId());

        client.onPageFinished(webView, BuildConfig.START_URL);
        advance(SplashOverlayPolicy.FADE_MS - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(splashStatusBar, activity.getWindow().getStatusBarColor());

        advance(FRAME_SLACK_MS + 1);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) windowBackground()).getColor());
    }

    @Test
    public void overlayHidesAtTwelveSecondsWhenNoPageFinishes() {
        advance(SplashOverlayPolicy.MAX_VISIBLE_MS - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        advance(1 + SplashOverlayPolicy.FADE_MS + FRAME_SLACK_MS);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void secondPageFinishedDoesNotRestartTheFade() {
        client.onPageFinished(webView, BuildConfig.START_URL);
        advance(100);
        client.onPageFinished(webView, BuildConfig.START_URL + "lobby");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        advance(SplashOverlayPolicy.FADE_MS - 100 + FRAME_SLACK_MS);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private Drawable windowBackground() {
        return activity.getWindow().getDecorView().getBackground();
    }
}
