/*
 * Tests for WebContentPolicy's two URL checks: which URLs the app rewrites, and which links it
 * hands to another app. Each check is tried on matching hosts, on near-miss hosts, on other
 * schemes and on malformed or blank input.
 */
package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WebContentPolicyTest {
    @Test
    public void siteUrlsArePatched() {
        assertTrue(WebContentPolicy.shouldPatch("https://games.example/"));
        // Surrounding spaces are trimmed, scheme and host are case-insensitive, and a further
        // subdomain still matches.
        assertTrue(WebContentPolicy.shouldPatch(" HTTP://Cdn.Play.Example/a.css "));
    }

    @Test
    public void otherUrlsAreNotPatched() {
        // A host that merely ends in the site's name, without a dot before it, does not match.
        assertFalse(WebContentPolicy.shouldPatch("https://badgames.example/"));
        assertFalse(WebContentPolicy.shouldPatch("ftp://games.example/a.css"));
        assertFalse(WebContentPolicy.shouldPatch("mailto:x@games.example"));
        assertFalse(WebContentPolicy.shouldPatch(" "));
        // A space inside the host makes it unparseable, which counts as no match.
        assertFalse(WebContentPolicy.shouldPatch("https://games example/"));
    }

    @Test
    public void onlyPartnerUrlsOpenExternally() {
        assertTrue(WebContentPolicy.shouldOpenExternally("HTTPS://Shop.Partner.Example/x"));
        // Only web schemes go out; an intent URL on the partner's host stays in the WebView.
        assertFalse(WebContentPolicy.shouldOpenExternally("intent://partner.example/"));
        assertFalse(WebContentPolicy.shouldOpenExternally(""));
        assertFalse(WebContentPolicy.shouldOpenExternally("https://partner example/"));
    }
}
