package com.DrasaRex.HerbHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class Splash extends Activity {

	protected boolean _active = true;
    /**
     * With 100 ms steps, the screen waits at most 10 ticks.
     */
    protected int _splashTime = 1000; // time to display the splash screen in ms
    
    Thread splashTread;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to come before setContentView.
        boolean customTitleSupported = requestWindowFeature(Window.FEATURE_NO_TITLE);
        if ( customTitleSupported ) {
        	getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
        	};
        	setContentView(R.layout.splash);
        	
        // thread for displaying the SplashScreen
        splashTread = new Thread() {
            public void run() {
                    try {
                    	int waited = 0;
                        // A touch clears _active, which ends the loop within one 100 ms sleep.
                        // After that, waited stops growing.
                        while(_active && (waited < _splashTime)) {
                            sleep(100);
                            if(_active) {
                                    waited += 100;
                            }
                        }
                    } catch(InterruptedException e) {
                    	
                            // do nothing
                    	
                    } finally {
                            // This runs on completion, on a touch, or on interruption, so the
                            // start screen always follows the splash.
                            finish();
                            Intent intent = new Intent();
                            intent.setClass(Splash.this, HerbHelperStart.class);
                            startActivity(intent);
                    }
                    
            }
    	};
    	
    	splashTread.start();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    _active = false;
            }
            // Returning true consumes every touch event, not only ACTION_DOWN.
            return true;
    }

}
