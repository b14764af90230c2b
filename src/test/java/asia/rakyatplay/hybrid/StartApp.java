package asia.rakyatplay.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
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
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BuildConfig.START_URL);
        MainActivityTest.advance(SplashOverlayPolicy.FADE_MS + MainActivityTest.FRAME_SLACK_MS);
        System.out.println("[app] start page finished; splash overlay: " + shownOrHidden(overlay));
    }

    private static String shownOrHidden(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
