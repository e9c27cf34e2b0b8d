package app.support;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import kotlin.jvm.internal.Ref.IntRef;

public final class UploadProgressListener implements TransferListener {

    final IntRef result;

    UploadProgressListener(IntRef result) {
        this.result = result;
    }


    @Override
    public void onStateChanged(int id, TransferState state) {

        if (state == TransferState.COMPLETED) {
            finish(id);
        } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
            finish(-1);
        }

    }

    /** Progress leaves the result at 0: the transfer has not ended. */
    @Override
    public void onProgressChanged(int id, long current, long total) {

    }

    @Override
    public void onError(int id, Exception ex) {

        finish(-1);

    }

    /** The transfer's end: its id when completed, -1 when it failed; wakes the waiting upload. */
    private void finish(int value) {
        synchronized (result) {
            result.element = value;
            result.notifyAll();
        }
    }
}
