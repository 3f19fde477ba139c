package app.net.apache;

import com.google.api.client.util.w_2;
import com.google.api.client.util.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamingHttpContent extends Ee.a_2
{

    private final long length;
    private final z_2 content;

    StreamingHttpContent (long length, z_2 content)
    {
        this.length  = length;
        this.content = w_2.d(content);
    }

    @Override
    public void b (OutputStream out) throws IOException
    {
        // A length of 0 writes nothing even when content has data. Any other length, negative ones
        // included, writes the content.
        if (length != 0)
        {
            content.b(out);
        }
    }

    @Override
    public boolean e ()
    {
        return true;
    }

    @Override
    public long g ()
    {
        return length;
    }

    @Override
    public boolean h ()
    {
        return false;
    }

    @Override
    public InputStream j ()
    {
        // Always throws, so the body can only be produced through b().
        throw new UnsupportedOperationException();
    }
}
