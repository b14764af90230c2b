/*
 * Starts the app: shows the game site in a WebView under the splash overlay, and joins the
 * WebView to the site's rules in SplashOverlayPolicy and WebContentPolicy.
 */
package asia.rakyatplay.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Keeps one WebView under a splash overlay. onCreate starts both the page load and a timeout, and
 * each of onPageFinished and onSplashTimeout asks SplashOverlayPolicy, passing overlayHidden,
 * before calling hideSplashOverlay. The post-splash window colours are applied either at once in
 * onCreate or at the end of the fade, as shouldDeferPostSplashThemeUntilOverlayHidden decides.
 */
public class MainActivity extends Activity {
    /** Sorted, as obtainStyledAttributes needs. */
    private static final int[] POST_SPLASH_WINDOW_ATTRS = {
            android.R.attr.windowBackground, android.R.attr.statusBarColor
    };

    /**
     * Bound to the main looper, so onSplashTimeout runs on the UI thread, where the overlay may be
     * animated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View splashOverlay;
    /**
     * Passed to both policy checks. It is set when the fade starts, so a later page finish does
     * not start a second fade over the first.
     */
    private boolean overlayHidden;
    /**
     * Uptime, not wall-clock time, so a change to the device clock does not stretch or cut the
     * splash.
     */
    private long overlayShownAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashOverlay = findViewById(R.id.splash_overlay);
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new GameWebViewClient());
        // When the policy defers, the same call runs instead from hideSplashOverlay's end action,
        // after the overlay is gone.
        if (!SplashOverlayPolicy.shouldDeferPostSplashThemeUntilOverlayHidden()) applyPostSplashWindow();
        overlayShownAt = SystemClock.uptimeMillis();
        // The timeout is not cancelled when the page finishes first; it still fires, and the
        // policy check with overlayHidden decides whether anything happens.
        handler.postDelayed(this::onSplashTimeout, SplashOverlayPolicy.MAX_VISIBLE_MS);
        // The client is set before the load, so the first page's requests and finish already reach
        // GameWebViewClient.
        webView.loadUrl(BuildConfig.START_URL);
    }

    private void onSplashTimeout() {
        // Measured rather than assumed to be MAX_VISIBLE_MS, because a posted callback can run
        // later than its delay.
        long visibleMs = SystemClock.uptimeMillis() - overlayShownAt;
        if (SplashOverlayPolicy.shouldHideOnTimeout(overlayHidden, visibleMs)) hideSplashOverlay();
    }

    /** Fades the overlay out, then takes it out of layout and touch. */
    private void hideSplashOverlay() {
        // Set before the animation starts, not in the end action, so checks made during the fade
        // already see the overlay as hidden.
        overlayHidden = true;
        splashOverlay.animate()
                .alpha(0f)
                .setDuration(SplashOverlayPolicy.FADE_MS)
                .withEndAction(() -> {
                    splashOverlay.setVisibility(View.GONE);
                    if (SplashOverlayPolicy.shouldDeferPostSplashThemeUntilOverlayHidden()) applyPostSplashWindow();
                });
    }

    /** Gives the window Theme.OgwinHybrid's background and status bar colour. */
    private void applyPostSplashWindow() {
        // Indexes 0 and 1 below follow the order of POST_SPLASH_WINDOW_ATTRS. The finally block
        // recycles the array even if a getter throws.
        TypedArray window = obtainStyledAttributes(R.style.Theme_OgwinHybrid, POST_SPLASH_WINDOW_ATTRS);
        try {
            getWindow().setBackgroundDrawable(window.getDrawable(0));
            // If the theme has no status bar colour, 0 is used, which is fully transparent.
            getWindow().setStatusBarColor(window.getColor(1, 0));
        } finally {
            window.recycle();
        }
    }

    /**
     * Fetches a stylesheet or script of the site and hands it on rewritten for old WebViews; null
     * leaves the request to the WebView.
     */
    private static WebResourceResponse fetchPatched(String url, boolean css) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The buffer is never empty, so read returns 0 only in theory; the loop ends when
                // read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                // Always decoded as UTF-8, whatever charset the server names, and the response
                // below declares UTF-8 to match.
                text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            String patched = css ? CssCompatTransformer.transform(text) : JsCompatTransformer.transform(text);
            String reason = connection.getResponseMessage();
            // An error status such as 404 makes getInputStream throw IOException earlier, so only
            // success-range statuses get this far. Headers are passed as null.
            return new WebResourceResponse(css ? "text/css" : "application/javascript", "UTF-8",
                    connection.getResponseCode(), reason == null || reason.isEmpty() ? "OK" : reason, null,
                    new ByteArrayInputStream(patched.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: a status that WebResourceResponse does not take (3xx).
            return null;
        } finally {
            // Runs on every path, including the early null returns from the catch.
            if (connection != null) connection.disconnect();
        }
    }

    private final class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            // Returning false lets the WebView load the link itself.
            if (!WebContentPolicy.shouldOpenExternally(url.toString())) return false;
            // The user's browser or the partner's app takes it; the WebView stays where it is.
            startActivity(new Intent(Intent.ACTION_VIEW, url));
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Returning null for other methods or hosts lets the WebView fetch them normally,
            // unrewritten.
            if (!"GET".equalsIgnoreCase(request.getMethod()) || !WebContentPolicy.shouldPatch(url)) return null;
            // String.valueOf turns a null path into the text "null", which matches neither ending.
            // Locale.US keeps lowercasing the same on every device, so ".CSS" still matches.
            String path = String.valueOf(request.getUrl().getPath()).toLowerCase(Locale.US);
            if (path.endsWith(".css")) return fetchPatched(url, true);
            if (path.endsWith(".js")) return fetchPatched(url, false);
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // LEGACY_PATCH's html.ogwin-app rules apply only inside the app.
            if (WebContentPolicy.shouldPatch(url)) {
                view.evaluateJavascript("document.documentElement.classList.add('ogwin-app')", null);
            }
            // Runs for every finished page, site or not, so the splash also clears when the first
            // page to finish is off-site.
            if (SplashOverlayPolicy.shouldHideOnPageFinished(overlayHidden)) hideSplashOverlay();
        }
    }
}
