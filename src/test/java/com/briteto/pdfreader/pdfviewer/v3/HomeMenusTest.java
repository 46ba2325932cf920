package com.briteto.pdfreader.pdfviewer.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import androidx.activity.ComponentActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.briteto.pdfreader.pdfviewer.LanguageActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity;
import com.evtavo.office.officereader.SettingActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The home screen around its lists: the drawer and its items, the top bar (language, premium), a row shared, and back: rate, exit dialog or leave. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMenusTest {

    /** The app keeps its settings store for the process; the next test starts afresh. */
    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    /** Starts the app as the [opens]th open (the splash screen counts them) and leaves the premium offer. */
    private static MainActivity openHome(AppShell shell, int opens) throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).edit().putInt("pref_time_open_new", opens - 1).commit();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        back(shell);
        return (MainActivity) shell.current();
    }

    private static void back(AppShell shell) throws Exception {
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
    }

    /** Chooses the drawer's item [id], as a tap on it does. */
    private static void choose(MainActivity home, int id) {
        com.google.android.material.navigation.NavigationView drawer = home.findViewById(R.id.nav_view);
        assertNotNull(drawer.getMenu().findItem(id));
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    private static Intent started(MainActivity home) {
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theDrawerOpensFromTheDocumentsTabAndItsItemsShareAndOpenSettings() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Away from the documents tab, the menu button first goes back to it.
        assertTrue(shell.tap("discoverFragment"));
        shell.settle();
        assertTrue(shell.tap("ivDrawerMenu"));
        shell.settle();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertTrue(shell.tap("ivDrawerMenu"));
        for (int i = 0; i < 20; i++) { // the slide runs as the drawer is drawn
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(home.getString(R.string._v_) + " 3.4.1", ((android.widget.TextView) shell.find("tvVersion")).getText().toString());

        choose(home, R.id.shareApp);
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details"));

        choose(home, R.id.settings);
        assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());

        choose(home, R.id.selectFile);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started(home).getAction());
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void rateMailsFeedbackBelowFiveStarsAndOnceRatedGoesToTheStore() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        choose(home, R.id.rateUs);
        shell.settle();
        RatingBar stars = (RatingBar) shell.find("ratingBar");
        assertEquals(5f, stars.getRating(), 0f);
        stars.setRating(3f);
        assertEquals(home.getString(R.string.feedback), ((android.widget.TextView) shell.find("btnFeedback")).getText().toString());
        assertTrue(shell.tap("btnFeedback"));
        Intent mail = started(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("3.0", home.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_rate", ""));

        // Once rated, the item goes straight to the store page.
        choose(home, R.id.rateUs);
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void everyThirdOpenBackAsksForARatingFirst() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 3);
        assertTrue(shell.tap("documentFragment"));
        shell.settle();
        back(shell);
        assertFalse(home.isFinishing());
        assertNotNull(shell.find("ratingBar"));
        assertTrue(shell.tap("ivCancelRate"));
        shell.settle();
        assertNull(shell.find("ratingBar"));
        assertEquals("", home.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_rate", ""));
    }

    @Test
    public void backGoesToTheDocumentsTabThenLeavesTheApp() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        home.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putBoolean("show_native_exit_v3", false).commit();
        assertTrue(shell.tap("recentFragment"));
        shell.settle();
        back(shell);
        assertEquals(R.id.documentFragment, home.binding.bottomNav.getSelectedItemId());
        assertFalse(home.isFinishing());
        back(shell);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withTheExitFlagBackShowsTheExitDialog() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        home.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putBoolean("show_native_exit_v3", true).commit();
        back(shell);
        back(shell);
        assertTrue(home.getExitDialog().isShowing());
        assertTrue(shell.tap("btn_cancel"));
        assertFalse(home.getExitDialog().isShowing());
        assertFalse(home.isFinishing());
        back(shell);
        assertTrue(shell.tap("btn_exit"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLanguageChosenFromTheTopBarChangesTheUiLanguage() throws Exception {
        AppShell shell = new AppShell();
        openHome(shell, 1);
        assertTrue(shell.tap("ivLanguage"));
        shell.settle();
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof LanguageActivity);
        // Its back button leaves the language as it is.
        assertTrue(shell.tap("btn_ok"));
        shell.settle();
        assertEquals("en", locale(shell.current()));

        assertTrue(shell.tap("ivLanguage"));
        shell.settle();
        assertTrue(shell.tap("Arabic"));
        assertTrue(shell.tap("Done"));
        shell.settle();
        MainActivity home = (MainActivity) shell.current();
        assertEquals("ar", locale(home));
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
    }

    private static String locale(android.app.Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void thePremiumOfferBuysNothingAndStaysUnpaid() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        assertTrue(shell.tap("ivPremium"));
        shell.settle();
        android.app.Activity offer = shell.current();
        assertEquals(V4PurchaseNoAdsActivity.class, offer.getClass());
        assertTrue(shell.tap("ll_monthly"));
        assertTrue(shell.tap("button_continue"));
        shell.settle();
        // No store: no billing flow starts and no purchase arrives.
        assertEquals(offer, shell.current());
        assertNull(Shadows.shadowOf(offer).getNextStartedActivity());
        assertFalse(app.premium.PremiumAccessImpl.INSTANCE.isPremium(offer));

        assertTrue(shell.tap("privacy_policy"));
        Intent privacy = Shadows.shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
        assertTrue(shell.tap("btn_close"));
        shell.settle();
        assertEquals(home, shell.current());
    }

    @Test
    public void theOfferAtTheStartTakesAPlanButBuysNothing() throws Exception {
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        android.app.Activity offer = shell.current();
        assertEquals(com.briteto.pdfreader.pdfviewer.PremiumActivity.class, offer.getClass());
        assertTrue(shell.tap("cv_monthly"));
        shell.settle();
        assertTrue(((android.widget.RadioButton) shell.find("radio_month")).isChecked());
        assertFalse(((android.widget.RadioButton) shell.find("radio_year")).isChecked());
        assertEquals(offer, shell.current());
        assertNull(Shadows.shadowOf(offer).getNextStartedActivity());
        assertFalse(app.premium.PremiumAccessImpl.INSTANCE.isPremium(offer));
    }

    @Test
    public void aRowIsSharedAsItsFile() throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "report.pdf"))) {
            out.write("sample".getBytes());
        }
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        assertTrue(shell.tap("ivPdfMenu"));
        assertTrue(shell.tap("llShare"));
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = home.getContentResolver().openInputStream(stream)) {
            assertEquals("sample", new String(in.readAllBytes()));
        }
    }

    @Test
    public void withoutStorageAccessTheHomeOffersAFileOrANewDocument() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(android.app.AppOpsManager.class))
                .setMode("android:manage_external_storage", android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell, 1);
        assertTrue(home.binding.layoutNoPermission.isShown());

        // "Create new" offers the new-document sheet; a new Word document opens in the office editor.
        assertTrue(shell.tap("Create new"));
        shell.settle();
        assertTrue(shell.tap("New Word"));
        assertEquals(com.synedor.documentreader.wordoffice.office.EztOfficeActivity.class.getName(), started(home).getComponent().getClassName());

        // A scan needs the storage too: the sheet closes and the permission bar shows instead.
        assertTrue(shell.tap("Create new"));
        shell.settle();
        assertTrue(shell.tap("Scan"));
        shell.settle();
        assertTrue(home.binding.rlToolbar.isShown());
        assertNull(started(home));
    }
}
