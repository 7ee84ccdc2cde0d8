/*
 * Shows one centered long toast at a time, built from a custom layout. Any toast still showing is
 * cancelled before the new one is created.
 */
package app.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.tv.R;

public class ToastUtils {
    /**
     * Holds the last toast shown, so the next showToast call can cancel it.
     */
    public static Toast currentToast;

    public static void showToast(String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        View view = LayoutInflater.from(CloudPlayerApplication.getAppContext().getApplicationContext()).inflate(R.layout.view_toast_custom, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(message);
        // Messages longer than 15 characters get a fixed width of 430 dp, converted to pixels.
        // Shorter ones keep the layout's own width.
        if (message.length() > 15) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(430f);
            textView.setLayoutParams(layoutParams);
        }
        currentToast = Toast.makeText(CloudPlayerApplication.getAppContext().getApplicationContext(), message, Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setView(view);
        currentToast.show();
    }
}
