package util;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;

/**
 * Defines useful array-related utility methods.
 */
public final class ArrayUtils {


    /** check whether the given array contains the given integer.
     * @param array the array to be checked
     * @param value the integer to be located
     *
     */
    public static boolean contains(@RecentlyNonNull int[] array, int value) {
        // A null array contains nothing, so the result is false instead of an exception.
        if (array == null) {
            return false;
        }
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the given array holds an element equal to the given target.
     */
    public static <T> boolean indexOf(@RecentlyNonNull T[] array, @RecentlyNonNull T target) {
        // A null array counts as length 0, so the loop never runs and false is returned.
        int N = array != null ? array.length : 0;
        int i = 0;
        while (i < N) {
            if (Objects.equal(array[i], target)) {
                return true;
            }
            i++;
        }
        return false;
    }

}
