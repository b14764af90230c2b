/*
 * Expands logical assignment operators in a script string into plain assignments by scanning every
 * pattern match and rebuilding the text around it.
 */
package asia.rakyatplay.hybrid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites logical assignment operators ({@code ??=}, {@code ||=}, {@code &&=}) into their expanded forms.
 */
final class JsCompatTransformer {
    /**
     * Group 1 is a name followed by any .member, [index] or (call) parts, such as a[0].b, and the
     * operator must follow it directly, so x??=1 matches but x ??= 1 does not.
     */
    private static final Pattern ASSIGN =
            Pattern.compile("([a-zA-Z_$][\\w$]*(?:\\.[a-zA-Z_$][\\w$]*|\\[[^\\[\\]]*\\]|\\([^()]*\\))*)(\\?\\?=|\\|\\|=|&&=)");

    private JsCompatTransformer() {
    }

    static String transform(String js) {
        if (js == null || js.isEmpty()) return js;
        // Returns the input unchanged when no operator appears.
        if (js.indexOf("??=") < 0 && js.indexOf("||=") < 0 && js.indexOf("&&=") < 0) {
            return js;
        }
        Matcher m = ASSIGN.matcher(js);
        StringBuffer out = new StringBuffer(js.length() + 64);
        while (m.find()) {
            String lhs = m.group(1);
            String op = m.group(2);
            String replacement;
            // The right-hand side is left where it stands as the last branch of a conditional, so
            // it keeps its own meaning whatever operators it holds: a||=b?c:d gives a=a?a:b?c:d.
            if ("??=".equals(op)) {
                replacement = lhs + "=" + lhs + "!=null?" + lhs + ":";
            } else if ("||=".equals(op)) {
                replacement = lhs + "=" + lhs + "?" + lhs + ":";
            } else {
                replacement = lhs + "=!" + lhs + "?" + lhs + ":";
            }
            // Quoting keeps a $ in the name from being read as a group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
