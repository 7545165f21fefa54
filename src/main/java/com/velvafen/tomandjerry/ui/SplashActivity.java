/*
 * Shows a fading logo for three seconds, then opens ArtistSongsListActivity and closes itself.
 * After that hand-off it counts launches made while a network connection is up, using a private
 * SharedPreferences file. On some of those launches it opens WebActivity with a fixed page URL.
 * The BACK key is ignored while the splash is visible.
 */
package com.velvafen.tomandjerry.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

/** 
* This class is used as simple SplashActivity before User can start using App
*/
public class SplashActivity extends Activity  {
	
	/**
	 * Delay in milliseconds before the hand-off; the 2000 ms fade ends before it.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	private SharedPreferences sharedPrefs;
	private static Controller controller;
	public static String PREFERENCES_FILENAME = "com.velvafen.tomandjerry.ui";
	public static String CURRENT_POSITION = "current_position";
	private int position;
	
	XmlPullParser filePullParser;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
		
		controller = Controller.getController();
		
		ImageView logo = (ImageView) findViewById(R.id.splash_image_id);
		Animation animation = new AlphaAnimation(0.f, 1.0f);
		animation.setDuration(2000);
		// Keeps the logo at full opacity once the fade ends instead of returning to transparent.
		animation.setFillAfter(true);
		logo.setAnimation(animation);
		
        /* New Handler to start the ArtistSongsListActivity after SPLASH_DISPLAY_LENGTH time */ 		
        new Handler().postDelayed(new Runnable() { 
        	public void run() { 
        		
                Intent mainIntent = new Intent(SplashActivity.this, ArtistSongsListActivity.class); 
                SplashActivity.this.startActivity(mainIntent); 
                SplashActivity.this.finish();
				
				/** Checks and shows Ad if present **/
				checkAd();
			} 
        }, SPLASH_DISPLAY_LENGTH); 
    }
	
	/**
	 * Any exception, from preferences or from starting WebActivity, is swallowed so the launch
	 * flow continues.
	 */
	private void checkAd(){
	
		try{
		
			sharedPrefs = getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
			// Defaults to 0 on the first launch.
			position = sharedPrefs.getInt(CURRENT_POSITION, 0);
			
			if(checkInternetConnection())
			{
				// The counter advances by two per connected launch: from 0 it reads 0, 2, 4, 6, 8,
				// so the page opens on the launches that read 2 and 8.
				if(position % 3 == 2)
				{
					Intent intent = new Intent(SplashActivity.this, WebActivity.class);
					intent.putExtra("NEWS_PAPER_URL", "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
					startActivity(intent);
				}
				position = position + 1;
				SharedPreferences.Editor editor = sharedPrefs.edit();                       
				editor.putInt(CURRENT_POSITION, ++position);	                        
				editor.commit();
			}		
		}catch (Exception e) {}
	}
	
	private boolean checkInternetConnection(){
		
    	boolean status=false;
	   	// True only when an active network exists and reports itself both available and connected;
	   	// a null active network short-circuits before the other calls.
	   	if(((ConnectivityManager)this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()!=null && ((ConnectivityManager)this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isAvailable()&& ((ConnectivityManager)this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected()){
    		status=true;
    	}else{
    		status = false;
    		Log.v("HomeActivity", "Internet Connection Not Present");	
    	}
    	return status;
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Consuming BACK keeps the user on the splash until the timer moves on.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			/** Ignore BACK key pressed **/ 
	        return true; 
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                switch(msg.what)
                {

                }
                super.handleMessage(msg);
        }
	};

}
