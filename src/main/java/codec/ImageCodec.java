package codec;

import java.util.Base64;

/**
 * Decodes a check image as the bank sends it, Base64 text (line breaks allowed), to its bytes.
 */
public final class ImageCodec {

    private ImageCodec() {
    }

    public static byte[] decode(byte[] encoded) {
        return Base64.getMimeDecoder().decode(encoded);
    }
}
