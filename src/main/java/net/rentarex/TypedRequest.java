/*
 * Typed request on an ApiRequest client: it serialises content as a JSON body and maps failed
 * responses to ApiError through the client's codec factory. getClient and set are overridden only
 * to narrow their return types.
 */
package net.rentarex;

import client.BaseRequest;
import content.JsonBody;
import errors.ApiError;
import transport.TransportResponse;

public abstract class TypedRequest<T> extends BaseRequest<T> {
    /**
     * Keeps the content object as passed in, next to the JSON body built from it.
     */
    private final Object payload;

    protected TypedRequest(ApiRequest apiRequest, String method, String path, Object content, Class<T> cls) {
        // Null content sends no body; otherwise the body is wrapped under "data" only when the
        // client's parser has wrapper keys.
        super(apiRequest, method, path, content != null ? new JsonBody(apiRequest.getCachePolicy(), content).setWrapperKey(apiRequest.getParser().getWrapperKeys().isEmpty() ? null : "data") : null, cls);
        this.payload = content;
    }

    @Override // client.BaseRequest
    protected ApiError createError(TransportResponse response) {
        return ApiError.from(getClient().getCachePolicy(), response);
    }

    @Override // client.BaseRequest
    public ApiRequest getClient() {
        return (ApiRequest) super.getClient();
    }

    @Override // client.BaseRequest
    public TypedRequest<T> set(String key, Object value) {
        return (TypedRequest) super.set(key, value);
    }
}
