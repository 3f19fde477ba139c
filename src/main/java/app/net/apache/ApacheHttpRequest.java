package app.net.apache;

import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Holds one request and the client that executes it. Values given to a() are set on the request
 * before b() executes it.
 */
final class ApacheHttpRequest extends LowLevelHttpRequest
{

    private final HttpClient  httpClient;
    private final HttpRequestBase request;

    ApacheHttpRequest (HttpClient httpClient, HttpRequestBase request)
    {
        this.httpClient = httpClient;
        this.request    = request;
    }

    @Override
    public void addHeader(String name, String value)
    {
        request.addHeader(name, value);
    }

    @Override
    public LowLevelHttpResponse execute () throws IOException
    {
        // If an entity was provided, set it on the Apache HTTP method.
        if (getStreamingContent() != null)
        {
            // Content can only be attached to an HttpEntityEnclosingRequest. Any other request with content fails
            // this check, and the message names its method.
            Preconditions.checkArgument(
                       request instanceof HttpEntityEnclosingRequest,
                       "Apache HTTP client does not support %s requests with content.",
                       request.getRequestLine().getMethod());
            AbstractHttpEntity content = new StreamingHttpContent(getContentLength(), getStreamingContent());
            content.setContentEncoding(getContentEncoding());
            content.setContentType(getContentType());
            ((HttpEntityEnclosingRequest) request).setEntity(content);
        }
        // Execute the request and return the response.
        HttpResponse response = httpClient.execute(request);
        return new ApacheHttpResponse(request, response);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setTimeout (int connectTimeout, int readTimeout)
    {
        // connectTimeout is applied through both ConnManagerParams and HttpConnectionParams, while readTimeout goes only to
        // HttpConnectionParams.
        HttpParams params = request.getParams();
        ConnManagerParams.setTimeout(params, connectTimeout);
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
    }
}
