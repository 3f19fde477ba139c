/*
 * Posts a token request to tokenServerUrl as a form body built from this object's keyed data, and
 * returns the response with a parser from the JSON factory. execute wraps the optional initializer
 * so that, on each request, any interceptor the initializer installed runs first and
 * responseHandler runs after it. A non-success status becomes a TokenErrorException instead of
 * being thrown by the HTTP library.
 */
package oauth;

import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;

import java.io.IOException;

import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public class ClientCredentialsRequest extends GenericData {
    HttpRequestInitializer initializer;
    HttpExecuteInterceptor responseHandler;
    @Key("grant_type")
    private String grantType;
    private GenericUrl tokenServerUrl;
    @Key("scope")
    private String scopes;

    private HttpTransport transport;
    private JsonFactory jsonFactory;


    /**
     * transport, tokenServerUrl and jsonFactory must be set before this call; transport is used
     * straight away.
     */
    public final HttpResponse execute() throws IOException {

        HttpRequestFactory requestFactory =
                transport
                        .createRequestFactory(
                                new HttpRequestInitializer() {
                                    @Override
                                    public void initialize(HttpRequest request) throws IOException {
                                        if (initializer != null) {
                                            initializer.initialize(request);
                                        }
                                        // The initializer's interceptor is captured before being
                                        // replaced, so the wrapper can run it ahead of
                                        // responseHandler rather than losing it.
                                        final HttpExecuteInterceptor interceptor = request.getInterceptor();
                                        request.setInterceptor(
                                                new HttpExecuteInterceptor() {
                                                    @Override
                                                    public void intercept(HttpRequest request) throws IOException {
                                                        if (interceptor != null) {
                                                            interceptor.intercept(request);
                                                        }
                                                        if (responseHandler != null) {
                                                            responseHandler.intercept(request);
                                                        }
                                                    }
                                                });
                                    }
                                });

        HttpRequest request = requestFactory
                .buildPostRequest(tokenServerUrl, new UrlEncodedContent(this));
        request.setParser(new JsonObjectParser(jsonFactory));
        // Error statuses come back as responses instead of exceptions, so their body can be parsed
        // into a TokenErrorException below.
        request.setThrowExceptionOnExecuteError(false);
        HttpResponse response = request.execute();
        if (!response.isSuccessStatusCode()) {
            throw TokenErrorException.fromResponse(jsonFactory, response);
        }

        return response;
    }

    @Override
    public ClientCredentialsRequest set(String fieldName, Object value) {
        return (ClientCredentialsRequest) super.set(fieldName, value);
    }

}
