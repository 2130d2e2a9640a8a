/*
 * Shows a full-screen message and, when given a positive delay, closes itself after that delay
 * with a result. It reads "diagram" as milliseconds and "mortar" as the text, and puts that text
 * centered in white at 20sp. When a timer runs, onFinish returns RESULT_OK with an Intent carrying
 * an empty-string extra named by the "parantapa" preference. In onCreate it copies the "screwed"
 * preference into "jaitra". southern's onResume compares that value with its protocols field, so
 * returning from here keeps southern open.
 */
package com.velrilia.sportscarimagespictures;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class surveys extends Activity
{                         
                Bundle extras;
                /**
                 * A value of 0 or below starts no timer. The screen then stays until the user
                 * leaves it.
                 */
                long durationMillis;
                String resultKey;
                String message;
                
              	@Override
              	public void onCreate (Bundle savedInstanceState)
              	{
              		super.onCreate (savedInstanceState);
            
              	        extras = getIntent ().getExtras ();
              		        		
              		// With no extras there is no delay and no text.
              		if (extras == null)
              		{
                                    durationMillis = 0;
                                    message = "";                                																   	
              		}
              		else
              		{
                                    // getLong returns 0 for a missing "diagram", which also means
                                    // no timer.
                                    durationMillis = extras.getLong ("diagram");
                                    message = extras.getString ("mortar");
              		}
              		
              		// prefs is assigned here; its field is declared at the end of the class.
              		prefs = getSharedPreferences("ramprasad", 0);            
              		// The name of the extra put into the result Intent.
              		resultKey = prefs.getString("parantapa", "");
              		
        			getSharedPreferences("ramprasad", 0).edit().putString("jaitra", prefs.getString("screwed", "")).apply();
              		        
              		// requestWindowFeature must run before setContentView below. Calling it after
              		// content is set throws.
              		requestWindowFeature (Window.FEATURE_NO_TITLE);
              		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, 
              				       WindowManager.LayoutParams.FLAG_FULLSCREEN);
                      
                		RelativeLayout content = new RelativeLayout (this);
                		TextView textview = new TextView (this);
                
                		// The container fills the window so the text can be centered in it.
                		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT); 
                		
                		content.setLayoutParams (params);   
                  
                		textview.setText (message);    
               
                		textview.setTextSize (TypedValue.COMPLEX_UNIT_SP, 20);
                		textview.setTextColor (Color.WHITE);
               
                		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
                		
                		params2.addRule (RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); 
                                    
                		content.addView (textview, params2);    
              
                		setContentView(content);      
                		       		
              		if (durationMillis > 0)
              		{              		       	 
                                    // The interval equals the total duration, so onTick has
                                    // nothing to do and onFinish runs once. With "diagram" set to
                                    // 3000, the screen closes after three seconds.
                                    timer = new CountDownTimer (durationMillis, durationMillis) 
                                    {                          
                                                public void onTick(long millisUntilFinished) 
                                                { 
                                                }      
                                                 
                                                public void onFinish()
                                                {                            
                                                 		Intent intent;
                                                 		
                                                 		intent = new Intent ();
                                                 		intent.putExtra (resultKey, "");
                                                 		// The result is set before finish, so it is returned
                                                 		// when the screen closes.
                                                 		setResult (RESULT_OK, intent);
                                                 		
                                                 		finish ();
                                                }           
                                    }.start (); 
              		} 
              	}
        
              	@Override 
                protected void onDestroy ()
                {
                        	// A screen that is left early does not finish itself later.
                        	if (timer != null)
                        	        timer.cancel ();
                        	super.onDestroy ();
                }
                
                @Override 
                protected void onResume ()
                {
                        	super.onResume ();
                }
        
                SharedPreferences prefs;
                /**
                 * Stays null when no timer was started, which is why onDestroy checks for null
                 * before cancelling.
                 */
                CountDownTimer timer;
}
