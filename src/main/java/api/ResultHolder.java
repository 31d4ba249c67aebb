package api;

import androidx.annotation.RecentlyNonNull;

/**
 * Mutable single-slot container for a Result. Its value stays null until setValue runs.
 */
public class ResultHolder<T extends Result> {
    private T value;

    protected T getValue() {
        return value;
    }

    public void setValue(@RecentlyNonNull T value) {
        this.value = value;
    }
}
