/*
 * Writes rows of strings as delimited text lines through a PrintWriter wrapped around the supplied
 * Writer. writeLine builds each row in a StringBuilder, putting the separator between fields and
 * wrapping a field in quote characters when quoting is forced or when needsQuoting finds a special
 * character. Only flagged fields go through escapeString and appendChar. The finished row plus
 * lineEnd is written in one call, and close closes the PrintWriter and then the Writer.
 */
package csv;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class CsvWriter implements Closeable, Flushable {

    private EscapeStrategy escapeStrategy = new DefaultEscapeStrategy();
    private Writer writer;
    private PrintWriter printWriter;
    private char separator;
    private char quoteChar;
    private char escapeChar;
    private String lineEnd;

    /**
     * The shorter constructors chain down with defaults of '"' for quoteChar, '"' for escapeChar
     * and "\n" for lineEnd.
     */
    public CsvWriter(Writer writer, char separator){
        this(writer, separator, '"');
    }



    public CsvWriter(Writer writer, char separator, char quoteChar) {

        this(writer, separator, quoteChar, '"');

    }


    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar ) {
        this(writer, separator, quoteChar, escapeChar, "\n");
    }


    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar, String lineEnd) {

        this.writer = writer;
        this.printWriter = new PrintWriter(writer);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
        this.lineEnd = lineEnd;
    }

    // An escape character of '\0' turns escaping off.
    private void appendChar(StringBuilder sb, char c) {

        // With the defaults, quote and escape are both '"', so a quote is doubled: a"b becomes
        // a""b.
        if (escapeChar != '\0'
                && (c == quoteChar || c == escapeChar)) {
            sb.append(escapeChar);
        }
        sb.append(c);

    }


    /**
     * With separator ',', the field 1,5 needs quoting but 15 does not; CR or LF anywhere also
     * triggers quoting.
     */
    private boolean needsQuoting(String s) {
        return s.indexOf(quoteChar) != -1 || s.indexOf(escapeChar) != -1
                || s.indexOf(separator) != -1 || s.contains("\n")
                || s.contains("\r");
    }


    /**
     * writeLine calls this only for fields that needsQuoting flagged, so plain fields are appended
     * unchanged.
     */
    protected StringBuilder escapeString(String s) {
        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < s.length(); i++) {
            appendChar(sb, s.charAt(i));
        }
        return sb;

    }




    @Override
    public void close() throws IOException {
        // Flushes before closing both layers; writer is closed after printWriter.
        flush();
        printWriter.close();
        writer.close();
    }



    public void writeNext(String[] nextLine) {
        writeLine(nextLine, true);
    }


    // Quotes every field when applyQuotesToAll is set, otherwise only fields with special characters.
    public void writeLine(String[] nextLine,
                          boolean applyQuotesToAll) {

        // A null row writes nothing, not even lineEnd.
        if (nextLine == null)
            return;

        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < nextLine.length; i++) {

            // Each field after the first gets a separator even when it is null, so n fields always
            // yield n-1 separators.
            if (i != 0) {
                sb.append(separator);
            }

            String nextElement = nextLine[i];
            // A null field leaves an empty slot: {"a", null, "b"} with ',' and no forced quoting
            // gives a,,b.
            if (nextElement == null)
                continue;

            Boolean stringContainsSpecialCharacters = needsQuoting(nextElement);

            // A quoteChar of '\0' turns quoting off even when applyQuotesToAll is true.
            if ((applyQuotesToAll || stringContainsSpecialCharacters)
                    && quoteChar != '\0') {
                sb.append(quoteChar);
            }

            // With the defaults and forced quoting, say "x" becomes "say ""x""" and abc becomes
            // "abc".
            if (stringContainsSpecialCharacters) {
                sb.append(escapeString(nextElement));
            } else {
                sb.append(nextElement);
            }

            // This must match the opening-quote condition above, or quotes would be unbalanced.
            if ((applyQuotesToAll || stringContainsSpecialCharacters)
                    && quoteChar != '\0') {
                sb.append(quoteChar);
            }
        }

        sb.append(lineEnd);
        printWriter.write(sb.toString());


    }




    @Override
    public void flush() {
        // PrintWriter.flush also flushes the wrapped writer.
        printWriter.flush();
    }
}
