/*
 * Client base whose parser is always the ResponseParser its Builder builds from a CodecFactory;
 * getCachePolicy hands back that parser's codec factory. The Builder overrides setters only to
 * narrow return types, so chained calls keep the ApiRequest.Builder type.
 */
package net.rentarex;

import client.BaseClient;
import codec.CodecFactory;
import codec.ResponseParser;
import transport.RequestInitializer;
import transport.Transport;

import java.util.Arrays;
import java.util.Collections;

public abstract class ApiRequest extends BaseClient {
    protected ApiRequest(Builder builder) {
        super(builder);
    }

    public final CodecFactory getCachePolicy() {
        return getParser().getCodecFactory();
    }

    @Override // client.BaseClient
    public ResponseParser getParser() {
        return (ResponseParser) super.getParser();
    }

    public static abstract class Builder extends BaseClient.Builder {
        protected Builder(Transport transport, CodecFactory codecFactory, String baseUrl, String pathPrefix, RequestInitializer initializer, boolean wrapped) {
            // When wrapped is true the parser gets wrapper keys "data" and "error", otherwise an
            // empty set; TypedRequest checks whether this set is empty to decide whether bodies
            // are wrapped.
            super(transport, baseUrl, pathPrefix, new ResponseParser.Builder(codecFactory).setWrapperKeys(wrapped ? Arrays.asList("data", "error") : Collections.emptySet()).build(), initializer);
        }

        @Override // client.BaseClient.Builder
        public Builder setBaseUrl(String baseUrl) {
            return (Builder) super.setBaseUrl(baseUrl);
        }

        @Override // client.BaseClient.Builder
        public Builder setPathPrefix(String pathPrefix) {
            return (Builder) super.setPathPrefix(pathPrefix);
        }
    }
}
