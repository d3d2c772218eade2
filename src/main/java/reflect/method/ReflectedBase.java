package reflect.method;

import reflect.api.ReflectedCallable;

/**
 * Holds what to resolve and resolves it once. methodSig is a JVM descriptor such as
 * "(Ljava/lang/String;)I", or null to match by name and parameterLength (negative: any count).
 */
public abstract class ReflectedBase {
    final Object aThis;
    final Class<?> clazz;
    final String methodName, methodSig;
    final int parameterLength;
    private ReflectedCallable reflected;

    public ReflectedBase() {
        this(null, null, null, null, -1);
    }

    public ReflectedBase(Object aThis) {
        this(aThis, aThis == null ? null : aThis.getClass(), null, null, -1);
    }

    public ReflectedBase(Object aThis, Class<?> clazz, String methodName, String methodSig, int parameterLength) {
        this.aThis = aThis;
        this.clazz = clazz;
        this.methodName = methodName;
        this.methodSig = methodSig;
        this.parameterLength = parameterLength;
    }

    protected abstract ReflectedCallable computeReflected();

    protected ReflectedCallable getReflected() {
        if (reflected == null) reflected = computeReflected();
        return reflected;
    }

    protected Object invokeMethod(Object parameter) {
        return getReflected().call(aThis, parameter);
    }
}
