/*
 * Single-method interface that lets callers be given any time source.
 */
package util;

/** A source of the current time in milliseconds, as SystemClock gives it. */
public interface Clock {
    long now();
}
