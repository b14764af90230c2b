package asia.rakyatplay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class JsCompatTransformerTest {
    @Test
    public void logicalAssignmentsAreExpanded() {
        assertEquals("a.b=a.b??1;$x=$x||2;y_1=y_1&&3;",
                JsCompatTransformer.transform("a.b??=1;$x||=2;y_1&&=3;"));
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
