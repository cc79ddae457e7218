/*
 * Holds several unrelated roles in one class, picked by the int type and four untyped Object slots
 * (primary, secondary, tertiary, holder) that each constructor fills in its own layout. Every
 * method casts the slots to the types its role expects, so it only works on an instance built with
 * that role's layout; otherwise a ClassCastException or NullPointerException follows. The type-2
 * role opens an ad's click action in a(Object) and reports attribution errors in i(Throwable);
 * every other type reaches the banner-loader branches of those two methods. Type 7 keeps four
 * registries filled by the register methods, and type 8 runs Callables one after another through a
 * Task chain on an executor. The remaining methods (build, the permission checks, sendWithDelay,
 * onCancel) read the slots laid out by the five-argument constructor or by getInstance.
 */
package app.ads.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SpecialEffectsController;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.overlay.zzaa;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzt;
import com.google.android.gms.ads.internal.util.client.zzx;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.ads.a81;
import com.google.android.gms.internal.ads.bf0;
import com.google.android.gms.internal.ads.c40;
import com.google.android.gms.internal.ads.c50;
import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.dz0;
import com.google.android.gms.internal.ads.ez;
import com.google.android.gms.internal.ads.f70;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.fz0;
import com.google.android.gms.internal.ads.g8_2;
import com.google.android.gms.internal.ads.h31;
import com.google.android.gms.internal.ads.hz0;
import com.google.android.gms.internal.ads.io0;
import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.j31;
import com.google.android.gms.internal.ads.jg;
import com.google.android.gms.internal.ads.jl;
import com.google.android.gms.internal.ads.jo0;
import com.google.android.gms.internal.ads.kl;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.l10;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.m50;
import com.google.android.gms.internal.ads.np0;
import com.google.android.gms.internal.ads.nz0;
import com.google.android.gms.internal.ads.o21;
import com.google.android.gms.internal.ads.op0;
import com.google.android.gms.internal.ads.pp0;
import com.google.android.gms.internal.ads.q21;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.ads.ql0;
import com.google.android.gms.internal.ads.qm;
import com.google.android.gms.internal.ads.rh;
import com.google.android.gms.internal.ads.rr0;
import com.google.android.gms.internal.ads.s31;
import com.google.android.gms.internal.ads.t31;
import com.google.android.gms.internal.ads.to0;
import com.google.android.gms.internal.ads.u20;
import com.google.android.gms.internal.ads.um0;
import com.google.android.gms.internal.ads.uu;
import com.google.android.gms.internal.ads.vy0;
import com.google.android.gms.internal.ads.w31;
import com.google.android.gms.internal.ads.wm0;
import com.google.android.gms.internal.ads.wo0;
import com.google.android.gms.internal.ads.x31;
import com.google.android.gms.internal.ads.y31;
import com.google.android.gms.internal.ads.yo0;
import com.google.android.gms.internal.ads.zy;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import k7.w0_2;
import k7.x0_2;

/**
 * Implements two callback interfaces: onCancel serves the animation-cancel role, and a and i (the
 * two vy0 overrides) serve the click and banner roles.
 */
public final class AdActionHandler implements CancellationSignal.OnCancelListener, vy0 {

    /**
     * Shared instance created lazily by getInstance with type 0, so it takes the default layout:
     * three null slots and an empty ArrayDeque in holder. Writes to it go through the synchronized
     * getInstance.
     */
    public static AdActionHandler instance;
    // Selects which role this instance plays and how the four slots are read.
    public final int type;

    /**
     * What each slot holds depends on type: for example, primary is the action name for type 2,
     * the serializer map for type 7 and the Executor for type 8.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object holder;

    /**
     * Click-action role used by a(Object). The params map is stored as given, so a() adds "u" and
     * the browser flags to the caller's own map.
     */
    public AdActionHandler(ll handler, Map params, zza source, String action) {
        this.type = 2;
        this.secondary = params;
        this.tertiary = source;
        this.primary = action;
        this.holder = handler;
    }

    public AdActionHandler(zy config, fz callback, Long value, String key) {
        this.type = 3;
        this.tertiary = config;
        this.holder = callback;
        this.secondary = value;
        this.primary = key;
    }

    /**
     * Banner-load role: the loader in holder is also the lock that both a(Object) and i(Throwable)
     * take before reporting.
     */
    public AdActionHandler(ql0 loader, wo0 tracker, to0 event, ez component) {
        this.type = 5;
        this.primary = tracker;
        this.secondary = event;
        this.tertiary = component;
        this.holder = loader;
    }

    /**
     * Builds a type-7 instance from registry's four maps. Each one is copied into a new HashMap,
     * so later registrations here leave registry's maps unchanged.
     */
    public AdActionHandler(y31 registry) {
        this.type = 7;
        this.primary = new HashMap(registry.a);
        this.secondary = new HashMap(registry.b);
        this.tertiary = new HashMap(registry.c);
        this.holder = new HashMap(registry.d);
    }

    /**
     * The method lock and the inner block both lock AdActionHandler.class, so the check and the
     * assignment happen as one step and only one instance is ever created.
     */
    public static synchronized AdActionHandler getInstance() {
        AdActionHandler adActionHandler;
        synchronized (AdActionHandler.class) {
            if (instance == null) {
                instance = new AdActionHandler(0);
            }
            adActionHandler = instance;
        }
        return adActionHandler;
    }

    @Override
    public void a(Object obj) {
        boolean interceptEnabled;
        boolean scEnabled;
        // Any type other than 2 is treated as the banner-loader role, so obj must be an l10 and
        // the slots must follow the type-5 layout.
        int i = this.type;
        if (i != 2) {
            ql0 loader = (ql0) this.holder;
            j20 loaded = (l10) obj;
            synchronized (loader) {
                // Re-reads holder inside the lock. When the loader's m flag is set, c() runs
                // before the success is reported.
                ql0 currentLoader = (ql0) this.holder;
                if (currentLoader.m) {
                    currentLoader.c();
                }
                wo0 tracker = (wo0) this.primary;
                // The report goes through the reporter when the rh.c flag is off or no tracker was
                // supplied; otherwise it goes through the tracker, which is closed with h() after
                // the event is added. In both paths the event is marked with o(true).
                if (!((Boolean) rh.c.n()).booleanValue() || tracker == null) {
                    yo0 reporter = ((ql0) this.holder).i;
                    to0 event = (to0) this.secondary;
                    event.d(loaded.a.b);
                    event.e(loaded.f.w);
                    event.o(true);
                    reporter.b(event.zzm());
                } else {
                    tracker.g(loaded.a.b);
                    tracker.e(loaded.f.w);
                    to0 event = (to0) this.secondary;
                    event.o(true);
                    tracker.a(event);
                    tracker.h();
                }
            }
            return;
        }

        kx targetView;
        kx webView;
        Map map = (Map) this.secondary;
        String url = (String) obj;
        jg urlParamFlag = qg.U9;
        // When flag U9 is on, the opened url is written into params under "u" before any action is
        // handled, so every handler below sees it.
        if (((Boolean) zzbe.zzc().a(urlParamFlag)).booleanValue()) {
            map.put("u", url);
        }
        ll handler = (ll) this.holder;
        zza source = (zza) this.tertiary;
        String action = (String) this.primary;
        bf0 bufferManager = handler.A;
        // The source passed to the constructor must also be a kx, because it is used as the ad's
        // web view from here on.
        kx adWebView = (kx) source;
        um0 adState = adWebView.d();
        wm0 adInfo = adWebView.v0();
        String contextId = "";
        // Interception needs both the ad state and the ad info. If either one is null, contextId
        // stays "" and interceptEnabled is false.
        if (adState != null && adInfo != null) {
            contextId = adInfo.b;
            interceptEnabled = adState.b();
        } else {
            interceptEnabled = false;
        }
        jg scFlag = qg.Ca;
        // scEnabled is false only when flag Ca is on and "sc" maps exactly to "0". For example,
        // {"sc":"0"} with the flag on gives false, while {"sc":"1"}, a missing "sc" or the flag
        // off all give true.
        if (!((Boolean) zzbe.zzc().a(scFlag)).booleanValue() || !map.containsKey("sc") || !((String) map.get("sc")).equals("0")) {
            scEnabled = true;
        } else {
            scEnabled = false;
        }
        jg igClFlag = qg.Cc;
        boolean igClSetting = ((Boolean) zzbe.zzc().a(igClFlag)).booleanValue();
        boolean igClEnabled;

        // Requires flag Cc and an "ig_cl" value of exactly "true"; the comparison is
        // case-sensitive, so "TRUE" leaves it false.
        if (igClSetting && map.containsKey("ig_cl") && ((String) map.get("ig_cl")).equals("true")) {
            igClEnabled = true;
        } else {
            igClEnabled = false;
        }
        // Actions are matched case-insensitively. Any action not named below falls through to the
        // generic intent branch at the end.
        if ("expand".equalsIgnoreCase(action)) {
            // A() reports the view as already expanded; expanding again is refused with a log and
            // nothing else happens.
            if (adWebView.A()) {
                zzo.zzj("Cannot expand WebView that is already expanded.");
            } else {
                handler.g(false);
                // custom_close counts only when it is the exact string "1"; the same rule applies
                // in the webapp branches.
                boolean equals = "1".equals(map.get("custom_close"));
                adWebView.p(ll.a(map), equals, scEnabled);
            }
        } else if ("webapp".equalsIgnoreCase(action)) {
            handler.g(false);
            jg lockScreenFlag = qg.Mb;
            // Objects.equals lets a missing "is_allowed_for_lock_screen" entry give false without
            // throwing. The lock-screen value is passed only when a url is opened.
            boolean allowedForLockScreen = ((Boolean) zzbe.zzc().a(lockScreenFlag)).booleanValue() && Objects.equals(map.get("is_allowed_for_lock_screen"), "1");
            // With a url the view loads it; without one, it renders the "html" param against the
            // "baseurl" param.
            if (url != null) {
                webView = adWebView;
                webView.s("1".equals(map.get("custom_close")), ll.a(map), url, scEnabled, allowedForLockScreen);
            } else {
                targetView = adWebView;
                targetView.C("1".equals(map.get("custom_close")), ll.a(map), (String) map.get("html"), (String) map.get("baseurl"), scEnabled);
                return;
            }
        } else {
            webView = adWebView;
            if ("chrome_custom_tab".equalsIgnoreCase(action)) {
                Context context = webView.getContext();
                jg optOutFlag = qg.I4;
                // When the opt-out flag I4 is on, i(10) is called and control drops to the
                // fallback at the put calls below instead of opening a tab.
                if (((Boolean) zzbe.zzc().a(optOutFlag)).booleanValue()) {
                    zze.zza("User opt out chrome custom tab.");
                    handler.i(10);
                } else {
                    jg customTabsFlag = qg.G4;
                    // Flag G4 chooses the availability check: a non-null custom-tabs package name,
                    // or else dh.a(context).
                    boolean customTabsAvailable = ((Boolean) zzbe.zzc().a(customTabsFlag)).booleanValue() ? CustomTabsClient.getPackageName(context) != null : dh.a(context);
                    if (customTabsAvailable) {
                        handler.g(true);
                        // An empty url ends the action after i(7), without reaching the fallback
                        // below.
                        if (TextUtils.isEmpty(url)) {
                            zzo.zzj("Cannot open browser with null or empty url");
                            handler.i(7);
                            return;
                        }
                        Uri uri = Uri.parse(url);
                        // The url is passed through ll.b with the view's values and then through
                        // ll.c before it is opened or offered for interception.
                        Uri resolvedUri = ll.c(ll.b(webView.getContext(), webView.f(), uri, webView.g(), webView.zzi(), webView.Z()));
                        // h is called only when interception is enabled and a buffer manager
                        // exists; the short-circuit keeps it from being called otherwise. When h
                        // returns true, the tab is not opened.
                        if (!interceptEnabled || bufferManager == null || !handler.h(source, webView.getContext(), resolvedUri.toString(), contextId)) {
                            // A new jl listener replaces handler.C before it is wrapped, so the
                            // overlay opened here reports to that listener.
                            handler.C = new jl(handler);
                            String resolvedUrl = resolvedUri.toString();
                            zzaa listener = handler.C;
                            ObjectWrapper wrapper = new ObjectWrapper(listener);
                            targetView = webView;
                            targetView.l0(new zzc(null, resolvedUrl, null, null, null, null, null, null, wrapper, true), scEnabled, igClEnabled, contextId);
                            return;
                        }
                        return;
                    } else {
                        // Reached when custom tabs are unavailable: i(4) is recorded, then the
                        // same fallback as the opt-out case runs.
                        handler.i(4);
                    }
                }
                // The fallback marks the params with these two flags and passes them, with the
                // flags computed above, to handler.f.
                map.put("use_first_package", "true");
                map.put("use_running_process", "true");
                handler.f(source, map, interceptEnabled, contextId, scEnabled, igClEnabled);
            } else if ("app".equalsIgnoreCase(action) && "true".equalsIgnoreCase((String) map.get("system_browser"))) {
                handler.f(source, map, interceptEnabled, contextId, scEnabled, igClEnabled);
            } else if ("open_app".equalsIgnoreCase(action)) {
                jg openAppFlag = qg.d8;
                // When flag d8 is off, open_app does nothing at all.
                if (((Boolean) zzbe.zzc().a(openAppFlag)).booleanValue()) {
                    webView = adWebView;
                    handler.g(true);
                    String packageName = (String) map.get("p");
                    if (packageName == null) {
                        zzo.zzj("Package name missing from open app action.");
                        return;
                    } else if (!interceptEnabled || bufferManager == null || !handler.h(source, webView.getContext(), packageName, contextId)) {
                        PackageManager packageManager = webView.getContext().getPackageManager();
                        if (packageManager == null) {
                            zzo.zzj("Cannot get package manager from open app action.");
                            return;
                        }
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                        // A package with no launch intent is skipped silently, with no log.
                        if (launchIntentForPackage == null) {
                            return;
                        }
                        zzaa listener = handler.C;
                        zzc overlayInfo = new zzc(launchIntentForPackage, listener);
                        targetView = webView;
                        targetView.l0(overlayInfo, scEnabled, igClEnabled, contextId);
                        return;
                    } else {
                        return;
                    }
                }
            } else {
                handler.g(true);
                String intentUrl = (String) map.get("intent_url");
                Intent intent = null;
                if (!TextUtils.isEmpty(intentUrl)) {
                    // A malformed intent_url is logged and intent stays null, so the url paths
                    // below are used instead.
                    try {
                        intent = Intent.parseUri(intentUrl, 0);
                    } catch (URISyntaxException e) {
                        zzo.zzh("Error parsing the url: ".concat(String.valueOf(intentUrl)), e);
                    }
                }
                // A non-empty data Uri gets the same ll.b/ll.c rewrite as urls. A missing or
                // Uri.EMPTY data Uri is left as it is.
                if (intent != null && intent.getData() != null) {
                    Uri data = intent.getData();
                    if (!Uri.EMPTY.equals(data)) {
                        Uri rewrittenUri = ll.c(ll.b(webView.getContext(), webView.f(), data, webView.g(), webView.zzi(), webView.Z()));
                        // Intent.setData clears any MIME type, so when flag e8 is on and the
                        // intent has a type, setDataAndType is used to keep it.
                        if (!TextUtils.isEmpty(intent.getType())) {
                            jg dataAndTypeFlag = qg.e8;
                            if (!((Boolean) zzbe.zzc().a(dataAndTypeFlag)).booleanValue()) {
                                intent.setData(rewrittenUri);
                            } else {
                                intent.setDataAndType(rewrittenUri, intent.getType());
                            }
                        } else {
                            intent.setData(rewrittenUri);
                        }
                    }
                }

                targetView = webView;
                jg asyncIntentFlag = qg.z8;
                // Async opening needs flag z8, the exact action "intent_async" (any case) and an
                // "event_id" param.
                boolean openAsync = ((Boolean) zzbe.zzc().a(asyncIntentFlag)).booleanValue() && "intent_async".equalsIgnoreCase(action) && map.containsKey("event_id");
                HashMap eventResults = new HashMap();
                if (openAsync) {
                    // The kl listener captures the original scEnabled value, and then scEnabled is
                    // forced to false for the l0 calls below.
                    handler.C = new kl(scEnabled, source, eventResults, map);
                    scEnabled = false;
                }
                // The intent is tried first, then an empty url, then a non-empty url. An intent
                // without a data Uri has nothing to offer the interceptor and opens directly.
                if (intent != null) {
                    if (!interceptEnabled || bufferManager == null || intent.getData() == null || !handler.h(source, targetView.getContext(), intent.getData().toString(), contextId)) {
                        zzaa listener = handler.C;
                        zzc overlayInfo = new zzc(intent, listener);
                        targetView.l0(overlayInfo, scEnabled, igClEnabled, contextId);
                        return;
                    } else if (openAsync) {
                        // When async and intercepted, the result {event_id: TRUE} is sent back
                        // through source, which must then be a qm, under "openIntentAsync".
                        eventResults.put((String) map.get("event_id"), Boolean.TRUE);
                        ((qm) source).h("openIntentAsync", eventResults);
                        return;
                    } else {
                        return;
                    }
                } else if (TextUtils.isEmpty(url)) {
                    if (!interceptEnabled || bufferManager == null || !handler.h(source, targetView.getContext(), url, contextId)) {
                        String paramI = (String) map.get("i");
                        String paramM = (String) map.get("m");
                        String paramP = (String) map.get("p");
                        String paramC = (String) map.get("c");
                        String paramF = (String) map.get("f");
                        String paramE = (String) map.get("e");
                        zzaa listener = handler.C;
                        zzc overlayInfo = new zzc(paramI, url, paramM, paramP, paramC, paramF, paramE, listener);
                        targetView.l0(overlayInfo, scEnabled, igClEnabled, contextId);
                        return;
                    } else if (openAsync) {
                        eventResults.put((String) map.get("event_id"), Boolean.TRUE);
                        ((qm) source).h("openIntentAsync", eventResults);
                        return;
                    } else {
                        return;
                    }
                } else {
                    // A non-empty url gets the same rewrite as the custom-tab case before it is
                    // offered for interception or opened.
                    Uri parsedUri = Uri.parse(url);
                    Uri rewrittenUrlUri = ll.c(ll.b(targetView.getContext(), targetView.f(), parsedUri, targetView.g(), targetView.zzi(), targetView.Z()));
                    if (!interceptEnabled || bufferManager == null || !handler.h(source, targetView.getContext(), rewrittenUrlUri.toString(), contextId)) {
                        String paramI = (String) map.get("i");
                        String paramM = (String) map.get("m");
                        String paramP = (String) map.get("p");
                        String paramC = (String) map.get("c");
                        String paramF = (String) map.get("f");
                        String paramE = (String) map.get("e");
                        zzaa listener = handler.C;
                        zzc overlayInfo = new zzc(paramI, rewrittenUrlUri.toString(), paramM, paramP, paramC, paramF, paramE, listener);
                        targetView.l0(overlayInfo, scEnabled, igClEnabled, contextId);
                        return;
                    } else if (openAsync) {
                        eventResults.put((String) map.get("event_id"), Boolean.TRUE);
                        ((qm) source).h("openIntentAsync", eventResults);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

public w0_2 build() {
    // Collects the names of missing properties in a fixed order. For example, if secondary and
    // holder are null, the exception message is "Missing required properties: rolloutVariant
    // templateVersion".
    String missing = (x0_2) this.secondary == null ? " rolloutVariant" : "";
    if (((String) this.primary) == null) {
        missing = missing.concat(" parameterKey");
    }
    if (((String) this.tertiary) == null) {
        missing = missing.concat(" parameterValue");
    }
    if (((Long) this.holder) == null) {
        missing = missing.concat(" templateVersion");
    }
    if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }
    // The w0_2 is built only after all four slots have been checked as non-null.
    return new w0_2((x0_2) this.secondary, (String) this.primary, (String) this.tertiary, (Long) this.holder);
}

    /**
     * The result is cached in tertiary after the first check, and only a null slot triggers a new
     * check. The log appears only when access is denied and DEBUG is loggable for the tag.
     */
    public boolean hasNetworkStatePermission(Context context) {
        if (((Boolean) this.tertiary) == null) {
            this.tertiary = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED);
        }
        if (!((Boolean) this.tertiary).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.tertiary).booleanValue();
    }

    /**
     * The permission result is cached in secondary the same way the network check caches it in
     * tertiary. While permission is denied, every call can log again.
     */
    public boolean hasWakeLockPermission(Context context) {
        if (((Boolean) this.secondary) == null) {
            this.secondary = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED);
        }
        if (!((Boolean) this.secondary).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.secondary).booleanValue();
    }

    /**
     * Needs the type-8 layout: the Executor in primary, the tail Task in secondary and the lock
     * object in tertiary. The callable runs after the current tail finishes. Then a continuation
     * of its task becomes the new tail, so the next call waits for this one. The lock keeps two
     * calls from reading the same tail.
     */
    public Task chainCallable(Callable callable) {
        synchronized (this.tertiary) {
            Task task = ((Task) this.secondary).continueWith((Executor) this.primary, new a3.c_2(7, callable));
            this.secondary = task.continueWith((Executor) this.primary, new n6.e_2(11));
            return task;
        }
    }

    /**
     * Same ordering as chainCallable, but the callable is attached with continueWithTask() instead of continueWith().
     */
    public Task chainCallableAsync(Callable callable) {
        synchronized (this.tertiary) {
            Task task = ((Task) this.secondary).continueWithTask((Executor) this.primary, new a3.c_2(7, callable));
            this.secondary = task.continueWith((Executor) this.primary, new n6.e_2(11));
            return task;
        }
    }

/**
 * Uses the parser map in secondary (type-7 layout). Registering an equal parser again does
 * nothing; a parser that is not equal both ways to the existing one throws. A null parser throws
 * NullPointerException first.
 */
public void registerParser(o21 parser) throws GeneralSecurityException {
    Objects.requireNonNull(parser);
    w31 key = new w31(s31.class, (a81) parser.a);
    HashMap parsers = (HashMap) this.secondary;
    if (parsers.containsKey(key)) {
        o21 existing = (o21) parsers.get(key);
        if (!existing.equals(parser) || !parser.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: ".concat(key.toString()));
        }
        return;
    }
    parsers.put(key, parser);
}

    /**
     * For type 2, the failure is only passed to zzv.zzp() under the attribution tag; every other
     * type runs the banner-failure path.
     */
    @Override
    public void i(Throwable throwable) {
        int i = this.type;
        if (i != 2) {
            jg logFlag = qg.G5;
            if (((Boolean) zzbe.zzc().a(logFlag)).booleanValue()) {
                zze.zzb("Banner ad failed to load", throwable);
            }
            ql0 loader = (ql0) this.holder;
            synchronized (loader) {
                // The error is built from throwable and the l value from tertiary's M provider. It
                // is stored in the loader's n field and passed to y0 on tertiary's G provider
                // before being reported.
                com.google.android.gms.ads.internal.client.zze adError = jo0.w(throwable, ((u20) ((ez) this.tertiary).M.zzb()).l);
                ((ql0) this.holder).n = adError;
                ((c40) ((ez) this.tertiary).G.zzb()).y0(adError);
                io0.A("BannerAdLoader.onFailure", adError.zza, throwable);
                ql0 currentLoader = (ql0) this.holder;
                // When the loader's m flag is set, d() runs and then the listener receives the
                // counter's w value, read under the counter's own lock. The variable i is reused
                // to hold that value.
                if (currentLoader.m) {
                    currentLoader.d();
                    ql0 refreshedLoader = (ql0) this.holder;
                    c50 listener = refreshedLoader.h;
                    m50 counter = refreshedLoader.j;
                    synchronized (counter) {
                        i = counter.w;
                    }
                    listener.Z0(i);
                }
                wo0 tracker = (wo0) this.primary;
                // Same choice between reporter and tracker as the success path, but the event
                // carries the error and the throwable, and is marked with o(false).
                if (!((Boolean) rh.c.n()).booleanValue() || tracker == null) {
                    yo0 reporter = ((ql0) this.holder).i;
                    to0 event = (to0) this.secondary;
                    event.h(adError);
                    event.f(throwable);
                    event.o(false);
                    reporter.b(event.zzm());
                } else {
                    tracker.c(adError);
                    to0 event = (to0) this.secondary;
                    event.f(throwable);
                    event.o(false);
                    tracker.a(event);
                    tracker.h();
                }
            }
            return;
        }

        zzv.zzp().h("OpenGmsgHandler.attributionReportingManager", throwable);
    }

    /**
     * Uses the serializer map in primary. The key puts s31.class second, while parser keys put it
     * first in a w31. Equal re-registration does nothing and a conflicting one throws.
     */
    public void registerSerializer(q21 serializer) throws GeneralSecurityException {
        x31 key = new x31(serializer.a, s31.class);
        HashMap serializers = (HashMap) this.primary;
        if (serializers.containsKey(key)) {
            q21 existing = (q21) serializers.get(key);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: ".concat(key.toString()));
            }
            return;
        }
        serializers.put(key, serializer);
    }

/**
 * Same rule as registerParser, but the key uses t31.class and the map in holder.
 */
public void registerFragmentParser(h31 parser) throws GeneralSecurityException {
    Objects.requireNonNull(parser);
    w31 key = new w31(t31.class, (a81) parser.a);
    HashMap parsers = (HashMap) this.holder;
    if (parsers.containsKey(key)) {
        h31 existing = (h31) parsers.get(key);
        if (!existing.equals(parser) || !parser.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: ".concat(key.toString()));
        }
        return;
    }
    parsers.put(key, parser);
}

    /**
     * Same rule as registerSerializer, but the key uses t31.class and the map in tertiary.
     */
    public void registerFragmentSerializer(j31 serializer) throws GeneralSecurityException {
        x31 key = new x31(serializer.a, t31.class);
        HashMap serializers = (HashMap) this.tertiary;
        if (serializers.containsKey(key)) {
            j31 existing = (j31) serializers.get(key);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: ".concat(key.toString()));
            }
            return;
        }
        serializers.put(key, serializer);
    }

    public w6.b_2 sendWithDelay(int requestId, String paEndpoint, long delayMs) {
    dz0 scheduler = (dz0) this.tertiary;
    zzx config = (zzx) this.primary;
    // Request ids up to config.zzc() are sent; a larger id is either buffered or reported as a
    // retriable failure below.
    if (requestId <= config.zzc()) {
        String finalUrl = paEndpoint;
        // The query is cleared so "pa" comes first, then that Uri, "&" and the original encoded query
        // are joined.
        if (((Boolean) zzbe.zzc().a(qg.v8)).booleanValue()) {
            Uri parseUri = Uri.parse(paEndpoint);
            String encodedQuery = parseUri.getEncodedQuery();
            Uri.Builder clearQuery = parseUri.buildUpon().clearQuery();
            clearQuery.appendQueryParameter("pa", Integer.toString(requestId));
            finalUrl = clearQuery.build() + "&" + encodedQuery;
        }

        // The retry handler gets the original endpoint and delay, not the rewritten url.
        op0 retryHandler = new op0(this, requestId, delayMs, paEndpoint);
        // A zero delay submits the send through uu.c at once. Any other delay schedules it on
        // hz0's executor after delayMs milliseconds, and fz0 pairs the task with its
        // ScheduledFuture.
        if (delayMs == 0) {
            np0 sendTask = new np0(this, finalUrl, 1);
            return rr0.k0(((uu) scheduler).c(sendTask), retryHandler, scheduler);
        }
        np0 sendTask = new np0(this, finalUrl, 0);
        hz0 scheduledService = (hz0) scheduler;
        nz0 scheduledTask = new nz0(sendTask);
        ScheduledFuture schedule = scheduledService.y.schedule(scheduledTask, delayMs, TimeUnit.MILLISECONDS);
        return rr0.k0(new fz0(scheduledTask, schedule), retryHandler, scheduler);
    }
    pp0 pendingResponse = (pp0) this.holder;
    // Past the limit, the ping is queued on the buffer manager only when a pending response exists
    // and zzd() allows it, and the result is BUFFERED at once. Otherwise the result is
    // RETRIABLE_FAILURE.
    if (pendingResponse != null && config.zzd()) {
        ((DefaultClock) zzv.zzC()).getClass();
        long currentTimeMillis = System.currentTimeMillis();
        g8_2 ping = new g8_2(2, currentTimeMillis, "", paEndpoint);
        bf0 bufferManager = pendingResponse.a;
        bufferManager.getClass();
        bufferManager.c(new f70(bufferManager, 25, ping));
        return rr0.d0(zzt.BUFFERED);
    }
    return rr0.d0(zzt.RETRIABLE_FAILURE);
}

    @Override
    public void onCancel() {
        // Needs primary as the animated View, secondary as its ViewGroup container, tertiary as
        // the AnimationInfo and holder as the Operation. The animation is cleared before
        // endViewTransition releases the view, and then the effect is marked complete.
        View view = (View) this.primary;
        view.clearAnimation();
        ((ViewGroup) this.secondary).endViewTransition(view);
        DefaultSpecialEffectsController.AnimationInfo effect = (DefaultSpecialEffectsController.AnimationInfo) this.tertiary;
        effect.completeSpecialEffect();
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation " + ((SpecialEffectsController.Operation) this.holder) + " has been cancelled.");
        }
    }

    /**
     * General layout for roles without their own constructor. For build, secondary, primary,
     * tertiary and holder must hold the x0_2, key, value and Long in that order.
     */
    public AdActionHandler(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
        this.holder = fourth;
    }

    /**
     * Type 8: the chain starts from Tasks.forResult(null), and tertiary is a plain lock object. The task
     * submitted to the executor receives this instance before the constructor returns.
     */
    public AdActionHandler(ExecutorService executorService) {
        this.type = 8;
        this.secondary = Tasks.forResult(null);
        this.tertiary = new Object();
        this.holder = new ThreadLocal();
        this.primary = executorService;
        executorService.execute(new app.ui.PostedTask(7, this));
    }



    /**
     * Type 7 gets empty registries and type 11 gets ArrayMap, SparseArray and LongSparseArray
     * containers. Type 9 leaves every slot null, and every other type, including getInstance's 0,
     * gets only an ArrayDeque in holder.
     */
    public AdActionHandler(int type) {
        this.type = type;
        switch (type) {
            case 7:
                this.primary = new HashMap();
                this.secondary = new HashMap();
                this.tertiary = new HashMap();
                this.holder = new HashMap();
                return;
            case 9:
                return;
            case 11:
                this.primary = new ArrayMap();
                this.secondary = new SparseArray();
                this.tertiary = new LongSparseArray();
                this.holder = new ArrayMap();
                return;
            default:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.holder = new ArrayDeque();
                return;
        }
    }
}
