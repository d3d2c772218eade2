package reflect.core.method.handler;

/** Marker for method handlers; callers use no members of it. */
public interface ReflectedHandler {
}
