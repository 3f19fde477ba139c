/*
 * Abstracts one HTTP exchange: a Factory opens a connection for a URL, callers set request
 * properties and check method support, then execute returns a Response with status, headers and
 * body stream; release ends the connection's use.
 */
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {

    public interface Factory {
        HttpConnection open(String url) throws IOException;
    }

    void release();
    Response execute() throws IOException;
    void setRequestProperty(String key, String value);
    boolean supportsMethod(String method) throws ProtocolException;
    Map<String, List<String>> getRequestProperties();

    public interface Response {
        String getStatusMessage();
        Map<String, List<String>> getHeaders();
        String getHeader(String name);
        int getResponseCode() throws IOException;
        InputStream getInputStream() throws IOException;
    }
}
