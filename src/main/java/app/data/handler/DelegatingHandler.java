package app.data.handler;

import A0.c_2;
import A0.d_2;

import v6.l_2;

// Handler that delegates to a function
public final class DelegatingHandler implements d_2 {
    private final l_2 produceNewData;

    public DelegatingHandler(l_2 transformer) {
        this.produceNewData = transformer;
    }

    @Override // A0.d_2
    public Object a(c_2 data, m6.d_2 continuation) {
        // Whatever k returns is handed back as-is; continuation is not used.
        return produceNewData.k(data);
    }
}
