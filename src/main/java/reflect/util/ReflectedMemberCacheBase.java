package reflect.util;

/** Base of ReflectedMemberCache; callers use no members of it. */
public abstract class ReflectedMemberCacheBase {
}
