package util;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

/**
 * Defines utility methods for converting bytes into hex output.
 */
public final class HexDump {
    /**
     * Converts an array of bytes into a string representation. The output format is similar to that produced by xxd.
     *
     * @param array the byte array to be converted
     * @param offset the starting offset within <var>array</var>
     * @param count the number of bytes to convert
     * @param includeAscii if true append an ASCII dump of the bytes to the end of each line in the output, if false
     *                     don't include that
     *
     * @return  <code>null</code> if any argument is invalid; otherwise, a string containing the formatted output.
     */
    @RecentlyNullable
    public static String dumpHexString(@RecentlyNonNull byte[] array, int offset, int count, boolean includeAscii) {
        // Invalid input yields null instead of throwing, and a count of 0 also counts as invalid.
        if (array == null || array.length == 0  ||  offset < 0  ||  count <= 0  ||  offset + count > array.length) {
            return null;
        }

        // Each line consumes 16 bytes
        int colMax    = includeAscii ? 75 : 57;
        // Rounds up, so 17 bytes need (17 + 15) / 16 = 2 lines.
        int lineCount = (count + 16 - 1) / 16;

        // The capacity is only a sizing hint; the builder grows if lines run longer.
        StringBuilder output = new StringBuilder(colMax * lineCount);

        // The row heading uses 4 hex digits, or 8 digits when 65536 or more bytes are converted
        boolean use8Digits = count >= 65536;
        int bytesInLine = 0;

        int remaining = count;
        int currOffset = offset;
        int asciiOffset = 0;

        while (remaining > 0) {
            // If we are at the beginning of a line, print the row heading
            if (bytesInLine == 0) {
                // The heading is the absolute index in array, not relative to offset. Digit width
                // depends on count, so %04X prints more than four digits once currOffset reaches
                // 65536.
                String offsetStr = use8Digits ? String.format("%08X:", currOffset) : String.format("%04X:", currOffset);
                output.append(offsetStr);
                // Remember where this line starts so the ASCII column re-reads the same bytes.
                asciiOffset = currOffset;
            }
            // At the mid-way position we simply insert a spaced hyphen
            else if (bytesInLine == 8) {
                output.append(" -");
            }

            // Masking with 0xFF prints negative bytes as two digits, so -1 prints as FF.
            String str = String.format(" %02X", array[currOffset++] & 0xFF);
            output.append(str);
            bytesInLine++;
            remaining--;

            if (includeAscii  &&  (bytesInLine == 16  ||  remaining == 0)) {
                // If the line is not a full 16 bytes, pad the missing hex columns so the ASCII dump lines up
                int partialLine = 16 - bytesInLine;

                if (partialLine > 0) {
                    // Example: a 5-byte last line leaves 11 missing columns, giving 33 spaces,
                    // plus 2 more for the hyphen it never reached.
                    for (int i = 0; i < partialLine; i++) {
                        output.append("   ");
                    }
                }

                // If the line has 8 bytes or fewer, there is no mid-way spaced hyphen, so pad for it
                if (partialLine >= 8) {
                    output.append("  ");
                }

                output.append("  ");

                for (int i=0; i<bytesInLine; i++) {
                    // The cast keeps the sign, so bytes from 0x80 up become chars above 0x7E and
                    // print as a dot.
                    char c = (char) array[asciiOffset++];

                    if (c < 0x20  ||  c > 0x7E) {
                        c = '.';
                    }
                    output.append(c);
                }
            }

            // Reset to start a new line of output
            if (bytesInLine == 16  ||  remaining == 0) {
                // This also ends the last partial line, so the output always ends with a newline.
                output.append('\n');
                bytesInLine = 0;
            }
        }

        return output.toString();
    }


}
