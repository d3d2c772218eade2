/*
 * A final class that adds nothing, so all its behavior comes from ReflectedMemberCacheBase.
 */
package reflect.util;

public final class ReflectedMemberCache extends ReflectedMemberCacheBase
{}
