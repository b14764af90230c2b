package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class JsCompatTransformerTest {
    @Test
    public void logicalAssignmentsAreExpanded() {
        assertEquals("a.b=a.b!=null?a.b:1;$x=$x?$x:2;y_1=!y_1?y_1:3;",
                JsCompatTransformer.transform("a.b??=1;$x||=2;y_1&&=3;"));
        // A member reached through an index or a call is read and written whole, and the
        // right-hand side keeps its meaning whatever operators it holds.
        assertEquals("a[0].b=a[0].b!=null?a[0].b:c||d;f(1).e=f(1).e?f(1).e:g?1:2;",
                JsCompatTransformer.transform("a[0].b??=c||d;f(1).e||=g?1:2;"));
    }

    @Test
    public void otherScriptsComeBackAsTheyWere() {
        assertNull(JsCompatTransformer.transform(null));
        String plain = "x = y ?? 1;";
        assertSame(plain, JsCompatTransformer.transform(plain));
        // The operator must follow the name directly.
        assertEquals("x ??= 1", JsCompatTransformer.transform("x ??= 1"));
    }
}
