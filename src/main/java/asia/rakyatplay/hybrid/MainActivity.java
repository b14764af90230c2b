/*
 * Starts the app: shows the game site in a WebView under the splash overlay, and joins the
 * WebView to the site's rules in SplashOverlayPolicy and WebContentPolicy.
 */
package asia.rakyatplay.hybrid;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {
    /** Sorted, as obtainStyledAttributes needs. */
    private static final int[] POST_SPLASH_WINDOW_ATTRS = {
            android.R.attr.windowBackground, android.R.attr.statusBarColor
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private View splashOverlay;
    private boolean overlayHidden;
    private long overlayShownAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashOverlay = findViewById(R.id.splash_overlay);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new GameWebViewClient());
        if (!SplashOverlayPolicy.shouldDeferPostSplashThemeUntilOverlayHidden()) applyPostSplashWindow();
        overlayShownAt = SystemClock.uptimeMillis();
        handler.postDelayed(this::onSplashTimeout, SplashOverlayPolicy.MAX_VISIBLE_MS);
        webView.loadUrl(BuildConfig.START_URL);
    }

    private void onSplashTimeout() {
        long visibleMs = SystemClock.uptimeMillis() - overlayShownAt;
        if (SplashOverlayPolicy.shouldHideOnTimeout(overlayHidden, visibleMs)) hideSplashOverlay();
    }

    /** Fades the overlay out, then takes it out of layout and touch. */
    private void hideSplashOverlay() {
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
        TypedArray window = obtainStyledAttributes(R.style.Theme_OgwinHybrid, POST_SPLASH_WINDOW_ATTRS);
        try {
            getWindow().setBackgroundDrawable(window.getDrawable(0));
            getWindow().setStatusBarColor(window.getColor(1, 0));
        } finally {
            window.recycle();
        }
    }

    private final class GameWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (SplashOverlayPolicy.shouldHideOnPageFinished(overlayHidden)) hideSplashOverlay();
        }
    }
}
