package oauth;

import http.FormContent;
import http.GenericUrl;
import http.HttpExecuteInterceptor;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpRequestInitializer;
import http.HttpResponse;
import http.HttpTransport;

import json.JsonFactory;
import json.JsonObjectParser;

import network.TransportException;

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


    public final HttpResponse execute() throws TokenErrorException {

        HttpRequestFactory requestFactory =
                transport
                        .createRequestFactory(
                                new HttpRequestInitializer() {
                                    @Override
                                    public void initialize(HttpRequest request) {
                                        if (initializer != null) {
                                            initializer.initialize(request);
                                        }
                                        final HttpExecuteInterceptor interceptor = request.getInterceptor();
                                        request.setInterceptor(
                                                new HttpExecuteInterceptor() {
                                                    @Override
                                                    public void intercept(HttpRequest request) throws TransportException {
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
                .buildPostRequest(tokenServerUrl, new FormContent(this));
        request.setParser(new JsonObjectParser(jsonFactory));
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
