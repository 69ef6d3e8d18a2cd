/*
 * Plays video clips bundled as raw resources in a full-screen activity and shows ads around them.
 * onCreate attaches a media controller, loads clip video18 and requests the first interstitial. It
 * then fills the ad area with either a WebView page or an AdMob banner, based on network state and
 * two preferences. The Video1 to Video18 click handlers swap the clip: odd-numbered ones reload
 * the WebView page, and even-numbered ones show the interstitial if it is ready, then request the
 * next one. The playback offset survives recreation through the instance bundle and the position
 * field, which onPrepared uses once.
 */
package new_.Videos.amona;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Home extends Activity {

	////////////////////////////////////Values///////////////////////////////
	private VideoView VideoView;
	private MediaController mediaControls;
	/**
	 * Offset in milliseconds. It is 0 for a normal start, which means autoplay, and it holds the
	 * saved value only between onRestoreInstanceState and the next onPrepared.
	 */
	private int position = 0;
	private WebView WebView;
	/**
	 * Created once in onCreate and shared by the even-numbered handlers, each of which reloads it
	 * after trying to show it.
	 */
	public InterstitialAd mInterstitialAd;
	public AdRequest adRequest;
	
    @SuppressLint("NewApi")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	      // Must come before setContentView, or the framework throws when the window feature
    	      // is requested.
    	      requestWindowFeature(Window.FEATURE_NO_TITLE);
    	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	      setContentView(R.layout.activity_home);
  	    	  //////////Add video//////////////////
    	      if(mediaControls==null){
    	    	    mediaControls = new MediaController(this);
    	      }
	      
            VideoView=findViewById(R.id.VideoView);
            WebView=findViewById(R.id.WebView_Ads);
            WebSettings ads1_settings = WebView.getSettings();
            ads1_settings.setJavaScriptEnabled(true);
            WebView.setHorizontalScrollBarEnabled(false);
            WebView.setVerticalScrollBarEnabled(false);
            WebView.setWebViewClient(new  MyCustomWebViewClient());
            // Only drag events are consumed, so the ad page cannot be scrolled. Taps still reach
            // the WebView, and the links they follow are handed off by MyCustomWebViewClient.
            WebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });  
	      // Any failure to attach or parse the clip is swallowed, leaving an empty player instead
	      // of crashing the activity.
	      try {
	            VideoView.setMediaController(mediaControls);
	            VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video18));
	        } catch (Exception e) {
	        }
	  
	        VideoView.requestFocus();
	        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        	 
	            // Resume at the saved position; autoplay only when starting from the beginning
	            @Override
	            public void onPrepared(MediaPlayer mediaPlayer) {
	                // position is 0 on a fresh start and holds the saved offset after a restore. A
	                // restored clip is left paused at that spot; the offset is used once, so a clip
	                // picked later plays from its start.
	                VideoView.seekTo(position);
	                if (position == 0) {
	                	VideoView.start();
	                } else {
	                	VideoView.pause();
	                }
	                position = 0;
	            }
	        });    
	        /////////////////////////Advertising
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-");
	        // The first request is made at startup so that an even-numbered button pressed later
	        // may find an interstitial already loaded.
	        mInterstitialAd = new InterstitialAd(this);
	        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		    AdRequest adRequest = new AdRequest.Builder().build();
	        mInterstitialAd.loadAd(adRequest);
	        // With neither Wi-Fi nor mobile connected, the ad WebView is hidden and no banner is
	        // created, so the ad area stays empty.
	        if(haveNetworkConnection())
	    	{
	    		String AdSense=Get_AdSense();
	    		// Splitting an empty string yields one empty element, so Links.length is at least
	    		// 1 and the nextInt bounds below are never zero.
	    		String [] Links = AdSense.split(",");
	    		
	    		if (Get_ViewAdmobBanner())
					{
						// val runs from 0 to Links.length inclusive, and the extra top value
						// selects the banner. With the two-link default, val is 0, 1 or 2, each a
						// third of the time. A val of 2 shows the banner, and 0 or 1 loads that
						// link. An empty preference always selects the banner.
						int val=new Random().nextInt(Links.length + 1);
	                	 if((val==Links.length)||(AdSense.trim().length()==0))
	                	 {
	                       	  WebView.setVisibility(View.GONE);
	                       	  // The banner container is made visible only on this branch, and the
	                       	  // AdView is built in code and added to it.
	                       	  RelativeLayout RelativeLayout_Ad_mob= this.findViewById(R.id.RelativeLayout_Ad_mob);
	                       	  RelativeLayout_Ad_mob.setVisibility(View.VISIBLE);
	                       	  AdView av=new AdView(this);
	                       	  av.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	                       	  av.setAdSize(AdSize.SMART_BANNER);
	                       	  RelativeLayout_Ad_mob.addView(av);           	  
	                       	  AdRequest request = new AdRequest.Builder().build();
	                       	  av.loadAd(request);
	                	 }
	                	 else
	                	 {
	                		 WebView.loadUrl(Links[val]);	                		 
	                	 }                  	 
					}
        		else
        		{
            	 // With the banner turned off there is no banner slot in the draw. A blank
            	 // preference hides the page, and otherwise one link is picked with equal odds.
            	 if(AdSense.trim().length()==0)
            	 {
            		 WebView.setVisibility(View.GONE);
            	 }
            	 else
            	 {
            		 Random r = new Random();
            		 int val=r.nextInt(Links.length);
            		 WebView.loadUrl(Links[val]);
            	 }
        		}  
	    	}
	    	else
	    	{
	    		 WebView.setVisibility(View.GONE);
	    	}
    	
    }
    /**
     * Returns a comma-separated URL list from the default shared preferences, or the two-entry
     * fallback when the key is absent.
     */
    public String Get_AdSense() {
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("AdSense","http://news.example/,http://news.example/");
    }
    /**
     * When the preference is unset, the banner takes part in the random choice in onCreate.
     */
    public boolean Get_ViewAdmobBanner() {
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("ViewAdmobBanner",true);
    }    
    /**
     * Blank by default. It must be non-blank, together with the package preference, for the exit
     * flow to open WebViewApp.
     */
    public String Get_LinkImageAdApp() {
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("LinkImageAdApp","");
    }   
    public String Get_PackageAdApp() {
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("PackageAdApp","");
    }       
    /**
     * Stores the current offset under "Position" and pauses, so the clip does not keep playing
     * while the activity is being torn down.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("Position", VideoView.getCurrentPosition());
        VideoView.pause();
    } 	     
    /**
     * Runs after onCreate, so setting position here means the pending onPrepared seeks to it and
     * leaves the clip paused instead of autoplaying.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        VideoView.seekTo(position);
    }
    
	 /**
	  * Returns true if any network reported as WIFI or MOBILE is connected, with names compared
	  * ignoring case. A device connected only through another network type is treated as offline.
	  */
	 private boolean haveNetworkConnection() {
		    boolean haveConnectedWifi = false;
		    boolean haveConnectedMobile = false;

		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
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
    
    /**
     * Every key-up returns true without calling super, so the default back handling does not run
     * and back only opens this dialog.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
            		this,AlertDialog.THEME_HOLO_LIGHT);
        	alertDialogBuilder
    		.setMessage("هل تريد أغلاق البرنامج ؟")
    		.setCancelable(false)
    		.setPositiveButton("نعم",new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,int id) {
    				// WebViewApp is started only when both preferences are non-blank, and the
    				// activity finishes in either case.
    				if((!Get_LinkImageAdApp().trim().equals(""))&&(!Get_PackageAdApp().trim().equals("")))
    				{
    					Intent i = new Intent(getApplicationContext(),WebViewApp.class);
    					startActivity(i);
    					finish();
    				}
    				else
    				{
    					finish();
    				}
    			}
    		  })
    		.setNegativeButton("لا",new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,int id) {
    				// Only closes the dialog, and playback and the activity stay as they were.
    				dialog.cancel();
    			}
    		});
        	AlertDialog alertDialog = alertDialogBuilder.create();
    		alertDialog.show();
        }
        return true;
    }
      
    
    /**
     * setVideoURI prepares the new clip, so onPrepared fires again and, with position back at 0,
     * starts playing from the beginning. getUrl is null when no page was loaded, as on the banner
     * or offline paths, and then nothing is reloaded.
     */
    public void Video1(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video1));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }
    
    /**
     * The next interstitial is requested whether or not one was shown, so each tap refreshes the
     * ad for a later tap.
     */
    public void Video2(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video2));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
        
    /**
     * Same steps as Video1 for clip video3.
     */
    public void Video3(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video3));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }
    /**
     * Same steps as Video2 for clip video4.
     */
    public void Video4(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video4));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same steps as Video1 for clip video5.
     */
    public void Video5(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video5));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }

    /**
     * Same steps as Video2 for clip video6.
     */
    public void Video6(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video6));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    public void Video7(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video7));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }

    public void Video8(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video8));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }  
    
    /**
     * Same reload-the-page pattern as Video1, here for clip video9.
     */
    public void Video9(View view) {
        VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video9));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }

    /**
     * Same interstitial pattern as Video2, here for clip video10.
     */
    public void Video10(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video10));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }   
    
    public void Video11(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video11));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }
    
    public void Video12(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video12));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    public void Video13(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video13));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }

    public void Video14(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video14));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void Video15(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video15));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }

    public void Video16(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video16));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    /**
     * Same steps as Video1 for clip video17, the last of the page-reloading handlers.
     */
    public void Video17(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video17));
        if(WebView.getUrl()!=null)WebView.loadUrl(WebView.getUrl());
    }
    
    /**
     * Same steps as Video2 for video18, the clip that onCreate also loads at startup.
     */
    public void Video18(View view) { 
    	VideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video18));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    /**
     * Intercepts every navigation started inside the ad WebView so that the target opens outside
     * the app.
     */
    private class MyCustomWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
   		 // INVISIBLE hides the ad but keeps its layout space, so the player does not shift.
   		 // Returning true stops the WebView from loading the URL itself. If no app can handle the
   		 // URL, the exception is swallowed and the only visible effect is the hidden ad.
   		 WebView.setVisibility(View.INVISIBLE);
            Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
            try {
                startActivity( browserIntent );
            } catch (android.content.ActivityNotFoundException anfe) {
            }
            return true;
        }            
    }   
}
