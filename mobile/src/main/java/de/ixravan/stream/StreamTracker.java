/*
 * Collects device and app identifiers, keeps the active streams by name and reports their playback
 * to a server over HTTP. The constructor validates site and application, reads identifiers from
 * the context, applies built-in per-site options and starts one daemon timer with three tasks.
 * Those tasks poll every stream every 200 ms, flush every stream every 2000 ms, and resend
 * buffered offline entries every offlineSendDelay ms. A stream's flush calls sendPlayerEvent,
 * which either stores the entry in the offline buffer or builds the payload, encodes it into a URL
 * and dispatches it. The streams map is the lock shared by the timer tasks, createStream,
 * Stream.close and StreamRemover.
 */
package de.ixravan.stream;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import de.ixravan.util.android.PersistentBuffer;
import de.ixravan.util.android.PersistentCookieStore;
import de.ixravan.util.android.TimedObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StreamTracker {
   /**
    * Milliseconds between position polls of every stream.
    */
   private static int syncPeriod = 200;
   /**
    * Milliseconds between flushes, so each stream reports at most this often.
    */
   private static int asyncPeriod = 2000;
   private String site = "default";
   private String application = null;
   private String deviceId = "";
   private String androidId = "";
   private String advertisingId = null;
   /**
    * Milliseconds used as both the connect timeout and the socket timeout.
    */
   private int timeout = 10000;
   private boolean enabled = true;
   private boolean debug = false;
   boolean useAppVersion = false;
   boolean useSystemName = false;
   boolean useSystemVersion = false;
   boolean useAppName = false;
   private String appVersion = "";
   private String appName = "";
   private String userAgent = "";
   /**
    * Set by the advertising-id thread when its lookup ends, whether or not an id was found. The
    * timer tasks wait up to 30 times 10 ms for it so that early reports can carry the id.
    */
   private boolean initialized = false;
   /**
    * Sync rate used when no rates are configured or when one fails to parse.
    */
   int defaultSyncRate = 20;
   /**
    * Number of unchanged polls before a stream counts as paused.
    */
   int stableThreshold = 6;
   /**
    * Number of segments per stream before it closes.
    */
   int maxStates = 100;
   /**
    * Shared by every Stream, and each stream keeps its own index into it.
    */
   int[] syncRates = null;
   private CookieStore cookieStore = null;
   /**
    * When true, sendPlayerEvent stores entries in offlineBuffer instead of sending them.
    */
   private boolean offlineMode = false;
   private PersistentBuffer offlineBuffer = null;
   /**
    * Entry limit passed to the offline buffer.
    */
   private int bufferCapacity = 500;
   /**
    * Milliseconds between runs of the resend task, read once when the task is scheduled.
    */
   private int offlineSendDelay = 10000;
   /**
    * Upper bound on the entries the resend task tries per run.
    */
   private int offlineSendCount = 20;
   /**
    * Controls whether sendRequest adds an "ssl-" prefix to the host.
    */
   private boolean httpsPrefix = true;
   /**
    * Keyed by stream name; every access synchronizes on the map itself.
    */
   Map<String, Stream> streams;
   private final int sendInterval = 300;

   /**
    * Checks site before application, so when both are empty the site error wins. With a null
    * context the identifier block is skipped and ctx.getDir throws. The Throwable handler logs
    * that, leaving cookieStore and offlineBuffer null.
    */
   public StreamTracker(String site, String application, Context ctx) {
      if (site != null && site.length() != 0) {
         if (application == null || application.length() == 0) {
            throw new IllegalArgumentException("application is null or empty");
         } else {
            this.site = site;
            this.application = application;
            if (ctx != null) {
               // Runs the advertising-id lookup off the calling thread, and initialized is set
               // even when the lookup returns null.
               new Thread(new Runnable() {
                  @Override
                  public final void run() {
                     StreamTracker.this.advertisingId = StreamTracker.getGoogleAdvertisingId(ctx);
                     StreamTracker.this.initialized = true;
                  }
               }).start();
               // The device id is read only when READ_PHONE_STATE is granted; otherwise it stays
               // empty.
               if(ctx.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid()
                       , Process.myUid())==PackageManager.PERMISSION_GRANTED) {
                  TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService("phone");
                  String did = telephonyManager.getDeviceId();
                  if (did != null) {
                     this.deviceId = did;
                  }
               }

               if (this.deviceId == null) {
                  this.deviceId = "";
               }

               String aid = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
               if (aid == null) {
                  aid = "";
               }

               this.androidId = aid;

               // Failures are ignored, leaving appVersion and appName empty.
               try {
                  PackageManager manager = ctx.getPackageManager();
                  PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                  this.appVersion = "" + info.versionCode;
                  String label = (String)manager.getApplicationLabel(ctx.getApplicationInfo());
                  this.appName = label;
               } catch (Exception e) {
                  ;
               }

               try {
                  // The WebView's user agent becomes the HTTP user agent of every request.
                  WebView webview = new WebView(ctx);
                  WebSettings webSettings = webview.getSettings();
                  String agent = webSettings.getUserAgentString();
                  this.userAgent = agent;
               } catch (Exception e) {
                  logError("Cannot retrieve useragentstring", e);
               }
            }

            try {
               // Cookies and the offline buffer both live in the same private app directory. The
               // buffer holds up to bufferCapacity entries and uses EntryComparator.
               this.cookieStore = new PersistentCookieStore(ctx.getDir(".springstreams", 0));
               this.offlineBuffer = new PersistentBuffer(this.bufferCapacity, ctx.getDir(".springstreams", 0), new EntryComparator());
            } catch (Throwable t) {
               logError(t.getMessage(), new Exception(t));
            }

            JSONObject config = staticbuffer();

            try {
               JSONObject siteConf = null;
               // Options apply only if the built-in table has an entry under this key. Each
               // missing or mistyped option keeps its current value through getBooleanOption and
               // getIntOption.
               if (config.has("tns-gallup.dk")) {
                  siteConf = config.getJSONObject("tns-gallup.dk");
               }

               if (siteConf != null) {
                  try {
                     // If "syncrates" is missing, syncRates stays null and streams use
                     // defaultSyncRate.
                     this.parseSyncRates(siteConf.getJSONArray("syncrates"));
                  } catch (Exception e) {
                     this.debugLog("syncrate not configured");
                  }

                  this.offlineMode = getBooleanOption(siteConf, "offlinemode", this.offlineMode);
                  this.offlineSendDelay = getIntOption(siteConf, "offlineSendDelay", this.offlineSendDelay);
                  this.offlineSendCount = getIntOption(siteConf, "offlineSendCount", this.offlineSendCount);
                  this.useAppVersion = getBooleanOption(siteConf, "useAppVersion", false);
                  this.useSystemName = getBooleanOption(siteConf, "useSystemName", false);
                  this.useSystemVersion = getBooleanOption(siteConf, "useSystemVersion", false);
                  this.useAppName = getBooleanOption(siteConf, "useAppName", false);
                  this.httpsPrefix = getBooleanOption(siteConf, "httpsprefix", true);
               }
            } catch (JSONException e) {
               logError("error in configuration. check structure: " + e.getMessage(), e);
            }

            this.streams = new HashMap<>();
            // A daemon Timer runs all three tasks on one thread, one at a time, so a slow send
            // delays the next poll and flush.
            Timer timer = new Timer("SpringStreams-Timer", true);
            timer.scheduleAtFixedRate(new TimerTask() {
               @Override
               public final void run() {
                  super.scheduledExecutionTime();
                  synchronized (StreamTracker.this.streams) {
                     Stream[] allstreams = StreamTracker.this.streams.values().toArray(new Stream[0]);

                     for (int idx = 0; idx < allstreams.length; ++idx) {
                        Stream stream = allstreams[idx];
                        // Polls under the map lock, so createStream and StreamRemover wait for a
                        // full pass to finish.
                        stream.checkPosition();
                     }

                  }
               }
            }, 0L, (long)syncPeriod);
            timer.scheduleAtFixedRate(new TimerTask() {
               @Override
               public final void run() {
                  // give the advertising id lookup a short time to finish
                  if (!StreamTracker.this.initialized) {
                     // Waits at most 300 ms; if the lookup is still running, the pass goes ahead
                     // without the id.
                     for(int cnt = 0; cnt < 30 && !StreamTracker.this.initialized; ++cnt) {
                        try {
                           Thread.sleep(10L);
                        } catch (Exception e) {
                           StreamTracker.logError("asynchron wait: " + e.getMessage(), e);
                        }
                     }
                  }

                  super.scheduledExecutionTime();
                  synchronized (StreamTracker.this.streams) {
                     Stream[] allstreams = StreamTracker.this.streams.values().toArray(new Stream[0]);

                     for (int idx = 0; idx < allstreams.length; ++idx) {
                        Stream stream = allstreams[idx];
                        // Each stream sends only if it has a pending report.
                        stream.flush();
                     }

                  }
               }
            }, 0L, (long)asyncPeriod);
            timer.scheduleAtFixedRate(new TimerTask() {
               @Override
               public final void run() {
                  if (!StreamTracker.this.initialized) {
                     for(int cnt = 0; cnt < 30 && !StreamTracker.this.initialized; ++cnt) {
                        try {
                           Thread.sleep(10L);
                        } catch (Exception e) {
                           StreamTracker.logError("asynchron wait: " + e.getMessage(), e);
                        }
                     }
                  }

                  // send buffered offline entries, stop at the first failure
                  for(int cnt = 0; cnt < StreamTracker.this.offlineSendCount; ++cnt) {
                     TimedObject entry;
                     if (StreamTracker.this.offlineBuffer == null) {
                        break;
                     }
                     try {
                        // Peeks rather than removes, so an entry leaves the buffer only after a
                        // successful send. A failure keeps it at the head for the next run.
                        entry = (TimedObject) StreamTracker.this.offlineBuffer.peek();
                     } catch (NoSuchElementException ex) {
                        break;
                     }

                     Map params;
                     Map atts;
                     try {
                        // Entries are [params, atts] arrays as written by sendPlayerEvent. An
                        // entry of any other shape is dropped and still counts toward
                        // offlineSendCount.
                        params = (Map)((Object[])(Object[])entry.value)[0];
                        atts = (Map)((Object[])(Object[])entry.value)[1];
                     } catch (Exception x) {
                        StreamTracker.this.offlineBuffer.remove(entry);
                        StreamTracker.logError("invalid object", x);
                        continue;
                     }

                     Object preparedParams = StreamTracker.this.buildPayload(params, atts);
                     // Offline entries are wrapped as [createTime, payload], so the stored time in
                     // seconds travels with them; live sends wrap only [payload].
                     String url = StreamTracker.this.buildUrl(new Object[]{new Object[]{entry.createTime, preparedParams}});
                     boolean success = false;

                     try {
                        // The timer thread is not the main thread, so this send is synchronous and
                        // its status decides whether the entry is removed.
                        success = StreamTracker.this.dispatch(url);
                     } catch (Exception e) {
                        StreamTracker.logError("error sending request", e);
                     }

                     if (success) {
                        StreamTracker.this.offlineBuffer.remove(entry);
                     } else {
                        // Stops at the first failure, so entry order is kept and a failed
                        // connection costs only one request per run.
                        break;
                     }
                  }

               }
            }, 0L, (long)this.offlineSendDelay);
         }
      } else {
         throw new IllegalArgumentException("site is null or empty");
      }
   }

   /**
    * Builds the built-in table of per-site options, with two site entries.
    */
   private static JSONObject staticbuffer() {
      JSONObject conf = new JSONObject();

      try {
         JSONObject siteConf = new JSONObject();
         conf.put("2cnt.net", siteConf);
         JSONArray syncrates = new JSONArray();
         // Stream.advanceSyncRate consumes one value per send, and the last value stays in effect
         // after the array runs out. For example, sends come after 3, then 7, then every 10
         // position units, and finally every 60.
         syncrates.put(3).put(7).put(10).put(10).put(10).put(10).put(10).put(60);
         siteConf.put("syncrates", syncrates);
         siteConf.put("offlinemode", false);
      } catch (JSONException e) {
         logError("could not read configuration: " + e.getMessage(), e);
      }

      try {
         JSONObject siteConf = new JSONObject();
         conf.put("oewabox.at", siteConf);
         siteConf.put("useAppVersion", true);
         siteConf.put("useSystemName", true);
         siteConf.put("useSystemVersion", true);
         siteConf.put("useAppName", true);
         siteConf.put("httpsprefix", false);
      } catch (JSONException e) {
         logError("could not read configuration: " + e.getMessage(), e);
      }

      return conf;
   }

   /**
    * Returns the default when the key is missing, cannot be read as a boolean, or any other
    * exception occurs; getIntOption below works the same way.
    */
   private static boolean getBooleanOption(JSONObject siteConf, String name, boolean defaultValue) {
      boolean ret = defaultValue;

      try {
         ret = siteConf.getBoolean(name);
      } catch (Exception e) {
         ;
      }

      return ret;
   }

   private static int getIntOption(JSONObject siteConf, String name, int defaultValue) {
      int ret = defaultValue;

      try {
         ret = siteConf.getInt(name);
      } catch (Exception e) {
         ;
      }

      return ret;
   }

   /**
    * Reads the array element by element and replaces any unreadable element with defaultSyncRate.
    * For example, [3, "x", 10] becomes [3, 20, 10] with the default of 20. A null array leaves
    * syncRates unchanged.
    */
   private void parseSyncRates(JSONArray rates) {
      if (rates != null) {
         this.syncRates = new int[rates.length()];

         for(int i = 0; i < rates.length(); ++i) {
            try {
               this.syncRates[i] = rates.getInt(i);
            } catch (JSONException e) {
               logError("error in configuration 'syncrates'. invalid integer. set config to default syncrate " + e.getMessage(), e);
               this.syncRates[i] = this.defaultSyncRate;
            }
         }
      }

   }

   /**
    * Sends one GET and returns true only for status 200; any other status or exception returns
    * false. Each call builds a new client and connection manager. Failures are logged only when
    * offlineMode is off.
    */
   protected final boolean sendRequest(String url) {
      String httpRequest;
      if (this.httpsPrefix) {
         // The "ssl-" prefix goes on the host name, and both forms use https.
         httpRequest = "https://ssl-" + url;
      } else {
         httpRequest = "https://" + url;
      }

      int conntimeout = this.timeout;
      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "utf-8");
      params.setBooleanParameter("http.protocol.expect-continue", false);
      params.setParameter("http.useragent", this.userAgent);
      HttpConnectionParams.setSoTimeout(params, conntimeout);
      HttpConnectionParams.setConnectionTimeout(params, conntimeout);
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
      // Uses the browser-compatible hostname check for https.
      factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      registry.register(new Scheme("https", factory, 443));
      ClientConnectionManager cm = new ThreadSafeClientConnManager(params, registry);
      DefaultHttpClient client = new DefaultHttpClient(cm, params);
      // If no persistent store exists, the first call adopts the client's own store, so later
      // clients share its cookies.
      if (this.cookieStore == null) {
         this.cookieStore = client.getCookieStore();
      }

      client.setCookieStore(this.cookieStore);
      HttpGet get = new HttpGet(httpRequest);
      boolean success = false;

      boolean sent;
      try {
         HttpResponse resp = InstrumentationCallbacks.execute(client, get);
         int status = resp.getStatusLine().getStatusCode();
         if (status != 200) {
            if (!this.offlineMode) {
               this.debugLog("sendRequest: " + httpRequest);
               this.debugLog("sendRequest: Status: " + status);
            }

            // Any status other than 200 counts as a failure, which keeps an offline entry
            // buffered.
            return success;
         }

         this.debugLog("sendRequest: " + httpRequest);
         this.debugLog("sendRequest: Status: " + status);
         sent = true;
      } catch (Exception e) {
         if (!this.offlineMode) {
            this.debugLog("Cannot send Request: " + httpRequest);
            logError("Cannot send Request:", e);
         }

         return success;
      } finally {
         // Runs on every path and releases the connections of this one-off client.
         cm.shutdown();
      }

      return sent;
   }

   /**
    * Returns true without sending when disabled. On the main thread it also returns true without
    * waiting for the task, so callers learn a real result only from a direct send.
    */
   private boolean dispatch(String url) {
      boolean success = true;
      if (this.enabled) {
         // network access is not allowed on the main thread
         if (Looper.myLooper() == Looper.getMainLooper()) {
            (new StreamTracker.RequestTask()).execute(new String[]{url});
         } else {
            success = this.sendRequest(url);
         }
      }

      return success;
   }

   /**
    * Adds app, version, the optional app and system fields and the hashed identifiers to params in
    * place, then pairs it with atts. md5Short returns a string or throws, so "did" and "aid" are
    * always added. "gid" is added only when an advertising id was found and is not empty.
    */
   private Object buildPayload(Map<String, String> params, Map<String, Object> atts) {
      params.put("app", this.application);
      params.put("v", "A 1.2.4");
      if (this.useAppName) {
         params.put("an", this.appName);
      }

      if (this.useAppVersion) {
         params.put("av", this.appVersion);
      }

      if (this.useSystemName) {
         params.put("os", "Android");
      }

      if (this.useSystemVersion) {
         params.put("osv", Build.VERSION.RELEASE);
      }

      // Identifiers are sent only as 16-hex-digit MD5 prefixes, never in plain form.
      String did = md5Short(this.deviceId);
      if (did != null) {
         params.put("did", did);
      }

      String aid = md5Short(this.androidId);
      if (aid != null) {
         params.put("aid", aid);
      }

      String gid = null;
      if (this.advertisingId != null && !this.advertisingId.equals("")) {
         gid = md5Short(this.advertisingId);
      }

      if (gid != null) {
         params.put("gid", gid);
      }

      return new Object[]{params, atts};
   }

   /**
    * Appends the encoded payload after "/j0=" on a host under site. It then adds an "lt" parameter
    * holding the current time in milliseconds in base 36.
    */
   private String buildUrl(Object preparedParams) {
      String baseDomain = this.site;
      StringBuffer query = new StringBuffer();
      this.appendValue(preparedParams, query);
      String request = baseDomain + ".tns-gallup.dk/j0=" + query.toString() + "?lt=" + Long.toString(System.currentTimeMillis(), 36);
      return request;
   }

   /**
    * Player name, version and screen size are stored as strings, so a null name becomes "null";
    * send errors are only logged.
    */
   final void sendPlayerEvent(StreamSource.PlayerMeta meta, Map<String, Object> atts) {
      if (this.enabled) {
         Map params = new HashMap();
         params.put("pl", "" + meta.getPlayerName());
         params.put("plv", "" + meta.getPlayerVersion());
         params.put("sx", "" + meta.getScreenWidth());
         params.put("sy", "" + meta.getScreenHeight());
         if (this.offlineMode) {
            // Stores [params, atts] with the current time in seconds, the shape the resend task
            // unpacks.
            TimedObject entry = new TimedObject(new Object[]{params, atts}, System.currentTimeMillis() / 1000L);
            this.offlineBuffer.add(entry);
            this.debugLog("buffer size = " + this.offlineBuffer.items.size());
         } else {
            Object preparedParams = this.buildPayload(params, atts);
            String url = this.buildUrl(new Object[]{preparedParams});

            try {
               this.dispatch(url);
            } catch (Exception e) {
               logError("error sending request", e);
            }
         }

      }
   }

   // first 16 hex digits of the MD5 hash
   private static String md5Short(String text) {
      try {
         MessageDigest md = MessageDigest.getInstance("MD5");
         byte[] digest = md.digest(text.getBytes());
         StringBuilder hexString = new StringBuilder(digest.length * 2);

         for(int ix = 0; ix < digest.length; ++ix) {
            // Writes each byte as two lowercase hex digits, high nibble first; for example, 0xA3
            // gives "a3". Keeping 16 digits keeps the first 8 bytes.
            hexString.append(Character.forDigit((digest[ix] & 240) >> 4, 16));
            hexString.append(Character.forDigit(digest[ix] & 15, 16));
         }

         return hexString.toString().substring(0, 16);
      } catch (Exception e) {
         // A missing MD5 algorithm surfaces as an unchecked exception, and so does a null text.
         throw new RuntimeException(e);
      }
   }

   /**
    * Looks up the advertising id by reflection, so the library need not be on the classpath.
    * Returns null when the class is missing or any call fails.
    */
   private static String getGoogleAdvertisingId(Context ctx) {
      String gid = null;

      try {
         Class clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
         if (clientClass != null) {
            Method getAdvertisingIdInfo = clientClass.getMethod("getAdvertisingIdInfo", new Class[]{Context.class});
            // getAdvertisingIdInfo is static, hence the null target.
            Object info = getAdvertisingIdInfo.invoke((Object)null, new Object[]{ctx});
            info.getClass().getMethod("isLimitAdTrackingEnabled", new Class[0]).invoke(info, new Object[0]);
            gid = (String)info.getClass().getMethod("getId", new Class[0]).invoke(info, new Object[0]);
         }
      } catch (Exception e) {
         logError("getGoogleAdvertisingId", e);
         gid = null;
      }

      return gid;
   }

   /**
    * The name comes from "stream", or else from "name", and a non-string value throws
    * ClassCastException. The new stream is built outside the lock; then any stream with the same
    * name is closed and replaced.
    */
   public final Stream createStream(StreamSource source, Map<String, Object> atts) {
      if (source != null) {
         String name = (String)atts.get("stream");
         if (name == null) {
            name = (String)atts.get("name");
         }

         if (name == null) {
            throw new IllegalArgumentException("missing mandatory 'stream' property in atts");
         } else {
            Stream stream = new Stream(this, name, source, atts);
            synchronized (this.streams) {
               // Closing the old stream flushes its last report before the new stream takes its
               // name.
               Stream existingStream = this.streams.get(stream.name);
               if (existingStream != null) {
                  existingStream.close();
               }

               this.streams.put(stream.name, stream);
               return stream;
            }
         }
      } else {
         throw new NullPointerException("the stream and atts parameter may not be null");
      }
   }

   protected final void debugLog(Object text) {
      String s = text != null?text.toString():null;
      if (this.debug) {
         Log.d("SpringStreams", "(A 1.2.4) " + s);
      }

   }

   /**
    * Errors are always logged, unlike debugLog, which needs debug set.
    */
   protected static void logError(Object text, Exception x) {
      String s = text != null?text.toString():null;
      Log.e("SpringStreams", "(A 1.2.4) " + s, x);
   }

   /**
    * Form-encodes as UTF-8, then turns "+" into "%20" so that an encoded space never looks like
    * the "+" separator of appendValue. For example, "a b" becomes "a%20b".
    */
   private static String urlEncode(String string) {
      StringBuffer sb = new StringBuffer();

      String enc;
      try {
         enc = URLEncoder.encode(string, "UTF-8");

         for(int i = 0; i < enc.length(); ++i) {
            char c = enc.charAt(i);
            switch(c) {
            case '+':
               sb.append("%20");
               break;
            case ',':
               sb.append("%2C");
               break;
            case ';':
               sb.append("%3B");
               break;
            case '=':
               sb.append("%3D");
               break;
            case '~':
               sb.append("%7E");
               break;
            default:
               sb.append(c);
            }
         }

         enc = sb.toString();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         enc = sb.toString();
      }

      return enc;
   }

   // maps, iterables and arrays are written as ",item+item+...;"
   private void appendValue(Object value, StringBuffer buffer) {
      // Strings are encoded, numbers and booleans use toString, null is written as "null", and map
      // entries appear as key=value. For example, an array of "a b" and 5 gives ",a%20b+5;", and a
      // map {x="1"} gives ",x=1;". Other types throw IllegalArgumentException.
      boolean first = true;
      if (value == null) {
         buffer.append("null");
      } else if (value instanceof String) {
         String text = value.toString();
         buffer.append(urlEncode(text));
      } else if (value instanceof Number) {
         buffer.append(value);
      } else if (value instanceof Boolean) {
         Boolean flag = (Boolean)value;
         buffer.append(flag);
      } else {
         Iterator iter;
         if (value instanceof Map) {
            Map map = (Map)value;
            Set keys = map.keySet();
            buffer.append(',');
            iter = keys.iterator();

            while(iter.hasNext()) {
               Object key = iter.next();
               if (first) {
                  first = false;
               } else {
                  buffer.append('+');
               }

               buffer.append(urlEncode(key.toString())).append('=');
               this.appendValue(map.get(key), buffer);
            }

            buffer.append(';');
         } else if (value instanceof Iterable) {
            Iterable iterable = (Iterable)value;
            buffer.append(',');
            iter = iterable.iterator();

            while(iter.hasNext()) {
               Object item = iter.next();
               if (first) {
                  first = false;
               } else {
                  buffer.append('+');
               }

               this.appendValue(item, buffer);
            }

            buffer.append(';');
         } else {
            if (!value.getClass().isArray()) {
               throw new IllegalArgumentException("class not supported: " + value.getClass());
            }

            Object[] array = (Object[])((Object[])value);
            buffer.append(',');

            for(int i = 0; i < array.length; ++i) {
               if (first) {
                  first = false;
               } else {
                  buffer.append('+');
               }

               this.appendValue(array[i], buffer);
            }

            buffer.append(';');
         }
      }

   }

   /**
    * Runs sendRequest on a background thread for main-thread dispatches; its result is discarded
    * and its errors are only logged.
    */
   protected final class RequestTask extends AsyncTask {
      @Override
      protected final Object doInBackground(Object[] params) {
         return this.runRequest((String[])params);
      }

      private Void runRequest(String... urls) {
         // Takes exactly one URL per task; any other count throws.
         if (urls.length != 1) {
            throw new IllegalArgumentException("one parameter expected");
         } else {
            try {
               StreamTracker.this.sendRequest(urls[0]);
            } catch (Exception e) {
               StreamTracker.logError("asynchron request: " + e.getMessage(), e);
            }

            return null;
         }
      }
   }

   /**
    * Removes the stream by name under the map lock. Stream.close starts it on a new thread when
    * called on the main thread.
    */
   public final class StreamRemover implements Runnable {
      Stream stream;

      public StreamRemover(Stream stream) {
         this.stream = stream;
      }

      @Override
      public final void run() {
         synchronized (StreamTracker.this.streams) {
            Log.i("SpringStreamingBehaviours", "remove: " + this.stream.name);
            StreamTracker.this.streams.remove(this.stream.name);
         }
      }
   }
}
