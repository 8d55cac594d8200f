/*
 * Holds the helpers the test classes share: one ForcedUpdateServer kept in a static field,
 * looper-driving waits, a rule that clears the app's static state around each test, handler apps
 * added to the package manager, and documents created under external storage. The server field is
 * the only state kept between calls. Every other helper works on Robolectric's per-test
 * application and file system.
 */
package com.prilaria.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.prilaria.viewer.ui.MainActivity;
import com.prilaria.viewer.utils.AdManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import example.backend.ForcedUpdateServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the forced-update server, waiting on the main looper, the app's state. */
public final class TestSupport {
    /**
     * Null until backend first starts it and again after stopBackend, so one running server
     * answers every backend call in between.
     */
    private static ForcedUpdateServer server;

    private TestSupport() {
    }

    /** The forced-update server on the port the build's base-URL setting names, with nothing configured. */
    public static ForcedUpdateServer backend() throws IOException {
        // Started only once, since a later start on the same port would clash with the bound one.
        // URI.create throws if the property is unset, and the URI must name a port because getPort
        // gives -1 otherwise.
        if (server == null) {
            server = new ForcedUpdateServer();
            server.start(URI.create(System.getProperty("viewer.api.base_url")).getPort());
        }
        // clear runs on every call, so each caller gets a server with nothing configured even when
        // the server is reused.
        server.clear();
        return server;
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            // Back to null so the next backend call starts a new server instead of reusing the
            // stopped one.
            server = null;
        }
    }

    /** Starts MainActivity as Android does and takes the storage permission request it makes. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request is read after 100 ms of looper time has run. getNextStartedActivity also
        // removes it, so a test's later reads see only the activities started after it.
        idle(100);
        Intent request = shadowOf(main).getNextStartedActivity();
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            throw new AssertionError("No storage permission request but " + request);
        }
        return main;
    }

    /** Runs the main looper for that much time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Installs an app whose one activity takes the intents that filter matches. */
    public static void installHandler(String name, IntentFilter filter) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Each name gives its own package org.example.<name>. The same name twice keeps the one
        // activity but adds another filter to it.
        ComponentName handler = new ComponentName("org.example." + name, "org.example." + name + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(handler);
        // Implicit intents passed to startActivity match only filters with CATEGORY_DEFAULT; the
        // caller's filter object is changed in place.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(handler, filter);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // The limit is wall-clock time, not looper time, so work on other threads gets real time
        // to finish. Each round runs every task due on the main looper and then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Gives each test the app without what earlier tests left in static fields (resetApp). */
    public static TestRule freshApp() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Resetting before the test clears what earlier classes without this rule left;
                // resetting after keeps this test's state from the next one.
                resetApp();
            }

            @Override
            protected void after() {
                resetApp();
            }
        };
    }

    /**
     * Clears what outlives one test in static fields: cached ads, published remote values, and the
     * FileProvider's paths, which hold the storage folder of an earlier test.
     */
    public static void resetApp() {
        try {
            // FileProvider caches its parsed paths per authority in the private static map sCache.
            // Clearing it makes the next getUriForFile parse them again against this test's
            // storage folder. A missing field throws NoSuchFieldException, which becomes an
            // AssertionError.
            Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
            fileProviderPaths.setAccessible(true);
            ((Map<?, ?>) fileProviderPaths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Null slots let a test tell whether a new MainActivity loaded its own interstitials,
        // since AdsTest asserts them non-null after a start.
        AdManager.wordInterstitialAd = AdManager.powerPointInterstitialAd = AdManager.pdfInterstitialAd = null;
        AdManager.textInterstitialAd = AdManager.excelInterstitialAd = AdManager.allFilesInterstitialAd = null;
        AdManager.folderInterstitialAd = AdManager.exitInterstitialAd = null;
        // An empty map removes the values earlier tests published.
        FirebaseRemoteConfig.publishServerValues(Collections.emptyMap());
        // Cleared so the app-open ad test begins with no ad marked as showing.
        AppOpenManager.isShowingAd = false;
    }

    /** A file under external storage with size bytes of content. */
    public static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // Files.write replaces any file already at the path, and the content is size zero bytes,
        // so file sizes shown in lists come out exact.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** A real PDF under external storage with the given pages and one outline entry per page. */
    public static File pdf(String path, int pages) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            // One outline item per page, titled "Chapter 1" onward and pointing at its page. A
            // 3-page PDF thus has three entries, and the last one targets page index 2.
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + (i + 1));
                item.setDestination(page);
                outline.addLast(item);
            }
            document.getDocumentCatalog().setDocumentOutline(outline);
            // try-with-resources closes the document after save, also when saving throws.
            document.save(file);
        }
        return file;
    }
}
