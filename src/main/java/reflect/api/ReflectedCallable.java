package reflect.api;

/** A resolved member that can be called on a target with one parameter. */
public interface ReflectedCallable {
    Object call(Object target, Object parameter);
}
