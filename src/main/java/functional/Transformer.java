package functional;

/**
 * Converts an instance of T into (ideally) an instance of R.
 */
public interface Transformer<T,R> {
    /**
     * Implementations decide what to return when the source cannot be converted.
     */
    R apply(T source);
}
