package com.DrasaRex.HerbHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class Splash extends Activity {

	protected volatile boolean _active = true;
	/**
	 * Set when the user leaves the splash, so its thread opens no start screen behind them.
	 */
	protected volatile boolean _left = false;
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
                            // This runs on completion, on a touch, or on interruption. The start
                            // screen follows the splash unless the user has left it; then
                            // onRestart opens it when they come back.
                            if (!_left) {
                                    finish();
                                    Intent intent = new Intent();
                                    intent.setClass(Splash.this, HerbHelperStart.class);
                                    startActivity(intent);
                            }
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

    @Override
    protected void onStop() {
            super.onStop();
            // Back or home left the splash: its thread ends without opening the start screen.
            _left = true;
            splashTread.interrupt();
    }

    @Override
    protected void onRestart() {
            super.onRestart();
            // The user came back to the splash that they left, so the start screen follows now.
            finish();
            startActivity(new Intent(this, HerbHelperStart.class));
    }

}
