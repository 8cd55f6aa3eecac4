/*
 * Shows a troubleshooting screen where four buttons choose which text fills one scrolling
 * TextView, with a banner ad sized to the screen width. onCreate looks up the views, makes this
 * activity every button's click listener and starts the banner load. onClick then swaps the text
 * and moves the highlight. The selection is held only in the buttons' text colors and left
 * drawables, so each case restyles all four buttons. The same fixed system UI visibility flags are
 * applied at creation and again whenever the window regains focus.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Troubleshoot extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and read in onClick. Unlike bannerAd they are package-private, and they
     * stay null until setContentView has run.
     */
    Button readmeButton;
    Button connectionButton;
    Button keyMismatchButton;
    Button lagButton;
    TextView descriptionView;
    /**
     * Created in code and not taken from the layout; loadBannerAd needs it set first.
     */
    private AdView bannerAd;

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in density-independent units, truncated: 1080 px at density 2.75 gives 392.7, so
        // 392 is passed with this context to AdSize.a.
        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(0x00001706);
    }

    /**
     * bannerAd must already exist. The size is set before loadAd so the request uses the width
     * computed from the display.
     */
    private void loadBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().d();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same steps. It swaps the description text, scrolls it back to the
        // top, then marks one button as selected and returns the other three to their default
        // color and drawable. Ids not listed reach default and change nothing.
        switch (v.getId()) {
            case R.id.btn_readme:
                descriptionView.setText(R.string.readme_content);
                // Without this reset the new text would open at the scroll offset left by the
                // previous, possibly longer, text.
                descriptionView.setScrollY(0);

                // Text color and left drawable together make up the highlight. Both are set on all
                // four buttons so the previously selected one loses its highlight.
                readmeButton.setTextColor(getResources().getColor(R.color.selected_text_color));
                keyMismatchButton.setTextColor(getResources().getColor(R.color.default_text_color));
                connectionButton.setTextColor(getResources().getColor(R.color.default_text_color));
                lagButton.setTextColor(getResources().getColor(R.color.default_text_color));

                // Only the left slot gets a drawable; null clears the top, right and bottom slots.
                // Here the readme icon uses its selected variant and the others their plain ones.
                readmeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_readme_selected), null, null, null);
                keyMismatchButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_mismatch), null, null, null);
                connectionButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_noconnection), null, null, null);
                lagButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_lag), null, null, null);
                break;
            // Same steps, with the key mismatch button's color and icon in their selected form.
            case R.id.btn_keymismatch:
                descriptionView.setText(R.string.key_mismatch_content);
                descriptionView.setScrollY(0);

                readmeButton.setTextColor(getResources().getColor(R.color.default_text_color));
                keyMismatchButton.setTextColor(getResources().getColor(R.color.selected_text_color));
                connectionButton.setTextColor(getResources().getColor(R.color.default_text_color));
                lagButton.setTextColor(getResources().getColor(R.color.default_text_color));

                readmeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_readme), null, null, null);
                keyMismatchButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_mismatch_selected), null, null, null);
                connectionButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_noconnection), null, null, null);
                lagButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_lag), null, null, null);
                break;
            // Same steps, with the connection problem button highlighted and the other three
            // reset.
            case R.id.btn_connection_problem:
                descriptionView.setText(R.string.connectionproblem_content);
                descriptionView.setScrollY(0);

                readmeButton.setTextColor(getResources().getColor(R.color.default_text_color));
                keyMismatchButton.setTextColor(getResources().getColor(R.color.default_text_color));
                connectionButton.setTextColor(getResources().getColor(R.color.selected_text_color));
                lagButton.setTextColor(getResources().getColor(R.color.default_text_color));

                readmeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_readme), null, null, null);
                keyMismatchButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_mismatch), null, null, null);
                connectionButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_noconnection_selected), null, null, null);
                lagButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_lag), null, null, null);
                break;
            // Same steps, with the lag button highlighted and the other three reset.
            case R.id.btn_lag:
                descriptionView.setText(R.string.lag_content);
                descriptionView.setScrollY(0);

                readmeButton.setTextColor(getResources().getColor(R.color.default_text_color));
                keyMismatchButton.setTextColor(getResources().getColor(R.color.default_text_color));
                connectionButton.setTextColor(getResources().getColor(R.color.default_text_color));
                lagButton.setTextColor(getResources().getColor(R.color.selected_text_color));

                readmeButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_readme), null, null, null);
                keyMismatchButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_mismatch), null, null, null);
                connectionButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_noconnection), null, null, null);
                lagButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cardview_troubleshoot_lag_selected), null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById, and the views must be found before
        // listeners are attached. No button is selected here, so the text view shows whatever the
        // layout provides until the first click.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.troubleshoot);
        hideSystemUi();

        descriptionView = findViewById(R.id.tv_container);
        readmeButton = findViewById(R.id.btn_readme);
        connectionButton = findViewById(R.id.btn_connection_problem);
        keyMismatchButton = findViewById(R.id.btn_keymismatch);
        lagButton = findViewById(R.id.btn_lag);

        // Lets the TextView scroll its own content, which is the offset the setScrollY(0) calls in
        // onClick reset.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        // This activity handles all four clicks and tells them apart by view id in onClick.
        readmeButton.setOnClickListener(this);
        connectionButton.setOnClickListener(this);
        keyMismatchButton.setOnClickListener(this);
        lagButton.setOnClickListener(this);

        // The completion listener is empty, so nothing waits for initialization and the banner
        // load below starts immediately.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner gets its unit id from resources and is attached to the layout's container
        // before it is loaded.
        FrameLayout adContainerView = findViewById(R.id.troubleshoot_ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.troubleshoot_banner_ad_unit_id));
        adContainerView.addView(bannerAd);
        loadBannerAd();
    }

    /**
     * hideSystemUi runs only once in onCreate, so the flags are applied again here each time the
     * window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
