// Stand-in for the ErrorView library (tr.xip.errorview), which is not served here. A plain
// stand-in: a vertical LinearLayout holding a title and a retry button with the id error_retry.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

    private final TextView title;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        Button retry = new Button(context);
        retry.setId(com.priladex.app.R.id.error_retry);
        retry.setText("Retry");
        addView(retry);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
