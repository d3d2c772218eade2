/*
 * A final class that adds nothing, so all its behavior comes from ReflectedConstructorBase.
 */
package reflect.handler;

public final class ReflectedConstructor extends ReflectedConstructorBase
{}
