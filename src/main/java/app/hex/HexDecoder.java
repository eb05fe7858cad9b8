/*
 * Decodes a hexadecimal string into bytes written to an output stream and returns how many bytes
 * were written. Whitespace may sit between any digits and is skipped, and trailing whitespace is
 * trimmed first. The constructor fills a 128-entry lookup table that maps ASCII hex digits of
 * either case to their values and every other character to -1.
 */
package app.hex;

import java.io.IOException;
import java.io.OutputStream;

public class HexDecoder implements Decoder {
    public final byte[] hexDigits = {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'};

    public final byte[] decodeTable = new byte[128];

    public HexDecoder() {
        initTable();
    }

    public static boolean isWhitespace(char c) {
        return c == '\r' || c == '\n' || c == '\t' || c == ' ';
    }

    @Override
    public int decode(String data, OutputStream out) throws IOException {
        int length = data.length();

        // ignore trailing whitespace
        while (length > 0) {
            if (!isWhitespace(data.charAt(length - 1))) {
                break;
            }
            length--;
        }

        int i = 0;
        int finish = length - 0;
        int outLen = 0;

        while (i < finish) {
            while (i < finish && isWhitespace(data.charAt(i))) {
                i++;
            }

            byte b1 = decodeTable[data.charAt(i++)];

            while (i < finish && isWhitespace(data.charAt(i))) {
                i++;
            }

            // A first digit with no partner, as in "abc", fails here.
            if (i >= finish) {
                throw new IOException("odd number of characters in Hex string");
            }

            byte b2 = decodeTable[data.charAt(i++)];

            // Unmapped characters decode to -1, so OR-ing the two nibbles goes negative if either
            // one is invalid.
            if ((b1 | b2) < 0) {
                throw new IOException("invalid characters encountered in Hex string");
            }

            // High nibble first: "3F" gives b1 = 3 and b2 = 15, so (3 << 4) | 15 = 63 is written.
            out.write((b1 << 4) | b2);

            outLen++;
        }

        return outLen;
    }

    public void initTable() {
        for (int n = 0; n < decodeTable.length; ++n) {
            decodeTable[n] = (byte) 0xff;
        }
        for (int n = 0; n < hexDigits.length; ++n) {
            decodeTable[hexDigits[n]] = (byte) n;
        }
        // upper-case digits decode like their lower-case forms
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
}
