package reflect.handler;

/** Base of ReflectedFieldCache; callers use no members of it. */
public abstract class FieldCacheBase {
}
