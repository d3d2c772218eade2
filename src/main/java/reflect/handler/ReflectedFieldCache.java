/*
 * A final class that adds nothing, so all its behavior comes from FieldCacheBase.
 */
package reflect.handler;

public final class ReflectedFieldCache extends FieldCacheBase
{}
