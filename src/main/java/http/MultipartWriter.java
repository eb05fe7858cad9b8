/*
 * Builds a multipart/form-data body by writing each part straight to the stream. Callers make one
 * boundary and use it for both the Content-Type header and this writer. They then add fields and
 * files in order, and call finish to write the closing delimiter and flush. The stream is closed
 * separately by close.
 */
package http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Writes a multipart/form-data body: text fields and files, each part under the boundary.
 */
public class MultipartWriter {

    private final OutputStream output;
    private final String boundary;

    public MultipartWriter(OutputStream output, String boundary) {
        this.output = output;
        this.boundary = boundary;
    }

    public static String createBoundary() {
        // Four dashes followed by 32 hex characters, with the UUID's own dashes removed.
        return "----" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String contentType(String boundary) {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** A POST connection that sends a body. */
    public static URLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        return connection;
    }

    public void addField(String name, String value) throws IOException {
        // A null value is written as an empty field, not as the text null.
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n");
    }

    public void addFile(String name, String contentType, String fileName, byte[] data) throws IOException {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
        // Null data still produces a file part, with an empty body.
        if (data != null) {
            output.write(data);
        }
        write("\r\n");
    }

    public void finish() throws IOException {
        // The boundary followed by two dashes ends the body; without this line the body has no end
        // marker.
        write("--" + boundary + "--\r\n");
        output.flush();
    }

    public void close() throws IOException {
        output.close();
    }

    private void write(String text) throws IOException {
        output.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
