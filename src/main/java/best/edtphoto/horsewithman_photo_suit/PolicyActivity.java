package best.edtphoto.horsewithman_photo_suit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.WebScreenBinding;

import c.v_2;

import j0.h_2;

import s0.U_2;
import s0.v0_2;

import transition.AdTransitionUtils;

public class PolicyActivity extends AppCompatActivity {

    WebScreenBinding binding;
    /**
     * Kept as a field so the anonymous back callback can hand this activity to onExit.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pad the root view by the window insets
        U_2.x0(findViewById(ViewIds.viewA2), (view, insets) -> {
                h_2 systemBars = insets.f(v0_2.l_2.d());
                view.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d);
                return insets;
        });

        b().i(backCallback);
        binding.header.back.setVisibility(View.VISIBLE);
        binding.header.title.setText("Privacy Policy");
        binding.header.back.setOnClickListener(this::onBackClicked);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl("file:///android_asset/privacyfile.html");
        binding.webView.getSettings();
        // The two-argument getColor with a null theme resolves the colour without theme
        // attributes. This overload needs API 23 or later.
        binding.webView.setBackgroundColor(getResources().getColor(R.color.web_background, null));
    }

    v_2 backCallback = new v_2(true) {
        @Override
        public void d() {
            // finish() is requested first, so onExit receives an activity that is already
            // finishing.
            finish();
            AdTransitionUtils.INSTANCE.onExit(context);
        }
    };

    private void onBackClicked(View v) {
        b().l();
    }
}
