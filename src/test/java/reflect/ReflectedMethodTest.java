/*
 * Exercises ReflectedMethod, created through an empty anonymous subclass with a Target instance,
 * its class, a method name, a JVM descriptor and a parameter count: calls must reach the right
 * overload and getInfo must report what was given.
 */
package reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import reflect.api.ReflectedAccessor;
import reflect.method.ReflectedMethod;

public class ReflectedMethodTest {
    static class Target {
        int base = 10;
        int add(int x) { return base + x; }
        String add(String s) { return "s:" + s; }
        String pick() { return "none"; }
        String pick(Object a, Object b) { return a + "+" + b; }
    }

    private static ReflectedMethod method(String name, String sig, int length) {
        return new ReflectedMethod(new Target(), Target.class, name, sig, length) {};
    }

    @Test
    public void invokesTheNamedMethodWithEachArgument() {
        ReflectedMethod m = method("add", "(I)I", 1);
        // Target.base is 10, so add(3) gives 13 and add(42) gives 52, read from the instance
        // passed in.
        assertEquals(13, m.invoke(3));
        assertEquals(52, m.invoke(42));
        ReflectedAccessor.Info info = m.getInfo();
        assertEquals(Target.class.getName(), info.owner);
        assertEquals("add", info.name);
        assertEquals("(I)I", info.descriptor);
        assertEquals(1, info.parameterLength);
    }

    @Test
    public void sigAndParameterLengthPickTheOverload() {
        assertEquals("s:x", method("add", "(Ljava/lang/String;)Ljava/lang/String;", 1).invoke("x"));
        // With no descriptor, the parameter count alone picks between the two pick overloads.
        assertEquals("none", method("pick", null, 0).invoke(null));
        assertEquals("a+b", method("pick", null, 2).invoke(new Object[]{"a", "b"}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unmatchedSigThrows() {
        // No add takes a long, so the descriptor matches nothing.
        method("add", "(J)I", 1).invoke(1L);
    }
}
