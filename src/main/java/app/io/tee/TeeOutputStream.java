/*
 * An output stream that repeats every write, flush and close on two underlying streams, always
 * acting on the first stream before the second.
 */
package app.io.tee;

import java.io.IOException;
import java.io.OutputStream;

public final class TeeOutputStream extends OutputStream
{
    public final OutputStream first;
    public final OutputStream second;

    public TeeOutputStream(final OutputStream first, final OutputStream second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void write(final int b) throws IOException
    {
        // If the first write throws, the second stream is not written, so the two copies can drift
        // apart.
        first.write(b);
        second.write(b);
    }

    @Override
    public final void write(final byte[] b) throws IOException
    {
        first.write(b);
        second.write(b);
    }

    @Override
    public final void write(final byte[] b, final int off, final int len) throws IOException
    {
        // The same offset and length go to both streams, so each receives the identical slice.
        first.write(b, off, len);
        second.write(b, off, len);
    }

    @Override
    public final void close() throws IOException
    {

        // If first.close throws, second.close is never reached.
        first.close();
        second.close();
    }

    @Override
    public final void flush() throws IOException
    {
        first.flush();
        second.flush();
    }
}
