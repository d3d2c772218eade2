package reflect.handler;

/** Base of ReflectedMethodInfo; callers use no members of it. */
public abstract class ReflectedMethodInfoBase {
}
