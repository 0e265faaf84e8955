/*
 * Android application class that sets up the app's process-wide services and exposes them through
 * a static accessor. onCreate records the instance, initializes the time library and Dagger,
 * plants the crash logging tree, requests a security provider update, then builds the Volley queue
 * and API, the disk image cache, the cast manager and the APM agent, in that order. The Volley
 * queue is shared by the API and the image loader. Orientation changes are reported to the
 * injected tracker. Localized strings come from a language map set at runtime, with string
 * resources as the fallback.
 */
package no.fenroro.tvoveralt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.appdynamics.eumagent.runtime.AgentConfiguration;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import timber.log.Timber;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.DiskLruImageCache;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.application.RootModuleProvider;
import no.fenroro.tvoveralt.businessLogic.timber.CrashReportingTree;
import no.fenroro.tvoveralt.businessLogic.tracking.ScreenOrientationTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;

public class FenroroApplication extends Application {

    private FenroroAPI fenroroAPI;
    private ImageLoader imageLoader;
    /**
     * Set in onCreate; get() returns null before that.
     */
    private static FenroroApplication fenroroApplication;
    private HashMap<String, String> languageMap;
    @Inject
    ScreenOrientationTracker screenOrientationTracker;
    /**
     * Only ever set to true; nothing in this class resets it.
     */
    private boolean wearHasConnected = false;

    /**
     * Stays null until initializeCastManager runs, so getCastManager throws before then.
     */
    private static VideoCastManager castManager = null;

    public static FenroroApplication get() {
        return fenroroApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later init steps, and any code they trigger that calls get(), see
        // this instance.
        fenroroApplication = this;

        net.danlew.android.joda.JodaTimeAndroid.init(this);

        //Dagger
        Injector.init(getRootModule(), this);

        // Plant the crash reporting tree
        Timber.plant(new CrashReportingTree());

        // Update the security provider asynchronously
        ProviderInstaller.installIfNeededAsync(this, providerInstallListener);

        // Must precede initCache, which hands requestQueue to the ImageLoader; reversing the two
        // would build the loader with a null queue.
        initVolley();
        initCache();
        initializeCastManager();
        initAPM();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes from secondary dex files can already be loaded when
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Field initializers run during construction, so the listener exists before onCreate passes it
     * on. A failure is only logged and startup continues.
     */
    private ProviderInstaller.ProviderInstallListener providerInstallListener = new ProviderInstaller.ProviderInstallListener() {

        @Override
        public void onProviderInstalled() {
            Timber.d("Security provider updated");
        }

        @Override
        public void onProviderInstallFailed(int i, Intent intent) {
            Timber.d("Security provider failed to update");
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on screenOrientationTracker having been filled by injection. Orientations other
        // than landscape and portrait are ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                screenOrientationTracker.trackLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                screenOrientationTracker.trackPortrait();
                break;
            default:
                break;
        }
    }

    // Configure and start the AppDynamics agent
    private void initAPM() {
        AgentConfiguration.Builder builder = new AgentConfiguration.Builder();
        builder.context = this;
        builder.appKey = "YOUR_APPDYNAMICS_APP_KEY";
        builder.collectorURL = "https://eum.collector.example";
        // The agent starts only if the builder carries a channel factory; otherwise the
        // NullPointerException propagates out of onCreate.
        if (builder.collectorChannelFactory == null) {
            throw new NullPointerException("collectorChannelFactory must not be null");
        }
        // Builder fields that are not set above keep the builder's own values.
        Instrumentation.start(new AgentConfiguration(builder.appKey, builder.context, builder.collectorURL, builder.screenshotURL,
                builder.loggingLevel, builder.collectorChannelFactory, builder.applicationName, builder.screenshotsEnabled,
                builder.interactionCaptureMode, builder.excludedUrlPatterns, builder.crashReportingEnabled));
    }

    private void initVolley() {
        Log.d("API_TESTING", "Volley Queue init.");
        requestQueue = Volley.newRequestQueue(this);

        fenroroAPI = new FenroroAPI(requestQueue);
    }

    private void initCache() {
        // Prefers the internal cache directory and falls back to the external one. If both are
        // null, imageLoader stays null and getImageLoader returns null.
        File cacheLocation = this.getCacheDir();
        if (cacheLocation == null) {
            cacheLocation = this.getExternalCacheDir();
        }

        if (cacheLocation != null) {
            // The cap is 10 MB, that is 10,485,760 bytes.
            DiskLruImageCache diskLruImageCache = new DiskLruImageCache(cacheLocation, DEFAULT_DISK_USAGE_BYTES);
            diskLruImageCache.initialize();
            imageLoader = new ImageLoader(requestQueue, diskLruImageCache);
        } else {
            Log.d("FENRORO", "ImageCache could not be init.");
        }
    }

    public FenroroAPI getFenroroApi() {
        return fenroroAPI;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // fenroroAPI is created in initVolley, which runs in onCreate.
        fenroroAPI.stopAllCalls();
    }

    //<editor-fold desc="Language">
    public void setLanguageMap(HashMap<String, String> languageMap) {
        this.languageMap = languageMap;
    }

    /**
     * Built once per class load through an instance-initializer block. It maps language keys to
     * URL strings.
     */
    private static final HashMap<String, String> OVERWRITE_KEY_MAP = new HashMap<String, String>() {{
        // URL overrides by language key
        put("VodUrlKey", "http://native.vod.example");
        put("TVGuidePageURLKey", "http://tvguide.staging.example");
    }};

    /**
     * Returns the localized string for the key from the language map. If the map does not
     * contain the key, the string resource is read through the given context.
     *
     * @param key         language map key
     * @param context     context used to read the string resource
     * @param stringResId fallback string resource id
     * @return the localized string, or an empty string if neither a language map nor a context is available
     */
    public String getFenroroString(String key, Context context, int stringResId) {

        // An empty string is returned only when both the map and the context are null.
        if (languageMap == null && context == null) return "";

        // Return key if exist or the string in android Strings
        boolean containsKey = languageMap != null && languageMap.containsKey(key);

        // A key present in the map returns the map's value, even if that value is null. Otherwise
        // the resource text is read, for example context.getString(stringResId).
        return (containsKey) ? languageMap.get(key) : context.getString(stringResId);
    }

    public String getFenroroString(String key, int stringResId) {
        // Uses the application itself as the context, so the resource fallback always has one.
        return getFenroroString(key, this, stringResId);
    }

    private RequestQueue requestQueue;
    // Default maximum disk usage in bytes
    private static final int DEFAULT_DISK_USAGE_BYTES = MEGABYTES(10);

    // Converts megabytes to bytes
    private static int MEGABYTES(int mb) {
        // For example, 10 gives 10 * 1024 * 1024 = 10,485,760. The arithmetic is int, so it
        // overflows for 2048 or more.
        return (mb * 1024 * 1024);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /*Dagger module*/
    private Object getRootModule() {
        // Passes the application context, which lives as long as the process.
        return RootModuleProvider.getRootModule(getApplicationContext());
    }

    private void initializeCastManager() {

        // Prepare the builder for the cast manager
        CastConfiguration.Builder builder = new CastConfiguration.Builder("YOUR_CAST_APP_ID")
                .addNamespace("urn:x-cast:no.fenroro.tvoveralt.cast")
                .enableAutoReconnect()
                .setTargetActivity(LivePlayerActivity.class)
                .enableLockScreen()
                .enableNotification()
                .enableWifiReconnection()
                .setCastControllerImmersive(true)
                .setNextPrevVisibilityPolicy(2)
                .addNotificationAction(1, true)
                .addNotificationAction(4, true)
                // Define how many seconds the "forward" and "rewind" actions are going to jump
                .setForwardStep(10);

        // The two fixed strings never match, so as written enableDebug is not reached.
        if ("release".equalsIgnoreCase("debug")) {
            builder.enableDebug();
        }
        // The returned manager is kept statically for getCastManager.
        castManager = VideoCastManager.initialize(this, builder.build());
    }

    public static VideoCastManager getCastManager() {

        // Guards calls made before onCreate has reached initializeCastManager.
        if (null == castManager) {
            throw new IllegalStateException("Application has not been started");
        }
        return castManager;
    }

    //<editor-fold desc="Wear">
    public void setWearHasConnected() {
        // The change is one-way: the flag stays true for the life of this instance.
        wearHasConnected = true;
    }

    public boolean getWearHasConnected() {
        return wearHasConnected;
    }
    //</editor-fold>
}
