/*
 * Shows a full-screen splash that cycles frame drawables on a background thread while it decides
 * where to go next. Values saved by an earlier launch decide whether to ask the user to update
 * through the market. Otherwise, when a network is up, it fetches config JSON and stores it in
 * default shared preferences for later launches, then opens Home through a one-shot timer task.
 * Every path except the update dialog reaches that timer task, including a failed fetch, a bad
 * reply and having no network.
 */
package new_.Videos.amona;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ToyorAlJannahBabyOffLineVideos extends Activity {

	ImageView image;
	/**
	 * With 100 ms sleeps, a value of 10 ends the inner wait loop after one pass, so each frame
	 * shows for about 100 ms.
	 */
	int splashTime = 10; 
	int timer = 1;
	Thread progressThread;
	Timer myTimer;
	// The client's messages reach the handler through a weak reference; this keeps it until they do.
	AsyncHttpResponseHandler responseHandler;
        public static PackageInfo AppInfo;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_toyor_al_jannah_baby_off_line_videos);
		image = findViewById(R.id.imageView1);

               try {
		// Read before the thread starts and before the version check, because both getters fall
		// back to this version code and package name.
		AppInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
        }

		
// create a thread that cycles the splash animation frames 
progressThread = new Thread() {

@Override 
public void run() { 
	try {			
		timer = 1;
		// Since timer goes back to 1 on reaching 38, this limit is never reached. The loop ends
		// only when an interrupt breaks a sleep. Frames run 1 through 37.
		while( timer < 999999999) {
			if(timer ==38)
				timer = 1;
			int waited = 0; 
			while(waited < splashTime ) {
				sleep(100); 
				waited+=100; 
				// The UI thread shows the frame counted now, not the counter when it runs.
				final int frame = timer;
				 runOnUiThread(new Runnable() {
	      			    @Override
	      			    public void run() {	      			       
	      			       try {
							// Looks the drawable up by name, so frame 5 becomes frame_5. If the
							// lookup fails, the error is logged and that frame is skipped.
							image.setBackgroundResource(getResources().getIdentifier("frame_"+frame, "drawable", getPackageName()));
 						} 
	      			       catch (Exception e) 
	      			       {
							e.printStackTrace();
						}
	      			  }
	      			});
			} //End waited
			timer++;	
			
		}
	}
	catch (InterruptedException e) {
	}
} // End run
}; // End Thread 


progressThread.start();

// Uses values saved on an earlier launch. With none stored, the getters return this app's own
// version and package, so no dialog shows. It asks for an update if the stored version is newer,
// or if it is 1 and the stored package differs from this one.
if(Get_VersionApp() > AppInfo.versionCode || (Get_VersionApp() == 1 && !Get_PackageApp().trim().equals(AppInfo.packageName.trim())))
{
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>هنالك نسخة جديدة من التطبيق اضغط هنا للتحديث</font>"));
    alertDialogBuilder.setIcon(R.drawable.icon_smiley_emoticon);
    alertDialogBuilder.setCancelable(false);
    alertDialogBuilder.setPositiveButton("تحديث",new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog,int id) {
    		try {
    	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Get_PackageApp())));
    	    } catch (ActivityNotFoundException anfe) {
    	    }
    		// Closes the splash whether or not the store could be opened; this path never reaches
    		// Home.
    		finish();
    	}
    });
    alertDialogBuilder.show();
}
else
{
	if(haveNetworkConnection())
	{
		 AsyncHttpClient client = new AsyncHttpClient();
         // The query value is the current time in epoch seconds, so each request URL is different.
         client.get("https://app-config.example/AppsNew/ToyorAlJannahBabyOffLineVideos/Date.php?not="+System.currentTimeMillis()/1000, responseHandler = new AsyncHttpResponseHandler() {
		 @Override
         public void onSuccess(String response) {
        	 try {
        		    JSONObject update = new JSONObject(response);
	        		int VersionApp = update.getInt("VersionApp");
	    			String PackageApp = update.getString("PackageApp");
	    			String AdSense = update.getString("AdSense");
	    			boolean ViewAdmobBanner = update.getBoolean("ViewAdmobBanner");
	    			String LinkImageAdApp = update.getString("LinkImageAdApp");
	    			String PackageAdApp = update.getString("PackageAdApp");
	    			// All six keys must parse before anything is saved. If one is missing, the
	    			// catch still sends the user on to Home.
	    			Add(AdSense,VersionApp, PackageApp, ViewAdmobBanner, LinkImageAdApp, PackageAdApp);
	    			MyTimerTask myTask = new MyTimerTask();
            	    myTimer = new Timer();
            	    myTimer.schedule(myTask, 0);
  					} 
				catch (Exception e) 
  					{
  						MyTimerTask myTask = new MyTimerTask();
              	    myTimer = new Timer();
              	    myTimer.schedule(myTask, 0);
					}
         }		
		 
		@Override
		public void onFailure(Throwable e, String response) {
			MyTimerTask myTask = new MyTimerTask();
            myTimer = new Timer();
            myTimer.schedule(myTask, 0);
		}
         });
	}
	else
	{
		MyTimerTask myTask = new MyTimerTask();
        myTimer = new Timer();
        myTimer.schedule(myTask, 0);
	}
}

	}

	@Override
	protected void onDestroy() {
		// Ends the animation loop, which runs until its sleep is interrupted.
		progressThread.interrupt();
		super.onDestroy();
	}

/**
 * Runs on the timer's own thread, so startActivity and finish are called from there, not from the
 * UI thread.
 */
class MyTimerTask extends TimerTask {
	  @Override
	  public void run() {		 
	   Intent i = new Intent(getApplicationContext(), Home.class);
       startActivity(i);
       finish();	      
       // Ends the timer's thread once this one task has run.
       myTimer.cancel();
	  }
	 }

private boolean haveNetworkConnection() {
	boolean haveConnectedWifi = false;
	boolean haveConnectedMobile = false;

	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	// Returns true if any WIFI or MOBILE entry reports connected; other network types are ignored.
	for (NetworkInfo ni : netInfo) {
		if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			if (ni.isConnected())
				haveConnectedWifi = true;
		if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			if (ni.isConnected())
				haveConnectedMobile = true;
	}
	return haveConnectedWifi || haveConnectedMobile;
}

public void Add(String AdSense,int VersionApp, String PackageApp, boolean ViewAdmobBanner, String LinkImageAdApp, String PackageAdApp)
{
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	SharedPreferences.Editor editor = p.edit();
	editor.putInt("VersionApp", VersionApp);
	editor.putString("PackageApp", PackageApp);
	editor.putString("AdSense", AdSense);
	editor.putBoolean("ViewAdmobBanner", ViewAdmobBanner);
	editor.putString("LinkImageAdApp", LinkImageAdApp);
	editor.putString("PackageAdApp", PackageAdApp);
	// commit writes synchronously and returns only after the write is done.
	editor.commit();
}

/**
 * Returns the saved version, or this app's version code when none has been saved yet.
 */
public int Get_VersionApp()
{	
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	return p.getInt("VersionApp", AppInfo.versionCode);
}


/**
 * Returns the saved package name, or this app's own package name when none has been saved yet.
 */
public String Get_PackageApp()
{	
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	return p.getString("PackageApp", AppInfo.packageName);
}

}
