/*
 * Shows a privacy policy page from the app's assets in a WebView under a toolbar with a back
 * button. onCreate inflates the binding and pads the view found by ViewIds.viewA2 by the system
 * bar insets. It then sends both the system back gesture and the toolbar button through the back
 * dispatcher, so both end in finish followed by AdTransitionUtils.INSTANCE.onExit.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.WebScreenBinding;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import transition.AdTransitionUtils;

public class PolicyActivity extends AppCompatActivity {

    WebScreenBinding binding;
    /**
     * Set when the activity is created, so backCallback can pass the activity itself to the exit
     * helper.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pad the root view by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.viewA2), (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
        });

        getOnBackPressedDispatcher().addCallback(backCallback);
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.titleText.setText("Privacy Policy");
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl("file:///android_asset/privacyfile.html");
        binding.webView.setBackgroundColor(getResources().getColor(R.color.web_background, null));
    }

    /**
     * Created enabled and never disabled here, so it takes every back press.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
            AdTransitionUtils.INSTANCE.onExit(context);
        }
    };

    private void onBackClicked(View v) {
        // Goes through the dispatcher instead of calling finish directly, so a toolbar click runs
        // backCallback exactly as a system back press does.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
