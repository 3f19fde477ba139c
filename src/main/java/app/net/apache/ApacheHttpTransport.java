package app.net.apache;

import Ae.h_2;

import Be.g_2;

import He.j_2;
import He.k_2;

import I6.r_2;

import java.net.ProxySelector;

import me.t_2;

import oe.i_2;

import re.l_2;
import re.m;

public final class ApacheHttpTransport extends r_2
{

    private final i_2 httpClient;

    /**
     * Constructs a new Apache HTTP transport using {@link #createDefaultClient()}.
     */
    public ApacheHttpTransport ()
    {
        this(createDefaultClient());
    }

    /**
     * Constructs a new default Apache HTTP client that uses the socket factory {@link g_2#a()}, the parameters
     * from {@link #createParams()} and {@link ProxySelector#getDefault()}.
     */
    public static j_2 createDefaultClient()
    {
        return createClient(g_2.a(), createParams(), ProxySelector.getDefault());
    }

    /**
     * proxySelector may be null, which leaves the route planner unset.
     */
    static j_2 createClient(g_2 socketFactory,
                                               Me.d_2 params,
                                               ProxySelector proxySelector)
    {
        // http scheme
        h_2 registry = new h_2();
        // The "http" scheme uses port 80 with Ae.c_2.a(). The "https" scheme uses port 443 with
        // the given socket factory.
        registry.d(new Ae.d_2("http", Ae.c_2.a(), 80));
        registry.d(new Ae.d_2("https", socketFactory, 443));
        // new connection manager
        Je.d_2 connectionManager = new Je.d_2(params, registry);
        j_2 client = new j_2(connectionManager, params);
        client.y1(new k_2(0, false));
        // route through the given proxy selector, if any
        if (proxySelector != null)
        {
            client.z1(new Ie.h_2(registry, proxySelector));
        }
        return client;
    }

    static Me.d_2 createParams()
    {
        Me.b_2 params = new Me.b_2();
        Me.c_2.g(params, false);
        // 8 * 1024 = 8192.
        Me.c_2.f(params, 8 * 1024);
        ye.a_2.d(params, 200);
        ye.a_2.c(params, new ye.c_2(20));
        return params;
    }

    @Override
    public boolean e(String name)
    {
        // every method is accepted; unknown ones are sent as a CustomMethodRequest
        return true;
    }

    @Override
    protected ApacheHttpRequest b (String method, String url)
    {
        l_2 requestBase;
        // Matching is case-sensitive, so "get" is not taken as "GET" and becomes a
        // CustomMethodRequest.
        if (method.equals("DELETE"))
        {
            requestBase = new re.e_2(url);
        }
        else if (method.equals("GET"))
        {
            requestBase = new re.g_2(url);
        }
        else if (method.equals("HEAD"))
        {
            requestBase = new re.h_2(url);
        }
        else if (method.equals("POST"))
        {
            requestBase = new re.j_2(url);
        }
        else if (method.equals("PUT"))
        {
            requestBase = new re.k_2(url);
        }
        else if (method.equals("TRACE"))
        {
            requestBase = new m(url);
        }
        else if (method.equals("OPTIONS"))
        {
            requestBase = new re.i_2(url);
        }
        else
        {
            // Any other name is passed through unchanged, which is why e() accepts every method.
            requestBase = new CustomMethodRequest(method, url);
        }
        return new ApacheHttpRequest(httpClient, requestBase);
    }

    /**
     * @param httpClient Apache HTTP client to use. Its parameters (or, if it has none, those of a new default
     *                   client) get the protocol version set and "http.protocol.handle-redirects" set to {@code false}.
     */
    public ApacheHttpTransport (i_2 httpClient)
    {
        this.httpClient = httpClient;
        // The client's own parameters are changed in place when it has any.
        Me.d_2 params = httpClient.d();
        if (params == null)
        {
            params = ApacheHttpTransport.createDefaultClient().d();
        }
        Me.e_2.d(params, t_2.f);
        // With redirect handling off, redirect responses come back to the caller instead of being
        // followed.
        params.d("http.protocol.handle-redirects", false);
    }
}
