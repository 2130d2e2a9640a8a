/*
 * Drives full-screen interstitial ads from Google Mobile Ads, Facebook Audience Network or Unity
 * Ads, picking the SDK by comparing the name given to setNetwork with network names read from
 * private preferences. init runs first, shouldShowAd decides whether a launch earns an ad, and
 * then either loadAdWithCallback shows the ad as soon as it loads, or loadAd preloads it for
 * isAdReady and showAd. A nonzero survey number starts a survey activity for result before the ad,
 * and onActivityResult finishes the show. All state is static, and daily show and click counts
 * live in preferences under date-stamped keys.
 */
package com.velrilia.sportscarimagespictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Reassigned by almost every method and read later by the SDK listeners, so a callback uses
     * whichever preferences object was fetched last; every fetch names the same private file.
     */
    private static SharedPreferences prefs;
    private static String dateSeparator;
    /**
     * Only setNetwork assigns this, and the load, readiness and show methods all call equals on
     * it, so it must be set before them; a null value throws inside their try blocks and is only
     * reported.
     */
    private static String network;
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String requestCodeDefault;
    private static String errorSeparator;
    private static String empty;
    /**
     * Activity of the latest load call; isAdReady and showAd compare its class name with the
     * caller's, and load callbacks start the survey or show the ad on it.
     */
    private static Activity currentActivity;
    private static Context appContext;
    /**
     * Set only by showAd, as the application context; isAdReady and showLoadedAd toast with it.
     */
    private static Context toastContext;
    private static Activity hostActivity;
    /**
     * Last AdKey given to loadAdWithCallback; its click listeners read it when the click happens,
     * so a newer call changes where an older ad's clicks are counted.
     */
    static public String placement;
    static public String preloadPlacement;
    /**
     * The callback path fills unityGameId and unityPlacementAlt, while the preload path fills
     * unityGameIdAlt and unityPlacement.
     */
    static public String unityPlacement = "";
    static public String unityPlacementAlt = "";
    static public String unityGameId = "";
    static public String unityGameIdAlt = "";

    public static void setNetwork(String s) {
        // Only this name is lower-cased; the names read in init are compared exactly as stored.
        network = s.toLowerCase();
    }

    public static void init(Activity a) {
        // The body runs once per process: after the first call facebookNetwork holds the stored
        // string or the empty default, so it is no longer null.
        if (facebookNetwork == null) {
            prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSeparator = prefs.getString("linkin", empty);
            requestCodeDefault = prefs.getString("bouvet",empty);
            facebookNetwork = prefs.getString("aisle",empty);
            admobNetwork = prefs.getString("spanking",empty);
            unityNetwork = prefs.getString("shed",empty);
            // If neither the stored value nor its stored fallback is an integer,
            // NumberFormatException reaches the caller.
            requestCode = Integer.parseInt(prefs.getString("therefore",requestCodeDefault));
            // Every date-stamped key strips this separator, so the count methods and listeners
            // need init to have run.
            dateSeparator = "-";
        }
    }

    public static long getShowCount(Activity a, String placement) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone; with the dashes removed the
        // key changes each calendar day, so counts start over from 0 daily.
        String date = new Date(System.currentTimeMillis()).toString();
        String k = "rammohan" + date.replace(dateSeparator,empty) + placement;
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        return prefs.getLong(k, 0);
    }

    public static long getClickCount(Activity a, String placement) {
        String date = new Date(System.currentTimeMillis()).toString();
        // Reads the click counters the ad listeners write under the same prefix, date and
        // placement.
        String k = "sights" + date.replace(dateSeparator,empty) + placement;
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        return prefs.getLong(k, 0);
    }

    // Counts one more launch and tells whether an ad is due: past the threshold, on the interval, and with this launch's roll under the limit.
    public static Boolean shouldShowAd(Activity a, String placement, Long threshold, Long interval, Long rollLimit) {
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = prefs.edit();
        String key = "engage" + placement;
        // The launch is counted and saved before the decision, so every call advances the counter
        // even when no ad is due.
        Long numLaunches = prefs.getLong(key, 0) + 1;
        et.putLong(key, numLaunches);
        et.apply();
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        String k3 = "breath" + placement;
        // The roll that bella draws for this placement on each launch, not a click counter.
        Long roll = prefs.getLong(k3, 0);
        // Example with threshold 3, interval 2 and a stored roll of 0 under limit 5: launches 4
        // and 6 give rem 0 and 2 and return true, launch 5 gives rem 1 and returns false, launches
        // 1 to 3 return false.
        Long rem =  numLaunches - threshold - 1;
        // The && order keeps the modulo from running until launches pass the threshold, so rem is
        // never negative there; an interval of 0 then throws ArithmeticException.
        if (numLaunches > threshold && (rem % interval == 0) && roll < rollLimit)
            return true;
        else
            return false;
    }
    /**
     * Slots used by the callback flow; the Alt fields hold ads preloaded by loadAd.
     */
    private static InterstitialAd admobInterstitial;
    public static InterstitialAd admobInterstitialAlt;
    private static AdRequest adRequest;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    /**
     * Also the request code for the survey activity, which onActivityResult matches before showing
     * the ad.
     */
    private static int requestCode = 0;
    /**
     * Raised by each load call and reset only by init's first run; isAdReady answers false while
     * it is 0.
     */
    private static int requestCount =0;
    /**
     * showAdAfterLoad sets it true and showAd false, and showLoadedAd reads it when it runs to
     * pick the callback slot or the preloaded one, so the later of the two calls decides.
     */
    private static boolean adLoadedFlow = false;
    public static String lastAdKey;
    public static String lastPlacement;

    /**
     * Each call replaces the callback-flow ad and its listener; NetworkKey is the ad unit id, or
     * for Unity a "gameId#placement" pair.
     */
    public static void loadAdWithCallback(final String NetworkKey, final Activity a,final Long surveyNumber,final String AdKey) {

        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        try {
            currentActivity = a;
            appContext = a;
            placement = AdKey;
            lastPlacement = AdKey;
            requestCount =requestCount+1;
            if(network.equals(admobNetwork))
            {
                admobInterstitial = new InterstitialAd(a);
                admobInterstitial.setAdUnitId(NetworkKey);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if(admobInterstitial!= null)
                            AdManager.showAdAfterLoad(currentActivity,surveyNumber,AdKey);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i+errorSeparator);
                        // A failed load is only printed, and toasted when the stored flag is on;
                        // nothing retries or shows.
                        if(prefs.getBoolean("originator",false))
                            Toast.makeText(appContext,i+errorSeparator, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click: one counter per placement and one
                        // under a name read from preferences, both written by a single apply.
                        SharedPreferences.Editor et = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String k = "sights" + date.replace(dateSeparator,empty) + placement;
                        et.putLong(k, prefs.getLong(k, 0) + 1);


                        String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                        et.putLong(k1, prefs.getLong(k1, 0) + 1);

                        et.apply();



                        // Refetches the shared preferences from the activity of the latest load,
                        // not the one this listener was made for.
                        prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                admobInterstitial.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork))
            {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(a, NetworkKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("originator",false))
                            Toast.makeText(appContext,adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // As on the AdMob path: the show is counted and the survey, if any, comes first.
                        if(facebookInterstitial != null )
                            AdManager.showAdAfterLoad(currentActivity,surveyNumber,AdKey);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two click counters as the AdMob path, here on the SDK's click
                        // event.
                        SharedPreferences.Editor et = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String k = "sights" + date.replace(dateSeparator,empty) + placement;
                        et.putLong(k, prefs.getLong(k, 0) + 1);


                        String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                        et.putLong(k1, prefs.getLong(k1, 0) + 1);

                        et.apply();
                        prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            }
            else if(network.equals(unityNetwork))
            {
                // The key must split into exactly two parts: "123#video" gives game id "123" and
                // placement "video", while "123" alone or "a#b#c" falls through to the message
                // toast.
                String[] parts = NetworkKey.split("#");
                // Cleared first so a malformed key leaves both empty rather than keeping the
                // previous values.
                unityGameId = "";
                unityPlacementAlt = "";
                if(parts.length == 2)
                {
                    unityGameId = parts[0];
                    unityPlacementAlt = parts[1];

                    // Initializes only when the placement is not ready yet. If it is already
                    // ready, the ad is shown at once.
                    if(!UnityAds.isReady(unityPlacementAlt))
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // The listener hears ready events for every placement, and
                                // compares with the field's value at event time, so a later call
                                // that changes it redirects which placement triggers the show.
                                if(s.equals(AdManager.unityPlacementAlt))
                                    AdManager.showAdAfterLoad(currentActivity,surveyNumber,AdKey);
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                // A completed or errored ad adds to both click counters; a skipped
                                // ad adds nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor et = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String k = "sights" + date.replace(dateSeparator,empty) + placement;
                                    et.putLong(k, prefs.getLong(k, 0) + 1);


                                    String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                                    et.putLong(k1, prefs.getLong(k1, 0) + 1);

                                    et.apply();
                                    prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED)
                                {

                                }
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor et = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String k = "sights" + date.replace(dateSeparator,empty) + placement;
                                    et.putLong(k, prefs.getLong(k, 0) + 1);


                                    String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                                    et.putLong(k1, prefs.getLong(k1, 0) + 1);

                                    et.apply();
                                    prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("originator",false))
                                    Toast.makeText(appContext,s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("originator",false));
                    else
                        AdManager.showAdAfterLoad(currentActivity,surveyNumber,AdKey);
                }
                else
                {
                    // A malformed Unity key only shows a stored message, and only when the toast
                    // flag is on.
                    if(prefs.getBoolean("originator",false))
                        Toast.makeText(appContext,prefs.getString("dilawar",empty), Toast.LENGTH_LONG).show();
                }

            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            // prefs was fetched before the try, so the flag check can still run here.
            if(prefs.getBoolean("originator",false))
                Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the Alt slots and the unityPlacement and unityGameIdAlt fields, and its load callbacks
     * show nothing, so readiness has to be polled with isAdReady.
     */
    public static void loadAd(final String NetworkKey, final Activity a,final String AdKey) {
        // Preloads an ad without showing it; showAd shows it later. Click keys use preloadPlacement,
        // which this method sets.
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        try {
            currentActivity = a;
            appContext = a;
            AdManager.preloadPlacement = AdKey;
            lastPlacement = AdKey;
            requestCount =requestCount+1;

            if(network.equals(admobNetwork))
            {
                admobInterstitialAlt = new InterstitialAd(a);
                admobInterstitialAlt.setAdUnitId(NetworkKey);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("anamitra",i+errorSeparator);
                        if(prefs.getBoolean("originator",false))
                            Toast.makeText(appContext,i+errorSeparator, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor et = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        // Uses preloadPlacement as read when the click happens, so a later loadAd
                        // moves these counts to its key.
                        String k = "sights" + date.replace(dateSeparator,empty) + preloadPlacement;
                        et.putLong(k, prefs.getLong(k, 0) + 1);


                        String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                        et.putLong(k1, prefs.getLong(k1, 0) + 1);

                        et.apply();
                        prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork))
            {
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(a, NetworkKey);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("anamitra",adError.getErrorMessage()+errorSeparator);
                        if(prefs.getBoolean("originator",false))
                            Toast.makeText(appContext,adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor et = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String k = "sights" + date.replace(dateSeparator,empty) + preloadPlacement;
                        et.putLong(k, prefs.getLong(k, 0) + 1);


                        String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                        et.putLong(k1, prefs.getLong(k1, 0) + 1);

                        et.apply();
                        prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookInterstitialAlt.loadAd();

            }
            else if(network.equals(unityNetwork))
            {
                // Unlike the callback path, a key that does not split into two parts does nothing
                // here, with no message.
                String[] parts = NetworkKey.split("#");
                unityGameIdAlt = "";
                unityPlacement = "";
                if(parts.length == 2)
                {
                    unityGameIdAlt = parts[0];
                    unityPlacement = parts[1];
                    // An already ready placement skips initialization; its ready event does
                    // nothing, so isAdReady must poll.
                    if(!UnityAds.isReady(unityPlacement))
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor et = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String k = "sights" + date.replace(dateSeparator,empty) + preloadPlacement;
                                    et.putLong(k, prefs.getLong(k, 0) + 1);


                                    String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                                    et.putLong(k1, prefs.getLong(k1, 0) + 1);

                                    et.apply();

                                    prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED)
                                {

                                }
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor et = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String k = "sights" + date.replace(dateSeparator,empty) + preloadPlacement;
                                    et.putLong(k, prefs.getLong(k, 0) + 1);


                                    String k1 = "sights" + date.replace(dateSeparator,empty) + prefs.getString("grass",empty);
                                    et.putLong(k1, prefs.getLong(k1, 0) + 1);

                                    et.apply();
                                    prefs = currentActivity.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("originator",false))
                                    Toast.makeText(appContext,s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("originator",false));

                }

            }
            else
            {
                if(prefs.getBoolean("originator",false))
                    Toast.makeText(appContext,a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE).getString("dilawar",empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("anamitra",ex.getMessage()+errorSeparator);
            if(prefs.getBoolean("originator",false))
                Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    public static boolean isAdReady(Activity a) {
        // Answers false unless the caller's activity has the same class as the latest load's
        // activity and at least one load has run since init, then asks the SDK whether the
        // preloaded slot is loaded.
        if(currentActivity == null)
            return false;
        if(a == null)
            return false;
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        // Compares class names, so a different instance of the same activity class still passes.
        if(!currentActivity.getLocalClassName().equals(a.getLocalClassName()))
            return false;
        try {


            if(requestCount == 0)
                return  false;



            if(network.equals(admobNetwork))
            {
                if(admobInterstitialAlt == null)
                    return false;
                return admobInterstitialAlt.isLoaded();
            }
            else if(network.equals(facebookNetwork))
            {

                if(facebookInterstitialAlt == null)
                    return false;
                return facebookInterstitialAlt.isAdLoaded();
            }
            else if(network.equals(unityNetwork))
            {
                // Side effect: the callback path's Unity ids are emptied, so a ready event for
                // that placement no longer matches and will not show its ad.
                unityGameId = "";
                unityPlacementAlt = "";

                // Checks the preload placement, not the one cleared just above.
                return UnityAds.isReady(unityPlacement);
            }
            else {
                if(prefs.getBoolean("originator",false))
                    Toast.makeText(toastContext,prefs.getString("dilawar",empty), Toast.LENGTH_LONG).show();
            }

            // Only an unknown network reaches this after its toast.
            return false;

        } catch (Exception ex) {
            Log.e("anamitra",ex.getMessage()+errorSeparator);
            if(prefs.getBoolean("originator",false))
                Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
                return false;

        }
    }

    /**
     * Counts the show, then either starts the survey or shows the preloaded ad at once.
     */
    public static void showAd(Activity a,long surveyNumber,String AdKey) {
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        // Set before anything can fail, so even an aborted call makes showLoadedAd use the
        // preloaded slots.
        adLoadedFlow = false;
        try {
            hostActivity = a;
            toastContext = a.getApplicationContext();

            // The ad shows only on an activity of the class that loaded it; if no load has run,
            // currentActivity is null and the exception is logged instead.
            if(!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if(prefs.getBoolean("originator",false))
                    Toast.makeText(toastContext,prefs.getString("brunswick",empty), Toast.LENGTH_LONG).show();
                return;
            }

            lastAdKey = AdKey;

            SharedPreferences.Editor et = prefs.edit();

            String date = new Date(System.currentTimeMillis()).toString();
            // Show counters under the caller's AdKey and under the name stored in preferences;
            // getShowCount reads the first one back.
            String k = "rammohan" + date.replace(dateSeparator,empty) + AdKey;
            et.putLong(k, prefs.getLong(k, 0) + 1);

            String k1 = "rammohan" + date.replace(dateSeparator,empty)  +  prefs.getString("grass",empty) ;
            et.putLong(k1, prefs.getLong(k1, 0) + 1);
            et.apply();

            prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);

                // With a survey the ad waits for onActivityResult, while the show has already been
                // counted, even if the survey never returns RESULT_OK.
                if(surveyNumber != 0) {

                    {
                        Intent i = new Intent(toastContext,surveys.class);
                        i.putExtra("diagram",surveyNumber);
                        i.putExtra("mortar",prefs.getString("mortar",empty));
                        // The result comes back to the activity passed in here, which has to
                        // forward it to AdManager.onActivityResult.
                        hostActivity.startActivityForResult(i,requestCode);
                    }
                }
                else {
                    showLoadedAd();
                }
        }
        catch (Exception ex) {
            Log.e("anamitra",ex.getMessage()+errorSeparator);
            if(prefs.getBoolean("originator",false))
                Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Called from the load callbacks, so unlike showAd it does no activity class check, and it
     * starts the survey from appContext and currentActivity rather than the activity passed in.
     */
    public static void showAdAfterLoad(Activity a,long surveyNumber,String AdKey) {
        prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);
        adLoadedFlow = true;
        try {

            lastAdKey = AdKey;
            SharedPreferences.Editor et = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String k = "rammohan" + date.replace(dateSeparator,empty) + AdKey;
            et.putLong(k, prefs.getLong(k, 0) + 1);

            String k1 = "rammohan" +   date.replace(dateSeparator,empty)   +  prefs.getString("grass",empty) ;
            et.putLong(k1, prefs.getLong(k1, 0) + 1);
            et.apply();

            prefs = a.getSharedPreferences("ramprasad", Context.MODE_PRIVATE);

            if(surveyNumber != 0) {
                // Before the survey, copies one stored string into the key that showLoadedAd
                // overwrites again just before the ad.
                prefs.edit().putString("jaitra",prefs.getString("screwed",empty)).apply();
                Intent i = new Intent(appContext,surveys.class);
                i.putExtra("diagram",surveyNumber);
                i.putExtra("mortar",prefs.getString("mortar",empty));
                currentActivity.startActivityForResult(i,requestCode);
            }
            else {
                showLoadedAd();
            }
        }
        catch (Exception ex) {
            // Failures here are only toasted when the flag is on; nothing is logged.
            if(prefs.getBoolean("originator",false))
                Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when no network was set.
     */
    public static void destroyAd(Activity a) {

        try {
            if (AdManager.network != null) {

                if(network.equals(admobNetwork))
                {
                    // AdMob slots are only dropped, while Facebook slots get destroy() and keep
                    // their references; Unity needs nothing here.
                    if(admobInterstitialAlt != null)
                        admobInterstitialAlt = null;
                    if(admobInterstitial != null)
                        admobInterstitial = null;
                }
                else if(network.equals(facebookNetwork))
                {
                    if(facebookInterstitialAlt != null)
                        facebookInterstitialAlt.destroy();
                    if(facebookInterstitial != null)
                        facebookInterstitial.destroy();
                }
                else if(network.equals(unityNetwork))
                {
                }
                else {
                    if(prefs.getBoolean("originator",false))
                        Toast.makeText(a,prefs.getString("dilawar",empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("anamitra",ex.getMessage());
            if(prefs.getBoolean("originator",false))
                Toast.makeText(a,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    static void onActivityResult(int requestCode,int resultCode,Intent data) {
        // The field is qualified because the parameter of the same name shadows it; any other
        // result code or a cancelled survey shows no ad.
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK)
                showLoadedAd();
        }
    }

    // Shows the interstitial prepared by the current flow (loaded-callback flow or preloaded flow).
    static void showLoadedAd() {
        // Runs from whichever prefs was fetched last; before each show, a stored string is written
        // under another key.
        try {
            String grilledData = prefs.getString("grilled",empty);
             if(network.equals(admobNetwork))
             {
                 // True means the callback-flow slot from loadAdWithCallback, false the preloaded
                 // one from loadAd.
                 if(adLoadedFlow)
                 {
                     // A missing slot shows nothing and reports nothing.
                     if(admobInterstitial != null) {
                         prefs.edit().putString("jaitra",grilledData).apply();
                         admobInterstitial.show();
                     }
                 }
                 else {
                     if (admobInterstitialAlt != null) {
                         prefs.edit().putString("jaitra",grilledData).apply();
                         admobInterstitialAlt.show();
                     }
                 }
             }
             else if(network.equals(facebookNetwork))
             {
                 if(adLoadedFlow)
                 {
                     if(facebookInterstitial != null) {
                         prefs.edit().putString("jaitra",grilledData).apply();
                         facebookInterstitial.show();
                     }
                 }
                 else {
                     if (facebookInterstitialAlt != null) {
                         prefs.edit().putString("jaitra",grilledData).apply();
                         facebookInterstitialAlt.show();
                     }
                 }
             }
             else if(network.equals(unityNetwork))
             {
                      // Unlike the other branches there is no readiness check; the placement is
                      // picked by the flow alone.
                      if(adLoadedFlow)
                      {
                          prefs.edit().putString("jaitra",grilledData).apply();
                          UnityAds.show(currentActivity,unityPlacementAlt);
                      }
                      else {
                          prefs.edit().putString("jaitra",grilledData).apply();
                          UnityAds.show(currentActivity,unityPlacement);
                      }

             }
             else {
                 // An unknown network only gets the stored message toast.
                 if(prefs.getBoolean("originator",false))
                     Toast.makeText(toastContext,prefs.getString("dilawar",empty), Toast.LENGTH_LONG).show();
             }

        }
        catch (Exception ex)
        {
            Log.e("anamitra",ex.getMessage());
            if(prefs.getBoolean("originator",false))
                Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
