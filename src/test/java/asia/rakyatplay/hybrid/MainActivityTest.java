/*
 * Robolectric tests of MainActivity started through the manifest's launcher intent. Timing tests
 * drive the main looper through advance, a millisecond at a time, against SplashOverlayPolicy's
 * FADE_MS and MAX_VISIBLE_MS, and allow FRAME_SLACK_MS for the frame on which the fade starts. The
 * other tests call the WebViewClient the activity installed directly, with hand-built requests,
 * and check what it returns, which script it runs and which activity it starts. launch, advance,
 * request and text are static and package-visible, so StartApp reuses them.
 */
package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import asia.rakyatplay.hybrid.stubs.GameSiteStub;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set afresh by setUp before each test, so no state carries over from one test to the next.
     */
    private MainActivity activity;
    private View overlay;
    private WebView webView;
    private WebViewClient client;

    /** Starts the activity that the manifest's launcher intent names, as the home screen would. */
    static MainActivity launch() throws ClassNotFoundException {
        // Frames then come only as the clock moves, so a fade takes its real time.
        ShadowChoreographer.setPaused(true);
        // Resolving the activity class from the launch intent also checks that the manifest points
        // at MainActivity or a subclass; a different class fails asSubclass.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends MainActivity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup() drives the activity through onCreate, onStart and onResume, so the timeout is
        // already posted when a test begins.
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** The fade starts on a later frame, so it ends a few frames past FADE_MS. */
    static final long FRAME_SLACK_MS = 60;

    /** Moves the clock a millisecond at a time, so each frame of a fade runs when it falls due. */
    static void advance(long ms) {
        // The loop runs once per millisecond, so advancing past MAX_VISIBLE_MS costs that many
        // looper steps.
        for (long i = 0; i < ms; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Before
    public void setUp() throws Exception {
        activity = launch();
        overlay = activity.findViewById(R.id.splash_overlay);
        webView = activity.findViewById(R.id.webview);
        // The client is read back from the WebView's shadow, so the tests exercise the exact
        // instance onCreate installed.
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void launchShowsOverlayOverWebViewLoadingStartUrl() {
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        // The load is recorded by the shadow; no network request is made.
        assertEquals(BuildConfig.START_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void pageFinishedFadesOverlayOutThenTakesPostSplashWindow() {
        int splashStatusBar = activity.getColor(R.color.splash_status_bar);
        assertEquals(splashStatusBar, activity.getWindow().getStatusBarColor());
        // Before the fade the window still has the splash theme's background, which the shadow
        // reports as built from that drawable resource.
        assertEquals(R.drawable.splash_background, shadowOf(windowBackground()).getCreatedFromResId());

        client.onPageFinished(webView, BuildConfig.START_URL);
        // One millisecond short of FADE_MS, the fade cannot be over, and the deferred window
        // colours must not be applied yet.
        advance(SplashOverlayPolicy.FADE_MS - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(splashStatusBar, activity.getWindow().getStatusBarColor());

        // The total is now FADE_MS + FRAME_SLACK_MS past the page finish, enough for the end
        // action to run.
        advance(FRAME_SLACK_MS + 1);
        assertEquals(View.GONE, overlay.getVisibility());
        // Opaque black status bar and opaque white background: the values the post-splash theme
        // must give once the overlay is gone.
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) windowBackground()).getColor());
    }

    @Test
    public void overlayHidesAtTwelveSecondsWhenNoPageFinishes() {
        // Nothing has finished loading, so up to one millisecond before MAX_VISIBLE_MS the overlay
        // is untouched, still fully opaque.
        advance(SplashOverlayPolicy.MAX_VISIBLE_MS - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        // The first millisecond reaches the timeout, and the fade and frame slack follow it.
        advance(1 + SplashOverlayPolicy.FADE_MS + FRAME_SLACK_MS);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void secondPageFinishedDoesNotRestartTheFade() {
        client.onPageFinished(webView, BuildConfig.START_URL);
        advance(100);
        // This finish arrives mid-fade and must neither restart nor extend it.
        client.onPageFinished(webView, BuildConfig.START_URL + "lobby");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The total comes to FADE_MS + FRAME_SLACK_MS from the first finish, which shows the fade
        // is timed from that call alone.
        advance(SplashOverlayPolicy.FADE_MS - 100 + FRAME_SLACK_MS);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void siteStylesheetsAndScriptsComeBackRewrittenOthersAreLeftToTheWebView() throws Exception {
        // The server reads files relative to the working directory. While the block runs, the
        // JVM's HTTP proxy points at it, so fetchPatched's plain-HTTP fetches reach it; closing
        // clears the proxy again.
        try (GameSiteStub site = GameSiteStub.start(Paths.get("stubs/site"))) {
            WebResourceResponse css = client.shouldInterceptRequest(webView, request("GET", "http://www.games.example/css/app.css"));
            assertEquals("text/css", css.getMimeType());
            assertEquals("UTF-8", css.getEncoding());
            assertEquals(200, css.getStatusCode());
            String cssText = text(css);
            assertFalse(cssText.contains("padding-inline"));
            // A range media query in the served sheet comes back as min-width, showing the
            // transformer ran over the fetched text.
            assertTrue(cssText.contains("@media (min-width:640px)"));
            assertTrue(cssText.endsWith(CssCompatTransformer.LEGACY_PATCH));

            // A second host of the site is patched too, as shouldPatch accepts it.
            WebResourceResponse js = client.shouldInterceptRequest(webView, request("GET", "http://cdn.games.example/js/app.js"));
            assertEquals("application/javascript", js.getMimeType());
            // The script's first statement shows JsCompatTransformer's expansion of ??=.
            assertTrue(text(js).startsWith("window.ogwin=window.ogwin!=null?window.ogwin:{};"));

            // Left to the WebView: another host, a path that is neither .css nor .js, and a
            // non-GET method.
            assertNull(client.shouldInterceptRequest(webView, request("GET", "http://www.other.example/css/app.css")));
            assertNull(client.shouldInterceptRequest(webView, request("GET", "http://www.games.example/index.html")));
            assertNull(client.shouldInterceptRequest(webView, request("POST", "http://www.games.example/css/app.css")));
            // The stand-in answers 404: the failed fetch is left to the WebView.
            assertNull(client.shouldInterceptRequest(webView, request("GET", "http://www.games.example/css/missing.css")));
        }
    }

    @Test
    public void finishedSitePageGetsTheAppClassOtherPagesDoNot() {
        // A finished page outside the site gets no script at all.
        client.onPageFinished(webView, "https://partner.example/offer");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        client.onPageFinished(webView, BuildConfig.START_URL);
        // The site page gets the class that LEGACY_PATCH's html.ogwin-app rules select on.
        assertEquals("document.documentElement.classList.add('ogwin-app')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void partnerLinksOpenOutsideTheAppSiteLinksStay() {
        for (String partner : new String[] {"https://partner.example/offer", "https://m.partner.example/"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request("GET", partner)));
            // Each handed-out link starts exactly one VIEW intent carrying the link unchanged.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(partner, started.getDataString());
        }
        for (String stays : new String[] {"https://www.games.example/lobby", "https://notpartner.example/"}) {
            assertFalse(client.shouldOverrideUrlLoading(webView, request("GET", stays)));
            // Links that stay start nothing; a host that only ends in the partner's name is not
            // the partner.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Neither kind of link makes the activity load a URL itself, so the last load is still the
        // start URL.
        assertEquals(BuildConfig.START_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Only getUrl and getMethod are read by GameWebViewClient; the other answers are fixed.
     */
    static WebResourceRequest request(String method, String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return method; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Reads the whole body and closes the stream.
     */
    static String text(WebResourceResponse response) throws IOException {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The decor view's background is where Window.setBackgroundDrawable puts its drawable.
     */
    private Drawable windowBackground() {
        return activity.getWindow().getDecorView().getBackground();
    }
}
