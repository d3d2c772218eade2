/*
 * Reflected method accessor that hands ReflectedBase a callable built by ReflectedMethodFactory.
 */
package reflect.method;

import reflect.api.ReflectedAccessor;
import reflect.api.ReflectedCallable;

public abstract class ReflectedMethod extends ReflectedBase implements ReflectedAccessor {

    public ReflectedMethod(Object aThis, Class<?> clazz, String methodName, String methodSig, int parameterLength) {
        super(aThis, clazz, methodName, methodSig, parameterLength);
    }
    
    @Override
    protected ReflectedCallable computeReflected() {
        // Passes itself, so the factory can read this accessor's target, class, name and
        // signature.
        return ReflectedMethodFactory.create(this);
    }

    @Override
    public Object invoke(Object parameter) {
        // The single parameter is handed unchanged to invokeMethod.
        return this.invokeMethod(parameter);
    }

    @Override
    public ReflectedAccessor.Info getInfo() {
        // The cast throws ClassCastException unless the callable from getReflected implements
        // ReflectedAccessor.
        return ((ReflectedAccessor)getReflected()).getInfo();
    }
}
