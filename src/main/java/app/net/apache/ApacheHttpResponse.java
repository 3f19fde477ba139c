/*
 * Adapts an Apache HttpResponse to the LowLevelHttpResponse interface; ApacheHttpRequest.execute
 * builds it from the request it sent and the response it received. The entity getters read the
 * response entity on each call and return null, or -1 for length, when there is none. The status
 * getters behave the same way with the status line. Headers are captured once, so indexed header
 * access reads a fixed array.
 */
package app.net.apache;

import com.google.api.client.http.LowLevelHttpResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

final class ApacheHttpResponse extends LowLevelHttpResponse
{

    private final HttpRequestBase request;
    private final HttpResponse      response;
    private final Header[]  headers;

    ApacheHttpResponse (HttpRequestBase request, HttpResponse response)
    {
        this.request  = request;
        this.response = response;
        // Captured at construction; getHeaderCount and the indexed getters all read this array, so
        // valid indices run from 0 to its length minus one.
        headers       = response.getAllHeaders();
    }

    @Override
    public void disconnect ()
    {
        // Aborts the underlying request; nothing else is released here.
        request.abort();
    }

    @Override
    public InputStream getContent () throws IOException
    {
        HttpEntity entity = response.getEntity();
        return entity == null ? null : entity.getContent();
    }

    @Override
    public String getContentEncoding()
    {
        HttpEntity entity = response.getEntity();
        if (entity != null)
        {
            Header encoding = entity.getContentEncoding();
            if (encoding != null)
            {
                return encoding.getValue();
            }
        }
        return null;
    }

    @Override
    public long getContentLength()
    {
        HttpEntity entity = response.getEntity();
        // -1 stands for an unknown length when no entity exists.
        return entity == null ? -1 : entity.getContentLength();
    }

    @Override
    public String getContentType()
    {
        HttpEntity entity = response.getEntity();
        if (entity != null)
        {
            Header contentType = entity.getContentType();
            if (contentType != null)
            {
                return contentType.getValue();
            }
        }
        return null;
    }

    @Override
    public int getHeaderCount()
    {
        return headers.length;
    }

    @Override
    public String getHeaderName(int index)
    {
        return headers[index].getName();
    }

    @Override
    public String getHeaderValue(int index)
    {
        return headers[index].getValue();
    }

    @Override
    public String getReasonPhrase()
    {
        StatusLine statusLine = response.getStatusLine();
        return statusLine == null ? null : statusLine.getReasonPhrase();
    }

    @Override
    public int getStatusCode()
    {
        StatusLine statusLine = response.getStatusLine();
        // A missing status line yields 0 rather than an HTTP code.
        return statusLine == null ? 0 : statusLine.getStatusCode();
    }

    @Override
    public String getStatusLine()
    {
        StatusLine statusLine = response.getStatusLine();
        return statusLine == null ? null : statusLine.toString();
    }
}
