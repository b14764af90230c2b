package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the activity that the manifest's launcher intent names, as the home screen would. */
    static MainActivity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends MainActivity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    @Test
    public void launchShowsOverlayOverWebViewLoadingStartUrl() throws Exception {
        MainActivity activity = launch();
        View overlay = activity.findViewById(R.id.splash_overlay);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        assertEquals(BuildConfig.START_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());
        assertEquals(true, webView.getSettings().getDomStorageEnabled());
    }
}
