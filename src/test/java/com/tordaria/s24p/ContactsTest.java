/*
 * Checks the contacts screen against rows written straight into the database. It covers how
 * createPP's positional arguments map to stored columns, how the office, sub-office and text
 * filters narrow a search, and which number or address each row button passes to the intent it
 * starts. contacts() stores three officers before opening the screen from home: two under DEO, in
 * sub-offices Cell and Control, and one under RO.
 */
package com.tordaria.s24p;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts screen on contacts stored as the sync stores them. */
public class ContactsTest extends AppTest {

    static ContactDetails contacts() {
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        Contact c = new Contact();
        // After the name come mob1 and mob2, then the two landlines. Here 981 and 982 are the
        // mobiles, 0331 is stored as home_ph and 0332 as off_ph.
        db.insertPP(c.createPP(1, "DEO", "Cell", "A", "Election Officer", "Asha Mehra", "981", "982", "0331", "0332", "0333", "asha@x.example"));
        db.insertPP(c.createPP(2, "DEO", "Control", "A", "Control Officer", "Ravi Sen", "971", "972", "0341", "0342", "0343", "ravi@x.example"));
        db.insertPP(c.createPP(3, "RO", "Desk", "B", "Returning Officer", "Mina Das", "961", "962", "0351", "0352", "0353", "mina@x.example"));
        return open(home(), "Contacts", ContactDetails.class);
    }

    static int rows(ContactDetails screen) {
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void createPPRowIsStoredUnderItsKeys() {
        HashMap<String, String> row = new Contact().createPP(7, "DEO", "Cell", "A", "Officer", "Asha", "981", null, "0331", "0332", "0333", "a@x.example");
        // createPP turns the integer 7 into the string key "7" under sl, and duplicate then finds
        // the row by that key.
        assertEquals("7", row.get("sl"));
        DBController db = new DBController(RuntimeEnvironment.getApplication());
        db.insertPP(row);
        assertTrue(db.duplicate("7"));
        HashMap<String, String> stored = db.getcontdetails("DEO", "Cell", "Asha").get(0);
        assertEquals("0332", stored.get("off_ph"));
        assertEquals("0331", stored.get("home_ph"));
        // A null mobile is stored and read back as null, not as empty text.
        assertNull(stored.get("mob2"));
    }

    @Test
    public void searchFiltersByOfficeSubOfficeAndText() {
        ContactDetails empty = open(home(), "Contacts", ContactDetails.class);
        click(empty, "Search");
        // With no stored contacts, a search shows an empty list and does not fail.
        assertEquals(0, rows(empty));

        ContactDetails screen = contacts();
        Spinner office = screen.findViewById(R.id.spinner);
        // Three entries: "All", then the two offices.
        assertEquals(3, office.getCount());
        assertEquals("All", office.getSelectedItem());
        click(screen, "Search");
        assertEquals(3, rows(screen));

        select(screen, R.id.spinner, 1);
        Spinner sub = screen.findViewById(R.id.spinner1);
        assertEquals(3, sub.getCount());
        // Office index 1 has to be DEO, since only DEO has two sub-offices and so gives three
        // sub-office entries. Sub-office index 2 leaves only the Control Officer row.
        select(screen, R.id.spinner1, 2);
        click(screen, "Search");
        assertEquals(1, rows(screen));
        View row = row(screen, R.id.listView, 0);
        assertEquals("Ravi Sen", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Designation: Control Officer", ((TextView) row.findViewById(R.id.desg)).getText().toString());
        // The office landline shows off_ph, 0342, even though 0341 was passed to createPP first.
        assertEquals("Landline(O): 0342", ((TextView) row.findViewById(R.id.off_land)).getText().toString());
        assertEquals("Mobile(S): 972", ((TextView) row.findViewById(R.id.per_mob)).getText().toString());
        assertEquals("Email: ravi@x.example", ((TextView) row.findViewById(R.id.email)).getText().toString());

        // The office stays at DEO while the sub-office goes back to All. The lower-case text still
        // matches exactly one of the two DEO rows.
        select(screen, R.id.spinner1, 0);
        ((EditText) screen.findViewById(R.id.editText)).setText("election");
        click(screen, "Search");
        assertEquals(1, rows(screen));
    }

    @Test
    public void rowButtonsUseThatRowsNumbersAndAddress() {
        ContactDetails screen = contacts();
        click(screen, "Search");
        ListView list = screen.findViewById(R.id.listView);
        // Scrolling row 1 to the top makes child 0 the Control Officer row, so the buttons below
        // act on its numbers.
        list.setSelection(1);
        idle();
        View row = list.getChildAt(0);
        click(row, "Call landline (O)");
        // Before CALL_PHONE is granted, the call button starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The (O) and (R) landlines dial off_ph 0342 and home_ph 0341. Mobile (O) and (S) dial
        // mob1 971 and mob2 972.
        String[][] calls = {{"Call landline (O)", "tel:0342"}, {"Call landline (R)", "tel:0341"},
                {"Call mobile (O)", "tel:971"}, {"Call mobile (S)", "tel:972"}};
        for (String[] call : calls) {
            click(row, call[0]);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, intent.getAction());
            assertEquals(call[1], intent.getDataString());
        }
        click(row, "SMS mobile (O)");
        assertEquals("971", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
        click(row, "SMS mobile (S)");
        assertEquals("972", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
        click(row, "WhatsApp mobile (O)");
        // This button starts an intent that wraps, under EXTRA_INTENT, a second intent carrying
        // the target package and an smsto: address.
        Intent whatsapp = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("smsto:971", whatsapp.getDataString());
        click(row, "WhatsApp mobile (S)");
        whatsapp = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:972", whatsapp.getDataString());
        click(row, "Email");
        assertArrayEquals(new String[]{"ravi@x.example"}, shadowOf(screen).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From here on, startActivity fails when no activity resolves the intent, which sends the
        // SMS button into its failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(row, "SMS mobile (O)");
        assertEquals("Sorry The SMS FAILED!", ShadowToast.getTextOfLatestToast());
    }
}
