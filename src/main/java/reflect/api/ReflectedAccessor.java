package reflect.api;

/** Invokes a resolved member on its bound target and describes it. */
public interface ReflectedAccessor {
    Object invoke(Object parameter);

    Info getInfo();

    /** What was resolved: owner class, member name, JVM descriptor and parameter count. */
    final class Info {
        public final String owner, name, descriptor;
        public final int parameterLength;

        public Info(String owner, String name, String descriptor, int parameterLength) {
            this.owner = owner;
            this.name = name;
            this.descriptor = descriptor;
            this.parameterLength = parameterLength;
        }

        @Override
        public String toString() {
            return owner + "." + name + descriptor + " (" + parameterLength + " parameter(s))";
        }
    }
}
