/*
 * Runs the main menu, where four cards open the gamepad, universal, troubleshooting and about
 * screens, with a banner ad and an interstitial ad in front of the first three. A tap either
 * starts the target activity at once or, when interstitialAd.b() returns true and that card's
 * ready flag is still set, calls i(), stores the target in pendingMode and returns. The listener's
 * f() later reads pendingMode, starts that activity and clears its ready flag. onCreate also sets
 * up the rating prompt and the same system UI flags as the other screens, reapplied when focus
 * returns.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import hotchemi.android.rate.AppRate;

public class Home extends AppCompatActivity implements View.OnClickListener {

    private InterstitialAd interstitialAd;
    /**
     * Static, so the count carries over to new Home instances for the life of the process; f()
     * increments it and stops reloading the interstitial once it reaches 2.
     */
    private static int interstitialShowCount;
    /**
     * Each flag starts true for a new Home and is cleared in f() after that card's activity is
     * launched from there, so later taps on the same card take the direct path.
     */
    private boolean gamepadModeReady = true;
    private boolean universalModeReady = true;
    private boolean troubleshootReady = true;
    /**
     * Null until the first tap that takes the interstitial path; f() compares it against the three
     * mode strings.
     */
    private String pendingMode;
    private AdView bannerAd;

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Screen width converted to density-independent units and truncated: 720 px at density 2.0
        // gives 360, which is passed with this context to AdSize.a.
        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(0x00001706);
    }

    /**
     * bannerAd must already exist, which onCreate ensures by creating it just before this call.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().d();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // About always starts directly. The other three cards may go through the interstitial
        // instead. Unknown ids return without starting anything.
        switch (view.getId()) {
            case R.id.gamepad_mode:
                // On this branch nothing is started here; pendingMode records the target so f()
                // knows which activity to launch.
                if (interstitialAd.b() && gamepadModeReady) {
                    interstitialAd.i();
                    pendingMode = "GAMEPAD_MODE";
                    return;
                } else intent = new Intent(this, GamepadMode.class);

                break;

            case R.id.universal_mode:
                if (interstitialAd.b() && universalModeReady) {
                    interstitialAd.i();
                    pendingMode = "UNIVERSAL_MODE";
                    return;
                } else intent = new Intent(this, UniversalMode.class);

                break;

            case R.id.troubleshoot:
                if (interstitialAd.b() && troubleshootReady) {
                    interstitialAd.i();
                    pendingMode = "TROUBLESHOOT";
                    return;
                } else intent = new Intent(this, Troubleshoot.class);

                break;

            case R.id.about:
                intent = new Intent(this, About.class);
                break;

            default:
                return;
        }

        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        hideSystemUi();

        CardView gamePadModeCardView = findViewById(R.id.gamepad_mode);
        CardView universalModeCardView = findViewById(R.id.universal_mode);
        CardView troubleshootCardView = findViewById(R.id.troubleshoot);
        CardView aboutCardView = findViewById(R.id.about);

        gamePadModeCardView.setOnClickListener(this);
        universalModeCardView.setOnClickListener(this);
        troubleshootCardView.setOnClickListener(this);
        aboutCardView.setOnClickListener(this);

        // The completion listener is empty, so nothing waits for initialization and the banner
        // request below is issued right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FrameLayout adContainerView = findViewById(R.id.home_ad_view_container);
        // The banner is built in code, given its unit id from resources and added to the layout's
        // container before it loads.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.home_banner_ad_unit_id));
        adContainerView.addView(bannerAd);
        loadBannerAd();

        // Loaded once here; f() requests another load only while interstitialShowCount is below 2.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void f() {
                // Example: the first f() raises the count to 1 and reloads; the second raises it
                // to 2 and requests no more, even from a new Home, since the count is static.
                interstitialShowCount++;
                if (interstitialShowCount < 2) {
                    AdRequest adRequest = new AdRequest.Builder().d();
                    interstitialAd.loadAd(adRequest);

                }
                // At most one of these checks matches, because pendingMode holds one of the three
                // strings; the card's ready flag is cleared before its activity starts.
                if (pendingMode.equals("GAMEPAD_MODE")) {
                    Intent gamePadModeIntent = new Intent(Home.this, GamepadMode.class);
                    gamepadModeReady = false;
                    startActivity(gamePadModeIntent);
                }
                if (pendingMode.equals("UNIVERSAL_MODE")) {
                    Intent universalModeIntent = new Intent(Home.this, UniversalMode.class);
                    universalModeReady = false;
                    startActivity(universalModeIntent);
                }
                if (pendingMode.equals("TROUBLESHOOT")) {
                    Intent troubleshootIntent = new Intent(Home.this, Troubleshoot.class);
                    troubleshootReady = false;
                    startActivity(troubleshootIntent);
                }
            }

            // Load failures and the remaining callbacks are ignored, so taps take the direct path
            // whenever b() returns false.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void j() {
            }

            @Override
            public void k() {
            }

            @Override
            public void l() {
            }

            @Override
            public void n() {
            }
        });

        // The prompt needs at least 1 day since install and 2 launches, and uses a 4-day remind
        // interval; monitor() runs before the check so this launch counts.
        AppRate config = AppRate.with(this);
        config.setInstallDays(1);
        config.setLaunchTimes(2);
        config.setRemindInterval(4);
        config.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
