/*
 * Single-method test on a value, with a nested helper whose not wraps an existing predicate and
 * returns the opposite result on every call.
 */
package functional;

public interface Predicate<T> {

    boolean test(T obj);

    class Predicates {

        public static <T> Predicate<T> not(final Predicate<? super T> wrapped) {
            return new Predicate<T>() {
                @Override
                public boolean test(T obj) {
                    return !wrapped.test(obj);
                }
            };
        }

    }

}
