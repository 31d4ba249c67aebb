// Stand-in for the Android SDK's marker androidx.annotation.RecentlyNullable, which no served jar holds.
package androidx.annotation;
public @interface RecentlyNullable {}
