/*
 * Empty implementation of EscapeStrategy that declares no members.
 */
package csv;

public class DefaultEscapeStrategy implements EscapeStrategy {}
