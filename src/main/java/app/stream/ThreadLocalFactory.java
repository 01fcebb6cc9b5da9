/*
 * Gives each thread its own value of one fixed kind, created on that thread's first get: a strict
 * UTF-8 decoder or encoder, a false flag, a long zero, an executor for the thread's looper, or a
 * Random. Because values are per thread, decoders and encoders, which are not thread-safe, aren't
 * shared between threads through this object.
 */
package app.stream;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Random;

import executor.HandlerExecutor;
import threading.MainThreadExecutors;

// Supplies several kinds of per-thread values; the kind picks which one.
public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;

    public ThreadLocalFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0: {
                // REPORT for malformed and unmappable input makes decoding or encoding throw
                // CharacterCodingException on bad data instead of substituting replacement
                // characters.
                CharsetDecoder decoder = Charset.forName("UTF8").newDecoder();
                CodingErrorAction action = CodingErrorAction.REPORT;
                decoder.onMalformedInput(action);
                decoder.onUnmappableCharacter(action);
                return decoder;
            }
            case 1: {
                CharsetEncoder encoder = Charset.forName("UTF8").newEncoder();
                CodingErrorAction action = CodingErrorAction.REPORT;
                encoder.onMalformedInput(action);
                encoder.onUnmappableCharacter(action);
                return encoder;
            }
            case 2:
                return Boolean.FALSE;
            case 3:
                return 0L;
            case 4: {
                HandlerExecutor handlerExecutor;
                // The main thread gets the shared main-thread executor; another thread with a
                // looper gets a new HandlerExecutor on that looper; a thread with no looper gets
                // null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    handlerExecutor = MainThreadExecutors.get();
                } else if (Looper.myLooper() != null) {
                    Handler handler = new Handler(Looper.myLooper());
                    handlerExecutor = new HandlerExecutor(handler);
                } else {
                    handlerExecutor = null;
                }
                return handlerExecutor;
            }
            // Kind 5 and any other unlisted kind give each thread its own Random.
            default:
                return new Random();
        }
    }
}
