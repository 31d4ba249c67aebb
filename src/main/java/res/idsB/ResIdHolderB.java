/*
 * Holds one resource identifier as a compile-time int constant.
 */
package res.idsB;

public final class ResIdHolderB {
  public static final int resId = 2131230822;
}
