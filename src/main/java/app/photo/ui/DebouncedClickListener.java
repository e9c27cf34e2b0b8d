/*
 * Passes a click on to onDebouncedClick only when more than 1000 ms of uptime have passed since
 * the previous click; every click, dropped or not, restarts that timer.
 */
package app.photo.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - this.lastClickTime;
        this.lastClickTime = currentTime;
        if (elapsedTime > 1000) {
            onDebouncedClick(v);
        }
    }
}
