/*
 * Builds a full-screen, untitled screen whose only live part is one WebView. Both the page address
 * and the package for the store link are read from the default shared preferences, written before
 * this screen opens. The touch listener is the only way out: it launches the store request and
 * then finishes.
 */
package new_.Videos.amona;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Shown by Home on quitting: the other app's ad, the image at LinkImageAdApp. A tap opens the
 * store page of PackageAdApp and closes this screen.
 */
public class WebViewApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws, so
		// this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_web_view_app);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Captured as final so the anonymous listener can use it, and read once at creation; a
		// missing key yields an empty package in the store URI.
		final String PackageAdApp = p.getString("PackageAdApp", "");
		WebView page = findViewById(R.id.WebView);
		page.loadUrl(p.getString("LinkImageAdApp", ""));
		page.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lift of a finger acts; down and move return false so the WebView still
				// handles them, and a tap fires once.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				try {
					// A device with no handler for market: URIs throws here; the exception is
					// swallowed so the screen still closes.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageAdApp)));
				} catch (android.content.ActivityNotFoundException anfe) {
				}
				// Runs whether or not the store opened; returning true consumes the up event.
				finish();
				return true;
			}
		});
	}
}
