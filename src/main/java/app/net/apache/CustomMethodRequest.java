/*
 * Carries any HTTP method name that ApacheHttpTransport has no dedicated class for; extending the
 * entity-enclosing base lets ApacheHttpRequest attach content to it.
 */
package app.net.apache;

import com.google.api.client.util.Preconditions;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

final class CustomMethodRequest extends HttpEntityEnclosingRequestBase
{

    private final String methodName;

    public CustomMethodRequest (String methodName, String url)
    {
        // A null method name fails here, and URI.create throws on a malformed URL.
        this.methodName = Preconditions.checkNotNull(methodName);
        setURI(URI.create(url));
    }

    @Override
    public String getMethod ()
    {
        return methodName;
    }
}
