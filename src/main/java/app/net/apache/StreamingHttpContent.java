/*
 * Wraps a StreamingContent as a one-shot Apache entity that ApacheHttpRequest.execute attaches to
 * requests with content. Data is produced only by writeTo, since getContent is unsupported and the
 * entity is not repeatable.
 */
package app.net.apache;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.StreamingContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

final class StreamingHttpContent extends AbstractHttpEntity
{

    private final long length;
    private final StreamingContent content;

    StreamingHttpContent (long length, StreamingContent content)
    {
        this.length  = length;
        this.content = Preconditions.checkNotNull(content);
    }

    @Override
    public void writeTo (OutputStream out) throws IOException
    {
        // A declared length of 0 writes nothing; any other value, including -1 for an unknown
        // length, streams the content.
        if (length != 0)
        {
            content.writeTo(out);
        }
    }

    @Override
    public boolean isStreaming ()
    {
        return true;
    }

    @Override
    public long getContentLength ()
    {
        return length;
    }

    @Override
    public boolean isRepeatable ()
    {
        return false;
    }

    @Override
    public InputStream getContent ()
    {
        throw new UnsupportedOperationException();
    }
}
