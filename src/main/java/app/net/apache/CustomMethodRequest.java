package app.net.apache;

import com.google.api.client.util.w_2;

import java.net.URI;

import re.f_2;

/**
 * Used for any method name the transport does not map itself. j() returns that name exactly as
 * given.
 */
final class CustomMethodRequest extends f_2
{

    private final String methodName;

    public CustomMethodRequest (String methodName, String url)
    {
        this.methodName = w_2.d(methodName);
        // URI.create throws IllegalArgumentException for a malformed url.
        E(URI.create(url));
    }

    @Override
    public String j ()
    {
        return methodName;
    }
}
