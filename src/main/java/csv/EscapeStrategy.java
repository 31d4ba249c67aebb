package csv;

/**
 * The escaping rule a CsvWriter uses. CsvWriter escapes fields itself, so it declares nothing.
 */
public interface EscapeStrategy {
}
