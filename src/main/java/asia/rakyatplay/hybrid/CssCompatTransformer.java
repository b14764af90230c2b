/*
 * Turns a stylesheet into one that an older WebView can parse, then appends a constant block of
 * override rules (LEGACY_PATCH). It runs a fixed chain of text rewrites, and each one takes the
 * whole CSS string and returns a new one. Nothing parses CSS into a tree. The passes find tokens
 * with indexOf and rely on shared brace and parenthesis matchers to find where a rule block or
 * function call ends. Those matchers step over quoted strings, backslash escapes and, for braces,
 * comments. Each pass returns its input with unchanged content when its token is absent, and all
 * members are static with no shared state between calls.
 */
package asia.rakyatplay.hybrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites modern CSS constructs that legacy Android WebViews cannot handle
 * and appends a static legacy patch.
 */
final class CssCompatTransformer {
    /**
     * The empty private constructor means no instance is created outside the class; every member
     * is static.
     */
    private CssCompatTransformer() {}

    /** Runs all rewrites in order and appends {@link #LEGACY_PATCH}; null or empty input is returned as is. */
    static String transform(String css) {
        // Null and empty input skip both the rewrites and LEGACY_PATCH, so an empty stylesheet
        // stays empty instead of becoming only the patch.
        if (css == null || css.isEmpty()) return css;
        // @property blocks are converted first, so their initial values already sit in a
        // :root,:host rule at the end of the text when the later passes scan it.
        String out = convertPropertyAtRules(css);
        // @layer wrappers are removed but the rules inside them are kept as ordinary top-level
        // rules.
        out = unwrapLayers(out);
        // Container rules are dropped together with their whole block, so any rules written inside
        // a container query do not survive.
        out = stripAtRules(out, "@container");
        // Each :where(...) or :is(...) is replaced by its argument text; for example, main :is(h1)
        // becomes main h1.
        out = unwrapWhereAndIs(out);
        out = rewriteLogicalProperties(out);
        // Only bare @media (width op value) queries are rewritten; other range syntax is left as
        // written.
        out = rewriteMediaRangeQueries(out);
        // Modern color functions become the keyword transparent, so those colors become invisible
        // rather than falling back to another color.
        out = stripModernColorSpaces(out);
        out = neutralizeHasSelectors(out);
        // LEGACY_PATCH is appended after every rewrite, so its own text is never rewritten.
        // Because it comes last, its !important rules win by source order over earlier !important
        // rules of equal specificity.
        return out + LEGACY_PATCH;
    }

    /** Rewrites logical box properties such as padding-block to their physical equivalents. */
    static String rewriteLogicalProperties(String css) {
        // Each token includes the colon, so padding-block: never matches inside
        // padding-block-start:. The shorthands can therefore run before the single-side names
        // without touching them.
        String out = css;
        // The mapping is fixed: block goes to top/bottom and inline goes to left/right, which
        // matches horizontal left-to-right text. The direction or writing-mode in effect is never
        // consulted.
        out = rewriteLogicalShorthand(out, "padding-block", "padding-top", "padding-bottom");
        out = rewriteLogicalShorthand(out, "padding-inline", "padding-left", "padding-right");
        out = rewriteLogicalShorthand(out, "margin-block", "margin-top", "margin-bottom");
        out = rewriteLogicalShorthand(out, "margin-inline", "margin-left", "margin-right");
        out = rewriteLogicalShorthand(out, "inset-block", "top", "bottom");
        out = rewriteLogicalShorthand(out, "inset-inline", "left", "right");
        out = rewriteLogicalShorthand(out, "border-block-width", "border-top-width", "border-bottom-width");
        out = rewriteLogicalShorthand(out, "border-inline-width", "border-left-width", "border-right-width");
        out = replacePropertyName(out, "padding-block-start", "padding-top");
        out = replacePropertyName(out, "padding-block-end", "padding-bottom");
        out = replacePropertyName(out, "padding-inline-start", "padding-left");
        out = replacePropertyName(out, "padding-inline-end", "padding-right");
        out = replacePropertyName(out, "margin-block-start", "margin-top");
        out = replacePropertyName(out, "margin-block-end", "margin-bottom");
        out = replacePropertyName(out, "margin-inline-start", "margin-left");
        out = replacePropertyName(out, "margin-inline-end", "margin-right");
        out = replacePropertyName(out, "inset-block-start", "top");
        out = replacePropertyName(out, "inset-block-end", "bottom");
        out = replacePropertyName(out, "inset-inline-start", "left");
        out = replacePropertyName(out, "inset-inline-end", "right");
        out = replacePropertyName(out, "border-block-start-width", "border-top-width");
        out = replacePropertyName(out, "border-block-end-width", "border-bottom-width");
        out = replacePropertyName(out, "border-inline-start-width", "border-left-width");
        out = replacePropertyName(out, "border-inline-end-width", "border-right-width");
        // The min-/max- forms run before the bare inline-size and block-size. Even so,
        // indexOfProperty's boundary check already stops inline-size: from matching inside
        // min-inline-size:, because the preceding '-' counts as a name character.
        out = replacePropertyName(out, "min-inline-size", "min-width");
        out = replacePropertyName(out, "max-inline-size", "max-width");
        out = replacePropertyName(out, "min-block-size", "min-height");
        out = replacePropertyName(out, "max-block-size", "max-height");
        out = replacePropertyName(out, "inline-size", "width");
        out = replacePropertyName(out, "block-size", "height");
        return out;
    }

    /**
     * Splits one logical shorthand into two physical declarations. The value runs from just after
     * the colon to the first ';' or '}' outside parentheses, and it is split at its first
     * top-level whitespace run. For example, padding-inline: 4px calc(1px + 2px); becomes
     * padding-left:4px;padding-right:calc(1px + 2px);. A single value such as 8px is copied to
     * both sides, and an !important flag is written after each side. The colon must follow the
     * name directly, with no space in between.
     */
    static String rewriteLogicalShorthand(String css, String name, String first, String second) {
        String token = name + ":";
        // Fast path that returns the same instance when the plain token is absent. A hit here can
        // still be rejected by the boundary check in indexOfProperty, and in that case the loop
        // copies the text unchanged.
        if (css.indexOf(token) < 0) return css;
        StringBuilder sb = new StringBuilder(css.length() + 64);
        int i = 0;
        while (i < css.length()) {
            // indexOfProperty skips matches preceded by a name character, so a custom property
            // such as --x-padding-block: is left alone.
            int hit = indexOfProperty(css, name, i);
            // With no further match, the remaining text is copied unchanged and the loop ends.
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            // valueStart is one past the colon. For margin-block:2px 0 found at index 0, the name
            // has 12 characters, so the value starts at 13.
            int valueStart = hit + name.length() + 1;
            // valueEnd points at the terminator without consuming it. When the declaration is the
            // last one in a block and has no ';', the '}' stays in css and is copied by the next
            // iteration.
            int valueEnd = findDeclarationEnd(css, valueStart);
            // Trimming drops the spaces around the value, so margin-block: 2px ; gives the value
            // 2px.
            String value = css.substring(valueStart, valueEnd).trim();
            String flag = "";
            int bang = value.lastIndexOf('!');
            if (bang >= 0 && value.substring(bang + 1).trim().equalsIgnoreCase("important")) {
                flag = "!important";
                value = value.substring(0, bang).trim();
            }
            String a = value;
            String b = value;
            // splitCssValue returns -1 or the index of a second token, and that index is always at
            // least 1. So split > 0 just means a second token exists.
            int split = splitCssValue(value);
            if (split > 0) {
                a = value.substring(0, split).trim();
                b = value.substring(split).trim();
            }
            // Both physical declarations are written without spaces. The ';' between them is
            // always emitted, but a ';' after the second one is added only if the source had one.
            sb.append(first).append(':').append(a).append(flag).append(';')
                    .append(second).append(':').append(b).append(flag);
            i = valueEnd;
            // Only a ';' is consumed here; a '}' is left for the next pass of the loop, so the
            // rule's closing brace is preserved.
            if (i < css.length() && css.charAt(i) == ';') { sb.append(';'); i++; }
        }
        return sb.toString();
    }

    /**
     * Renames a property by swapping the name in front of the colon and leaving the value
     * untouched; for example, margin-inline-end:4px becomes margin-right:4px. Matches go through
     * indexOfProperty, so inline-size: inside min-inline-size: is not renamed.
     */
    static String replacePropertyName(String css, String from, String to) {
        String token = from + ":";
        if (css.indexOf(token) < 0) return css;
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        while (i < css.length()) {
            int hit = indexOfProperty(css, from, i);
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit).append(to).append(':');
            // Skips past the old name and its colon. The value is then copied verbatim as part of
            // the next unmatched stretch of text.
            i = hit + from.length() + 1;
        }
        return sb.toString();
    }

    /**
     * Finds the next name: at or after from that starts the string or is preceded by a character
     * other than a letter, digit, '-' or '_'. A match after whitespace, ';' or '{' is accepted,
     * which covers normal declarations. Rejected hits advance past the whole token, so the scan
     * always moves forward and ends, returning -1 when no accepted hit remains.
     */
    private static int indexOfProperty(String css, String name, int from) {
        String token = name + ":";
        int i = from;
        while (i < css.length()) {
            int hit = css.indexOf(token, i);
            if (hit < 0) return -1;
            if (hit == 0 || !isIdentChar(css.charAt(hit - 1))) return hit;
            i = hit + token.length();
        }
        return -1;
    }

    /**
     * Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
     */
    private static boolean isIdentChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-' || c == '_';
    }

    /**
     * Returns the index of the ';' or '}' that ends a declaration value, ignoring any inside
     * parentheses, so a ';' inside url(...) or a function argument does not cut the value short.
     * Returns css.length() when no terminator exists.
     */
    private static int findDeclarationEnd(String css, int from) {
        int paren = 0;
        for (int i = from; i < css.length(); i++) {
            char c = css.charAt(i);
            // A stray ')' never pushes the depth below zero, so it cannot hide later terminators.
            if (c == '(') paren++;
            else if (c == ')') { if (paren > 0) paren--; }
            else if (paren == 0 && (c == ';' || c == '}')) return i;
        }
        return css.length();
    }

    /**
     * Returns the index where the second token of a value starts, counting only whitespace outside
     * parentheses. For calc(1px + 2px) 3px, the spaces inside calc are skipped; the space at index
     * 15 is the first top-level one, so the result is 16. A single token gives -1.
     */
    private static int splitCssValue(String value) {
        int paren = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '(') paren++;
            else if (c == ')') { if (paren > 0) paren--; }
            else if (paren == 0 && Character.isWhitespace(c)) {
                // j walks over the whole whitespace run, so the returned index is the first
                // character of the next token, not the first space.
                int j = i;
                while (j < value.length() && Character.isWhitespace(value.charAt(j))) j++;
                // Trailing whitespace does not produce a split, because no token follows it.
                if (j < value.length()) return j;
            }
        }
        return -1;
    }

    /** Rewrites range media queries to classic min/max-width. */
    static String rewriteMediaRangeQueries(String css) {
        if (css.indexOf("width >=") < 0 && css.indexOf("width >") < 0 && css.indexOf("width <") < 0 && css.indexOf("width <=") < 0) return css;
        String out = css;
        // Each pattern handles one bare @media (width op value) query and keeps the value text up
        // to the first ')'; for example, @media (width >= 640px) becomes @media (min-width:640px).
        // Queries with a media type, 'and', or another condition before the width feature do not
        // match and remain as written.
        out = out.replaceAll("@media\\s*\\(width\\s*>=\\s*([^)]+)\\)", "@media (min-width:$1)");
        // The '<=' pattern must run before the '<' one. Otherwise the '<' pattern would match '<=
        // 640px' and capture '= 640px' as the value.
        out = out.replaceAll("@media\\s*\\(width\\s*<=\\s*([^)]+)\\)", "@media (max-width:$1)");
        out = out.replaceAll("@media\\s*\\(width\\s*<\\s*([^)]+)\\)", "@media (max-width:$1)");
        // For the same reason, the '>' pattern runs last, after every '>=' query has already been
        // converted.
        out = out.replaceAll("@media\\s*\\(width\\s*>\\s*([^)]+)\\)", "@media (min-width:$1)");
        return out;
    }

    /** Drops color interpolation keywords and replaces color-mix()/oklch()/oklab() with transparent. */
    static String stripModernColorSpaces(String css) {
        // First removes the literal text ' in oklab', ' in oklch' and ' in lab' wherever it
        // appears. For example, linear-gradient(to right in oklab, red, blue) becomes
        // linear-gradient(to right, red, blue). Then whole color-mix(), oklch() and oklab() calls
        // are replaced.
        String out = css;
        out = out.replace(" in oklab", "").replace(" in oklch", "").replace(" in lab", "");
        // color-mix runs first, so a color-mix call that contains an oklch() argument is replaced
        // as a whole and its inner call is never visited.
        out = replaceFunctionWithTransparent(out, "color-mix");
        out = replaceFunctionWithTransparent(out, "oklch");
        out = replaceFunctionWithTransparent(out, "oklab");
        return out;
    }

    /**
     * Replaces every fn(...) call, including its arguments, with the keyword transparent; for
     * example, color:oklch(70% 0.1 200); becomes color:transparent;. matchingParen finds the
     * closing parenthesis, so nested calls such as var() inside are consumed with it.
     */
    static String replaceFunctionWithTransparent(String css, String fn) {
        String token = fn + "(";
        // This is a plain substring test, so no replacement happens unless the '(' directly
        // follows the function name.
        if (css.indexOf(token) < 0) return css;
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        while (i < css.length()) {
            int hit = css.indexOf(token, i);
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            // open is the index of the '(' itself, which matchingParen needs in order to start its
            // depth count at 1.
            int open = hit + fn.length();
            int close = matchingParen(css, open);
            // For an unclosed call, the text from the call onward is copied unchanged and the scan
            // stops.
            if (close < 0) { sb.append(css, hit, css.length()); break; }
            sb.append("transparent");
            // The scan resumes after the ')', so the replaced arguments are not searched again.
            i = close + 1;
        }
        return sb.toString();
    }

    /** Replaces :has(...) selectors with :not(*) so they never match. */
    static String neutralizeHasSelectors(String css) {
        if (css.indexOf(":has(") < 0) return css;
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        while (i < css.length()) {
            int hit = css.indexOf(":has(", i);
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            // open points at the '(' after :has; for example, li:has(> a){color:red} becomes
            // li:not(*){color:red}. In a selector list such as p, li:has(a), an engine without
            // :has support would drop the whole rule as invalid. After the rewrite the list stays
            // valid, so p still matches.
            int open = hit + ":has".length();
            int close = matchingParen(css, open);
            // An unclosed :has( ends the rewrite, and the remaining text, including the :has(, is
            // copied as is.
            if (close < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            sb.append(":not(*)");
            i = close + 1;
        }
        return sb.toString();
    }

    /** Unwraps :where(...) and :is(...) to their inner selector lists. */
    static String unwrapWhereAndIs(String css) {
        String out = css;
        out = unwrapPseudoFunction(out, ":where(");
        out = unwrapPseudoFunction(out, ":is(");
        return out;
    }

    /**
     * Replaces token...) with the text between the parentheses, dropping the pseudo-class name and
     * both parentheses; for example, main :where(.card) p becomes main .card p. The token must end
     * with '('. An :is( left inside a :where( argument is copied in the first call and unwrapped
     * by the caller's second call. An argument that is a selector list is spread over copies of
     * the selector around it, so main :is(h1, h2) p becomes main h1 p,main h2 p.
     */
    static String unwrapPseudoFunction(String css, String token) {
        if (css.indexOf(token) < 0) return css;
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        while (i < css.length()) {
            int hit = css.indexOf(token, i);
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            // Because the token ends with '(', this is the index of that parenthesis. For :is(
            // found at index 10, open is 10 + 4 - 1 = 13.
            int open = hit + token.length() - 1;
            int close = matchingParen(css, open);
            // For an unclosed argument list, the rest of the text, including the pseudo-class, is
            // copied as is.
            if (close < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            List<String> items = new ArrayList<>();
            int from = open + 1;
            for (int k = open + 1; k < close; k++) {
                char c = css.charAt(k);
                // Strings and escapes are stepped over as matchingParen does, so every '(' met
                // here has its partner before close.
                if (c == '\\') k++;
                else if (c == '"' || c == '\'') {
                    while (++k < close && css.charAt(k) != c) if (css.charAt(k) == '\\') k++;
                }
                else if (c == '(') k = matchingParen(css, k);
                else if (c == ',') { items.add(css.substring(from, k).trim()); from = k + 1; }
            }
            if (!items.isEmpty()) {
                items.add(css.substring(from, close).trim());
                // The selector runs back to '{', '}', ';', ',' or an enclosing '(' and on to the
                // matching mark ahead; each copy is unwrapped again for any later token.
                int start = sb.length();
                for (int depth = 0; start > 0; start--) {
                    char c = sb.charAt(start - 1);
                    if (c == ')') depth++;
                    else if (c == '(' && depth > 0) depth--;
                    else if (depth == 0 && "{};,(".indexOf(c) >= 0) break;
                }
                int end = close + 1;
                for (int depth = 0; end < css.length(); end++) {
                    char c = css.charAt(end);
                    if (c == '(') depth++;
                    else if (c == ')' && depth > 0) depth--;
                    else if (depth == 0 && "{};,)".indexOf(c) >= 0) break;
                }
                String prefix = sb.substring(start);
                String suffix = css.substring(close + 1, end);
                sb.setLength(start);
                for (int k = 0; k < items.size(); k++) {
                    if (k > 0) sb.append(',');
                    sb.append(unwrapPseudoFunction(prefix + items.get(k) + suffix, token));
                }
                i = end;
                continue;
            }
            // Copies only the argument text and excludes both parentheses.
            sb.append(css, open + 1, close);
            i = close + 1;
        }
        return sb.toString();
    }

    /**
     * @property --name{syntax:"...";inherits:false;initial-value:#abc} →
     * :root,:host{--name:#abc}. Legacy engines reject @property as invalid rules.
     */
    static String convertPropertyAtRules(String css) {
        if (css.indexOf("@property") < 0) return css;
        StringBuilder sb = new StringBuilder(css.length());
        // roots collects the name:value; pairs from every converted rule. They are emitted once,
        // after the whole sheet, as a single :root,:host rule.
        StringBuilder roots = new StringBuilder();
        int i = 0;
        while (i < css.length()) {
            int hit = indexOfAtRule(css, "@property", i);
            // indexOfAtRule requires whitespace, '{' or ';' after @property, so a longer
            // at-keyword sharing that prefix is not taken.
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            // cursor moves past @property and any whitespace, then reads the custom property name
            // up to the next whitespace or '{'.
            int cursor = hit + "@property".length();
            while (cursor < css.length() && Character.isWhitespace(css.charAt(cursor))) cursor++;
            int nameStart = cursor;
            while (cursor < css.length()) {
                char c = css.charAt(cursor);
                if (Character.isWhitespace(c) || c == '{') break;
                cursor++;
            }
            String varName = css.substring(nameStart, cursor).trim();
            // findNextSignificant returns the first '{' or ';' after the name, outside comments. A
            // ';' means the at-rule has no block, and it is skipped up to and including that ';'
            // with no output.
            int block = findNextSignificant(css, cursor);
            if (block < 0 || css.charAt(block) != '{') {
                int semi = css.indexOf(';', cursor);
                i = semi < 0 ? css.length() : semi + 1;
                continue;
            }
            // matchingBrace starts at the '{', so end is the brace that closes the @property
            // block. For @property --c{syntax:'<color>';inherits:false;initial-value:#abc}, the
            // body is the text between the braces and initial is #abc.
            int end = matchingBrace(css, block);
            if (end < 0) { break; }
            String body = css.substring(block + 1, end);
            String initial = extractInitialValue(body);
            // A rule with no initial-value, an empty value or an empty name is removed with no
            // replacement declaration.
            if (!varName.isEmpty() && initial != null && !initial.isEmpty())
                roots.append(varName).append(':').append(initial).append(';');
            // Scanning resumes after the closing brace, so the @property block itself never
            // reaches the output.
            i = end + 1;
        }
        // The collected defaults go after all other rules, not where each @property stood. For
        // example, rules for --a and --b yield one :root,:host{--a:#abc;--b:1px;} block at the
        // end, wrapped in newlines.
        if (roots.length() > 0)
            sb.append("\n:root,:host{").append(roots).append("}\n");
        return sb.toString();
    }

    /**
     * Finds initial-value: anywhere in the block, ignoring case, then skips leading whitespace and
     * returns the text up to the next ';' or the end of the body, trimmed. For example, '
     * initial-value:  12px ' gives 12px. Returns null when the descriptor is absent.
     */
    private static String extractInitialValue(String body) {
        int ix = indexOfIgnoreCase(body, "initial-value:");
        if (ix < 0) return null;
        int start = ix + "initial-value:".length();
        while (start < body.length() && Character.isWhitespace(body.charAt(start))) start++;
        int end = start;
        while (end < body.length() && body.charAt(end) != ';') end++;
        return body.substring(start, end).trim();
    }

    /**
     * Lowercases both strings with the default locale and searches with indexOf; returns -1 when
     * the needle is absent.
     */
    private static int indexOfIgnoreCase(String hay, String needle) {
        return hay.toLowerCase().indexOf(needle.toLowerCase());
    }

    /** Unwraps @layer blocks, keeping their inner rules, and drops @layer statements (up to 8 passes). */
    static String unwrapLayers(String css) {
        // Each pass unwraps only the outermost @layer blocks and copies nested @layer text
        // untouched, so each nesting level needs one pass. For example, @layer a{@layer b{.x{}}}
        // gives @layer b{.x{}}, then .x{}, and the third pass sees no change and returns. At most
        // 8 passes run, so deeper nesting keeps its remaining @layer wrappers.
        String current = css;
        for (int pass = 0; pass < 8; pass++) {
            String next = unwrapLayersOnce(current);
            // The loop stops at the first pass that leaves the text content unchanged.
            if (next.equals(current)) return next;
            current = next;
        }
        return current;
    }

    private static String unwrapLayersOnce(String css) {
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        boolean changed = false;
        while (i < css.length()) {
            int hit = indexOfAtRule(css, "@layer", i);
            // Text between hits is copied as is, so rules outside any @layer pass through
            // untouched.
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            int cursor = hit + "@layer".length();
            // The search starts right after @layer, so for an anonymous @layer{...} the '{' is
            // found immediately.
            int block = findNextSignificant(css, cursor);
            if (block < 0 || css.charAt(block) != '{') {
                int semi = css.indexOf(';', cursor);
                if (semi < 0) { sb.append(css, hit, css.length()); break; }
                // A layer statement is dropped through its ';' and counts as a change.
                i = semi + 1;
                changed = true;
                continue;
            }
            int end = matchingBrace(css, block);
            // An unclosed block is left in place from the @layer onward, and the pass ends.
            if (end < 0) { sb.append(css, hit, css.length()); break; }
            // Only the block's contents are copied; both braces and the @layer name prelude are
            // dropped.
            sb.append(css, block + 1, end);
            i = end + 1;
            changed = true;
        }
        return changed ? sb.toString() : css;
    }

    static String stripAtRules(String css, String atName) {
        StringBuilder sb = new StringBuilder(css.length());
        int i = 0;
        while (i < css.length()) {
            // indexOfAtRule's boundary test stops names such as @containers or x@container from
            // matching.
            int hit = indexOfAtRule(css, atName, i);
            if (hit < 0) { sb.append(css, i, css.length()); break; }
            sb.append(css, i, hit);
            int cursor = hit + atName.length();
            while (cursor < css.length() && Character.isWhitespace(css.charAt(cursor))) cursor++;
            // The prelude between the name and '{', such as a container name and its condition, is
            // passed over by findNextSignificant and discarded along with the block.
            int block = findNextSignificant(css, cursor);
            if (block < 0 || css.charAt(block) != '{') {
                int semi = css.indexOf(';', cursor);
                i = semi < 0 ? css.length() : semi + 1;
                continue;
            }
            int end = matchingBrace(css, block);
            i = end < 0 ? css.length() : end + 1;
        }
        return sb.toString();
    }

    /** Match "@container" / "@layer" as standalone at-rules (not substrings of names). */
    private static int indexOfAtRule(String css, String atName, int from) {
        // Rejected hits advance past the name, so the loop always ends; it returns -1 when no
        // standalone occurrence remains.
        int i = from;
        while (i < css.length()) {
            int hit = css.indexOf(atName, i);
            if (hit < 0) return -1;
            if (isAtRuleBoundary(css, hit, atName.length())) return hit;
            i = hit + atName.length();
        }
        return -1;
    }

    private static boolean isAtRuleBoundary(String css, int hit, int nameLen) {
        if (hit > 0) {
            char prev = css.charAt(hit - 1);
            if (Character.isLetterOrDigit(prev) || prev == '-' || prev == '_') return false;
        }
        int after = hit + nameLen;
        // A name at the very end of the text counts as standalone.
        if (after >= css.length()) return true;
        char next = css.charAt(after);
        return Character.isWhitespace(next) || next == '{' || next == ';';
    }

    private static int findNextSignificant(String css, int from) {
        int i = from;
        while (i < css.length()) {
            char c = css.charAt(i);
            if (c == '/' && i + 1 < css.length() && css.charAt(i + 1) == '*') {
                int end = css.indexOf("*/", i + 2);
                i = end < 0 ? css.length() : end + 2;
                continue;
            }
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '{' || c == ';') return i;
            break;
        }
        while (i < css.length()) {
            char c = css.charAt(i);
            if (c == '/' && i + 1 < css.length() && css.charAt(i + 1) == '*') {
                int end = css.indexOf("*/", i + 2);
                i = end < 0 ? css.length() : end + 2;
                continue;
            }
            if (c == '{' || c == ';') return i;
            i++;
        }
        return -1;
    }

    static int matchingBrace(String css, int openIdx) {
        int depth = 0;
        boolean inStr = false;
        char strCh = 0;
        for (int i = openIdx; i < css.length(); i++) {
            char c = css.charAt(i);
            if (inStr) {
                // Inside a string, a backslash skips the next character, so an escaped quote does
                // not end the string.
                if (c == '\\' && i + 1 < css.length()) { i++; continue; }
                if (c == strCh) inStr = false;
                continue;
            }
            // Outside strings, a backslash also skips the next character, so a CSS-escaped brace
            // is not counted.
            if (c == '\\' && i + 1 < css.length()) { i++; continue; }
            // A single or double quote opens a string that ends only at the same quote character.
            if (c == '"' || c == '\'') { inStr = true; strCh = c; continue; }
            // An unterminated comment makes the whole match fail with -1.
            if (c == '/' && i + 1 < css.length() && css.charAt(i + 1) == '*') {
                int end = css.indexOf("*/", i + 2);
                if (end < 0) return -1;
                i = end + 1;
                continue;
            }
            if (c == '{') depth++;
            else if (c == '}') {
                depth--;
                // Depth returns to zero only at the partner of openIdx, because the brace at
                // openIdx raised it to one.
                if (depth == 0) return i;
            }
        }
        return -1;
    }

    /**
     * Runs the same scan as matchingBrace, but for '(' and ')'. openIdx must be the '(', and the
     * index of its partner is returned, or -1 if there is none. Quoted strings and backslash
     * escapes are skipped, so in url(')') the match is the final ')'.
     */
    static int matchingParen(String css, int openIdx) {
        int depth = 0;
        boolean inStr = false;
        char strCh = 0;
        for (int i = openIdx; i < css.length(); i++) {
            char c = css.charAt(i);
            if (inStr) {
                if (c == '\\' && i + 1 < css.length()) { i++; continue; }
                if (c == strCh) inStr = false;
                continue;
            }
            if (c == '\\' && i + 1 < css.length()) { i++; continue; }
            if (c == '"' || c == '\'') { inStr = true; strCh = c; continue; }
            if (c == '(') depth++;
            else if (c == ')') {
                depth--;
                if (depth == 0) return i;
            }
        }
        return -1;
    }

    /** Appended to the emitted CSS. */
    static final String LEGACY_PATCH =
        "\n/* ogwin-legacy-webview */" +
        "html,body{min-height:100%!important;max-width:100vw!important;overflow-x:hidden!important;background:#fffbeb!important;-webkit-text-size-adjust:100%!important;}" +
        "*,*:before,*:after{box-sizing:border-box;}" +
        "img,video,canvas{max-width:100%;height:auto;}" +
        "html.ogwin-app header,html.ogwin-app header.sticky{padding-top:10px!important;padding-bottom:10px!important;overflow:visible!important;max-height:none!important;min-height:0!important;}" +
        "header{position:relative!important;z-index:50!important;overflow:visible!important;}" +
        "header a[href=\"/\"]{display:inline-flex!important;width:56px!important;height:56px!important;max-width:56px!important;overflow:visible!important;flex-shrink:0!important;align-items:center!important;}" +
        "header a[href=\"/\"]>div{width:56px!important;height:56px!important;max-width:56px!important;max-height:56px!important;position:relative!important;overflow:visible!important;}" +
        "header img[alt=\"OG WIN\"]{max-width:56px!important;max-height:56px!important;width:56px!important;height:56px!important;object-fit:contain!important;position:relative!important;left:auto!important;top:auto!important;right:auto!important;bottom:auto!important;}" +
        "header .flex.items-center.justify-between,header .flex.items-center.justify-between.gap-3,header .flex.items-center.gap-3:not(.hidden){width:100%!important;flex-wrap:nowrap!important;align-items:center!important;min-height:56px!important;}" +
        "header .flex.shrink-0.items-center,header .flex.shrink-0.items-center.gap-2,header .flex.items-center.gap-2:not(.hidden){display:flex!important;flex-wrap:nowrap!important;align-items:center!important;justify-content:flex-end!important;max-width:calc(100% - 64px)!important;min-width:0!important;}" +
        "header .flex.shrink-0.items-center>*{margin-left:8px!important;margin-top:0!important;flex-shrink:0!important;}" +
        "header .flex.shrink-0.items-center>:first-child{margin-left:0!important;}" +
        "header p.min-w-0{min-width:0!important;overflow-wrap:break-word!important;word-break:break-word!important;}" +
        "header .font-semibold.text-amber-600,header .font-semibold.text-emerald-600{white-space:nowrap!important;}" +
        // header two-column button row
        "header .grid.grid-cols-2{display:grid!important;grid-template-columns:1fr 1fr!important;width:100%!important;margin-top:8px!important;position:relative!important;z-index:60!important;column-gap:10px!important;row-gap:8px!important;}" +
        "header .grid.grid-cols-2>*{min-height:44px!important;border-radius:8px!important;position:relative!important;z-index:61!important;box-sizing:border-box!important;}" +
        "header .grid.grid-cols-2>:nth-child(1){color:#fff!important;margin-right:10px!important;}" +
        "header .grid.grid-cols-2>:nth-child(2){border:2px solid #f99c00!important;color:#d97706!important;background:#fff!important;margin-left:0!important;}" +
        ".overflow-x-auto.flex,.overflow-x-auto{display:flex!important;flex-wrap:nowrap!important;align-items:center!important;-webkit-overflow-scrolling:touch!important;}" +
        ".overflow-x-auto.flex>*,.overflow-x-auto>*{margin-right:8px!important;flex-shrink:0!important;}" +
        // Tailwind gradients
        ".bg-gradient-to-r{background-image:linear-gradient(to right,var(--tw-gradient-from,#f99c00),var(--tw-gradient-to,#dd7400))!important;}" +
        ".bg-gradient-to-b{background-image:linear-gradient(to bottom,var(--tw-gradient-from,#fffbeb),var(--tw-gradient-to,#fff))!important;}" +
        ".bg-gradient-to-br{background-image:linear-gradient(to bottom right,var(--tw-gradient-from,#fef3c6),var(--tw-gradient-to,#fde68a))!important;}" +
        ".from-amber-500{--tw-gradient-from:#f99c00!important;}.to-amber-600{--tw-gradient-to:#dd7400!important;}" +
        ".from-amber-400{--tw-gradient-from:#fcbb00!important;}.via-amber-500{--tw-gradient-via:#f99c00!important;}" +
        ".from-green-500{--tw-gradient-from:#22c55e!important;}.to-green-600{--tw-gradient-to:#16a34a!important;}" +
        ".text-white{color:#fff!important;}" +
        ".border-amber-200,.border-amber-200\\/50{border-color:#fde68a!important;}.border-amber-300{border-color:#fcd34d!important;}.border-amber-500{border-color:#f99c00!important;}" +
        ".bg-white,.bg-white\\/80,.bg-white\\/95{background-color:#fff!important;}" +
        ".bg-amber-50,.bg-amber-50\\/95{background-color:#fffbeb!important;}" +
        ".text-amber-600,.text-amber-700{color:#d97706!important;}" +
        ".text-gray-500,.text-gray-600,.text-gray-700,.text-gray-800{color:#4b5563!important;}" +
        // flex layout utilities
        ".flex-row{flex-direction:row!important;}.flex-col{flex-direction:column!important;}" +
        ".items-center{align-items:center!important;}.justify-center{justify-content:center!important;}" +
        ".justify-between{justify-content:space-between!important;}" +
        ".flex-1{flex:1 1 0%!important;min-width:0!important;}.shrink-0{flex-shrink:0!important;}" +
        "header a.flex.items-center:not(.hidden),header button.flex.items-center:not(.hidden),main a.flex.items-center.gap-2:not(.hidden),main a.flex.items-center.gap-3:not(.hidden),main a.flex.items-center.gap-4:not(.hidden),form .flex.items-center:not(.hidden),a.flex.items-center.gap-2:not(.hidden),a.flex.items-center.gap-3:not(.hidden),a.flex.items-center.gap-4:not(.hidden),.flex.items-center.gap-2:not(.hidden),.flex.items-center.gap-3:not(.hidden),.flex.items-center.gap-4:not(.hidden){display:flex!important;flex-direction:row!important;align-items:center!important;flex-wrap:nowrap!important;}" +
        ".hidden{display:none!important;}" +
        ".flex.gap-1>*+*{margin-left:0.25rem!important;}.flex.gap-1\\.5>*+*{margin-left:0.375rem!important;}" +
        ".flex.gap-2>*+*{margin-left:0.5rem!important;}.flex.gap-3>*+*{margin-left:0.75rem!important;}" +
        ".flex.gap-4>*+*{margin-left:1rem!important;}.flex.gap-6>*+*{margin-left:1.5rem!important;}" +
        ".flex.items-center.gap-4>*+*,a.flex.items-center.gap-4>*+*{margin-left:1rem!important;margin-top:0!important;}" +
        ".flex.items-center.gap-4>:first-child,a.flex.items-center.gap-4>:first-child{margin-left:0!important;}" +
        ".flex.flex-col.gap-1>*+*{margin-left:0!important;margin-top:0.25rem!important;}" +
        ".flex.flex-col.gap-2>*+*{margin-left:0!important;margin-top:0.5rem!important;}" +
        ".flex.flex-col.gap-3>*+*{margin-left:0!important;margin-top:0.75rem!important;}" +
        ".flex.justify-center.gap-4>*+*{margin-left:1rem!important;}.flex.justify-center.gap-4>:first-child{margin-left:0!important;}" +
        ".flex.justify-center.gap-6>*{margin-left:0.75rem!important;margin-right:0.75rem!important;}" +
        ".w-12{width:3rem!important;}.h-12{height:3rem!important;}" +
        ".w-6{width:1.5rem!important;}.h-6{height:1.5rem!important;}" +
        ".w-5{width:1.25rem!important;}.h-5{height:1.25rem!important;}" +
        ".space-y-2>:not(:last-child){margin-bottom:0.5rem!important;}" +
        ".space-y-3>:not(:last-child){margin-bottom:0.75rem!important;}" +
        ".space-y-4>:not(:last-child){margin-bottom:1rem!important;}" +
        ".space-y-5>:not(:last-child){margin-bottom:1.25rem!important;}" +
        ".space-y-6>:not(:last-child){margin-bottom:1.5rem!important;}" +
        ".aspect-\\[478\\/550\\]{position:relative!important;display:block!important;width:100%!important;height:0!important;padding-bottom:115.0627615%!important;overflow:hidden!important;border-radius:0.75rem!important;background:#18181b!important;}" +
        ".aspect-\\[478\\/550\\]>*{position:absolute!important;left:0!important;top:0!important;right:0!important;bottom:0!important;width:100%!important;height:100%!important;max-height:100%!important;}" +
        ".aspect-\\[478\\/550\\] img{position:absolute!important;left:0!important;top:0!important;width:100%!important;height:100%!important;object-fit:cover!important;display:block!important;}" +
        ".aspect-\\[16\\/6\\]{position:relative!important;display:block!important;width:100%!important;height:0!important;padding-bottom:37.5%!important;overflow:hidden!important;}" +
        ".aspect-\\[16\\/6\\]>*{position:absolute!important;left:0!important;top:0!important;right:0!important;bottom:0!important;width:100%!important;height:100%!important;}" +
        ".aspect-\\[16\\/6\\] img{width:100%!important;height:100%!important;object-fit:cover!important;}" +
        ".aspect-\\[4\\/3\\]{position:relative!important;display:block!important;width:100%!important;height:0!important;padding-bottom:75%!important;overflow:hidden!important;}" +
        ".aspect-square{position:relative!important;}" +
        ".relative.mb-4>svg{position:absolute!important;left:16px!important;top:18px!important;transform:none!important;margin:0!important;z-index:2!important;pointer-events:none!important;}" +
        ".relative.mb-4>input{border:2px solid #fde68a!important;border-radius:0.75rem!important;background:#fff!important;padding:12px 16px 12px 48px!important;width:100%!important;box-sizing:border-box!important;min-height:48px!important;}" +
        // Main bottom tab bar
        "nav.fixed.bottom-0,nav[class*='fixed'][class*='bottom-0']{position:fixed!important;left:0!important;right:0!important;bottom:0!important;z-index:50!important;background:#ffffff!important;border-top:1px solid #fde68a!important;padding:4px 2px 8px!important;min-height:48px!important;height:auto!important;box-shadow:none!important;}" +
        "nav.fixed.bottom-0>div,nav.fixed.bottom-0>div>div,nav[class*='fixed'][class*='bottom-0']>div,nav[class*='fixed'][class*='bottom-0']>div>div{display:flex!important;flex-direction:row!important;width:100%!important;align-items:stretch!important;justify-content:space-around!important;}" +
        "nav.fixed.bottom-0 a,nav.fixed.bottom-0 a.flex,nav.fixed.bottom-0 a.flex.items-center,nav.fixed.bottom-0 a.flex.flex-col,nav.fixed.bottom-0 a.flex.flex-col.items-center,nav[class*='fixed'][class*='bottom-0'] a{display:flex!important;flex-direction:column!important;align-items:center!important;justify-content:center!important;flex-wrap:nowrap!important;min-width:0!important;flex:1 1 0%!important;max-width:none!important;min-height:44px!important;padding:4px 1px 2px!important;box-sizing:border-box!important;text-align:center!important;text-decoration:none!important;gap:0!important;border-radius:0!important;color:#6b7280!important;background:transparent!important;box-shadow:none!important;overflow:visible!important;}" +
        "nav.fixed.bottom-0 a.bg-amber-50,nav.fixed.bottom-0 a.bg-amber-100,nav.fixed.bottom-0 a.text-amber-600,nav.fixed.bottom-0 a.text-amber-700,nav.fixed.bottom-0 a[data-ogwin-nav-active='1'],nav.fixed.bottom-0 a[aria-current='page']{background-color:transparent!important;color:#D4AF37!important;box-shadow:none!important;}" +
        "nav.fixed.bottom-0 a>svg,nav.fixed.bottom-0 a.flex>svg,nav.fixed.bottom-0 a.flex.flex-col>svg,nav[class*='fixed'][class*='bottom-0'] a>svg{display:block!important;width:22px!important;height:22px!important;min-width:22px!important;min-height:22px!important;max-width:none!important;margin:0 auto 2px!important;flex-shrink:0!important;overflow:visible!important;stroke:currentColor!important;fill:none!important;stroke-width:2.25!important;color:inherit!important;}" +
        "nav.fixed.bottom-0 a>span,nav.fixed.bottom-0 a.flex.flex-col>span,nav[class*='fixed'][class*='bottom-0'] a>span{display:block!important;width:100%!important;font-size:9px!important;line-height:1.1!important;font-weight:500!important;text-align:center!important;max-width:none!important;overflow:visible!important;color:inherit!important;text-overflow:clip!important;white-space:nowrap!important;word-break:normal!important;overflow-wrap:normal!important;margin:0!important;opacity:.85!important;}" +
        // hide APK download links
        "html.ogwin-app a[data-ogwin-apk-download],html.ogwin-app a[download][href*='.apk'],html.ogwin-app a[href*='/apps/ogwin'],html.ogwin-app a[href$='.apk']{display:none!important;}" +
        // S10 page layout via data-s10-* attributes
        "[data-s10-page]{display:block!important;min-height:100vh!important;background:#081120!important;color:#fff!important;padding-bottom:92px!important;}" +
        "[data-s10-content]{display:block!important;width:100%!important;max-width:540px!important;margin:0 auto!important;padding:20px 16px 28px!important;}" +
        "[data-s10-header]{display:flex!important;align-items:center!important;margin-bottom:16px!important;}" +
        "[data-s10-header]>a{display:flex!important;align-items:center!important;justify-content:center!important;width:38px!important;height:38px!important;margin-right:12px!important;border:1px solid #334155!important;border-radius:999px!important;color:#fff!important;}" +
        "[data-s10-header] h1{display:block!important;margin:0!important;color:#fff!important;font-size:21px!important;line-height:1.25!important;}" +
        "[data-s10-header] p{display:block!important;margin:3px 0 0!important;color:#a7b0c0!important;font-size:13px!important;}" +
        "[data-s10-menu],[data-s10-package-tabs],[data-s10-clubs]{display:flex!important;flex-wrap:wrap!important;align-items:center!important;overflow:visible!important;margin:0 0 16px!important;}" +
        "[data-s10-menu]>button,[data-s10-package-tabs]>button,[data-s10-clubs]>button{display:inline-flex!important;align-items:center!important;justify-content:center!important;width:auto!important;min-height:34px!important;margin:0 8px 8px 0!important;padding:7px 12px!important;border:1px solid #475569!important;border-radius:999px!important;background:#172033!important;color:#e5e7eb!important;white-space:normal!important;line-height:1.2!important;}" +
        "[data-s10-menu]>button.bg-amber-400{background:#fbbf24!important;border-color:#fbbf24!important;color:#0f172a!important;}" +
        "[data-s10-package-tabs]>button.bg-cyan-500,[data-s10-clubs]>button.bg-cyan-500{background:#06b6d4!important;border-color:#06b6d4!important;color:#082f49!important;}" +
        "[data-s10-panel]{display:block!important;width:100%!important;margin-bottom:16px!important;padding:16px!important;border:1px solid #334155!important;border-radius:16px!important;background:#111b2e!important;color:#fff!important;}" +
        "[data-s10-panel] h2,[data-s10-panel] p,[data-s10-panel] li,[data-s10-panel] label,[data-s10-panel] span{color:#e5e7eb!important;opacity:1!important;}" +
        "[data-s10-table]{display:block!important;width:100%!important;overflow-x:auto!important;border:1px solid #334155!important;border-radius:12px!important;}" +
        "[data-s10-table] table{display:table!important;width:100%!important;border-collapse:collapse!important;color:#fff!important;}" +
        "[data-s10-table] thead{display:table-header-group!important;background:#0b1220!important;color:#cbd5e1!important;}" +
        "[data-s10-table] tbody{display:table-row-group!important;}" +
        "[data-s10-table] tr{display:table-row!important;}" +
        "[data-s10-table] th,[data-s10-table] td{display:table-cell!important;padding:11px 12px!important;border-bottom:1px solid #273449!important;color:#fff!important;text-align:left!important;vertical-align:middle!important;}" +
        "[data-s10-table] th{font-weight:700!important;color:#cbd5e1!important;}" +
        "[data-s10-amount-grid]{display:grid!important;grid-template-columns:minmax(0,1fr) minmax(0,1fr)!important;column-gap:12px!important;row-gap:10px!important;width:100%!important;}" +
        "[data-s10-form] label{display:block!important;margin-bottom:10px!important;color:#e5e7eb!important;}" +
        "[data-s10-form] label>span{display:block!important;margin-bottom:6px!important;color:#cbd5e1!important;}" +
        "[data-s10-form] input,[data-s10-form] select{display:block!important;width:100%!important;min-height:48px!important;background:#fff!important;color:#111827!important;border:2px solid #fbbf24!important;border-radius:10px!important;padding:10px 12px!important;}" +
        "[data-s10-form] button[type=submit]{display:block!important;width:100%!important;min-height:52px!important;margin:14px 0 18px!important;background:#fbbf24!important;color:#111827!important;border:0!important;border-radius:10px!important;line-height:1.2!important;}" +
        // Form inputs
        "form input:not([type=checkbox]):not([type=radio]):not([type=hidden]),form textarea,form select{border:2px solid #fcd34d!important;border-radius:0.5rem!important;background-color:#fff!important;padding-top:12px!important;padding-bottom:12px!important;min-height:48px!important;box-sizing:border-box!important;width:100%!important;font-size:16px!important;line-height:1.25!important;color:#111827!important;}" +
        // Labels
        "form label{display:block!important;margin-bottom:8px!important;font-size:14px!important;}" +
        // Input icon positioning
        "form .relative{position:relative!important;}" +
        "form .absolute.inset-y-0,form .absolute.inset-y-0.left-0,form .absolute.left-0{position:absolute!important;left:0!important;top:0!important;bottom:0!important;display:flex!important;align-items:center!important;padding-left:12px!important;pointer-events:none!important;z-index:2!important;}" +
        // Wrapper for input + icon stays a flex row
        "form .relative.flex.items-center.border-2{display:flex!important;align-items:center!important;border:2px solid #fde68a!important;border-radius:0.5rem!important;background:#fff!important;position:relative!important;min-height:48px!important;overflow:visible!important;}" +
        "form .relative.flex.items-center.border-2>div{display:flex!important;align-items:center!important;padding-top:0!important;padding-bottom:0!important;}" +
        "form .relative.flex.items-center.border-2>input{padding-top:12px!important;padding-bottom:12px!important;line-height:1.25!important;}" +
        // Submit buttons
        "form button[type=submit],form button.w-full.py-4{display:block!important;background-image:linear-gradient(to right,#fcbb00,#f99c00,#dd7400)!important;color:#111827!important;border-radius:0.5rem!important;min-height:52px!important;line-height:52px!important;padding:0 16px!important;text-align:center!important;margin-top:12px!important;position:relative!important;z-index:1!important;font-size:18px!important;}" +
        // Language selector row
        "form .flex.justify-center,form [data-ogwin-lang-row]{display:flex!important;flex-direction:row!important;justify-content:center!important;align-items:center!important;flex-wrap:nowrap!important;margin:12px 0!important;position:relative!important;z-index:2!important;gap:0!important;}" +
        // Language buttons; transforms are reset
        "form .flex.justify-center button,form .flex.justify-center button[type=button],form [data-ogwin-lang-btn],form button[data-ogwin-lang-btn]{display:inline-flex!important;flex-direction:row!important;align-items:center!important;justify-content:center!important;flex-wrap:nowrap!important;border:2px solid #9ca3af!important;border-radius:0.5rem!important;padding:8px 12px!important;background:linear-gradient(to bottom right,#fff,#f3f4f6)!important;min-width:84px!important;width:84px!important;min-height:44px!important;height:44px!important;margin:0 6px!important;transform:none!important;-webkit-transform:none!important;overflow:visible!important;position:relative!important;box-sizing:border-box!important;z-index:3!important;pointer-events:auto!important;}" +
        "form .flex.justify-center button.bg-amber-50,form .flex.justify-center button[class*='bg-amber-'],form .flex.justify-center button[class*='D4AF37'],form button[data-ogwin-lang-btn][aria-pressed='true'],form button[data-ogwin-lang-btn].bg-amber-50{border-color:#D4AF37!important;background:#fffbeb!important;box-shadow:0 4px 12px rgba(212,175,55,.35)!important;}" +
        // Flag icons keep a fixed size
        "form .flex.justify-center button>svg,form .flex.justify-center button svg,form button[data-ogwin-lang-btn]>svg,form button[data-ogwin-lang-btn] svg{display:block!important;width:22px!important;height:22px!important;min-width:22px!important;min-height:22px!important;max-width:22px!important;max-height:22px!important;flex:0 0 22px!important;flex-shrink:0!important;border:1px solid #9ca3af!important;border-radius:9999px!important;overflow:hidden!important;position:relative!important;z-index:2!important;margin:0!important;padding:0!important;box-sizing:border-box!important;}" +
        // Flag badges and images
        "form .flex.justify-center button>[data-ogwin-flag-badge],form button[data-ogwin-lang-btn]>[data-ogwin-flag-badge],header button>[data-ogwin-flag-badge],form .flex.justify-center button>img[data-ogwin-flag-img],form button[data-ogwin-lang-btn]>img[data-ogwin-flag-img],header button>img[data-ogwin-flag-img]{display:block!important;width:22px!important;height:22px!important;min-width:22px!important;min-height:22px!important;max-width:22px!important;max-height:22px!important;flex:0 0 22px!important;flex-shrink:0!important;border:1px solid #9ca3af!important;border-radius:9999px!important;overflow:hidden!important;margin:0!important;padding:0!important;box-sizing:border-box!important;object-fit:cover!important;background:transparent!important;}" +
        // Header flag badges are slightly smaller
        "header button>[data-ogwin-flag-badge],header button>img[data-ogwin-flag-img]{width:20px!important;height:20px!important;min-width:20px!important;min-height:20px!important;max-width:20px!important;max-height:20px!important;flex:0 0 20px!important;}" +
        // Language label next to the flag
        "form .flex.justify-center button>span,form button[data-ogwin-lang-btn]>span:not([data-ogwin-flag-badge]){display:inline-block!important;margin-left:8px!important;font-size:14px!important;font-weight:700!important;color:#1f2937!important;line-height:1!important;position:relative!important;z-index:2!important;white-space:nowrap!important;}" +
        // Hide absolute overlays inside language buttons
        "form .flex.justify-center button>div.absolute,form .flex.justify-center button>.absolute{display:none!important;pointer-events:none!important;}" +
        // Header button icons at a fixed px size
        "header button svg[viewBox=\"0 0 64 64\"],header button svg.overflow-hidden,header .relative>button>svg{display:block!important;width:20px!important;height:20px!important;min-width:20px!important;min-height:20px!important;max-width:none!important;flex-shrink:0!important;border-radius:9999px!important;overflow:hidden!important;}" +
        "form .absolute.right-3,form button.absolute.right-3{position:absolute!important;top:50%!important;margin-top:-12px!important;right:12px!important;bottom:auto!important;transform:none!important;height:24px!important;width:24px!important;z-index:3!important;}" +
        // URL wrap rules
        ".min-w-0,.truncate-fix,a[href^=\"http\"]{overflow-wrap:anywhere;word-break:break-word;}" +
        "nav.fixed.bottom-0 a,nav.fixed.bottom-0 span,nav[class*='fixed'][class*='bottom-0'] a,nav[class*='fixed'][class*='bottom-0'] span{word-break:normal!important;overflow-wrap:normal!important;white-space:nowrap!important;}" +
        // Tailwind grid layout classes
        ".grid.grid-cols-1{display:grid!important;grid-template-columns:minmax(0,1fr)!important;row-gap:12px!important;}" +
        ".grid.grid-cols-3{display:grid!important;grid-template-columns:repeat(3,minmax(0,1fr))!important;column-gap:8px!important;row-gap:8px!important;}" +
        ".grid.grid-cols-4{display:grid!important;grid-template-columns:repeat(4,minmax(0,1fr))!important;gap:6px!important;}" +
        // Bottom navigation clearance padding
        ".pb-24{padding-bottom:72px!important;}" +
        ".relative.z-10.pb-24,.jsx-ec322348cbb695a.relative.z-10{padding-bottom:72px!important;}" +
        "main,.min-h-screen{padding-bottom:16px!important;}" +
        "\n";
}
