/*
 * Exercises the screens that download from the portal over HTTP, together with the adapters that
 * lay out the downloaded rows. Tests log in by writing the user row directly where a screen needs
 * a mobile, open screens from home the way a user would, and check both what the portal returned
 * and what the app stores or starts from it. One test makes every download fail through JVM proxy
 * settings and checks each screen's failure handling. Two others call the list adapters directly
 * to check row styling and recycling.
 */
package com.tordaria.s24p;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that download, against the portal stand-in (bash stubs/portal), and the list rules they rest on. */
public class PortalJobsTest extends AppTest {

    /**
     * Writes the user row directly, without opening Login. The mobile decides which data the
     * portal returns for that user, as the statistics test shows with 9800000003.
     */
    static void login(String mobile) {
        new DBController(RuntimeEnvironment.getApplication()).insertPP1("Asha", mobile);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    static String item(Activity a, int spinner, int position) {
        return ((Spinner) a.findViewById(spinner)).getItemAtPosition(position).toString();
    }

    @Test
    public void syncStoresThenUpdatesRowsAndDeleteEmpties() {
        ContactDetails screen = open(home(), "Contacts", ContactDetails.class);
        DBController db = new DBController(screen);
        // A sync on an empty table downloads and stores three contact rows, and refills the office
        // spinner from them with "All" kept at index 0.
        shadowOf(screen).clickMenuItem(R.id.menu_sync);
        idle();
        assertEquals(3, db.getcontdetails("All", "All", "").size());
        Spinner office = screen.findViewById(R.id.spinner);
        assertEquals(3, office.getCount());
        assertEquals("Riverside Returning Office", office.getItemAtPosition(2));

        // Overwriting row 2 with placeholder text checks that the next sync rewrites existing rows
        // from the download. The count stays at three, and that row gets its downloaded name back.
        db.updatePP(new Contact().createPP(2, "Old", "Old", "Old", "Old", "Old", "1", "2", "3", "4", "5", "6"));
        shadowOf(screen).clickMenuItem(R.id.menu_sync);
        idle();
        List<HashMap<String, String>> rows = db.getcontdetails("All", "All", "");
        assertEquals(3, rows.size());
        assertEquals("Ravi Sen", rows.get(1).get("name"));

        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        // The delete menu item empties the contacts table at once, with no download.
        assertEquals(0, db.getcontdetails("All", "All", "").size());
    }

    @Test
    public void failedDownloadsCloseTheDialogAndSayWhy() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("9800000001");
        MainPage stats = open(home(), "Statistics", MainPage.class);
        // A proxy that takes no connection: every download then fails as on a dead network.
        String[] proxies = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        for (int i = 0; i < proxies.length; i++) {
            // Even indices are hosts and odd ones are ports, so both HTTP and HTTPS go to
            // localhost:9.
            System.setProperty(proxies[i], i % 2 == 0 ? "localhost" : "9");
        }
        String failure = "Unable to retrieve data. URL may be invalid.";
        try {
            // Choosing a district starts the statistics download, and its failure message is
            // toasted.
            select(stats, R.id.dist, 1);
            assertEquals(failure, ShadowToast.getTextOfLatestToast());
            String[] buttons = {"Navigation", "Statistics", "Matrix", "BMF"};
            Class<?>[] screens = {MainActivity.class, MainPage.class, Matrix.class, BMFList.class};
            for (int i = 0; i < buttons.length; i++) {
                ShadowToast.reset();
                open(home(), buttons[i], screens[i].asSubclass(Activity.class));
                // Each screen that fails must still dismiss the progress dialog it showed.
                assertFalse(buttons[i], ShadowDialog.getLatestDialog().isShowing());
                assertEquals(failure, ShadowToast.getTextOfLatestToast());
            }
            ShadowToast.reset();
            ContactDetails contacts = open(home(), "Contacts", ContactDetails.class);
            shadowOf(contacts).clickMenuItem(R.id.menu_sync);
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(failure, ShadowToast.getTextOfLatestToast());
            gpsAt(22.6046, 88.41);
            ShadowToast.reset();
            // Sector movement also toasts the failure message, because addItem shows any non-XML
            // answer as a toast.
            click(open(home(), "Sector movement", SectorMovement.class), "Send my position");
            assertEquals(failure, ShadowToast.getTextOfLatestToast());
        } finally {
            // Clearing the properties in finally keeps the dead proxy from breaking later tests in
            // the same JVM.
            for (String proxy : proxies) {
                System.clearProperty(proxy);
            }
        }
    }

    @Test
    public void navigationStartsGoogleMapsToTheChosenBooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity nav = open(home(), "Navigation", MainActivity.class);
        // Index 0 of each spinner is a header entry such as "Booth", so real entries start at
        // index 1.
        assertEquals("101 Riverside", item(nav, R.id.acd, 1));
        select(nav, R.id.acd, 2);
        assertEquals(Arrays.asList("Booth", "10201 Summit College", "10202 Ridge Club"),
                Arrays.asList(item(nav, R.id.bth, 0), item(nav, R.id.bth, 1), item(nav, R.id.bth, 2)));
        // The chosen booth's coordinates become daddr in the directions link, and the intent
        // targets the Google Maps package.
        select(nav, R.id.bth, 2);
        click(nav, "Navigate");
        Intent maps = shadowOf(nav).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?f=d&daddr=22.6045,88.4102", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());

        // Going back sets the pull-in-left and push-out-right transitions.
        nav.onBackPressed();
        assertEquals(R.anim.pull_in_left, shadowOf(nav).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_right, shadowOf(nav).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void loginFromAScreenMenuUpdatesTheStoredUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("9800000001");
        String[] buttons = {"Navigation", "Matrix", "BMF"};
        Class<?>[] screens = {MainActivity.class, Matrix.class, BMFList.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity a = open(home(), buttons[i], screens[i].asSubclass(Activity.class));
            shadowOf(a).clickMenuItem(R.id.menu_login);
            // Each screen's login menu item opens Login. Saving there rewrites the single stored
            // user and never adds a second one.
            Login login = open(a, Login.class);
            ((TextView) login.findViewById(R.id.name)).setText("Ravi " + buttons[i]);
            ((TextView) login.findViewById(R.id.mobile)).setText("9800000002");
            click(login, "Login");
            List<HashMap<String, String>> user = new DBController(login).getcontdetails1();
            assertEquals(1, user.size());
            assertEquals("Ravi " + buttons[i], user.get(0).get("name"));
            assertEquals("9800000002", user.get(0).get("mob"));
        }
    }

    @Test
    public void statisticsListTheDistrictsOfTheLoggedInMobile() {
        login("9800000003");
        MainPage stats = open(home(), "Statistics", MainPage.class);
        // Two entries: the header and the one district returned for this mobile.
        assertEquals(2, ((Spinner) stats.findViewById(R.id.dist)).getCount());
        assertEquals("Southvale", item(stats, R.id.dist, 1));
        select(stats, R.id.dist, 1);
        assertEquals(2, count(stats, R.id.listView));
        View row = row(stats, R.id.listView, 1);
        assertEquals("201 Meadowbank", text(row, R.id.acd));
        assertEquals("1", text(row, R.id.cbth));
        assertEquals("1", text(row, R.id.tbth));
        assertEquals("1", text(row, R.id.mo));

        // The statistics screen has the same navigation buttons as home, checked through
        // HomeTest's helper.
        HomeTest.assertOpens(stats, "Map", MainMaps.class);
        HomeTest.assertOpens(stats, "Navigation", MainActivity.class);
        HomeTest.assertOpens(stats, "Matrix", Matrix.class);
        HomeTest.assertOpens(stats, "BMF", BMFList.class);
    }

    @Test
    public void statisticsRowsAreStripedByType() {
        Context c = RuntimeEnvironment.getApplication();
        // The seventh argument picks the row style: head, odd or even.
        List<RowItem> rows = Arrays.asList(new RowItem("AC", "N", "S", "C", "H", "T", "head", "W", "C", "S", "M"),
                new RowItem("101", "1", "1", "1", "0", "3", "odd", "2", "2", "1", "2"),
                new RowItem("102", "1", "0", "0", "1", "2", "even", "1", "1", "1", "1"));
        CustomBaseAdapter adapter = new CustomBaseAdapter(c, rows);
        ListView parent = new ListView(c);
        View odd = adapter.getView(1, null, parent);
        // Odd rows get borderb, even rows borderw and the head row borderh.
        assertEquals(R.drawable.borderb, shadowOf(odd.findViewById(R.id.mo).getBackground()).getCreatedFromResId());
        View even = adapter.getView(2, null, parent);
        assertEquals(R.drawable.borderw, shadowOf(even.findViewById(R.id.acd).getBackground()).getCreatedFromResId());
        // Passing the odd row back as convertView shows that a recycled view is restyled and
        // refilled for the head row.
        View head = adapter.getView(0, odd, parent);
        assertEquals(R.drawable.borderh, shadowOf(head.findViewById(R.id.mo).getBackground()).getCreatedFromResId());
        assertEquals("AC", text(head, R.id.acd));
    }

    @Test
    public void matrixListsBoothPairsAndStartsDirections() {
        login("9800000001");
        Matrix matrix = open(home(), "Matrix", Matrix.class);
        select(matrix, R.id.acd, 1);
        assertEquals("1 Harbour", item(matrix, R.id.sect, 1));
        select(matrix, R.id.sect, 1);
        assertEquals(3, count(matrix, R.id.distmat));
        // getChildAt works here because all three rows are laid out on screen, unlike the row
        // helper, which builds a fresh view.
        View row = ((ListView) matrix.findViewById(R.id.distmat)).getChildAt(2);
        assertEquals("Dock Library", text(row, R.id.booth1));
        assertEquals("Pier Hall", text(row, R.id.booth2));
        assertEquals("2.6 km", text(row, R.id.dist));
        assertEquals("5 min", text(row, R.id.tme));
        // Navigate on a pair row starts directions with both saddr and daddr taken from that row's
        // two booths.
        click(row, "Navigate");
        assertEquals("http://maps.google.com/maps?saddr=22.5801,88.3712&daddr=22.5655,88.352",
                shadowOf(matrix).getNextStartedActivity().getDataString());
    }

    @Test
    public void bmfListsFacilitiesAndKeepsThemWhenASectorHasNone() {
        BMFList bmf = open(home(), "BMF", BMFList.class);
        select(bmf, R.id.acd, 1);
        select(bmf, R.id.sect, 1);
        ListAdapter shown = ((ListView) bmf.findViewById(R.id.bmfdet)).getAdapter();
        assertEquals(3, shown.getCount());
        View row = row(bmf, R.id.bmfdet, 1);
        assertEquals("10102 Dock Library", text(row, R.id.acd));
        assertEquals("640", text(row, R.id.ttl1));
        assertEquals("N", text(row, R.id.dw1));
        assertEquals("N", text(row, R.id.ramp1));
        // With no user logged in, the booth-type image is boothn.
        assertEquals(R.drawable.boothn, shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());

        // Sector 2 has no facilities, so the list keeps its previous adapter and rows, while the
        // spinner shows the new choice.
        select(bmf, R.id.sect, 2);
        assertSame(shown, ((ListView) bmf.findViewById(R.id.bmfdet)).getAdapter());
        assertEquals("2 Orchard", ((Spinner) bmf.findViewById(R.id.sect)).getSelectedItem());
    }

    @Test
    public void boothTypeImageShowsOnlyWhenLoggedIn() {
        Context c = RuntimeEnvironment.getApplication();
        // The last argument is the logged-in flag: true gives boothhs and false gives boothn, even
        // on a recycled view.
        List<RowBMF> rows = Arrays.asList(
                new RowBMF("1 A", "9", "3", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", true),
                new RowBMF("2 B", "9", "3", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", false));
        BMFBaseAdapter adapter = new BMFBaseAdapter(c, rows);
        View logged = adapter.getView(0, null, new ListView(c));
        assertEquals(R.drawable.boothhs, shadowOf(((ImageView) logged.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        View recycled = adapter.getView(1, logged, new ListView(c));
        assertEquals(R.drawable.boothn, shadowOf(((ImageView) recycled.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sectorMovementReportsThePositionAndShowsTheNearestBooth() throws Exception {
        login("9800000001");
        gpsAt(22.6046, 88.41);
        SectorMovement screen = open(home(), "Sector movement", SectorMovement.class);
        // The report goes out with the stored mobile and the position set by gpsAt.
        click(screen, "Send my position");
        assertEquals("Nearest booth: 10202 Ridge Club, 0.0 km", ((TextView) screen.findViewById(R.id.answer)).getText().toString());
        // This log gets one line per report, as "mobile lat,lng", so its last line shows exactly
        // what was sent.
        List<String> reports = Files.readAllLines(Paths.get("stubs/run/reports.log"));
        assertEquals("9800000001 22.6046,88.41", reports.get(reports.size() - 1));
    }
}
