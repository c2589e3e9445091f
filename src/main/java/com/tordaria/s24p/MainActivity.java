/*
 * Lets the user pick an assembly and then a booth from lists downloaded from a web service, then
 * opens a map app with directions to the chosen booth. onCreate starts the assembly download,
 * choosing an assembly starts the booth download for its code, and the button starts a coordinate
 * download for the chosen booth. Each download runs on an AsyncTask and passes the response text
 * to addItem on the main thread. addItem parses the XML and uses each item's type attribute to
 * decide whether to fill a spinner or launch the map. The first space-separated word of a spinner
 * entry is the code sent to the server.
 */
package com.tordaria.s24p;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity {
    /**
     * Shown at startup and dismissed by the first call to addItem, whichever download finishes
     * first.
     */
    ProgressDialog prgDialog;
    private Spinner dist;
    /**
     * The value of the last LatLng item, inserted into the map URL as the destination.
     */
    private String vl;
    private Spinner acd;
    /**
     * The split words of the selected assembly entry; only index 0 is sent to the server.
     */
    private String[] ac;
    private Spinner bth;
    private String[] booth;
    /**
     * The type attribute of the last item addItem parsed, which decides which spinner gets the
     * list.
     */
    private String typ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These local variables hide the fields of the same name: the listeners use the locals,
        // while addItem assigns the fields.
        final Spinner acd = findViewById(R.id.acd);
        final Spinner bth = findViewById(R.id.bth);
        new DownloadTaskac().execute("http://www.district-portal.example/gps/get_acdxml.php");
        acd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String acd1 = acd.getSelectedItem().toString();
                // Example: the entry "12 Northfield" splits into {"12","Northfield"}, so the
                // request uses acd=12. Filling this spinner also leads to a call here for its
                // first entry, which starts the booth download.
                ac = acd1.split(" ");
                new DownloadTaskbth().execute("http://www.district-portal.example/gps/get_booth.php?acd=" + ac[0]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.getDeviceId();
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Download in progress. Please wait...");
        prgDialog.setCancelable(false);

        // The dialog cannot be cancelled, so it stays on screen until addItem dismisses it.
        prgDialog.show();

        Button buttonForRequest = findViewById(R.id.button);
        buttonForRequest.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String btc = bth.getSelectedItem().toString();
                booth = btc.split(" ");
                // As with the assembly, only the first word of the booth entry is sent. The
                // response carries a LatLng item, which addItem turns into the map launch.
                new DownloadTaskltln().execute("http://www.district-portal.example/gps/get_ltln.php?bth=" + booth[0]);
            }

        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean bln;
        // Only the login item is handled here; any other id is passed to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {

            case R.id.menu_login:
                startActivity(new Intent(getApplicationContext(), Login.class));
                bln = true;
                break;
            default:
                bln = super.onOptionsItemSelected(item);
        }
        return bln;
    }

    /**
     * Called from each task's onPostExecute with either the server response or the fixed error
     * text. When the parser returns no document, the raw text is shown as a toast and no spinner
     * changes.
     */
    public void addItem(String lval) {
        prgDialog.dismiss();
        List<String> spinnValue = new ArrayList<String>();
        System.out.println(lval);
        XMLParser parser = new XMLParser();

        InputStream stream = new ByteArrayInputStream(lval.getBytes());
        Document doc = parser.getDomElement(stream);
        if (doc == null) {
            Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
            return;
        }
        // Reset so that a response with no items leaves typ empty and none of the branches below
        // run.
        typ = "";

        NodeList nl = doc.getElementsByTagName("item");
        // Each item overwrites typ, so the last item decides where the list goes. A LatLng item
        // stores its value in vl and is not added to the list.
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            typ = e.getAttribute("type");
            if (typ.equals("LatLng")) {
                vl = parser.getValue(e, "item_value");
            } else {
                spinnValue.add(parser.getValue(e, "item_value"));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnValue);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Example: items of type "Assembly" fill the acd spinner, which then leads to a booth
        // request.
        if (typ.equals("District")) {
            dist = findViewById(R.id.dist);
            dist.setAdapter(adapter);
        }
        if (typ.equals("Assembly")) {
            acd = findViewById(R.id.acd);
            acd.setAdapter(adapter);
        }
        if (typ.equals("Booth")) {
            bth = findViewById(R.id.bth);
            bth.setAdapter(adapter);
        }
        if (typ.equals("LatLng")) {
            // vl becomes the destination; for example, "22.5,88.3" gives daddr=22.5,88.3.
            // setClassName sends the intent to that specific maps activity rather than letting the
            // user choose an app.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?f=d&daddr=" + vl));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        }
    }


    /**
     * The task classes here differ only in name. Each downloads urls[0] off the main thread and
     * passes the text, or a fixed message on IOException, to addItem.
     */
    private class DownloadTaskbth extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve data. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }

    private class DownloadTaskac extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve data. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }

    private class DownloadTaskltln extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve data. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve data. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }

    /**
     * Performs a blocking GET and returns the body as one string. readLine drops line breaks and
     * the lines are appended directly, so the breaks are lost. The read timeout is 100 s and the
     * connect timeout 150 s. The response code is only logged, and HttpURLConnection's
     * getInputStream throws IOException for error statuses, which the tasks turn into their fixed
     * message.
     */
    static String downloadContent(String myurl) throws IOException {
        InputStream is = null;

        StringBuffer output = new StringBuffer("");
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(100000 /* milliseconds */);
            conn.setConnectTimeout(150000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            conn.connect();

            int response = conn.getResponseCode();
            Log.d("TAG", "The response is: " + response);
            is = conn.getInputStream();
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            String s = "";
            while ((s = buffer.readLine()) != null)
                output.append(s);

        } finally {
            // Runs even when reading throws, so the stream is closed on both paths.
            if (is != null) {
                is.close();
            }
        }
        return output.toString();
    }

    // Reads an InputStream and converts it to a String.
    public String convertInputStreamToString(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);

        return new String(buffer);
    }

	/* Animation when you press the 'Back' button of the device */

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so this slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

}
