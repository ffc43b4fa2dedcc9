/*
 * Hosts the game on Android: makes the window full-screen, embeds the game view in the layout, and
 * passes itself to Bomberman as the request handler, whose showAds does nothing. An interstitial
 * ad is requested and shown on back press and on a pause while finishing, and onReceiveAd shows it
 * when a load completes and the activity is still open. Analytics tracking starts and stops with
 * the activity.
 */
package com.zalvetor.bomberman;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dalberia.bomberman.Bomberman;
import com.dalberia.bomberman.IActivityRequestHandler;
import com.dalberia.bomberman.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends AndroidApplication implements
		IActivityRequestHandler, AdListener {

	@Override
	public void showAds(final boolean show) {
	}
  
 
   protected AdView adView;
   private InterstitialAd interstitial;
	private ViewGroup.MarginLayoutParams params;
    AdRequest adRequest;  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Create the interstitial.
	    interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

	    // Create ad request.
	    adRequest = new AdRequest(); 
	    adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
	     
	    // The activity gets the interstitial's callbacks, which is how onReceiveAd learns a load
	    // finished.
	    interstitial.setAdListener(this);
		
			// Window features must be requested before setContentView, so this order matters.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        
	        setContentView(R.layout.main);
	        LinearLayout layout = (LinearLayout) findViewById(R.layout.main);
		    // Creates the game's view with this activity as its request handler and adds it to the
		    // gameViewLyt container.
		    View gameView = initializeForView(new Bomberman(this), false);
		    RelativeLayout gameLyt = (RelativeLayout) findViewById(R.id.gameViewLyt);
		    gameLyt.addView(gameView);
		    
		    // Stops the screen dimming while this window is shown.
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }

	@Override
	public void onPause() {
		super.onPause();
		// Only when the activity is closing, not when it merely goes to the background.
		if(isFinishing()) {
            interstitial.loadAd(adRequest);

            interstitial.show();
            Log.d("ADMOB","ON Pause");
        }
	}

	@Override
	public void onBackPressed() {

			    // Runs before super.onBackPressed, so the ad is requested ahead of the default
			    // back handling.
			    interstitial.loadAd(adRequest);

				interstitial.show();
			    Log.d("ADMOB","ON BACK PRESSED");
				
	    super.onBackPressed();

	}
	
	@Override
	public void onDismissScreen(Ad ad) {
	    Log.d("OK", "Dismiss Screen");
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		  Log.d("OK", "Fail to receive ad");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	    Log.d("OK", "Leave Application");
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		  Log.d("OK", "Present Screen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
	    Log.d("OK", "Received ad");
	    // Only the interstitial is shown, and not once the activity is finishing (back or exit
	    // asked for it); any other ad reporting receipt is ignored.
	    if (ad == interstitial && !isFinishing()) {
	      interstitial.show();
	}
	}
}
