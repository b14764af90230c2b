package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WebContentPolicyTest {
    @Test
    public void siteUrlsArePatched() {
        assertTrue(WebContentPolicy.shouldPatch("https://games.example/"));
        assertTrue(WebContentPolicy.shouldPatch(" HTTP://Cdn.Play.Example/a.css "));
    }

    @Test
    public void otherUrlsAreNotPatched() {
        assertFalse(WebContentPolicy.shouldPatch("https://badgames.example/"));
        assertFalse(WebContentPolicy.shouldPatch("https://games.example.evil/"));
        assertFalse(WebContentPolicy.shouldPatch("ftp://games.example/a.css"));
        assertFalse(WebContentPolicy.shouldPatch("/a.css"));
        assertFalse(WebContentPolicy.shouldPatch("mailto:x@games.example"));
        assertFalse(WebContentPolicy.shouldPatch(" "));
        assertFalse(WebContentPolicy.shouldPatch(null));
        assertFalse(WebContentPolicy.shouldPatch("https://games example/"));
    }
}
