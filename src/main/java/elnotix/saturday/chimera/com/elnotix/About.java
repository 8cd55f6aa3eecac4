/*
 * Shows the about screen with a version line filled into a string resource, and applies a fixed
 * set of system UI visibility flags on creation and again each time the window regains focus.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class About extends AppCompatActivity {
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(0x00001706);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        hideSystemUi();
        TextView supportVersionTextView = findViewById(R.id.support_version);
        // The version text is a literal passed as the format argument, not read from the package.
        String supportVersionText = getString(R.string.version, "3.1.0");
        supportVersionTextView.setText(supportVersionText);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
