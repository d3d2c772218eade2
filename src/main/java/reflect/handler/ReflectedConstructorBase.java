package reflect.handler;

/** Base of ReflectedConstructor; callers use no members of it. */
public abstract class ReflectedConstructorBase {
}
