/*
 * Callback contract that receives values, completion or an error, plus a subscription handle.
 */
package rx.observer;

import rx.observer.subscription.MethodSubscription;

public interface Observer2<T> {
    public void onNext(T value);

    public void onCompleted();

    public void onError(Throwable e);
    
    public void onSubscribe(MethodSubscription subscription);
}
