package app.net.apache;

import com.google.api.client.http.HttpTransport;

import java.net.ProxySelector;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ApacheHttpTransport extends HttpTransport
{

    private final HttpClient httpClient;

    /**
     * Constructs a new Apache HTTP transport using {@link #createDefaultClient()}.
     */
    public ApacheHttpTransport ()
    {
        this(createDefaultClient());
    }

    /**
     * Constructs a new default Apache HTTP client that uses the socket factory {@link SSLSocketFactory#getSocketFactory()}, the parameters
     * from {@link #createParams()} and {@link ProxySelector#getDefault()}.
     */
    public static DefaultHttpClient createDefaultClient()
    {
        return createClient(SSLSocketFactory.getSocketFactory(), createParams(), ProxySelector.getDefault());
    }

    /**
     * proxySelector may be null, which leaves the route planner unset.
     */
    static DefaultHttpClient createClient(SSLSocketFactory socketFactory,
                                               HttpParams params,
                                               ProxySelector proxySelector)
    {
        // http scheme
        SchemeRegistry registry = new SchemeRegistry();
        // The "http" scheme uses port 80 with PlainSocketFactory.getSocketFactory(). The "https" scheme uses port 443 with
        // the given socket factory.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", socketFactory, 443));
        // new connection manager
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient client = new DefaultHttpClient(connectionManager, params);
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        // route through the given proxy selector, if any
        if (proxySelector != null)
        {
            client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, proxySelector));
        }
        return client;
    }

    static HttpParams createParams()
    {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // 8 * 1024 = 8192.
        HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
        ConnManagerParams.setMaxTotalConnections(params, 200);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
        return params;
    }

    @Override
    public boolean supportsMethod(String name)
    {
        // every method is accepted; unknown ones are sent as a CustomMethodRequest
        return true;
    }

    @Override
    protected ApacheHttpRequest buildRequest (String method, String url)
    {
        HttpRequestBase requestBase;
        // Matching is case-sensitive, so "get" is not taken as "GET" and becomes a
        // CustomMethodRequest.
        if (method.equals("DELETE"))
        {
            requestBase = new HttpDelete(url);
        }
        else if (method.equals("GET"))
        {
            requestBase = new HttpGet(url);
        }
        else if (method.equals("HEAD"))
        {
            requestBase = new HttpHead(url);
        }
        else if (method.equals("POST"))
        {
            requestBase = new HttpPost(url);
        }
        else if (method.equals("PUT"))
        {
            requestBase = new HttpPut(url);
        }
        else if (method.equals("TRACE"))
        {
            requestBase = new HttpTrace(url);
        }
        else if (method.equals("OPTIONS"))
        {
            requestBase = new HttpOptions(url);
        }
        else
        {
            // Any other name is passed through unchanged, which is why supportsMethod() accepts every method.
            requestBase = new CustomMethodRequest(method, url);
        }
        return new ApacheHttpRequest(httpClient, requestBase);
    }

    /**
     * @param httpClient Apache HTTP client to use. Its parameters (or, if it has none, those of a new default
     *                   client) get the protocol version set and "http.protocol.handle-redirects" set to {@code false}.
     */
    public ApacheHttpTransport (HttpClient httpClient)
    {
        this.httpClient = httpClient;
        // The client's own parameters are changed in place when it has any.
        HttpParams params = httpClient.getParams();
        if (params == null)
        {
            params = ApacheHttpTransport.createDefaultClient().getParams();
        }
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // With redirect handling off, redirect responses come back to the caller instead of being
        // followed.
        params.setBooleanParameter("http.protocol.handle-redirects", false);
    }
}
