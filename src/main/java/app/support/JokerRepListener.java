/*
 * An abstract base whose only contract is a public, no-argument start().
 */
package app.support;

/** Base of the helpers that start an intent for a result (ActivityResultStarter, FragmentResultStarter). */
abstract class JokerRepListener {
    public abstract void start();
}
