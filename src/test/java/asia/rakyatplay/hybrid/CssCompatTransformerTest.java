/*
 * Unit tests for CssCompatTransformer: the full transform and each of its passes run on short CSS
 * strings, so each assertion shows one rewrite as input and expected output. Most passes are also
 * checked on unclosed or look-alike input, which must come back unchanged.
 */
package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CssCompatTransformerTest {
    @Test
    public void transformRunsEveryPassThenAppendsThePatchButKeepsEmptyInput() {
        assertNull(CssCompatTransformer.transform(null));
        assertEquals("", CssCompatTransformer.transform(""));
        // Trace: the layer wrapper is removed, :is(h1) becomes h1 and inline-size becomes width,
        // giving "main h1{width:1px}", and LEGACY_PATCH is then appended. Empty input, checked
        // just above, gets no patch.
        assertEquals("main h1{width:1px}" + CssCompatTransformer.LEGACY_PATCH,
                CssCompatTransformer.transform("@layer x{main :is(h1){inline-size:1px}}"));
    }

    @Test
    public void propertyAtRulesBecomeOneRootRuleAtTheEnd() {
        // The property name is matched case-insensitively and the value is trimmed, so "  1px "
        // becomes "1px". Both declarations share one block, placed after all other CSS.
        assertEquals("a{}b{}\n:root,:host{--a:#abc;--b:1px;}\n", CssCompatTransformer.convertPropertyAtRules(
                "@property --a{syntax:'<color>';inherits:false;initial-value:#abc}a{}"
                        + "@property --b { Initial-Value:  1px }b{}"));
        // No initial value, or no block: the rule goes with nothing in its place.
        assertEquals("a{}c{}", CssCompatTransformer.convertPropertyAtRules(
                "@property --n{syntax:'*'}a{}@property --m ;c{}"));
        // The at-rule name must end where the name ends; "@propertyx" is a different rule and is
        // kept.
        assertEquals("@propertyx{}", CssCompatTransformer.convertPropertyAtRules("@propertyx{}"));
    }

    @Test
    public void layersAreUnwrappedLevelByLevelAndStatementsDropped() {
        // The statement form "@layer a, b;" is dropped, and nested layer blocks lose their
        // wrappers one level at a time.
        assertEquals(".x{}.y{}", CssCompatTransformer.unwrapLayers("@layer a, b;@layer a{@layer b{.x{}}}.y{}"));
        // An unclosed layer block is left as it stands.
        assertEquals("p{}@layer a{.x{", CssCompatTransformer.unwrapLayers("p{}@layer a{.x{"));
        // Braces inside strings and comments don't end the block.
        assertEquals(".x{content:'}'}/* } */", CssCompatTransformer.unwrapLayers("@layer{.x{content:'}'}/* } */}"));
    }

    @Test
    public void containerRulesAreDroppedWithTheirBlock() {
        assertEquals("a{}b{}", CssCompatTransformer.stripAtRules("a{}@container card (min-width: 4px){.x{}}b{}", "@container"));
        // As with @property, a longer at-rule name that starts with the same text is not stripped.
        assertEquals("@containers{}", CssCompatTransformer.stripAtRules("@containers{}", "@container"));
    }

    @Test
    public void whereAndIsAreReplacedByTheirArgumentsUnlessUnclosed() {
        assertEquals("main .card h1{}", CssCompatTransformer.unwrapWhereAndIs("main :where(.card :is(h1)){}"));
        // An unclosed :is( is kept rather than guessed at.
        assertEquals("a :is(b{}", CssCompatTransformer.unwrapWhereAndIs("a :is(b{}"));
        // A list argument is spread over copies of the selector around it.
        assertEquals("p{}x,main h1 a:not(.b,.c),main h2 a:not(.b,.c){}", CssCompatTransformer.unwrapWhereAndIs(
                "p{}x,main :is(h1, :where(h2)) a:not(:is(.b,.c)){}"));
    }

    @Test
    public void logicalPropertiesBecomePhysicalOnes() {
        // A two-value shorthand splits into start then end (left/right, top/bottom), and a
        // one-value shorthand copies its value to both sides; calc() stays whole.
        assertEquals("a{padding-left:4px;padding-right:calc(1px + 2px);margin-top:2px;margin-bottom:2px}",
                CssCompatTransformer.rewriteLogicalProperties(
                        "a{padding-inline: 4px calc(1px + 2px);margin-block:2px}"));
        // !important, with or without a space before it, is copied onto each physical declaration.
        assertEquals("a{padding-left:8px!important;padding-right:8px!important;margin-top:1px!important;margin-bottom:2px!important}",
                CssCompatTransformer.rewriteLogicalProperties("a{padding-inline:8px !important;margin-block:1px 2px!important}"));
        assertEquals("a{min-width:1px;max-height:2px;width:3px;right:0;border-top-width:1px}",
                CssCompatTransformer.rewriteLogicalProperties(
                        "a{min-inline-size:1px;max-block-size:2px;inline-size:3px;inset-inline-end:0;border-block-start-width:1px}"));
        // Custom property names that contain a logical name are not rewritten.
        assertEquals("a{--x-padding-block:1px}", CssCompatTransformer.rewriteLogicalProperties("a{--x-padding-block:1px}"));
    }

    @Test
    public void rangeMediaQueriesBecomeMinAndMaxWidth() {
        assertEquals("@media (min-width:640px){}", CssCompatTransformer.rewriteMediaRangeQueries("@media (width >= 640px){}"));
        // A strict bound becomes the same inclusive min-width, so 640px itself now matches.
        assertEquals("@media (min-width:640px){}", CssCompatTransformer.rewriteMediaRangeQueries("@media (width > 640px){}"));
        assertEquals("@media (max-width:640px){}", CssCompatTransformer.rewriteMediaRangeQueries("@media (width <= 640px){}"));
        assertEquals("@media (max-width:640px){}", CssCompatTransformer.rewriteMediaRangeQueries("@media (width < 640px){}"));
        String typed = "@media screen and (width >= 640px){}";
        // A query with a media type before the range is not rewritten.
        assertEquals(typed, CssCompatTransformer.rewriteMediaRangeQueries(typed));
    }

    @Test
    public void modernColorsBecomeTransparentUnlessUnclosed() {
        // The gradient loses only its "in oklab" part, while color-mix, even with oklch nested
        // inside it, is replaced whole.
        assertEquals("a{background:linear-gradient(to right, red, blue);color:transparent;border-color:transparent}",
                CssCompatTransformer.stripModernColorSpaces("a{background:linear-gradient(to right in oklab, red, blue);"
                        + "color:color-mix(in srgb, oklch(70% 0.1 200), red);border-color:oklab(0.5 0 0)}"));
        assertEquals("a{color:oklch(70%", CssCompatTransformer.stripModernColorSpaces("a{color:oklch(70%"));
    }

    @Test
    public void hasSelectorsNeverMatchUnlessUnclosed() {
        // A quoted ')' inside :has() does not end it. The whole :has(...) becomes :not(*), which
        // matches nothing, so only the li selector stops matching and p still applies.
        assertEquals("p, li:not(*){color:red}", CssCompatTransformer.neutralizeHasSelectors("p, li:has(> a[title=')']){color:red}"));
        assertEquals("li:has(a{}", CssCompatTransformer.neutralizeHasSelectors("li:has(a{}"));
    }
}
