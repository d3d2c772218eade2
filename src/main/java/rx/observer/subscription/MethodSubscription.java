package rx.observer.subscription;

/** What Observer2.onSubscribe receives; callers use no members of it. */
public interface MethodSubscription {
}
