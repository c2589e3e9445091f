/*
 * Sends the device's last GPS position and the stored user's mobile to the portal in a background
 * download, then shows the text of item_value from the first item element of the answer. Control
 * passes from report to DownloadTask.doInBackground, then to onPostExecute on the main thread, and
 * finally to addItem. A download error, or any answer that is not XML, is shown as a toast of the
 * raw text instead.
 */
package com.tordaria.s24p;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reports the device's last GPS position with the logged-in mobile to the portal and shows its
 * answer.
 */
public class SectorMovement extends AppCompatActivity {
    DBController controller = new DBController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sector_movement);
    }

    public void report(View v) {
        // A null here means either no permission yet or no GPS fix; in both cases nothing is sent.
        Location loc = MainMaps.lastFix(this);
        if (loc == null) {
            Toast.makeText(getApplicationContext(), "No GPS position yet", Toast.LENGTH_LONG).show();
            return;
        }
        // Reads the mobile from the first stored user row. Home opens this screen only after
        // login, so that row is expected to exist.
        String mob = controller.getcontdetails1().get(0).get("mob");
        new DownloadTask().execute("http://www.district-portal.example/gps/sector_movement.php?mob=" + mob
                + "&ltln=" + loc.getLatitude() + "," + loc.getLongitude());
    }

    public void addItem(String lval) {
        XMLParser parser = new XMLParser();
        InputStream stream = new ByteArrayInputStream(lval.getBytes());
        Document doc = parser.getDomElement(stream);
        // The failure message from doInBackground is not XML, so it fails to parse and ends up
        // here as the toast.
        if (doc == null) {
            Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
            return;
        }
        Element e = (Element) doc.getElementsByTagName("item").item(0);
        ((TextView) findViewById(R.id.answer)).setText(parser.getValue(e, "item_value"));
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return MainActivity.downloadContent(urls[0]);
            } catch (IOException e) {
                // Returning a message instead of throwing lets failures reach addItem through the
                // same onPostExecute path.
                return "Unable to retrieve data. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }
}
