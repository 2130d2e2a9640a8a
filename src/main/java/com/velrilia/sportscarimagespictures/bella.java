/*
 * An activity that shows a gallery of bundled images, previews the selected one full size, and
 * lets the user set it as wallpaper, save it to Downloads or share it. onCreate first loads
 * key/value settings from an XOR-encoded raw resource into the "ramprasad" preferences. It then
 * reads its string settings from there, resets per-launch counters and builds the gallery. It
 * keeps a JSON config under "libtool", with its timestamp under "timed", compares that timestamp
 * with one in Firebase Realtime Database, and downloads the remote copy when they differ.
 * applyConfig, the adapter, showAdIfNeeded and onResume read that stored config to decide when
 * AdManager loads or shows ads, while saving and sharing wait for storage permission on API 23 and
 * above.
 */
package com.velrilia.sportscarimagespictures;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class bella extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    
    /**
     * Counts adapter getView calls since the last ad check; the adapter resets it to 0 each time
     * it calls showAdIfNeeded.
     */
    int loadCount = 0;
    /**
     * Fallback string used when the numeric settings parsed in onCreate are missing.
     */
    String defaultValue ;
    
    String defaultIntentFlags ;
    String galleryMarker ;
    String jawaharValue ;
    String logonValue ;
    String chooserTitle ;
    /**
     * Parsed from the "pieces" setting; used as the config timestamp written when none is stored,
     * and as the timestamp assumed when the remote one is absent.
     */
    long baseValue ;
    
    long parsedLimit ;
    
    /**
     * Both lists are filled by collectResources, and a gallery position indexes both of them.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> imageIds;
    
    
    private Gallery gallery;
    private ImageView wallpaperView;
    /**
     * Bitmap currently shown in wallpaperView; ImageLoadTask recycles it before installing a
     * replacement.
     */
    private Bitmap currentBitmap;
    /**
     * The decode task in flight, or null once it has posted its result.
     */
    private ImageLoadTask imageLoader;
    SharedPreferences.Editor editor;
    SharedPreferences prefs ;
    
    String slot1 ;
    /**
     * Ad slot names read from settings; each is used as an AdManager placement key and as the
     * suffix of a "breath" preference key.
     */
    String slot2 , galleryOpenSlot , galleryScrollSlot, doneOpenSlot , doneNextSlot , moreAppsOpenSlot , slot8 , moreAppsMarker ;
    String jaitraCompare;
    String surveyMarker ;
    String databaseRoot = "";
    String adMarker = "";
    String emptyString = "";
    String resourceType ;
    
    String doneMarker;
    String debugKey ;
    String cryptoValue;
    String errorSeparator;
    FirebaseDatabase database;
    DatabaseReference childRef;
    String mediaFolder ;
    String cacheDirName;
    String fileSuffix;
    String imagePrefix;
    String refiningValue ;
    String pathSeparator;
    String extension;
    String mediaSuffix ;
    String dataColumn;
    String timestampColumn ;
    /**
     * remoteTime is read from the database's "mess" child and compared with storedTime, the local
     * "timed" value.
     */
    Long remoteTime;
    Long storedTime;
    vallarta configHolder;
    overall newConfig ;
    overall currentConfig ;
    vallarta remoteConfig;
    boolean remoteLoaded;
    boolean isLoaded;
    /**
     * Random value in 1..compressQuality, drawn once per onCreate and compared with the config's
     * orbit in applyConfig.
     */
    long randomRoll;
    /**
     * Number of ads triggered from the adapter; while it is 0 the adapter uses the config's extent
     * threshold, and afterwards it uses bach.
     */
    long scrollCount;
    String selectedName;
    /**
     * Parsed from the same "pieces" setting as baseValue; serves as the bound for the random draws
     * and as the PNG quality argument.
     */
    int compressQuality;
    int permissionRequestCode;
    /**
     * Action to resume after the permission prompt: 1 saves the image, 2 shares it.
     */
    int pendingAction;
    boolean isExtracting;
    /**
     * Counts onResume calls since onCreate reset it, so onResume can tell the first display from
     * later returns.
     */
    long resumeCount;
    vallarta spareConfig;
    String suffix ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        resumeCount=0;
        scrollCount = 0;
        // Every setting lives in this one preferences file; the code re-fetches prefs after each
        // editor.apply().
        prefs =getSharedPreferences("ramprasad", MODE_PRIVATE);
        editor=prefs.edit();
    
        // Must run first: every getString below reads keys this call writes. Without them the
        // values fall back to emptyString, and the Long.parseLong calls further down would throw
        // NumberFormatException.
        loadPrefsFromRaw();
        
        emptyString = "";
        defaultValue = prefs.getString("bouvet", emptyString);
    
        defaultIntentFlags = prefs.getString("yamha", emptyString);
        jaitraCompare = prefs.getString("satyasheel", emptyString);
    
        slot1 = prefs.getString("gale", emptyString);
        slot2 = prefs.getString("swapan", emptyString);
        galleryMarker = prefs.getString("news", emptyString);
        galleryOpenSlot = prefs.getString("tide", emptyString);
        galleryScrollSlot = prefs.getString("weary", emptyString);
        doneMarker = prefs.getString("turnover", emptyString);
        doneOpenSlot = prefs.getString("config", emptyString);
        doneNextSlot = prefs.getString("bubbles", emptyString);
        moreAppsMarker = prefs.getString("sugababes", emptyString);
        moreAppsOpenSlot = prefs.getString("hygiene", emptyString);
        slot8 = prefs.getString("alabama", emptyString);
    
        surveyMarker = prefs.getString("screwed", emptyString);
    
        databaseRoot = prefs.getString("supp", emptyString);
        adMarker = prefs.getString("grilled", emptyString);
        resourceType = prefs.getString("adrenaline", emptyString);
    
    
        debugKey = prefs.getString("baldwin", emptyString);
        cryptoValue = prefs.getString("pathetic", emptyString);
        errorSeparator = prefs.getString("linkin", emptyString);
    
        mediaFolder = prefs.getString("meanings", emptyString);
        cacheDirName = prefs.getString("decision", emptyString);
        fileSuffix = prefs.getString("attribute", emptyString);
        imagePrefix = prefs.getString("informs", emptyString);
        refiningValue = prefs.getString("deeptendu", emptyString);
        pathSeparator = prefs.getString("kellogg", emptyString);
        extension = prefs.getString("adjoining", emptyString);
        suffix = prefs.getString("harshul", emptyString);
    
        mediaSuffix = prefs.getString("tunes", emptyString);
        timestampColumn = prefs.getString("stan", emptyString);
        dataColumn = prefs.getString("ours", emptyString);
        
        jawaharValue = prefs.getString("jawahar", emptyString);
        chooserTitle= prefs.getString("space", emptyString);
    
        
        // "pieces" is parsed twice, as a long and as an int. The int form must be positive,
        // because Random.nextInt needs a bound above zero. For example, "100" gives baseValue 100
        // and compressQuality 100, so every draw below falls in 1..100.
        baseValue = Long.parseLong(prefs.getString("pieces",defaultValue));
        
        parsedLimit =  Long.parseLong(prefs.getString("tripod",defaultValue));
    
        compressQuality =  Integer.parseInt(prefs.getString("pieces",defaultValue));
    
    
        loadCount = 0;
        AdManager.init(this);
    
        
        Random rn = new Random();
        randomRoll =  rn.nextInt(compressQuality)+1;
        
        
        
        editor=prefs.edit();
        // Per-launch reset: "jaitra" is set to galleryMarker, "wyndham" counts launches, and
        // "erin", "massage" and "portion" go back to 0 so they count only this launch.
        editor.putString("jaitra", galleryMarker);
        editor.putLong("wyndham", prefs.getLong("wyndham", 0)+1);
        editor.putLong("erin", 0);
        editor.putLong("massage", 0);
        editor.putLong("portion", 0);
    
        // Each ad slot gets its own random value in 1..compressQuality, stored under "breath"
        // followed by the slot name.
        rn = new Random();
        long  n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+slot1, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+slot2, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+galleryOpenSlot, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+galleryScrollSlot, n);
    
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+doneOpenSlot, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+doneNextSlot, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+moreAppsOpenSlot, n);
    
        rn = new Random();
        n = rn.nextInt(compressQuality)+1;
        editor.putLong("breath"+slot8, n);
        
        
        // "robot" starts true on every launch and applyConfig may switch it off; "originator"
        // starts false until applyConfig matches debugKey.
        editor.putBoolean("robot",true);
        editor.putBoolean("originator",false);
    
       
        editor.putString("mortar", prefs.getString("thermal",emptyString));
        
        editor.apply();
        prefs =getSharedPreferences("ramprasad", MODE_PRIVATE);
        
        
        // The gallery is built before any network work, so images appear while the config check
        // runs asynchronously.
        setupViews();
    
    
        Gson gson = new Gson();
        // "libtool" holds the config as JSON and "timed" holds its timestamp; both are written by
        // saveLocalConfig or fetchRemoteConfig.
        String json = prefs.getString("libtool", emptyString);
    
        configHolder = new vallarta();
        storedTime = 0l;
        if(!json.equals(emptyString)) {
            configHolder.harmless = gson.fromJson(json, overall.class);
            storedTime = prefs.getLong("timed", 0);
            configHolder.mess = storedTime;
        }
    
        // No stored timestamp means the first run, or a run without saved JSON. The defaults from
        // settings are saved with "timed" = baseValue, and storedTime takes the same value.
        if(storedTime==0) {
            saveLocalConfig();
            storedTime = baseValue;
        }
        
        // The remote comparison needs both a connection and Play services. Every fallback path
        // applies the local config only when storedTime is at least baseValue.
        if(isNetworkAvailable()) {
            try {
                if(isPlayServicesAvailable(this)) {
                
                    remoteTime = null;
                    database = FirebaseDatabase.getInstance();
                    // The database path is databaseRoot plus the "heavier" setting; its "mess"
                    // child holds the remote timestamp.
                    childRef = database.getReference(databaseRoot + prefs.getString("heavier", emptyString)).child("mess");
                    remoteLoaded = false;
                    childRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded =true;
                            remoteTime = dataSnapshot.getValue(Long.class);
                        
                        
                            // An empty database gets the defaults uploaded, and its timestamp is
                            // then taken as baseValue.
                            if(remoteTime==null) {
                                uploadDefaultConfig();
                                remoteTime = baseValue;
                            }
                        
                        
                            // Equal timestamps apply the local config. A remote 999 downloads only
                            // when the local timestamp is below baseValue and otherwise applies
                            // the local copy. Any other mismatch downloads. For example, stored
                            // 100 and remote 105 downloads; stored 100, remote 999 and baseValue
                            // 100 applies the local config.
                            if(remoteTime.equals(storedTime)) {
                                applyConfig();
                            }
                            else {
                            
                                if(remoteTime ==999l) {
                                    if(storedTime<baseValue) {
                                        fetchRemoteConfig();
                                    }
                                    else {
                                        applyConfig();
                                    }
                                }
                                else {
                                    fetchRemoteConfig();
                                }
                            }
                        }
                    
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded =true;
                        
                            // "originator" is set by applyConfig when config.crypto matches
                            // debugKey. Only then are errors shown as toasts.
                            boolean originator = getSharedPreferences("ramprasad", MODE_PRIVATE).getBoolean("originator", false);
                            if (originator) {
                                Toast.makeText(bella.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // A failed read keeps the local config, applied only if it is not
                            // older than baseValue.
                            if (storedTime >= baseValue) {
                                applyConfig();
                            }
                        }
                    
                    });
                }
            
                else {
                    // Play services unavailable: the same fallback applies, with a toast only for
                    // the originator.
                    boolean originator = getSharedPreferences("ramprasad", MODE_PRIVATE).getBoolean("originator", false);
                    if (originator) Toast.makeText(bella.this, "tape", Toast.LENGTH_LONG).show();
                    if (storedTime >= baseValue) {
                        applyConfig();
                    }
                
                }
            
            }
            catch(Exception e) {
            
                // Any exception while setting up the database read takes the same fallback.
                boolean originator = getSharedPreferences("ramprasad", MODE_PRIVATE).getBoolean("originator", false);
                if(originator) Toast.makeText(bella.this, e.getMessage(), Toast.LENGTH_LONG).show();
                if (storedTime >= baseValue) {
                    applyConfig();
                }
            }
        }
        else {
            if(storedTime >= baseValue)
            applyConfig();
        }
    
    }
    /**
     * The answer arrives in onRequestPermissionsResult, which reads pendingAction to decide what
     * to do.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }
    /**
     * Builds a default config from the string settings and writes it, with mess = baseValue, to
     * the same database path the timestamp was read from. The next launch then reads a remote
     * timestamp equal to baseValue. The Long.parseLong calls throw if those settings are missing.
     * The aniteja slot strings start empty, so applyConfig builds each AdConfig from an empty
     * string.
     */
    private void uploadDefaultConfig() {
        newConfig = new overall();
        newConfig.orbit=Long.parseLong(prefs.getString("francisco",emptyString));
        newConfig.tickling =0;
        newConfig.extent= Long.parseLong(prefs.getString("pewter",emptyString));;
        newConfig.bach= Long.parseLong(prefs.getString("acreage",emptyString));;
        newConfig.diseases=Long.parseLong(prefs.getString("heart",emptyString));;
        newConfig.rashmil=prefs.getString("sampled",emptyString);;
        newConfig.oncology=prefs.getString("plague",emptyString);;
        newConfig.coil=prefs.getString("thighs",emptyString);;
        newConfig.crypto = cryptoValue;
        newConfig.aniteja11 =emptyString;
        newConfig.aniteja12 =emptyString;
        newConfig.aniteja21 =emptyString;
        newConfig.aniteja22 =emptyString;
        newConfig.aniteja31 =emptyString;
        newConfig.aniteja32 =emptyString;
        newConfig.aniteja41 =emptyString;
        newConfig.aniteja42 =emptyString;
    
        vallarta defaults = new vallarta();
        defaults.mess= baseValue;
        defaults.harmless = newConfig;
        database.getReference(databaseRoot+prefs.getString("heavier",emptyString)).setValue(defaults);
    }
    /**
     * Builds the same default config as uploadDefaultConfig, but stores it locally as JSON under
     * "libtool" with "timed" = baseValue.
     */
    private void saveLocalConfig() {
        newConfig = new overall();
        newConfig.orbit=Long.parseLong(prefs.getString("francisco",emptyString));
        newConfig.tickling =0;
        newConfig.extent= Long.parseLong(prefs.getString("pewter",emptyString));;
        newConfig.bach= Long.parseLong(prefs.getString("acreage",emptyString));;
            newConfig.diseases=Long.parseLong(prefs.getString("heart",emptyString));;
        newConfig.rashmil=prefs.getString("sampled",emptyString);;
        newConfig.oncology=prefs.getString("plague",emptyString);;
        newConfig.coil=prefs.getString("thighs",emptyString);;
        newConfig.crypto = cryptoValue;
        newConfig.aniteja11 =emptyString;
        newConfig.aniteja12 =emptyString;
        newConfig.aniteja21 =emptyString;
        newConfig.aniteja22 =emptyString;
        newConfig.aniteja31 =emptyString;
        newConfig.aniteja32 =emptyString;
        newConfig.aniteja41 =emptyString;
        newConfig.aniteja42 =emptyString;
    
        Gson gson  = new Gson();
        String json = gson.toJson(newConfig);
    
        editor.putLong("timed", baseValue);
    
    
        editor.putString("libtool", json);
    
    
        editor.apply();
        prefs =getSharedPreferences("ramprasad",MODE_PRIVATE);
    }
    private void fetchRemoteConfig() {
    
        // Reads the whole config node as a vallarta, holding the config in harmless and its
        // timestamp in mess.
        database.getReference(databaseRoot+prefs.getString("heavier",emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            
                remoteConfig = dataSnapshot.getValue(vallarta.class);
                // A null snapshot stores nothing and calls no applyConfig, so no ad slots load
                // this launch.
                if(remoteConfig!=null) {
                
                    // The config and its timestamp are saved together, so the next launch compares
                    // the downloaded timestamp against the database.
                    editor=prefs.edit();
                
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.harmless);
                    editor.putString("libtool", json);
                
                    editor.putLong("timed", remoteConfig.mess);
                
                    editor.apply();
                    prefs =getSharedPreferences("ramprasad",MODE_PRIVATE);
                    applyConfig();
                
                }
            
            }
        
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(bella.this, "scissors" ,Toast.LENGTH_LONG).show();
            }
        
        });
    
    }
    /**
     * Parses the stored JSON, then decides whether ads stay enabled and which slots load. onCreate
     * calls it only after "libtool" has been written.
     */
    private void applyConfig() {
    
        String json = prefs.getString("libtool",emptyString);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(json,overall.class);
        // Turns ads off for this launch when the random roll exceeds orbit. For example, with
        // orbit 30 and compressQuality 100, rolls 31..100 switch "robot" off, which is about 70%
        // of launches.
        if(randomRoll >currentConfig.orbit) {
            editor.putBoolean("robot",false);
            editor.apply();
            prefs =getSharedPreferences("ramprasad",MODE_PRIVATE);
        }
        // A config whose crypto equals debugKey marks this device as originator and skips loading
        // every ad slot.
        if(currentConfig.crypto.equals(debugKey)) {
            editor.putBoolean("originator",true);
            editor.apply();
            prefs =getSharedPreferences("ramprasad",MODE_PRIVATE);
            
        }
        else {
    
            // AdConfig is built from the slot string; null is replaced by empty first.
            if(currentConfig.aniteja21==null) currentConfig.aniteja21 = emptyString;
    
    
            AdConfig adConfig = new AdConfig(currentConfig.aniteja21);
    
            // The slot runs only while both AdManager counters are under the AdConfig limits, "agharna"
            // is below 1 and "robot" is true.
            if(AdManager.getShowCount(this,galleryOpenSlot)<adConfig.maxDailyShows && AdManager.getClickCount(this,galleryOpenSlot)<adConfig.maxDailyClicks) {
                if (prefs.getLong("agharna",0) <1) {
                    if(prefs.getBoolean("robot",false)) {
                        // galleryOpenSlot loads only when AdManager.shouldShowAd accepts the
                        // AdConfig's threshold, interval and rollLimit; this call also passes the
                        // survey id.
                        if(AdManager.shouldShowAd(this, galleryOpenSlot, adConfig.threshold, adConfig.interval, adConfig.rollLimit)) {
                            AdManager.setNetwork(adConfig.networkName);
                            AdManager.loadAdWithCallback(adConfig.placementId, this, adConfig.surveyId, galleryOpenSlot);
                        }
                    }
                }
    
            }
    
    
            // galleryScrollSlot is only loaded here, without a shouldShowAd check; showAdIfNeeded
            // and onResume decide later whether to show it.
            if(currentConfig.aniteja22==null) currentConfig.aniteja22 = emptyString;
            adConfig = new AdConfig(currentConfig.aniteja22);
            if(AdManager.getShowCount(this,galleryScrollSlot)<adConfig.maxDailyShows && AdManager.getClickCount(this,galleryScrollSlot)<adConfig.maxDailyClicks) {
                if (prefs.getLong("agharna",0) <1) {
                    if(prefs.getBoolean("robot",false)) {
                    
                        AdManager.setNetwork(adConfig.networkName);
                        AdManager.loadAd(adConfig.placementId, this, galleryScrollSlot);
                    
                    }
                }
    
            }
    
        }
    
    }
    /**
     * Checks only the write permission; the read permission requested alongside it is not
     * consulted.
     */
    public boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
    
        return false;
    }
    
    /**
     * Decodes the full-size image from imageIds off the UI thread, for the large preview.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Activity whose imageIds, wallpaperView and currentBitmap the task reads and updates.
         */
        bella activity;
        BitmapFactory.Options decodeOptions;
    
        /**
         * Each task owns its decode options, so cancelDecode can abort this task's decode without
         * touching others.
         */
        ImageLoadTask(bella activity) {
            this.activity = activity;
            this.decodeOptions = new BitmapFactory.Options();
            this.decodeOptions.inDither = false;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
    
        /**
         * requestCancelDecode makes an ongoing decodeResource stop early, and cancel(true) marks
         * the task. onPostExecute then discards any bitmap that still arrives.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }
        /**
         * args[0] is the gallery position, used as an index into imageIds.
         */
        protected Bitmap doInBackground(Integer... args) {
            if (this.isCancelled()) {
                return null;
            }
        
            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(), activity.imageIds.get(args[0]), decodeOptions);
            }
            catch (OutOfMemoryError e) {
                return null;
            }
        }
    
        protected void onPostExecute(Bitmap result) {
        
            if (result == null) return;
        
            // mCancel is set by requestCancelDecode; a bitmap decoded for a superseded selection
            // is freed instead of shown.
            if (isCancelled() || this.decodeOptions.mCancel) {
                result.recycle();
                return;
            }
        
            // The previous bitmap is recycled before the new one is installed, so at most one
            // full-size preview stays referenced.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }
        
            ImageView view = activity.wallpaperView;
            view.setImageBitmap(result);
            setCurrentBitmap(activity, result);
        
            Drawable d = view.getDrawable();
        
            d.setFilterBitmap(true);
            d.setDither(true);
            view.postInvalidate();
            // Clearing the reference tells onItemSelected and onDestroy that no decode is pending.
            setImageLoader(activity, null);
        }
    
    }
    
    /**
     * Static helpers let the inner task write the activity's private fields.
     */
    static void setCurrentBitmap(bella activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }
    
    static void setImageLoader(bella activity, ImageLoadTask task) {
        activity.imageLoader = task;
    }
    /**
     * The gallery position indexes imageIds, while the adapter draws from thumbnailIds. Both arrays
     * must list the same images in the same order.
     */
    private void setWallpaperFromRes(int position) {
        // The resource stream is closed by try-with-resources even when setWallpaper fails;
        // finishWallpaper runs only after a successful set.
        try (InputStream wallpaper = getResources().openRawResource(imageIds.get(position))) {
            setWallpaper(wallpaper);
            setResult(RESULT_OK);
            finishWallpaper();
        
        } catch (IOException e) {
            // On failure the error is logged, and the activity neither records a result nor
            // navigates.
            Log.e("alternate", e.getMessage());
        }
    }
    
    /**
     * Re-reads the stored config, then shows the galleryScrollSlot ad. This happens only when the
     * show and click counts are under the AdConfig limits, "agharna" is below 1, "robot" is true,
     * shouldShowAd agrees and an ad is already loaded.
     */
    private void showAdIfNeeded() {
    
        currentConfig = new Gson().fromJson(prefs.getString("libtool", emptyString), overall.class);
    
        if(currentConfig.aniteja22==null) currentConfig.aniteja22 = emptyString;
    
    
        AdConfig adConfig= new AdConfig(currentConfig.aniteja22);
        if(AdManager.getShowCount(this,galleryScrollSlot)<adConfig.maxDailyShows && AdManager.getClickCount(this,galleryScrollSlot)<adConfig.maxDailyClicks) {
            if (prefs.getLong("agharna",0) <1) {
                if(prefs.getBoolean("robot",false)) {
    
                    if(AdManager.shouldShowAd(this, galleryScrollSlot, adConfig.threshold, adConfig.interval, adConfig.rollLimit)) {
                        if (AdManager.isAdReady(this)) {
                            AdManager.showAd(this, adConfig.surveyId, galleryScrollSlot);
                        }
    
                    }
                }
            }
        }
    
    }
    
    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that resolve to 0 are dropped, so a list can be shorter than its array and later positions
     * shift.
     */
    private void collectResources(Resources res, String pkg, int images, int thumbnails) {
        String[] names = res.getStringArray(images);
        for (String name : names) {
            int resId = res.getIdentifier(name, resourceType, pkg);
            if (resId != 0) {
                imageIds.add(resId);
            }
        }
    
        names = res.getStringArray(thumbnails);
        for (String name : names) {
            int resId = res.getIdentifier(name, resourceType, pkg);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }
    
    private void loadResourceLists() {
        // 24 is only an initial capacity; the lists grow to whatever the arrays resolve to.
        thumbnailIds = new ArrayList<Integer>(24);
        imageIds = new  ArrayList<Integer>(24);
    
        // R.array.geophysics supplies the full-size images and R.array.advances the thumbnails.
        collectResources(getResources(), getApplication().getPackageName(), R.array.geophysics, R.array.advances);
    
    }
    
    
    /**
     * Copies the "assembly" setting into "pagan" and increments "erin", which counts wallpapers
     * this launch, and "routine", a running total that onCreate never resets. It then opens
     * southern.
     */
    public  void finishWallpaper(){
        editor=prefs.edit();
        editor.putString("pagan", prefs.getString("assembly",emptyString));
    
        editor.putLong("erin",1+ prefs.getLong("erin",0));
        editor.putLong("routine", 1+ prefs.getLong("routine", 0));
        
        editor.apply();
        prefs =getSharedPreferences("ramprasad", MODE_PRIVATE);
        Intent intent = new Intent(bella.this, southern.class);
        startActivity(intent);
        
    }
    public  void finishWithCopy(){
        editor=prefs.edit();
    
    
        // The path ends with the same prefix, selectedName and suffix parts that
        // saveImageToDownloads used, so selectedName must already be set by that call.
        String path= prefs.getString("acarya",emptyString)+
                prefs.getString("benchmark",emptyString)+
                imagePrefix+
                selectedName+fileSuffix+suffix;
    
        editor.putString("pagan",path);
        // "massage" counts saves this launch (reset in onCreate), and "pathfinder" is a running
        // total.
        editor.putLong("massage", 1+ prefs.getLong("massage", 0));
        editor.putLong("pathfinder", 1+ prefs.getLong("pathfinder", 0));
        editor.apply();
    
        prefs =getSharedPreferences("ramprasad", MODE_PRIVATE);
    
        Intent intent = new Intent(bella.this, southern.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Each of the three buttons acts on the image currently selected in the gallery.
        switch (v.getId()) {
            case R.id.gathering: {
                
                setWallpaperFromRes(gallery.getSelectedItemPosition());
                
                break;
            }
            case R.id.affect:{
            
                // Below API 23 storage permission is granted at install time, so the action runs
                // at once. Otherwise it is remembered in pendingAction and run after the prompt.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
    
                    } else {
                        pendingAction=2;
                        requestStoragePermission();
                    }
                }
                else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            
            }
            case R.id.miquelon: {
            
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        // finishWithCopy runs only when the file was written, so a failed copy
                        // records nothing and stays on this screen.
                        if(saveImageToDownloads(gallery.getSelectedItemPosition()))
                            finishWithCopy();
                    
                    } else {
                        pendingAction=1;
                        requestStoragePermission();
                    }
                }
                else {
                    if(saveImageToDownloads(gallery.getSelectedItemPosition()))
                        finishWithCopy();
                }
                break;
            }
            
            default:
                break;
        }
    }
    
    /**
     * Decodes the full-size image, writes it as PNG into a subfolder of the app cache, and shares
     * it through a FileProvider URI in a chooser.
     */
    private void shareImage(int position) {
        int id = imageIds.get(position);
    
        InputStream raw = getResources().openRawResource(id);
        Bitmap finalImage = BitmapFactory.decodeStream(raw);
    
        try {
            raw.close();
            // create a cache directory
            File cacheDir = new File(this.getCacheDir(), cacheDirName);
            cacheDir.mkdirs();
    
            // The file name built here and the File passed to getUriForFile below must name the
            // same file, or the shared URI points at nothing.
            FileOutputStream fos = new FileOutputStream(cacheDir  + pathSeparator +mediaFolder  + fileSuffix + extension);
            // PNG is lossless, so Bitmap.compress ignores the quality value here.
            finalImage.compress(Bitmap.CompressFormat.PNG, compressQuality, fos);
        
            fos.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
            // Nothing to share when the cache file was not written.
            return;
        }
    
    
        File imagePath = new File(this.getCacheDir(), cacheDirName);
        Uri contentUri ;
    
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws IllegalArgumentException.
            contentUri = FileProvider.getUriForFile(this, "com.velrilia.sportscarimagespictures", new File(imagePath, mediaFolder + fileSuffix + extension) );
    
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider's answer for this URI.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }
    
    @Override
    protected void onDestroy() {
        // The ad is released before teardown; then an unfinished decode is cancelled so it cannot
        // write into a destroyed activity.
        AdManager.destroyAd(this);
        super.onDestroy();
    
        if (imageLoader != null && imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            imageLoader.cancel(true);
            imageLoader = null;
        }
    }
    
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Aborts the previous decode, so during rapid selection changes only the latest image
        // finishes.
        if (imageLoader != null && imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            imageLoader.cancelDecode();
        }
        if(!isLoaded) {
            // A new decode starts only while isLoaded is false.
            imageLoader = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    
        prefs =getSharedPreferences("ramprasad", MODE_PRIVATE);
        // The first resume directly follows onCreate, so it counts as 1.
        resumeCount+=1;
    
    
        boolean jbt = prefs.getString("jaitra",emptyString).equals(jaitraCompare);
    
    
        // The first resume follows onCreate. Only later returns to this screen run the galleryScrollSlot
        // block.
        boolean returning  = resumeCount>1;
    
    
        boolean keepOpen = false;
        // For resumeCount 2 and above, keepOpen ends up true in each branch.
        if(resumeCount ==2) {
            if(prefs.getString("jaitra",emptyString).equals(surveyMarker)) {
                keepOpen=true;
            }
            else {
                keepOpen=true;
            }
        }
        if(resumeCount>2){
        
            keepOpen=true;
        
        }
    
    
        if(returning&&keepOpen) {
            // A null slot string is replaced by an empty one before AdConfig parses it, as in
            // applyConfig.
            if(currentConfig.aniteja22==null) currentConfig.aniteja22 = emptyString;
            AdConfig adConfig= new AdConfig(currentConfig.aniteja22);
            if(AdManager.getShowCount(this,galleryScrollSlot)<adConfig.maxDailyShows && AdManager.getClickCount(this,galleryScrollSlot)<adConfig.maxDailyClicks) {
                if (prefs.getLong("agharna",0) <1) {
                    if(prefs.getBoolean("robot",false)) {
                        // With an ad already loaded for a different slot, that ad is destroyed and
                        // galleryScrollSlot is loaded instead. With none loaded, it is loaded
                        // directly.
                        if (AdManager.isAdReady(this)) {
                        
                            // Skips the reload when AdManager.lastPlacement already holds galleryScrollSlot.
                            if(!AdManager.lastPlacement.equals(galleryScrollSlot)) {
                                AdManager.destroyAd(this);
                                AdManager.setNetwork(adConfig.networkName);
                                AdManager.loadAd(adConfig.placementId, this, galleryScrollSlot);
                            }
                        }
                        else {
                            AdManager.setNetwork(adConfig.networkName);
                            AdManager.loadAd(adConfig.placementId, this, galleryScrollSlot);
                        }
                    
                    }
                }
            
            
            }
        
        }
        if(returning&&!keepOpen) {
            finish();
        }
    
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the write permission, and requestCode is not
        // compared. A denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction==1) {
                if(saveImageToDownloads(gallery.getSelectedItemPosition()))
                    finishWithCopy();
            }
            if(pendingAction==2){
    
                shareImage(gallery.getSelectedItemPosition());
        
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to AdManager only.
        AdManager.onActivityResult(requestCode,resultCode,data);
    }
    
    
    /** False when the copy failed; nothing is then recorded as saved. */
    private boolean saveImageToDownloads(int index) {
        
        // Index into R.array.geophysics. It lines up with imageIds only if every name resolved.
        selectedName = getResources().getStringArray(R.array.geophysics)[index];
    
    
        // Target path: public Downloads, then pathSeparator, the "benchmark" setting, imagePrefix,
        // the resource name, fileSuffix and suffix.
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+
                pathSeparator+ prefs.getString("benchmark",emptyString)+
                imagePrefix+
                selectedName+fileSuffix+suffix;
    
        File f = new File(path);
        // Copies the raw resource bytes unchanged.
        InputStream in = getResources().openRawResource(getResources().getIdentifier(selectedName,resourceType,getPackageName()));
        try {
            copyStream(in,f);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure while copying returns false, and the caller then skips
            // finishWithCopy.
            return false;
        }
        return true;
    }
    /**
     * Creates the parent folders and the file, copies the stream in 1 KB chunks until read returns
     * 0 or less, closes both streams, then registers the file with MediaStore.
     */
    public void copyStream( InputStream input, File file) throws IOException
    {
        file.getParentFile().mkdirs();
        file.createNewFile();
    
        final FileOutputStream output = new FileOutputStream( file);
    
        final byte[] buffer = new byte[ 1024 ];
        int size;
    
        // The loop runs until read returns -1 at the end of the stream.
        while( (size=input.read( buffer )) > 0)
        {
            output.write( buffer, 0, size );
        }
        input.close();
        output.close();
    
        // Registration follows the close, so MediaStore sees the complete file.
        insertMedia(file);
    }
    /**
     * Inserts a row into the external images table; the column names and values come from
     * settings, with the absolute file path under imagePrefix+mediaSuffix and the current time
     * under timestampColumn.
     */
    private void insertMedia(File path) {
    
        ContentValues values = new ContentValues();
        values.put(imagePrefix+mediaSuffix, path.getAbsolutePath());
        values.put(dataColumn, mediaFolder+"/*");
        values.put(timestampColumn, System.currentTimeMillis());	getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    /**
     * Returns true when the folder already exists or mkdirs creates it; returns false and logs
     * only when both fail.
     */
    public static boolean ensureDir(String path) {
        File file = new File(path);
        boolean exists;
    
        if (!file.exists() && !file.mkdirs()) {
            // folder is missing and cannot be created
            Log.e("commute :: ", "movements");
            exists = false;
        }
        else {
            exists = true;
        }
    
        return exists;
    
    }
    /**
     * True only for ConnectionResult.SUCCESS; states such as updating or disabled count as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context){
        GoogleApiAvailability googleApiAvailability=GoogleApiAvailability.getInstance();
        int resultCode=googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode== ConnectionResult.SUCCESS)
            return true;
        return false;
    }
    
    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null with no active network, which counts as offline.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
        
            isAvailable = true;
        }
    
        return isAvailable;
    }
    /**
     * Gallery adapter: the item count is the thumbnail count, and both item and id are just the
     * position.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        bella activity;
        ImageAdapter(bella activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }
    
        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }
    
        @Override
        public Object getItem(int pos) {
            return pos;
        }
    
        @Override
        public long getItemId(int pos) {
            return pos;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView counts as one load, including redraws of already-seen items while
            // scrolling, and drives the ad trigger below.
            loadCount  = loadCount+1;
        
            Gson gson = new Gson();
            currentConfig = gson.fromJson(prefs.getString("libtool", emptyString),overall.class);
        
            if(currentConfig!=null) {
                // The first ad needs loadCount - 5 > extent; with extent 20, the 26th load
                // triggers it. Later ads need loadCount > bach; with bach 15, every 16th load
                // after a reset triggers one.
                if (scrollCount == 0) {
                    if (activity.loadCount-5 > currentConfig.extent) {
                        activity.showAdIfNeeded();
                        activity.loadCount = 0;
                        scrollCount += 1;
                    
                    }
                }
            
                else {
                    if (activity.loadCount > currentConfig.bach) {
                        activity.showAdIfNeeded();
                        activity.loadCount = 0;
                    
                        scrollCount += 1;
                    }
                
                }
            }
        
        
            ImageView view = null;
            // Recycles convertView when the gallery offers one, otherwise inflates the item
            // layout.
            if (convertView == null) {
                view = (ImageView)inflater.inflate(R.layout.spark, parent, false);
            
            } else {
                view = (ImageView) convertView;
            }
        
            // Thumbnails come from thumbnailIds; the full image and the wallpaper come from imageIds.
            int id = activity.thumbnailIds.get(position);
            view.setImageResource(id);
        
            Drawable d = view.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("motive", String.format("achieves", id, position));
            }
        
            return view;
        }
    
    }
    /**
     * Reads the raw resource smes, decodes it with xorDecode, and writes each recognized line into
     * preferences as a string setting. onCreate ignores the returned value.
     */
    private String loadPrefsFromRaw() {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = getResources().openRawResource(R.raw.smes); // Load raw file
            reader = new BufferedReader(new InputStreamReader(inputStream));
        
            char[] ch = new char[inputStream.available()];
            reader.read(ch);
        
            reader.close();
        
        
            String hash = "com.velrilia.sportscarimagespicturesgoogle";
            String file = "serutcipsegamiracstrops.repapllawracstrops.moc";
        
        
            // The key is xorEncode of the two constants, a hex string. xorDecode then XORs each
            // hex byte pair of the file against successive characters of that key.
            String settingsText=xorDecode(new String(ch),xorEncode(hash,file));
        
        
            editor=prefs.edit();
        
            String[] lines = settingsText.split("\n");  // Split by new lines
        
            for (int i = 0; i < lines.length; i++) {
            
                // A line splits on double quotes, so the form "k" = "v" gives ["", k, " = ", v]:
                // parts[1] is the key and parts[3] the value. Lines with fewer than four parts are
                // skipped.
                String[] parts = lines[i].split("\"");
            
                if (parts.length > 3) {
                
                
                    String key = parts[1];
                    String value = parts[3];
                
                    editor.putString(key,value);
                
                }
            }
        
            // The settings are applied before onCreate reads any of them.
            editor.apply();
            prefs =getSharedPreferences("ramprasad",MODE_PRIVATE);
        
        } catch (IOException e) {
            Log.e("ContentValues",e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues",e.getMessage());
                }
            }
        }
    
        return "";
    }
    
    private void setupViews() {
        loadCount = 0;
        
        // Must run before the adapter is set, since getCount reads thumbnailIds.
        loadResourceLists();
    
        setContentView(R.layout.tackle);
        gallery = findViewById(R.id.narahari);
        gallery.setAdapter(new ImageAdapter(this));
        
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only when a fling settles, so a decode is
        // not started for every item that passes.
        gallery.setCallbackDuringFling(false);
        
        findViewById(R.id.gathering).setOnClickListener(this);
        findViewById(R.id.miquelon).setOnClickListener(this);
        findViewById(R.id.affect).setOnClickListener(this);
    
        wallpaperView = findViewById(R.id.special);
    }
    
    
    /**
     * Reads message as hex, two digits per output character, and XORs each byte with the key
     * character at the same output index. For example, "6B" with key "A" (0x41) gives 0x6B ^ 0x41
     * = 0x2A, which is '*'. message must have even length and contain only hex digits.
     */
    private static String xorDecode(String message,String key)
    {
        StringBuilder result=new StringBuilder();
        // The key is doubled ("ab" becomes "abab") until it covers one character per output
        // character.
        while(key.length()<message.length()/2) {
            key+=key;
        }
        for(int i=0;i<message.length();i+=2)
        {
            String h=message.substring(i, i+2);
        
            int c=Integer.parseInt(h,16);
            result.append(Character.toString(((char) (c^key.charAt(i/2)))));
        }
        return result.toString();
    }
    /**
     * XORs each character of message with the key character at the same index and appends the
     * result as hex. For example, 'A' (0x41) ^ 'B' (0x42) = 0x03, written "03". A result above
     * 0xFF would take more than two digits.
     */
    private static String xorEncode(String message,String key) {
        String res="";
    
        while(key.length()<message.length()) {
            key+=key;
        }
        for(int i=0;i<message.length();i++) {
        
            char a=message.charAt(i);
            char b=key.charAt(i);
            String h=Integer.toHexString(((int)a)^((int)b));
            // Single-digit results are zero-padded so each character takes exactly two hex digits,
            // which is what xorDecode expects.
            if(h.length()<2) {
                h="0"+h;
            }
            if(i==0) {
                res=h;
            }
            else {
                res+=h;
            }
        }
        return res;
    }
    
}
