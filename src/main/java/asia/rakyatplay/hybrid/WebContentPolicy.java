/*
 * Classifies URLs by scheme and host: shouldPatch accepts http or https links on games.example,
 * play.example or their subdomains, shouldOpenExternally accepts them on partner.example, and
 * blank, unparsable or hostless input yields false.
 */
package asia.rakyatplay.hybrid;

import java.net.URI;
import java.util.Locale;

final class WebContentPolicy {
    private WebContentPolicy() {
    }

    static boolean shouldPatch(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        try {
            URI uri = URI.create(url.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Relative URLs and opaque ones such as mailto: have no host, so they are rejected
            // here.
            if (scheme == null || host == null) return false;
            scheme = scheme.toLowerCase(Locale.US);
            host = host.toLowerCase(Locale.US);
            if (!"https".equals(scheme) && !"http".equals(scheme)) return false;
            return isHostOrSubdomain(host, "games.example") || isHostOrSubdomain(host, "play.example");
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    static boolean shouldOpenExternally(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        try {
            URI uri = URI.create(url.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null) return false;
            scheme = scheme.toLowerCase(Locale.US);
            host = host.toLowerCase(Locale.US);
            if (!"https".equals(scheme) && !"http".equals(scheme)) return false;
            return isHostOrSubdomain(host, "partner.example");
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    private static boolean isHostOrSubdomain(String host, String root) {
        // The leading dot keeps lookalikes out, so x.games.example matches but badgames.example
        // does not.
        return host.equals(root) || host.endsWith("." + root);
    }
}
