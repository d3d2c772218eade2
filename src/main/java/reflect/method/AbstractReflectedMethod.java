/*
 * Abstract base that combines ReflectedBase state with the ReflectedMember contract.
 */
package reflect.method;

import reflect.api.ReflectedMember;

public abstract class AbstractReflectedMethod extends ReflectedBase implements ReflectedMember {
    
    public AbstractReflectedMethod() {
    }

    public AbstractReflectedMethod(Object aThis) {
        super(aThis);
    }

    /**
     * Each of the three constructors only forwards its arguments to the matching ReflectedBase
     * constructor.
     */
    public AbstractReflectedMethod(Object aThis, Class<?> clazz, String methodName, String methodSig, int parameterLength) {
        super(aThis, clazz, methodName, methodSig, parameterLength);
    }
}
