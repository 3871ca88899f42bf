/*
 * An OutputStream that discards everything written and only adds the number of bytes to byteCount,
 * a long so totals past the int range don't overflow. Every write path adds the same amount
 * whatever mode holds.
 */
package proto.encoding;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream
{
    public long byteCount = 0;
    public final int mode;

    @Override
    public final void write(int b)
    {
        switch (mode) {
            case 0:
                this.byteCount += (long) 1;
                return;
            default:
                byteCount += 1L;
                return;
        }
    }

    @Override
    public final void write(byte[] buffer)
    {
        switch (mode) {
            case 0:
                // A null buffer throws NullPointerException here.
                this.byteCount += (long) buffer.length;
                break;
            default:
                this.byteCount += (long) buffer.length;
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length)
    {
        switch (mode) {
            case 0:
                // The end >= 0 test catches int overflow in offset + length; e.g. offset 2 and
                // length 3 on a 4-byte buffer give end 5, so IndexOutOfBoundsException is thrown
                // and nothing is counted.
                if (offset >= 0 && offset <= buffer.length && length >= 0) {
                    int end = offset + length;
                    if (end <= buffer.length && end >= 0) {
                        byteCount += (long) length;
                        break;
                    }
                }
                throw new IndexOutOfBoundsException();

            default:
                if (offset >= 0 && offset <= buffer.length && length >= 0) {
                    int end = offset + length;
                    if (end <= buffer.length && end >= 0) {
                        byteCount += (long) length;
                        return;
                    }
                }
                throw new IndexOutOfBoundsException();
        }
    }

    public CountingOutputStream(int mode) {
        this.mode = mode;
    }
}
