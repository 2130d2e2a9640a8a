/*
 * Runs the screen that decides between a rating prompt, ad items and moving on. onCreate loads
 * many strings and counters from the "ramprasad" preferences and parses the "libtool" JSON into an
 * overall object. From that object's aniteja31 and aniteja32 strings it builds AdConfig items.
 * Each item is gated by AdManager show and click counts and by the "agharna" and "robot"
 * preferences. The "jaitra" preference is a marker shared with surveys and uploading: each screen
 * writes its own value there, and onResume reads it to decide whether this screen stays open. The
 * three button listeners read fields that onCreate sets, so onCreate must run before any of them
 * fires.
 */
package com.velrilia.sportscarimagespictures;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class southern extends Activity
{          
                /**
                 * This is the "ramprasad" store. It is reassigned to
                 * getSharedPreferences("ramprasad", 0) after writes, which yields the same named
                 * store, so values applied through editor are visible through either reference.
                 */
                SharedPreferences prefs;    

                private InterstitialAd interstitialAd;

                /**
                 * firstButton is R.id.blazer and is wired to LaunchClick. secondButton is
                 * R.id.ziya and is wired to GateClick. Both take their labels from preferences.
                 */
                Button firstButton;
                Button secondButton;
                
                /**
                 * LaunchClick also writes through this field, as activity.editor. A fresh editor
                 * is taken from prefs right before each write, so no edits carry over between
                 * uses.
                 */
                SharedPreferences.Editor editor;

                /**
                 * These four counters are loaded once in onCreate from "erin", "massage",
                 * "routine" and "pathfinder", and this class only reads them. launchWallpapers
                 * plus launchSaves feeds the single-button test and LaunchClick's parity test.
                 * totalWallpapers plus totalSaves feeds only the single-button test.
                 */
                long launchWallpapers;
                long launchSaves;
                long totalWallpapers;
                long launchCount;
                long totalSaves;
                /**
                 * singleButtonShows mirrors "portion" and ratingClicks mirrors "agharna". Both are loaded in
                 * onCreate. Every place that raises one of these preferences also raises the
                 * matching field, so later checks in this instance agree with storage.
                 */
                long singleButtonShows;
                long ratingClicks;
                /**
                 * Loaded from "grass". A show count of 0 for this slot is required both for the
                 * rating prompt in onCreate and for the rating branch in LaunchClick.
                 */
                String allAdsSlot;
                /**
                 * Loaded from "screwed", the same key whose value surveys writes into "jaitra". A
                 * return from surveys therefore matches this first in onResume.
                 */
                String protocols;
                /**
                 * Loaded from "config". This slot belongs to the item that onCreate runs with a
                 * callback. onResume also compares it with AdManager.lastAdKey.
                 */
                String doneOpenSlot;
                /**
                 * Loaded from "bubbles". This slot is the item that onCreate, onResume and
                 * GateClick each gate and then load or show.
                 */
                String doneNextSlot;
                /**
                 * Loaded from "grilled". In onResume a marker equal to this value keeps the screen
                 * open only when AdManager.lastAdKey equals doneOpenSlot.
                 */
                String bacteria;
                /**
                 * Loaded from "shadow". LaunchClick writes it into "jaitra" just before opening
                 * its URL.
                 */
                String preface;
                String handicap;
                
                @Override
                protected void onDestroy ()
                {
                                // Leaves the marker holding this screen's own value when the
                                // screen is destroyed. apply queues the write without blocking
                                // onDestroy.
                                getSharedPreferences("ramprasad", 0).edit().putString("jaitra", recognize).apply();
                                
                                super.onDestroy ();
                }

                /**
                 * Loaded from "turnover". This is this screen's own marker value: onCreate,
                 * onResume and onDestroy write it into "jaitra", and onResume compares against it
                 * last.
                 */
                String recognize;
                
                /**
                 * Loaded from "yamha". It is used only as the default text parsed into intentFlags
                 * when "shield" is absent.
                 */
                String thankful;
                /**
                 * Loaded from "jawahar". onCreate compares it with info.rashmil in the
                 * single-button test.
                 */
                String emerson;
                /**
                 * arrives ("arghya") and bolton ("maximal") are compared with the lower-cased
                 * info.oncology in LaunchClick. Only the JSON side is lower-cased, so case matters
                 * on the side of these stored values.
                 */
                String arrives;
                String bolton;
                /**
                 * Loaded from "shantimay". librarian looks for this package name among the
                 * activities that can handle its first URI.
                 */
                String blessings;
                String kitchens;
                String unlikely;
                String verona;
                /**
                 * onCreate resets this to 0. The first onResume, which follows onCreate, only
                 * counts. Marker checks start from the second resume, that is, after the user
                 * returns from another screen.
                 */
                long resumeCount;
                
                String induced;
                String refining;
                String nairit;
                String dwijesh;
                String twiki;
                
                /**
                 * Loaded from "acta". librarian prefixes whichApp with it for the first URI it
                 * tries.
                 */
                String cellar;
                /**
                 * Loaded from "radhakrishna". librarian prefixes whichApp with it for the fallback
                 * URI.
                 */
                String embryonic;
                /**
                 * Loaded from "outfits". LaunchClick joins it with the "thighs" string to form the
                 * URL it opens.
                 */
                String swallow;
                
                /**
                 * Reassigned by each parse of "libtool": once or twice in onCreate, in onResume
                 * and on every GateClick press. LaunchClick keeps its own separate copy.
                 */
                overall info;
                
                /**
                 * Parsed in onCreate and added as flags to LaunchClick's URL intent.
                 */
                int intentFlags;
                
                /**
                 * Decides what happens when the user comes back to this screen. The "jaitra"
                 * marker names the screen that wrote it last: surveys writes the "screwed" value
                 * (protocols), this screen writes recognize, and LaunchClick writes preface just
                 * before leaving. The screen stays open, and may run the doneNextSlot item, when the
                 * marker equals protocols or recognize, or equals bacteria while AdManager.lastAdKey equals
                 * doneOpenSlot. Any other marker finishes the screen. Either way the marker is reset
                 * to recognize.
                 */
                @Override 
                protected void onResume ()
                {
                                super.onResume ();
                                                                                                                
                                // Count the number of onResume call.
                                resumeCount++;
                                
                                long no = resumeCount;
                                                                                                                
                                // The first resume comes straight after onCreate, which has
                                // already handled entry, so only returns to this screen are
                                // judged.
                                if (resumeCount > 1)
                                {                               
                                                // Despite the name, true keeps the screen open and
                                                // may load the doneNextSlot item; false finishes the
                                                // screen further down.
                                                boolean needToKill = false;
                                                
                                                if (resumeCount > 1)
                                                {
                                                                // Checked in this order, and the first match
                                                                // decides. When the marker equals bacteria but
                                                                // AdManager.lastAdKey differs from doneOpenSlot, recognize is
                                                                // never compared. The screen then finishes even if
                                                                // bacteria and recognize hold the same value.
                                                                if (getSharedPreferences("ramprasad", 0).getString ("jaitra", "").equals(protocols))
                                                                {
                                                                                needToKill = true;
                                                                }
                                                                else
                                                                {
                                                                                if (getSharedPreferences("ramprasad", 0).getString ("jaitra", "").equals(bacteria))
                                                                                {
                                                                                                // lastAdKey is called on with equals, so it must be
                                                                                                // non-null whenever the marker equals bacteria.
                                                                                                if (AdManager.lastAdKey.equals(doneOpenSlot))
                                                                                                {
                                                                                                                needToKill = true;
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                                if (AdManager.lastAdKey.equals(doneNextSlot))
                                                                                                                {
                                                                                                                                
                                                                                                                }
                                                                                                                else
                                                                                                                {
                                                                                                                                
                                                                                                                }
                                                                                                }
                                                                                }
                                                                                else
                                                                                {
                                                                                                if (getSharedPreferences("ramprasad", 0).getString ("jaitra", "").equals(recognize))
                                                                                                {
                                                                                                                needToKill = true;
                                                                                                }
                                                                                }
                                                                }
                                                }
                                                
                                                if (needToKill)
                                                {
                                                                // Parses "libtool" again here, so the item reflects
                                                                // the JSON stored at resume time rather than the
                                                                // copy taken in onCreate.
                                                                Gson gson = new Gson();    
                                                                String json = prefs.getString("libtool", "");    
                                                                info = gson.fromJson(json, overall.class);
                                                                                
                                                                String currString = info.aniteja32;
                                                                
                                                                // A missing aniteja32 becomes an empty string, so
                                                                // AdConfig always receives a non-null string.
                                                                if (currString == null)
                                                                {
                                                                                currString = "";
                                                                                info.aniteja32 = currString;
                                                                }
                                                                                                
                                                                AdConfig item;
                                                                // AdConfig supplies the maxDailyShows,
                                                                // maxDailyClicks, networkName and placementId read
                                                                // below.
                                                                item = new AdConfig(currString);
                                                                
                                                                boolean couldRun = true;
                                                                                                
                                                                // The item runs only if all four gates pass:
                                                                // getShowCount below maxDailyShows, getClickCount below maxDailyClicks,
                                                                // "agharna" still 0, and "robot" true. getClickCount is
                                                                // not called once the first gate has failed.
                                                                if (AdManager.getShowCount(this, doneNextSlot) >= item.maxDailyShows)
                                                                {
                                                                                couldRun = false;
                                                                }
                                                                
                                                                if (couldRun && AdManager.getClickCount(this, doneNextSlot) >= item.maxDailyClicks)
                                                                {
                                                                                couldRun = false;
                                                                }
                                                                                                                                
                                                                // Reads the stored "agharna" count rather than
                                                                // ratingClicks. Both agree, because LaunchClick
                                                                // raises them together.
                                                                if (prefs.getLong("agharna", 0) >= 1)
                                                                {
                                                                                couldRun = false;
                                                                }
                                                                
                                                                // A missing "robot" key counts as false, so no
                                                                // doneNextSlot item runs until that preference holds
                                                                // true.
                                                                if (!prefs.getBoolean("robot", false))
                                                                {
                                                                                couldRun = false;
                                                                }
                                                                
                                                                if (couldRun)
                                                                {                                                                               
                                                                                // When AdManager.isAdReady is true, AdManager.destroyAd runs first,
                                                                                // and the whole step is skipped if AdManager.lastPlacement
                                                                                // already equals doneNextSlot. When isAdReady is false,
                                                                                // the item starts without destroyAd.
                                                                                if (AdManager.isAdReady(this) == true)
                                                                                {
                                                                                                if (AdManager.lastPlacement.equals(doneNextSlot))
                                                                                                {
                                                                                                                
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                                AdManager.destroyAd(this);
                                                                                                                
                                                                                                                // In every load in this class, setNetwork is called
                                                                                                                // right before loadAd or loadAdWithCallback with the
                                                                                                                // same AdConfig, so the network and placement come
                                                                                                                // from one item.
                                                                                                                AdManager.setNetwork(item.networkName);
                                                                                                                AdManager.loadAd(item.placementId, this, doneNextSlot);
                                                                                                }
                                                                                }
                                                                                else
                                                                                {
                                                                                                AdManager.setNetwork(item.networkName);
                                                                                                AdManager.loadAd(item.placementId, this, doneNextSlot);
                                                                                }
                                                                }                                                                                        
                                                }
                                
                                                // Writing the marker before finish queues the reset
                                                // even though the screen is closing. Any later
                                                // instance starts from recognize.
                                                if (needToKill == false)
                                                {
                                                                getSharedPreferences("ramprasad", 0).edit().putString("jaitra", recognize).apply();
                                                                
                                                                finish ();
                                                }
                                                else
                                                {
                                                                // Example: if the next screen the user visits never
                                                                // writes "jaitra", the marker still equals recognize
                                                                // on the following resume. That keeps the screen
                                                                // open, unless it also equals protocols or bacteria,
                                                                // which are checked first.
                                                                getSharedPreferences("ramprasad", 0).edit().putString("jaitra", recognize).apply();
                                                }
                                }
                }
                
        	/**
        	 * Opens a page for whichApp. It first builds a VIEW intent on cellar plus whichApp. If
        	 * any activity that resolves it belongs to the package in blessings, the intent is
        	 * aimed at that activity. Otherwise a second VIEW intent on embryonic plus whichApp is
        	 * started and the system picks its handler. An ActivityNotFoundException from either
        	 * start reaches the caller; LaunchClick catches it and finishes the screen.
        	 */
        	public void librarian(Context context, String whichApp) 
        	{
                                Intent sendIntent;
                                
                                // Plain string joining: with whichApp equal to the app's package
                                // name, the URI is cellar followed directly by that package name.
                                sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cellar + whichApp));
					
            	                PackageManager pm = context.getPackageManager();
            	                
            	                // An empty list skips the loop and goes straight to the fallback.
            	                List<ResolveInfo> appList = pm.queryIntentActivities(sendIntent, 0);
        		
        			boolean found = false;
        				
        			// The loop stops at the first activity owned by blessings, so with several
        			// matches only the first in the returned order is used.
        			for (ResolveInfo ri : appList) 
        			{
                				// Matches on the owning package, not the activity class, so any
                				// activity of that package qualifies.
                				if (ri.activityInfo.applicationInfo.packageName.equals(blessings) == true)
                				{
                	            				ActivityInfo ai = ri.activityInfo;
                	
                	            				// An explicit component makes that activity handle
                	            				// the intent instead of a chooser or another app.
                	            				ComponentName name = new ComponentName(ai.applicationInfo.packageName, ai.name);
                	
                	            				// Starts the target in its own task. The next two
                	            				// flags reset that task and clear activities above
                	            				// the target, instead of stacking another copy.
                	            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
                	            				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                	            				
                	            				sendIntent.setComponent(name);
                	            				
                	                			context.startActivity(sendIntent);
                	                
                	                			found = true;
                	                			break;    
                				}
        			}
        				
        			// The fallback carries no component and none of the flags above.
        			if (found == false)
        			{
                        				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(embryonic + whichApp));
                            				
                            				context.startActivity(marketIntent);
        			}
        	}
                
                /**
                 * Forwards every result unchanged to AdManager.onActivityResult.
                 */
                @Override    
                protected void onActivityResult (int requestCode, int resultCode, Intent data)
                {
                                AdManager.onActivityResult(requestCode, resultCode, data);
                }
                
              	/**
              	 * Builds the screen and decides what runs on entry. The doneOpenSlot item runs if its
              	 * gates pass; otherwise the rating prompt may be shown. After that, the doneNextSlot
              	 * item is checked on its own.
              	 */
              	@Override
              	protected void onCreate (Bundle savedInstanceState)
              	{
                                super.onCreate (savedInstanceState);    
                                
                                // Initialize the counter
                                resumeCount = 0;
                                
                        	Gson gson;
                        	
                        	String json;

                                info = new overall();      
                                                                
                        	// prefs must be assigned before any read below, and before the
                        	// listeners are built, because LaunchClick's constructor reads it.
                        	prefs = getSharedPreferences("ramprasad", 0);    
                        	
                        	// Every string default is "", so missing keys give empty strings. If,
                        	// say, "screwed" and "turnover" are both missing, protocols and
                        	// recognize are both "", and onResume's first test, against protocols,
                        	// matches an empty marker.
                        	recognize = prefs.getString("turnover", "");
                        	doneOpenSlot = prefs.getString("config", "");
                        	doneNextSlot = prefs.getString("bubbles", "");
                        	protocols = prefs.getString("screwed", "");
                        	bacteria = prefs.getString("grilled", "");
                        	preface = prefs.getString("shadow", "");
                        	allAdsSlot = prefs.getString("grass", "");
                        	kitchens = "";                        	                                                                                                              
                        	arrives = prefs.getString("arghya", "");
                        	bolton = prefs.getString("maximal", "");
                        	blessings = prefs.getString("shantimay", "");
                        	unlikely = prefs.getString("linkin", "");
                        	verona = prefs.getString("meanings", "");
                        	induced = prefs.getString("attribute", "");
                        	refining = prefs.getString("deeptendu", "");
                        	nairit = prefs.getString("kellogg", "");
                        	dwijesh = prefs.getString("adjoining", "");
                        	twiki = prefs.getString("harshul", "");
                        	cellar = prefs.getString("acta", "");
                        	embryonic = prefs.getString("radhakrishna", "");
                        	swallow = prefs.getString("outfits", "");
                        	handicap = prefs.getString("hereafter", "");
                        	
                        	thankful = prefs.getString("yamha", "");
                        	emerson = prefs.getString("jawahar", "");
                        	
                        	// The flag value is stored as decimal text and parsed once here. A
                        	// stored "shield" wins over thankful.
                        	intentFlags = Integer.parseInt(prefs.getString("shield", thankful));
                        	
                        	// Set on entry, so after the user leaves and returns, the marker
                        	// equals recognize unless the screen visited in between wrote its own
                        	// value.
                        	getSharedPreferences("ramprasad", 0).edit().putString("jaitra", recognize).apply();
                        	                                
                                gson = new Gson();    
                                json = prefs.getString("libtool", "");                                
                                // Replaces the empty overall created above with the parsed
                                // settings.
                                info = gson.fromJson(json, overall.class);
                                                                
                                // Counters are read once. Only "portion" and "agharna" change
                                // during this instance, each together with its matching field.
                                launchWallpapers = prefs.getLong("erin", 0);
                                launchSaves = prefs.getLong("massage", 0);
                                totalWallpapers = prefs.getLong("routine", 0);
                                totalSaves = prefs.getLong("pathfinder", 0);
                                launchCount = prefs.getLong("wyndham", 0);
                                ratingClicks = prefs.getLong("agharna", 0);   
                                singleButtonShows = prefs.getLong("portion", 0);  
                                
                        	// The layout must be in place before any findViewById call below.
                        	setContentView(R.layout.colleagues);                                																							   	
                        	                        	
                        	firstButton = (Button) findViewById(R.id.blazer);			        	
                        	firstButton.setText(prefs.getString("servicing", ""));
                        	                        	                      		                                                	
                        	secondButton = (Button) findViewById(R.id.ziya);
                        	secondButton.setText(prefs.getString("bookmark", ""));
                        		        	
                        	// LaunchClick parses "libtool" in its constructor, so it works from
                        	// the JSON as stored at this point in onCreate.
                        	firstButton.setOnClickListener(new LaunchClick(southern.this));
                        	                        	                        
                        	secondButton.setOnClickListener(new GateClick(southern.this));
                                
                                Button backButton;
                        	RatingBar ratingBar;
                        	                        	
                        	backButton = (Button) findViewById(R.id.again);
                        		
                        	ratingBar = (RatingBar) findViewById(R.id.decisions);
                        	// Hidden by default. Only the rating-prompt branch below makes it
                        	// visible.
                        	ratingBar.setVisibility(View.GONE);
                        			        		                        	                        		
                        	// The R.id.again button only closes the screen.
                        	backButton.setOnClickListener(new FinishClick(southern.this));
                        	
                        	// The doneOpenSlot item is configured by info.aniteja31. A null value
                        	// becomes an empty string before AdConfig sees it.
                        	String secondInterstitialAdString = info.aniteja31;
                        	
                                if (secondInterstitialAdString == null)
                                {
                                                secondInterstitialAdString = "";
					
                        			info.aniteja31 = secondInterstitialAdString;
                                }
                        
                                // init comes before every AdManager count, check and load call in
                                // onCreate.
                                AdManager.init(this);
                                
                        	AdConfig secondInterstitialAd;
                        	secondInterstitialAd = new AdConfig(secondInterstitialAdString);
                                
                                boolean interstitialDummy = false;                                
                                
                                // Same four gates as the doneNextSlot item, plus AdManager.shouldShowAd as a
                                // fifth check that is called only after the others pass.
                                // interstitialDummy records whether the item will run once the
                                // views are set up, and a true value also suppresses the rating
                                // prompt.
                                if (AdManager.getShowCount(this, doneOpenSlot) < secondInterstitialAd.maxDailyShows)
                                {
                                                if (AdManager.getClickCount(this, doneOpenSlot) < secondInterstitialAd.maxDailyClicks)
                                                {
                                                                if (prefs.getLong("agharna", 0) < 1)
                                                                {
                                                                                if (prefs.getBoolean("robot", false) == true)
                                                                                {
                                                                                                // shouldShowAd receives the item's threshold,
                                                                                                // interval and rollLimit. The preceding ifs keep it
                                                                                                // from being called once an earlier gate fails.
                                                                                                if (AdManager.shouldShowAd(this, doneOpenSlot, secondInterstitialAd.threshold, secondInterstitialAd.interval, secondInterstitialAd.rollLimit) == true)
                                                                                                {
                                                                                                                interstitialDummy = true;
                                                                                                }
                                                                                }
                                                                }
                                                }
                                }
              		
                        	// Rating prompt conditions: getShowCount for allAdsSlot is 0, no doneOpenSlot
                        	// item is about to run, no rating click is recorded, and singleButtonShows is
                        	// below 5. singleButtonShows grows only when the single-button layout below is
                        	// used, so with singleButtonShows at 4, one more such showing makes it 5 and the
                        	// pokemon text is shown from then on.
                        	if (AdManager.getShowCount(this, allAdsSlot) == 0 && interstitialDummy == false && ratingClicks < 1 && singleButtonShows < 5)
                        	{
                        		// R.id.wisconsin is set in both branches: "ogden" text with the
                        		// rating bar, or "pokemon" text without it.
                        		TextView tv = (TextView) findViewById(R.id.wisconsin);
                        		tv.setText(prefs.getString("ogden", ""));   
                        		
                                	ratingBar.setVisibility(View.VISIBLE);
                                	                                	
                                	gson = new Gson();    
                                	json = prefs.getString("libtool", "");
                        		
                                	// This is a fresh parse, so the null-to-empty change made to
                                	// aniteja31 on the earlier object does not carry over.
                                	info = gson.fromJson(json, overall.class);      
                                						
                                	String secondBannerAdString = info.aniteja32;
                                	
                                        if (secondBannerAdString == null)
                                        {
                                                        secondBannerAdString = "";
				
                                			info.aniteja32 = secondBannerAdString;
                                        }
                                		
                                	AdConfig secondBannerAd;                                	
                                	secondBannerAd = new AdConfig(secondBannerAdString);                                 
               	
                                	// && binds tighter than ||, so this reads as (first three
                                	// conditions) or (last two). The second part alone suffices:
                                	// totalWallpapers 10 plus totalSaves 6 gives 16, above 15, and launchWallpapers 1
                                	// plus launchSaves 1 gives 2, above 1. info.rashmil is dereferenced
                                	// only when the first two conditions of the first part hold.
                                	if ((prefs.getBoolean("robot", false) == false || AdManager.getShowCount(this, allAdsSlot) == 0) && launchWallpapers + launchSaves > info.diseases && info.rashmil.equals(emerson)
                                	                || totalWallpapers + totalSaves > 15 && launchWallpapers + launchSaves > 1)
                                	{                                		
                                                Button button1;
                                                
                                		button1 = (Button) findViewById(R.id.ziya);                                                		                                                		                                
                                		// Hides the second button, leaving only the first.
                                		button1.setVisibility(View.GONE);
                                                                		
                                		Button button2;
                                		
                                		button2 = (Button) findViewById(R.id.blazer);		
                                                                		
                                                // The cast means the button sits in a
                                                // RelativeLayout. The two rules below move it from
                                                // the right edge to the center.
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)button2.getLayoutParams();
                                                
                                                // A subject of 0 removes the ALIGN_PARENT_RIGHT
                                                // rule, so it does not conflict with centering.
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                                
                                                // Setting the params again makes the layout apply
                                                // the changed rules.
                                                button2.setLayoutParams(layoutParams);
                                                                                                                                
                                                editor = prefs.edit();
                                                // Raises the stored count here and the singleButtonShows field
                                                // below, together. This keeps the "below 5" check
                                                // valid across launches and within this instance.
                                                editor.putLong("portion", prefs.getLong("portion", 0) + 1);
                                                editor.apply();
                                                
                                                // Reload the preferences
                                                prefs = getSharedPreferences("ramprasad", 0);            
                                                                                                        
                                		singleButtonShows++;
                                	}
                        	}
                        	else
                        	{
                                                // Shown whenever any rating-prompt condition fails,
                                                // including when the doneOpenSlot item is about to
                                                // run.
                                                TextView tv = (TextView) findViewById(R.id.wisconsin);
                                                tv.setText(prefs.getString("pokemon", ""));                                  	
                        	}
                		
                        	{
                        		// Fixed texts from "perimeter" and, below, "pagan". They are set
                        		// on every entry, whichever branch ran above.
                        		TextView tv = (TextView) findViewById(R.id.mentions);        		
                        		tv.setText(prefs.getString("perimeter", ""));
                        	}
                
                        	{
                        		TextView tv = (TextView) findViewById(R.id.landed);        		
                        		tv.setText(prefs.getString("pagan", ""));
                        	}
                
                        	// Runs the doneOpenSlot item only after all views are in place, and only
                        	// when every gate above passed.
                        	if (interstitialDummy == true)
                        	{
                        	        AdManager.setNetwork(secondInterstitialAd.networkName);
                        	        // Unlike the doneNextSlot loads, this call also passes the
                        	        // item's surveyId and uses loadAdWithCallback.
                        	        AdManager.loadAdWithCallback(secondInterstitialAd.placementId, this, secondInterstitialAd.surveyId, doneOpenSlot);
                        	}
                        	
                                // The doneNextSlot item is checked again here on entry, independent
                                // of the rating prompt and of the doneOpenSlot item. It uses the same
                                // four gates as in onResume.
                                String currString = info.aniteja32;
                                
                                if (currString == null)
                                {
                                                currString = "";
                                                info.aniteja32 = currString;
                                }
                                                                
                                AdConfig item = new AdConfig(currString);
                                
                                boolean couldRun = true;
                                                                
                                // With a maxDailyShows of 3 and a show count of 3 for
                                // doneNextSlot, couldRun turns false and getClickCount is skipped.
                                if (AdManager.getShowCount(this, doneNextSlot) >= item.maxDailyShows)
                                {
                                                couldRun = false;
                                }
                                
                                if (couldRun && AdManager.getClickCount(this, doneNextSlot) >= item.maxDailyClicks)
                                {
                                                couldRun = false;
                                }
                                                
                                if (prefs.getLong("agharna", 0) >= 1)
                                {
                                                couldRun = false;
                                }
                                
                                if (prefs.getBoolean("robot", false) == false)
                                {
                                                couldRun = false;
                                }
                                
                                // Unlike onResume, this load does not check isAdReady or
                                // lastPlacement first. If the doneOpenSlot item ran above, this
                                // call follows it in the same onCreate.
                                if (couldRun == true)
                                {                                                                               
	                                AdManager.setNetwork(item.networkName);
	                                AdManager.loadAd(item.placementId, this, doneNextSlot);
    	                        }
              	}
         
        	/**
        	 * Handler for the first button, with three outcomes checked in order. It first opens
        	 * this app's store page as a rating, then tries an external URL, and otherwise opens
        	 * the uploading screen. The activity reference gives it the counters and prefs of the
        	 * screen that built it.
        	 */
        	class LaunchClick implements View.OnClickListener     
                {             
                                southern activity;             
                                
                                /**
                                 * Parsed once in the constructor and never refreshed, so later
                                 * changes to "libtool" do not reach this handler.
                                 */
                                overall info;  

                                LaunchClick (southern activity) 
                                {                 
                                                this.activity = activity;             
                                                
                                                Gson gson;
                                                
                                                String json;
                                                                                                
                                                gson = new Gson();    
                                        	// This is the outer activity's prefs, which onCreate
                                        	// has assigned before building this listener.
                                        	json = prefs.getString("libtool", "");
                                		
                                        	info = gson.fromJson(json, overall.class);      
                                }                    
                                
                                @Override             
                                public void onClick(View v) 
                                {
                                                // These are the rating-prompt conditions from
                                                // onCreate, except the doneOpenSlot check. The
                                                // button therefore rates the app whenever no
                                                // allAdsSlot show, no rating click and fewer than 5
                                                // single-button showings are recorded.
                                                if (AdManager.getShowCount(activity, allAdsSlot) == 0 && activity.ratingClicks < 1 && activity.singleButtonShows < 5)
                                                {
                                                                try
                                                                {
                                                                                // librarian runs before the count is raised, so when
                                                                                // opening throws, no rating click is recorded.
                                                                                librarian(activity, activity.getPackageName());          
                                                
                                                                                activity.editor = activity.prefs.edit();
                                                                                // Raising "agharna" closes the "agharna" gate on
                                                                                // every item. The ratingClicks field follows so this
                                                                                // instance agrees with storage.
                                                                                activity.editor.putLong("agharna", 1 + activity.prefs.getLong("agharna", 0));
                                                                                activity.editor.apply();
                                                                                                                                                
                                                                                // This is the same store, so the raised "agharna"
                                                                                // value is readable at once by the gate checks in
                                                                                // onResume and GateClick.
                                                                                activity.prefs = activity.getSharedPreferences("ramprasad", 0);    
                                                                                
                                                                                activity.ratingClicks = activity.ratingClicks + 1;                                                                                                        
                                                                }
                                                                catch (ActivityNotFoundException anfe) 
                                                                {
                                                                                // Ends the screen instead of letting the exception
                                                                                // escape.
                                                                                activity.finish();
                                                                }
                                                }
                                                else if ((activity.launchWallpapers + activity.launchSaves) % 2 == 0 && info.oncology.toLowerCase ().equals(arrives) || info.oncology.toLowerCase ().equals(bolton))
                                                {	                                
                                                                Intent i;
                                                                        
                                                                // The URL is swallow followed by the stored "thighs"
                                                                // string, with "" when "thighs" is missing.
                                                                i = new Intent(Intent.ACTION_VIEW, Uri.parse(swallow + activity.prefs.getString("thighs", "")));
                                                	              i.addFlags(intentFlags);
          	
                                                                try
                                                                {
                                                                                // Written before starting, so on return onResume
                                                                                // reads preface. Unless preface equals protocols,
                                                                                // bacteria or recognize, the screen then finishes.
                                                                                // The marker stays preface even when the start
                                                                                // throws.
                                                                                getSharedPreferences("ramprasad", 0).edit().putString("jaitra", preface).apply();
                                                                                                                                                
                                                                                activity.startActivity(i);
                                                                }
                                                                catch (ActivityNotFoundException anfe) 
                                                                {
                                                                                activity.finish();
                                                                }
                                                }
                                                else
                                                {
                                                                // No marker is written here. uploading writes its
                                                                // own "sugababes" value into "jaitra" in its
                                                                // onCreate, and onResume judges that value on
                                                                // return.
                                                                Intent intent = new Intent(activity, uploading.class);
                                                                
                                                                activity.startActivity(intent);
                                                }
                                } 
                }
    
                /**
                 * Handler for the R.id.again button. It closes the screen it was built with.
                 */
                class FinishClick implements View.OnClickListener
                {
                                southern activity;

                                FinishClick(southern activity) 
                                {
                                                this.activity = activity;
                                }	
                                
                                @Override
                                public void onClick(View v) 
                                {
                                                activity.finish();
                                }
                }
                
                /**
                 * Handler for the second button. It either runs the doneNextSlot item through
                 * AdManager.showAd or closes the screen. The screen stays open only when all four
                 * gates, AdManager.shouldShowAd and AdManager.isAdReady are true.
                 */
                class GateClick implements View.OnClickListener
                {
                                southern activity;

                                GateClick (southern activity) 
                                {
                                                this.activity = activity;
                                }	
                                
                                @Override
                                public void onClick(View v) 
                                {
                                                boolean finishControl = false;
                                                                                
                                                Gson gson;
                                                
                                                String json;

                                                gson = new Gson();    
                                                // Uses the outer prefs, and because this class has
                                                // no info field, every press replaces the activity's
                                                // info.
                                                json = prefs.getString("libtool", "");    
                                                info = gson.fromJson(json, overall.class);
                                                                
                                                String currString = info.aniteja32;
                                                                
                                                if (currString == null)
                                                {
                                                                currString = "";
                                                                info.aniteja32 = currString;
                                                }
                                                                                                
                                                AdConfig item;
                                                item = new AdConfig(currString);
                                                
                                                boolean couldRun = true;
                                                
                                                if (AdManager.getShowCount(activity, doneNextSlot) >= item.maxDailyShows)
                                                {
                                                                couldRun = false;
                                                }
                                                
                                                if (couldRun && AdManager.getClickCount(activity, doneNextSlot) >= item.maxDailyClicks)
                                                {
                                                                couldRun = false;
                                                }
                                                                                                                                
                                                if (prefs.getLong("agharna", 0) >= 1)
                                                {
                                                                couldRun = false;
                                                }
                                                
                                                if (prefs.getBoolean("robot", false) == false)
                                                {
                                                                couldRun = false;
                                                }
                                                
                                                if (couldRun == true)
                                                {                                                                               
                                                                // Unlike onResume, the button also needs
                                                                // shouldShowAd with the item's threshold, interval
                                                                // and rollLimit.
                                                                if (AdManager.shouldShowAd(activity, doneNextSlot, item.threshold, item.interval, item.rollLimit) == true)
                                                                {
                                                                                // Shows only an item that is already loaded, for
                                                                                // example by onCreate or onResume. With nothing
                                                                                // ready, the press closes the screen.
                                                                                if (AdManager.isAdReady(activity) == true)
                                                                                {
                                                                                                // After showAd, the screen stays open. Every other
                                                                                                // path leaves finishControl true.
                                                                                                AdManager.showAd(activity, item.surveyId, doneNextSlot);
                                                                                }
                                                                                else
                                                                                {
                                                                                                finishControl = true;
                                                                                }
                                                                }
                                                                else
                                                                {
                                                                                finishControl = true;
                                                                }
                                                }                      
                                                else
                                                {
                                                                finishControl = true;
                                                }
                                                                                
                                                // This is the single exit point for every case where
                                                // the item is not shown.
                                                if (finishControl == true)
                                                {                                                
                                                                activity.finish();
                                                }
                                }
                }
}
