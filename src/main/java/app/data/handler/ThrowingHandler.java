package app.data.handler;

import A0.c_2;
import A0.d_2;

public final class ThrowingHandler implements d_2 {
    @Override // A0.d_2
    public Object a(c_2 message, m6.d_2 continuation) {
        // Always throws; the message object itself is what gets thrown, unchanged.
        throw sneakyThrow(message);
    }

    // Rethrows the exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so checked exceptions pass through without wrapping.
        throw (T) thrown;
    }
}
