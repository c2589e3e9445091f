/*
 * Base for the screen tests. The background work of each AsyncTask runs inline, and the paused
 * main looper is advanced, so a click that starts a download has finished and updated the screen
 * before the next assertion. Helpers start screens from the intents that other screens actually
 * fire, find buttons by their text, set the GPS fix and lay out single list rows.
 */
package com.tordaria.s24p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts screens the way the app joins them; downloads run as soon as they are started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void downloadsInline() {
        // The background part now runs at once on the calling thread, so only the main-thread
        // steps remain for idle() to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static FirstActivity home() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** Checks that the last screen started from is of class cls, and starts it. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once. Building the screen with that same intent keeps its extras and flags.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the button of from that shows text, and starts the screen it opens, of class cls. */
    static <T extends Activity> T open(Activity from, String text, Class<T> cls) {
        click(from, text);
        return open(from, cls);
    }

    /** Grants the location permission and puts the device's last GPS position at lat, lng. */
    static void gpsAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static void idle() {
        // Five steps of 100 ms, 500 ms in all, so tasks posted with a short delay by earlier tasks
        // also run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** Clicks the button that shows text, within view. */
    static void click(View view, String text) {
        button(view, text).performClick();
        idle();
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    static View button(View view, String text) {
        // Searches depth-first in child order and returns the first Button whose text matches
        // exactly. When none matches it returns null, and click then fails with a
        // NullPointerException.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row at position, laid out as the list shows it. */
    static View row(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        // No recycled view is passed in, so the adapter builds the row fresh even if the list has
        // not laid it out.
        return lv.getAdapter().getView(position, null, lv);
    }
}
