package app.net.apache;

import I6.t_2;
import I6.u_2;

import com.google.api.client.util.w_2;

import me.k_2;
import me.r_2;

import oe.i_2;

import re.l_2;

/**
 * Holds one request and the client that executes it. Values given to a() are set on the request
 * before b() executes it.
 */
final class ApacheHttpRequest extends t_2
{

    private final i_2  httpClient;
    private final l_2 request;

    ApacheHttpRequest (i_2 httpClient, l_2 request)
    {
        this.httpClient = httpClient;
        this.request    = request;
    }

    @Override
    public void a(String name, String value)
    {
        request.e(name, value);
    }

    @Override
    public u_2 b () throws oe.e_2
    {
        // If an entity was provided, set it on the Apache HTTP method.
        if (f() != null)
        {
            // Content can only be attached to a k_2 request. Any other request with content fails
            // this check, and the message names its method.
            w_2.c(
                       request instanceof k_2,
                       "Apache HTTP client does not support %s requests with content.",
                       request.t().j());
            Ee.a_2 content = new StreamingHttpContent(d(), f());
            content.d(c());
            content.i(e());
            ((k_2) request).f(content);
        }
        // Execute the request and return the response.
        r_2 response = httpClient.a(request);
        return new ApacheHttpResponse(request, response);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void k (int connectTimeout, int readTimeout)
    {
        // connectTimeout is applied through both ye.a_2 and Me.c_2, while readTimeout goes only to
        // Me.c_2.
        Me.d_2 params = request.d();
        ye.a_2.e(params, connectTimeout);
        Me.c_2.d(params, connectTimeout);
        Me.c_2.e(params, readTimeout);
    }
}
