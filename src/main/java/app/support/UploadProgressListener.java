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
            result.element = id;
        }

    }

    @Override
    public void onProgressChanged(int id, long current, long total) {

        this.result.element = id;

    }

    @Override
    public void onError(int id, Exception ex) {

        this.result.element = id;

    }
}
