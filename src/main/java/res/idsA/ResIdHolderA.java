/*
 * Holds one resource identifier as a compile-time int constant.
 */
package res.idsA;

public final class ResIdHolderA {
  public static final int resId = 2131297313;
}
