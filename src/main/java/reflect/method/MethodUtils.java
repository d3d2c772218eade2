package reflect.method;

// All settings here are no-ops.
public class MethodUtils {
    /**
     * Any value, including zero or negative, is accepted and discarded.
     */
    public static void setBufferSize(int bufferSize) {
    }
    
    public static void setTimeout(int timeout) {
    }
    
    public static void setRetryCount(int retryCount) {
    }
}
