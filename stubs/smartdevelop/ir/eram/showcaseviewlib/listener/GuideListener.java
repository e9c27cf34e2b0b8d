/* Stand-in for ShowCaseView's smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener
 * (com.github.mreram:showcaseview, not served by the registry). */
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** Called once the tip is dismissed, with the tip's target view. */
    void onDismiss(View view);
}
