/* Stand-in for SpotsDialog's Builder (only 0.x, without it, is served): a progress dialog. */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a plain ProgressBar beside a fixed "Loading..." text in a padded row that the user cannot
 * cancel, where the real library draws a row of animated spots instead.
 */
public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("Loading...");
        message.setPadding(32, 0, 0, 0);
        layout.addView(message);
        setView(layout);
        setCancelable(false);
    }

    public static class Builder {
        private Context context;
        private int theme;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Sets the dialog's theme. */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, theme);
        }
    }
}
