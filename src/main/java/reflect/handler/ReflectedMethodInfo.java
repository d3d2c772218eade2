/*
 * A final class that adds nothing, so all its behavior comes from ReflectedMethodInfoBase.
 */
package reflect.handler;

public final class ReflectedMethodInfo extends ReflectedMethodInfoBase
{}
