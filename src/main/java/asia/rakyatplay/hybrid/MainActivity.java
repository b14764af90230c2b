/*
 * Starts the app: shows the game site in a WebView under the splash overlay, and joins the
 * WebView to the site's rules in SplashOverlayPolicy and WebContentPolicy.
 */
package asia.rakyatplay.hybrid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MainActivity extends Activity {
    private WebView webView;
    private View splashOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashOverlay = findViewById(R.id.splash_overlay);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(BuildConfig.START_URL);
    }
}
