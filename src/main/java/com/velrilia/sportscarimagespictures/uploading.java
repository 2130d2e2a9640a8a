/*
 * Shows a list of eight entries. Each entry has a title text, a shared caption and an image.
 * Tapping an image opens a page for the package name stored under that entry's preference key,
 * using the same librarian steps as southern. onCreate writes the "sugababes" value into "jaitra",
 * and southern's onResume judges that value when the user goes back. The "aniteja41" setting from
 * the "libtool" JSON configures one ad item for the "hygiene" slot, which is loaded only if its
 * gates pass. The options menu offers a share action that sends a text built from the
 * "radhakrishna" prefix and this app's package name.
 */
package com.velrilia.sportscarimagespictures;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class uploading extends Activity 
{        
        
                SharedPreferences prefs;
                
                SharedPreferences.Editor editor;                              
                
                /**
                 * Loaded from "hygiene". This slot's counts gate the aniteja41 item, and the item
                 * is loaded under this slot.
                 */
                String moreAppsOpenSlot;               
                String swallow;
                /**
                 * Loaded from "olivia". It is used as the MIME type of the share intent.
                 */
                String humorous;
                /**
                 * Loaded from "sugababes". This is the marker value this screen leaves in
                 * "jaitra".
                 */
                String moreAppsMarker;
                /**
                 * blessings, cellar and embryonic are read from the same keys as in southern, so
                 * both librarian copies build the same URIs from the same whichApp.
                 */
                String blessings;
                String cellar;
                String embryonic;
                String handicap;
                /**
                 * Set to "" and used as the default for the string reads below.
                 */
                String kitchens;
                String lakeside;
                
                /**
                 * Closes the screen. The View parameter gives it the signature of a click handler.
                 */
                public void exits(View view)
                {         
                                finish();
                }
                
		@Override
		protected void onCreate (Bundle savedInstanceState)
		{		
                                super.onCreate (savedInstanceState);    
                        
                                // The layout must be set before the findViewById calls below.
                                setContentView(R.layout.lacked);
                                
                                Button exitButton = (Button) findViewById(R.id.grouped);
                                
                        	// The exit button's listener only closes this screen.
                        	exitButton.setOnClickListener(new View.OnClickListener() {
                            	        @Override    
                            	        public void onClick(View v) 
                            	        {
                            	                        uploading activity = uploading.this;
                            	                        
                            	                        activity.finish();
                            	        }
                        	});        	                        		        	                          
                        	
                        	// Every string field and every click handler below read this store, so
                        	// it is assigned before them.
                        	prefs = getSharedPreferences("ramprasad", 0); 
                        		
                        	kitchens = "";
                        	moreAppsMarker = prefs.getString("sugababes", kitchens);
                        	moreAppsOpenSlot = prefs.getString("hygiene", kitchens);                        	
                        	cellar = prefs.getString("acta", kitchens);
				embryonic = prefs.getString("radhakrishna", kitchens);
                        	swallow = prefs.getString("outfits", kitchens);	                        	
                        	handicap = prefs.getString("hereafter", kitchens);
                        	blessings = prefs.getString("shantimay", kitchens);
                        	humorous = prefs.getString("olivia", kitchens);   
                        	lakeside = prefs.getString("informs", kitchens);   
                		
                		// Example: if "sugababes" holds none of southern's protocols, bacteria or
                		// recognize values, going back closes southern as well.
                		getSharedPreferences("ramprasad", 0).edit().putString ("jaitra", moreAppsMarker).apply();
                		                		
                		{
	                        	TextView tv = (TextView) findViewById(R.id.thriller);        		
	                        	tv.setText(prefs.getString("monuments", ""));
                        	}
                		                				
                		{
                			TextView tv = (TextView) findViewById(R.id.factor);        		
                			tv.setText(prefs.getString("arctic", ""));                			
                			
                			ImageView imageview = (ImageView) findViewById(R.id.accelerate);
                			TextView textview = (TextView) findViewById(R.id.maestro);
                			// Every entry's caption uses the same "chubby" string.
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                // The package key is read at tap time, so a change
                	        		                // to "declining" after onCreate applies from the
                	        		                // next tap.
                	        		                librarian(uploading.this, prefs.getString("declining", kitchens));
                	        		}
                			});
                		}
                
                		{
                			// Same pattern as the entry above: "diesel" gives the title and
                			// "slang" the package. The six blocks below follow it with their own
                			// keys.
                			TextView tv = (TextView) findViewById(R.id.kitts);        		
                			tv.setText(prefs.getString("diesel", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.bark);
                			TextView textview = (TextView) findViewById(R.id.grinding);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("slang", kitchens));
                	        		}
                			});
                		}  
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.ramsey);        		
                			tv.setText(prefs.getString("societal", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.webshots);
                			TextView textview = (TextView) findViewById(R.id.fancy);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("removal", kitchens));
                	        		}
                			});
                		}  
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.vacancies);        		
                			tv.setText(prefs.getString("buses", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.nishkama);
                			TextView textview = (TextView) findViewById(R.id.disposal);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("periodic", kitchens));
                	        		}
                			});
                		}  
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.tomato);        		
                			tv.setText(prefs.getString("rabbits", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.ladders);
                			TextView textview = (TextView) findViewById(R.id.judith);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("misplace", kitchens));
                	        		}
                			});
                		}    
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.candid);        		
                			tv.setText(prefs.getString("activist", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.statues);
                			TextView textview = (TextView) findViewById(R.id.capacity);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("crawl", kitchens));
                	        		}
                			});
                		}                                  
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.biscuit);        		
                			tv.setText(prefs.getString("nashville", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.renting);
                			TextView textview = (TextView) findViewById(R.id.balachandrav);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("brought", kitchens));
                	        		}
                			});
                		}          
                		
                		{
                			TextView tv = (TextView) findViewById(R.id.atulatulya);        		
                			tv.setText(prefs.getString("charleston", ""));
                			
                			ImageView imageview = (ImageView) findViewById(R.id.outlook);
                			TextView textview = (TextView) findViewById(R.id.electric);
                			textview.setText (prefs.getString("chubby", ""));
                			imageview.setOnClickListener(new View.OnClickListener() {
                	        		@Override    
                	        		public void onClick(View v) 
                	        		{
                	        		                librarian(uploading.this, prefs.getString("analyzing", kitchens));
                	        		}
                			});
                		}            
                		    
                		{                		
                			RelativeLayout rl = (RelativeLayout) findViewById(R.id.mainLL);    
                			
                			// Sets a black background for the whole list, whatever the layout
                			// declares.
                			rl.setBackgroundColor (Color.rgb(0, 0, 0));                			
                		} 
                		    
                		Gson gson = new Gson();    
    				String json = prefs.getString ("libtool", "");
                        		
                        	// This is a local parse; southern's info is a separate object.
                        	overall info = gson.fromJson(json, overall.class);        
                        		                                
                        	// A missing aniteja41 becomes "", so AdConfig receives a non-null
                        	// string.
                        	String firstBannerAdString = info.aniteja41;
                        	
                                if (firstBannerAdString == null)
                                {
                                                firstBannerAdString = "";
					
                        			info.aniteja41 = firstBannerAdString;
                                }
                        
                                // init comes before the count calls below.
                                AdManager.init(this);                
                        
                        	AdConfig firstBannerAd;
                        	firstBannerAd = new AdConfig(firstBannerAdString);                
                                
                                boolean bannerDummy = false;
                                
                                // Gates: getShowCount below maxDailyShows, getClickCount below maxDailyClicks, no
                                // rating click recorded, "robot" true, and AdManager.shouldShowAd checked
                                // last. The nested ifs stop later checks from running once one
                                // fails.
                                if (AdManager.getShowCount(this, moreAppsOpenSlot) < firstBannerAd.maxDailyShows)
                                {
                                                if (AdManager.getClickCount(this, moreAppsOpenSlot) < firstBannerAd.maxDailyClicks)
                                                {
                                                                if (prefs.getLong("agharna", 0) < 1)
                                                                {
                                                                                if (prefs.getBoolean("robot", false) == true)
                                                                                {
                                                                                                if (AdManager.shouldShowAd(this, moreAppsOpenSlot, firstBannerAd.threshold, firstBannerAd.interval, firstBannerAd.rollLimit) == true)
                                                                                                {
                                                                                                                bannerDummy = true;
                                                                                                }
                                                                                }
                                                                }
                                                }
                                }
                                
                                if (bannerDummy == true)
                                {
                	                AdManager.setNetwork(firstBannerAd.networkName);
                	                // The item is loaded with its surveyId and tagged with
                	                // moreAppsOpenSlot, the slot whose counts gated it.
                	                AdManager.loadAdWithCallback(firstBannerAd.placementId, this, firstBannerAd.surveyId, moreAppsOpenSlot);
                                }
		}
		
        /**
         * Same steps as southern.librarian, but it reads this screen's cellar, blessings and
         * embryonic. Those must be set by onCreate before any tap calls it.
         */
        public void librarian(Context context, String whichApp) 
        {
        	Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cellar + whichApp));
			
            PackageManager pm = context.getPackageManager();
            
            List<ResolveInfo> appList = pm.queryIntentActivities(sendIntent, 0);
		
		boolean found = false;
			
		for (ResolveInfo ri : appList) 
		{
				// Only the first resolving activity that belongs to blessings is targeted.
				if (ri.activityInfo.applicationInfo.packageName.equals(blessings) == true)
				{
            				ActivityInfo ai = ri.activityInfo;
            
            				ComponentName name = new ComponentName(ai.applicationInfo.packageName, ai.name);
            
            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            				
            				sendIntent.setComponent(name);
            				
                			context.startActivity(sendIntent);
                
                			found = true;
                			break;    
				}
		}
			
		// No matching activity, or an empty list, leads to the embryonic URI with no explicit
		// component.
		if (found == false)
		{
        				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(embryonic + whichApp));
            				
            				context.startActivity(marketIntent);
		}
	}
        
                @Override
                public boolean onCreateOptionsMenu(Menu menu) 
                {
                                // Inflate the menu; this adds items to the action bar if it is present.
                                getMenuInflater ().inflate(R.menu.dulal, menu);
                                // Returns the superclass result after inflating R.menu.dulal into
                                // the menu.
                                return super.onCreateOptionsMenu(menu);
                }
        
                @Override
                public boolean onOptionsItemSelected (MenuItem item) 
                {
                        	// Handle item selection    
                        	switch (item.getItemId()) 
                        	{        
                        	case R.id.action_share:     
                        		Intent sendIntent = new Intent(); 
                        		sendIntent.setAction (Intent.ACTION_SEND); 
                        		// The shared text is embryonic followed by this app's package
                        		// name.
                        		sendIntent.putExtra(Intent.EXTRA_TEXT, embryonic + getPackageName());      
                        		sendIntent.setType (humorous); 
                        		// Returning true marks the selection as handled, so it is not
                        		// passed on.
                        		startActivity(sendIntent); return true;   
                        	default:                    
                        		// Any other item goes to the default handling.
                        		return super.onOptionsItemSelected(item);        
                        	}    
                }
                
              
                @Override
                protected void onPause ()
                {
                        	super.onPause ();      
                }
                
                @Override
                protected void onResume ()
                {
                                super.onResume ();
                }
                                     
                /**
                 * Forwards every result unchanged to AdManager.onActivityResult.
                 */
                @Override    
                protected void onActivityResult(int requestCode, int resultCode, Intent data)
                {
                                AdManager.onActivityResult(requestCode, resultCode, data);
                }
}
