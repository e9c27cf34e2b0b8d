package app.data.handler;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

// Handler that delegates to a function
public final class DelegatingHandler implements CorruptionHandler {
    private final Function1 produceNewData;

    public DelegatingHandler(Function1 transformer) {
        this.produceNewData = transformer;
    }

    @Override
    public Object handleCorruption(CorruptionException data, Continuation continuation) {
        // Whatever invoke returns is handed back as-is; continuation is not used.
        return produceNewData.invoke(data);
    }
}
