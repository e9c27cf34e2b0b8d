/*
 * Shows the privacy page bundled with the app in a WebView with JavaScript on. The back icon calls
 * the back dispatcher, so it behaves exactly like the system back key.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Best_photo_PolicyActivity extends AppCompatActivity {

    ImageView backButton;
    WebView webView;

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        backButton = this.findViewById(R.id.policy_back);
        webView = this.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacyfile.html");
        backButton.setOnClickListener(this::onBackClicked);
    }
}
