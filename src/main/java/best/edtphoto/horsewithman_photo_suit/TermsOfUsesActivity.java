/*
 * Shows the terms page bundled in the app's assets in a WebView, in a window marked secure. The
 * toolbar back button and system back both finish the screen through the same callback and back
 * transition.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.WebScreenBinding;

import transition.AdTransitionUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class TermsOfUsesActivity extends AppCompatActivity {
    WebScreenBinding binding;
    Context context;
    OnBackPressedCallback backCallback;

    public TermsOfUsesActivity() {
        context = this ;
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                TermsOfUsesActivity.this.finish();
                AdTransitionUtils.INSTANCE.animateBack(TermsOfUsesActivity.this.context);
            }
        };

    }
    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView; passing FLAG_SECURE as both value and mask changes only
        // that bit of the window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = WebScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.viewA2), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Registered without a lifecycle owner, so it is not tied to this activity's lifecycle
        // states and stays enabled until removed.
        getOnBackPressedDispatcher().addCallback(backCallback);
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.titleText.setText("Terms of Uses");
        // The toolbar button goes through the dispatcher and so reaches the same callback as
        // system back.
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The android_asset URL reads the page straight from the app's assets folder.
        binding.webView.loadUrl("file:///android_asset/termsosuses.html");
        // A null theme is passed because the colour is read directly from resources.
        binding.webView.setBackgroundColor(getResources().getColor(ResourceIds.webViewBackground, null));


    }
}
