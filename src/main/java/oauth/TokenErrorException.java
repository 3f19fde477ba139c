/*
 * Turns an unsuccessful token-endpoint response into an exception. It copies the status code,
 * status message and headers, keeps the body as text, and adds a parsed TokenErrorResponse when
 * the body is JSON. fromResponse does the building; the constructor only stores the parsed
 * details.
 */
package oauth;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpMediaType;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;

import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.StringUtils;
import com.google.api.client.util.Strings;

import java.io.IOException;

public class TokenErrorException extends HttpResponseException {

    /**
     * Being transient, this is null after Java deserialization; it is also null when the body was
     * not JSON or could not be read.
     */
    private final transient TokenErrorResponse tokenErrorResponse;

    TokenErrorException(Builder builder, TokenErrorResponse tokenErrorResponse) {
        super(builder);
        this.tokenErrorResponse = tokenErrorResponse;
    }

    /**
     * Builds the exception for an unsuccessful token response; a JSON error body is parsed into a
     * {@link TokenErrorResponse}, any other body is read as text.
     *
     * @param jsonFactory JSON factory for parsing the content into a {@link TokenErrorResponse}
     * @param response HTTP response
     * @return token error exception
     */
    public static TokenErrorException fromResponse(JsonFactory jsonFactory, HttpResponse response) {
        TokenErrorException.Builder exceptionBuilder =
                new TokenErrorException.Builder(
                        response.getStatusCode(), response.getStatusMessage(), response.getHeaders());
        TokenErrorResponse details = null;
        String detailString = null;
        Preconditions.checkNotNull(jsonFactory);
        String contentType = response.getContentType();

        try {
            // Only a JSON content type is parsed, compared without its parameters, so a plain
            // application/json header also matches; other types and a missing body fall to
            // parseAsString.
            if (!response.isSuccessStatusCode()
                    && contentType != null
                    && response.getContent() != null
                    && HttpMediaType.equalsIgnoreParameters("application/json; charset=UTF-8", contentType))
            {
                details = new JsonObjectParser(jsonFactory)
                        .parseAndClose(response.getContent(), response.getContentCharset(), TokenErrorResponse.class);
                detailString = details.toPrettyString();
            } else {
                detailString = response.parseAsString();
            }
        }catch (IOException e){
            e.printStackTrace();
        }

        StringBuilder builder = computeMessageBuffer(response);
        // computeMessageBuffer gives the status code and message; the body is appended on its own
        // line and stored as content only when non-empty.
        if (!Strings.isNullOrEmpty(detailString)) {
            builder.append(StringUtils.LINE_SEPARATOR);
            builder.append(detailString);
            exceptionBuilder.setContent(detailString);
        }
        exceptionBuilder.setMessage(builder.toString());

        return new TokenErrorException(exceptionBuilder, details);
    }
}
