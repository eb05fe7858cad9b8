// Stand-in for the vendor HTTP simulator (com.di.httpsim) Parser: the app's demo mode hands it the text of
// the asset httpsim-demo-responses.cfg (Utils.parseHttpSimResponses) and then asks it for the response
// to each request line (HttpSimInterceptor). It answers only from the parsed text.
package com.di.httpsim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a plain, line-based list of canned exchanges and looks requests up in it.
 *
 * <pre>
 * # A comment: lines starting with '#' before a request line are skipped.
 * GET /v1/epoxy/accounts?internal=false HTTP/1.1
 * HTTP/1.1 200 OK
 * Content-type: application/json
 *
 * {"accounts": []}
 * POST /v1/transfers/* HTTP/1.1
 * HTTP/1.1 201 Created
 *
 * {"status": "ok"}
 * </pre>
 *
 * Each entry is a request line (method, target, optional HTTP version), a status line, header lines up
 * to a blank line (needed even with no headers), then the body: every line up to the next request line
 * or the end of the text, with trailing blank lines dropped. In a target, {@code *} stands for any run
 * of characters. A target without a query also matches the same path with any
 * query. The first entry in the text that matches
 * answers, so specific entries go before general ones.
 */
public final class Parser {

    private static final Pattern REQUEST_LINE = Pattern.compile(
            "^(GET|HEAD|POST|PUT|PATCH|DELETE|OPTIONS)\\s+(\\S+)(?:\\s+HTTP/\\d(?:\\.\\d)?)?\\s*$");
    private static final Pattern STATUS_LINE = Pattern.compile("^HTTP/\\d(?:\\.\\d)?\\s+(\\d{3})(?:\\s+.*)?$");
    private static final Pattern HEADER_LINE = Pattern.compile("^([^:\\s]+)\\s*:\\s?(.*)$");

    private static final Parser INSTANCE = new Parser();

    private volatile List<Entry> entries = Collections.emptyList();

    private Parser() {
    }

    public static Parser getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the known exchanges with those in {@code text}. Returns true when the text holds at least
     * one entry and every entry is well formed; otherwise no exchange is kept and false is returned.
     */
    public boolean parse(String text) {
        List<Entry> parsed = new ArrayList<>();
        boolean ok = text != null && read(text, parsed) && !parsed.isEmpty();
        entries = ok ? Collections.unmodifiableList(parsed) : Collections.<Entry>emptyList();
        return ok;
    }

    /**
     * Answers a request line such as {@code GET /v1/epoxy/accounts?internal=false HTTP/1.1}. The headers
     * and body of the request do not take part in the lookup. With no matching entry (or a line that is
     * not a request line) the response has status 404, no headers and a null body.
     */
    public Response getResponse(String requestLine, List<?> requestHeaders, String requestBody) {
        Matcher m = requestLine == null ? null : REQUEST_LINE.matcher(requestLine.trim());
        if (m != null && m.matches()) {
            String method = m.group(1);
            String target = m.group(2);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            for (Entry entry : entries) {
                if (entry.method.equals(method)
                        && (entry.target.matcher(target).matches()
                        || (!entry.hasQuery && entry.target.matcher(path).matches()))) {
                    return new Response(entry.statusCode, entry.headers, entry.body);
                }
            }
        }
        return new Response(404, new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER), null);
    }

    private static boolean read(String text, List<Entry> out) {
        String[] lines = text.split("\r?\n", -1);
        int i = 0;
        while (i < lines.length) {
            String line = lines[i];
            if (line.trim().isEmpty() || line.startsWith("#")) {
                i++;
                continue;
            }
            Matcher request = REQUEST_LINE.matcher(line.trim());
            if (!request.matches() || i + 1 >= lines.length) {
                return false;
            }
            Matcher status = STATUS_LINE.matcher(lines[i + 1].trim());
            if (!status.matches()) {
                return false;
            }
            i += 2;
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            while (i < lines.length && !lines[i].trim().isEmpty()
                    && !REQUEST_LINE.matcher(lines[i].trim()).matches()) {
                Matcher header = HEADER_LINE.matcher(lines[i].trim());
                if (!header.matches()) {
                    return false;
                }
                headers.put(header.group(1), header.group(2).trim());
                i++;
            }
            if (i < lines.length && lines[i].trim().isEmpty()) {
                i++; // the blank line that ends the headers
            }
            int bodyStart = i;
            while (i < lines.length && !REQUEST_LINE.matcher(lines[i].trim()).matches()) {
                i++;
            }
            int bodyEnd = i;
            while (bodyEnd > bodyStart && lines[bodyEnd - 1].trim().isEmpty()) {
                bodyEnd--;
            }
            StringBuilder body = new StringBuilder();
            for (int b = bodyStart; b < bodyEnd; b++) {
                if (b > bodyStart) {
                    body.append('\n');
                }
                body.append(lines[b]);
            }
            String target = request.group(2);
            out.add(new Entry(request.group(1), toPattern(target), target.indexOf('?') >= 0,
                    Integer.parseInt(status.group(1)), Collections.unmodifiableMap(headers), body.toString()));
        }
        return true;
    }

    /** A target with '*' standing for any run of characters; everything else is literal. */
    private static Pattern toPattern(String target) {
        StringBuilder regex = new StringBuilder();
        int start = 0;
        int star;
        while ((star = target.indexOf('*', start)) >= 0) {
            regex.append(Pattern.quote(target.substring(start, star))).append(".*");
            start = star + 1;
        }
        regex.append(Pattern.quote(target.substring(start)));
        return Pattern.compile(regex.toString());
    }

    private static final class Entry {
        final String method;
        final Pattern target;
        final boolean hasQuery;
        final int statusCode;
        final Map<String, String> headers;
        final String body;

        Entry(String method, Pattern target, boolean hasQuery, int statusCode, Map<String, String> headers,
              String body) {
            this.method = method;
            this.target = target;
            this.hasQuery = hasQuery;
            this.statusCode = statusCode;
            this.headers = headers;
            this.body = body;
        }
    }

    /** One simulated response. Header names are looked up without regard to case. */
    public static final class Response {
        private final int statusCode;
        private final Map<String, String> headers;
        private final String body;

        Response(int statusCode, Map<String, String> headers, String body) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        /** Null when no entry answered the request. */
        public String getBody() {
            return body;
        }
    }
}
