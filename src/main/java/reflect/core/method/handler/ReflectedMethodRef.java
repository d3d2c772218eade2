/*
 * Declares no members of its own and only extends ReflectedHandler.
 */
package reflect.core.method.handler;

public interface ReflectedMethodRef extends ReflectedHandler {
}
