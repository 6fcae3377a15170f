/*
 * Checks two pieces of the io package. SizedInputStream should pass reads, skips, mark/reset and
 * close through to the wrapped stream while available() reports the size it was given. A
 * StaticKeyframeAnimation built from a callback alone should hand that callback zero frames, null
 * values and the current progress as all three progress arguments.
 */
package com.kwai.network.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkIoTest {

    @Test
    public void sizedStreamPassesEverythingOnButReportsItsSizeAsAvailable() throws IOException {
        AtomicBoolean closed = new AtomicBoolean();
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6}) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        // The size of 100 is larger than the six bytes, so the available() check at the end shows
        // that the given size is reported rather than the bytes left.
        SizedInputStream stream = new SizedInputStream(in, 100);

        assertEquals(1, stream.read());
        assertTrue(stream.markSupported());
        stream.mark(10);
        assertEquals(2, stream.skip(2));
        byte[] buffer = new byte[2];
        assertEquals(2, stream.read(buffer));
        assertArrayEquals(new byte[]{4, 5}, buffer);
        stream.reset();
        // Reset goes back to the mark set after the first byte, so this read gets 2 again and
        // writes it at offset 1, leaving the 4 from the earlier read in place.
        assertEquals(1, stream.read(buffer, 1, 1));
        assertArrayEquals(new byte[]{4, 2}, buffer);
        assertEquals(100, stream.available());
        stream.close();
        assertTrue(closed.get());
    }

    @Test
    public void staticAnimationTakesTheCallbacksValueAtTheCurrentProgress() {
        StaticKeyframeAnimation<Float, String> animation = new StaticKeyframeAnimation<>(
                (startFrame, endFrame, startValue, endValue, linear, interpolated, overall) ->
                        startFrame + " " + endFrame + " " + startValue + " " + endValue + " "
                                + linear + " " + interpolated + " " + overall);
        animation.setProgress(0.25f);
        animation.prepare();

        // With a progress of 0.25 and no keyframe, the frames come out as 0.0, the values as null,
        // and the three progress figures all as 0.25.
        assertEquals("0.0 0.0 null null 0.25 0.25 0.25", animation.getValue());
        assertEquals(1f, animation.getEndProgress(), 0f);
        // A null callback must not make prepare() throw.
        new StaticKeyframeAnimation<Float, String>(null).prepare();
    }
}
