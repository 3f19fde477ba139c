package app.net.apache;

import I6.u_2;

import java.io.InputStream;

import me.j_2;
import me.r_2;
import me.z_2;

import re.l_2;

final class ApacheHttpResponse extends u_2
{

    private final l_2 request;
    private final r_2      response;
    /**
     * Headers are captured once in the constructor. e, f and g all read this snapshot, so the
     * index must lie between 0 and e() - 1.
     */
    private final me.d_2[]  headers;

    ApacheHttpResponse (l_2 request, r_2 response)
    {
        this.request  = request;
        this.response = response;
        headers       = response.y();
    }

    @Override
    public void a ()
    {
        request.A();
    }

    @Override
    public InputStream b ()
    {
        j_2 entity = response.h();
        // Returns null when the response has no entity.
        return entity == null ? null : entity.j();
    }

    @Override
    public String c()
    {
        j_2 entity = response.h();
        if (entity != null)
        {
            me.u_2 encoding = entity.k();
            if (encoding != null)
            {
                return encoding.getValue();
            }
        }
        // c() and d() return null when the entity or that particular field is missing.
        return null;
    }

    @Override
    public String d()
    {
        j_2 entity = response.h();
        if (entity != null)
        {
            me.u_2 contentType = entity.c();
            if (contentType != null)
            {
                return contentType.getValue();
            }
        }
        return null;
    }

    @Override
    public int e()
    {
        return headers.length;
    }

    @Override
    public String f(int index)
    {
        return headers[index].getName();
    }

    @Override
    public String g(int index)
    {
        return headers[index].getValue();
    }

    @Override
    public String h()
    {
        z_2 statusLine = response.k();
        return statusLine == null ? null : statusLine.c();
    }

    @Override
    public int i()
    {
        z_2 statusLine = response.k();
        // Returns 0 without a status line, where h() and j() return null.
        return statusLine == null ? 0 : statusLine.a();
    }

    @Override
    public String j()
    {
        z_2 statusLine = response.k();
        return statusLine == null ? null : statusLine.toString();
    }
}
