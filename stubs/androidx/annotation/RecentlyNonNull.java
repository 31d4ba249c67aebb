// Stand-in for the Android SDK's marker androidx.annotation.RecentlyNonNull, which no served jar holds.
package androidx.annotation;
public @interface RecentlyNonNull {}
