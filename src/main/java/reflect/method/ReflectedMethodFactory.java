/*
 * Turns a ReflectedMethod's name, descriptor and parameter count into a callable bound to its
 * target. The search starts at clazz, or at the target's class when clazz is null, and moves up
 * through the superclasses; the first declared method that matches is made accessible and wrapped.
 * Descriptors are built from reflection types in JVM form, so they can be compared with the
 * requested signature.
 */
package reflect.method;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import reflect.api.ReflectedAccessor;
import reflect.api.ReflectedCallable;

/** Resolves a ReflectedMethod's method (clazz, then its superclasses) into a callable accessor. */
public final class ReflectedMethodFactory {
    /**
     * Holds only static members, so it has no instances.
     */
    private ReflectedMethodFactory() {
    }

    public static ReflectedCallable create(ReflectedMethod m) {
        // Either clazz or aThis must be non-null; otherwise getClass() throws a
        // NullPointerException.
        for (Class<?> c = m.clazz != null ? m.clazz : m.aThis.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // With a signature given, only the exact descriptor matches; without one, a
                // negative parameterLength matches any overload by name. getDeclaredMethods has no
                // set order, so which overload wins is unspecified.
                if (method.getName().equals(m.methodName) && (m.methodSig != null
                        ? m.methodSig.equals(descriptor(method))
                        : m.parameterLength < 0 || method.getParameterCount() == m.parameterLength)) {
                    // This lets private methods, such as greet in the example, be invoked.
                    method.setAccessible(true);
                    return new MethodCallable(method, m.aThis);
                }
            }
        }
        // No class in the chain declares a match.
        throw new IllegalArgumentException("No method " + m.methodName + " " + m.methodSig
                + " with " + m.parameterLength + " parameter(s) in " + m.clazz);
    }

    static String descriptor(Method method) {
        StringBuilder sb = new StringBuilder("(");
        for (Class<?> p : method.getParameterTypes()) sb.append(descriptor(p));
        return sb.append(')').append(descriptor(method.getReturnType())).toString();
    }

    private static String descriptor(Class<?> c) {
        // Array names already have the descriptor form apart from the dots, so String[] becomes
        // "[Ljava/lang/String;".
        if (c.isArray()) return c.getName().replace('.', '/');
        if (!c.isPrimitive()) return "L" + c.getName().replace('.', '/') + ";";
        // boolean and long are mapped explicitly because their first letters, B and L, would clash
        // with byte and with object types; the others use their uppercased initial: int gives I,
        // void gives V.
        return c == boolean.class ? "Z" : c == long.class ? "J" : String.valueOf(Character.toUpperCase(c.getName().charAt(0)));
    }

    /** One parameter: passed as is; none: ignored; several: the parameter is their Object[]. */
    private static final class MethodCallable implements ReflectedCallable, ReflectedAccessor {
        private final Method method;
        private final Object target;

        MethodCallable(Method method, Object target) {
            this.method = method;
            this.target = target;
        }

        @Override
        public Object call(Object target, Object parameter) {
            int n = method.getParameterCount();
            try {
                // With several parameters, the argument must be an Object[] holding them in order,
                // or the cast throws a ClassCastException.
                return method.invoke(target, n == 0 ? new Object[0] : n == 1 ? new Object[]{parameter} : (Object[]) parameter);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // The method's own unchecked throwables pass through unwrapped, and checked ones
                // are wrapped in a RuntimeException.
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object invoke(Object parameter) {
            // Uses the target bound when the method was resolved.
            return call(target, parameter);
        }

        @Override
        public Info getInfo() {
            // For greet this yields
            // "reflect.example.ReflectedMethodExample.greet(Ljava/lang/String;)Ljava/lang/String;
            // (1 parameter(s))".
            return new Info(method.getDeclaringClass().getName(), method.getName(), descriptor(method), method.getParameterCount());
        }
    }
}
