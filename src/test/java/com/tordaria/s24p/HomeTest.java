/*
 * Drives the home screen through both login states. Logged out, three buttons only toast that
 * login is required, and the image button shows the sign drawable and opens Login. Logged in,
 * those buttons open their screens and the same button logs out. Each test rebuilds home after
 * writing the user row, so that home picks up the new state.
 */
package com.tordaria.s24p;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home menu, login, the map; and the rules of the restricted screens. */
public class HomeTest extends AppTest {

    static int image(Activity home) {
        // Gives the drawable resource the image button was created from: sign when logged out,
        // logout when logged in.
        return shadowOf(((ImageButton) home.findViewById(R.id.imageButton12)).getDrawable()).getCreatedFromResId();
    }

    static void assertOpens(Activity from, String button, Class<?> screen) {
        click(from, button);
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing started, null is compared, so the failure message names the button instead of
        // throwing.
        assertEquals(button, screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void homeOpensEachScreenAndRestrictsThreeUntilLogin() {
        FirstActivity home = home();
        assertEquals(R.drawable.sign, image(home));
        assertOpens(home, "Contacts", ContactDetails.class);
        assertOpens(home, "Navigation", MainActivity.class);
        assertOpens(home, "BMF", BMFList.class);
        assertOpens(home, "Map", MainMaps.class);
        for (String restricted : new String[]{"Statistics", "Matrix", "Sector movement"}) {
            ShadowToast.reset();
            click(home, restricted);
            assertNull(restricted, shadowOf(home).getNextStartedActivity());
            assertEquals("Restricted Area. Login Required.....", ShadowToast.getTextOfLatestToast());
        }
        home.findViewById(R.id.imageButton12).performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Writing the user row directly stands in for a login, and home is rebuilt to pick it up.
        new DBController(home).insertPP1("Asha", "9800000001");
        home = home();
        assertEquals(R.drawable.logout, image(home));
        assertOpens(home, "Statistics", MainPage.class);
        assertOpens(home, "Matrix", Matrix.class);
        assertOpens(home, "Sector movement", SectorMovement.class);
        home.findViewById(R.id.imageButton12).performClick();
        assertEquals(R.drawable.sign, image(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Logging out removes the user row stored under key "1".
        assertFalse(new DBController(home).duplicate1("1"));
    }

    @Test
    public void loginRefusesEmptyFieldsThenStoresAndRestartsHome() {
        FirstActivity home = home();
        home.findViewById(R.id.imageButton12).performClick();
        Login login = open(home, Login.class);
        ((EditText) login.findViewById(R.id.name)).setText("Asha");
        click(login, "Login");
        assertEquals("Enter name and mobile", ShadowToast.getTextOfLatestToast());
        // With only the name filled in, no user row is written.
        assertFalse(new DBController(login).duplicate1("1"));

        ((EditText) login.findViewById(R.id.mobile)).setText("9800000001");
        click(login, "Login");
        assertTrue(login.isFinishing());
        assertEquals("9800000001", new DBController(login).getcontdetails1().get(0).get("mob"));
        // peek leaves the intent queued, so open can still take it and build the new home, which
        // shows the logout image.
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(R.drawable.logout, image(open(login, FirstActivity.class)));
    }

    @Test
    public void mapMarksTheDevicePosition() {
        MainMaps maps = open(home(), "Map", MainMaps.class);
        // Opening the map without the permission makes lastFix ask for ACCESS_FINE_LOCATION, and
        // no marker is added.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);

        gpsAt(22.5726, 88.3639);
        maps = open(home(), "Map", MainMaps.class);
        // The map fragment's view is a TextView listing each marker's title and position, so the
        // marker can be read back as text.
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Map\nYou are here at 22.5726,88.3639", map.getText().toString());
    }
}
