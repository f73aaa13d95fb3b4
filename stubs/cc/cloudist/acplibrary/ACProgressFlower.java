// Stand-in for the progress dialog of cc.cloudist.acplibrary, which no registry serves: a small
// dialog showing its text beside a spinning ProgressBar. Direction and colours only style the
// original's petals, so they are accepted and not drawn.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context, String text) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        content.addView(textView);
        setContentView(content);
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text);
        }
    }
}
