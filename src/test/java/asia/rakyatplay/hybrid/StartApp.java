package asia.rakyatplay.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import asia.rakyatplay.hybrid.stubs.GameSiteStub;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): launches the app in Robolectric, its
 * host here, and prints what a user would see. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        View overlay = activity.findViewById(R.id.splash_overlay);
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("[app] splash overlay: " + shownOrHidden(overlay));
        System.out.println("[app] WebView loaded: " + shadowOf(webView).getLastLoadedUrl());

        // The WebView reports the start page finished; the overlay fades out.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, BuildConfig.START_URL);
        MainActivityTest.advance(SplashOverlayPolicy.FADE_MS + MainActivityTest.FRAME_SLACK_MS);
        System.out.println("[app] start page finished; splash overlay: " + shownOrHidden(overlay));
        System.out.println("[app] page script run: " + shadowOf(webView).getLastEvaluatedJavascript());

        // The WebView asks the app for the site's stylesheet and script; the stand-in site serves them.
        try (GameSiteStub site = GameSiteStub.start(Paths.get("stubs/site"))) {
            String css = MainActivityTest.text(client.shouldInterceptRequest(webView,
                    MainActivityTest.request("GET", "http://www.games.example/css/app.css")));
            int patch = css.indexOf(CssCompatTransformer.LEGACY_PATCH);
            System.out.println("[app] http://www.games.example/css/app.css as the app returned it:\n"
                    + css.substring(0, patch) + css.substring(patch, patch + 120) + "... ("
                    + (css.length() - patch) + " chars of legacy patch, ending the sheet: "
                    + css.endsWith(CssCompatTransformer.LEGACY_PATCH) + ")");
            String js = MainActivityTest.text(client.shouldInterceptRequest(webView,
                    MainActivityTest.request("GET", "http://www.games.example/js/app.js")));
            System.out.println("[app] http://www.games.example/js/app.js as the app returned it:\n" + js);
        }

        // The user taps a partner link, then a link on the site.
        for (String link : new String[] {"https://partner.example/offer", "https://www.games.example/lobby"}) {
            boolean handedOut = client.shouldOverrideUrlLoading(webView, MainActivityTest.request("GET", link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("[app] link " + link + ": " + (handedOut
                    ? "opened outside the app, " + started.getAction() + " " + started.getDataString()
                    : "stays in the WebView"));
        }
    }

    private static String shownOrHidden(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
