package best.edtphoto.horsewithman_photo_suit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenAdManager receiver;

    AppOpenAdManager_LifecycleAdapter(AppOpenAdManager receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner,
            Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only ON_START reaches the receiver, and only on the pass where onAny is false. A logger,
        // when present, must approve each call.
        if (onAny) {
          return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                receiver.onStart();
            }
        }
    }
}
