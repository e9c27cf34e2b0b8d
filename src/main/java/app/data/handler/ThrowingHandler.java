/*
 * Handles DataStore corruption by rethrowing the given CorruptionException unchanged instead of
 * producing replacement data.
 */
package app.data.handler;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class ThrowingHandler implements CorruptionHandler {
    @Override
    public Object handleCorruption(CorruptionException message, Continuation continuation) {
        // sneakyThrow always throws, so this outer throw is not reached; it only lets the method
        // end without a return value.
        throw sneakyThrow(message);
    }

    // Rethrows the exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception passes through without
        // being declared.
        throw (T) thrown;
    }
}
