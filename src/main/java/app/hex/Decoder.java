/*
 * Decodes a text string into bytes written out, returning a count.
 */
package app.hex;

import java.io.IOException;
import java.io.OutputStream;

public interface Decoder {
    int decode(String data, OutputStream out) throws IOException;
}
