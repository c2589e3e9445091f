/*
 * Shows a searchable contact directory: the office spinner is filled from the local DBController
 * store, choosing an office refills the sub-office spinner through getAllPSs, and btnsearch
 * queries controller.getcontdetails with both selections plus the search text to fill the list
 * through CustomBaseAdapterc. Each row button turns the clicked row back into a '#'-split string
 * and hands one field to a dial, SMS, chat or email intent. The sync menu item downloads XML on a
 * background AsyncTask, and addItem merges each <item> into the store before refreshing the office
 * spinner. The shared fields prgDialog, rowItems and listView tie these steps together, so the row
 * buttons only work after a search has filled the list.
 */
package com.tordaria.s24p;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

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
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContactDetails extends AppCompatActivity {
    /**
     * Holds the map for the <item> that addItem is currently merging; a fresh map is assigned for
     * every item, so no values carry over from one item to the next.
     */
    HashMap<String, String> queryValues;
    /**
     * Created during field initialisation with this activity as its context; every stored-contact
     * read and write in this class goes through it.
     */
    DBController controller = new DBController(this);
    /**
     * Rows from the latest btnsearch. The row button handlers index into it with the list
     * position, so it must stay the same list that the adapter on listView was given.
     */
    List<RowItemc> rowItems;
    /**
     * Scratch value holding the string form of the last clicked row before it is split.
     */
    String itm;
    Contact ppObj = new Contact();
    private GoogleApiClient client;
    /**
     * Shared by onCreate, getAllPSs and the sync flow; addItem dismisses whatever dialog is held
     * here, so the sync path must set it before the download result arrives.
     */
    ProgressDialog prgDialog;
    /**
     * Assigned in btnsearch; the row handlers call getPositionForView on it, which works because
     * their buttons only exist in rows that a search has shown.
     */
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Spinner spinner = findViewById(R.id.spinner);
        // "All" is inserted at index 0 so it becomes the default selection ahead of the stored
        // office names.
        List<String> categories = controller.getAlloffices();
        categories.add(0,"All");

        // Creating adapter for spinner
        if (categories.size()!=0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, categories);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(adapter);
        }
        else{
            prgDialog = new ProgressDialog(this);
            prgDialog.setMessage("No Data in AC. Please check...");
            prgDialog.show();

        }

        // Android calls onItemSelected when the first item is selected at layout, as well as on
        // user changes, so the sub-office spinner is filled for "All" right after start-up.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The spinner local is effectively final, which lets the anonymous listener read
                // its current selection.
                String selectedAC = spinner.getSelectedItem().toString();
                getAllPSs(selectedAC);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    /**
     * Refills spinner1 with the sub-offices that controller.getAllsuboffices returns for the
     * chosen office, which may itself be "All". Both branches leave "All" as the first choice, so
     * btnsearch can always read a selection from spinner1 once this has run.
     */
    public void getAllPSs(String selectedAC){
        ArrayList<String> ps = controller.getAllsuboffices(selectedAC);

        // "All" is prepended only when sub-offices exist. With none, spinner1 offers just "All".
        if (ps.size()!=0) {
            Spinner spinnerPS = findViewById(R.id.spinner1);
            ps.add(0,"All");

            // Creating adapter for spinner
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, ps);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinnerPS.setAdapter(adapter);
        }
        else{
            ((Spinner) findViewById(R.id.spinner1)).setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, new String[] { "All" }));
            prgDialog = new ProgressDialog(this);
            prgDialog.setMessage("No Data in PS for Selected AC. Please check...");
            prgDialog.setCancelable(false);
        }
    }
    /**
     * Builds a new row list on each press and gives it to a new CustomBaseAdapterc on listView,
     * replacing the previous results. Each returned map supplies name, desg, off_ph, home_ph,
     * mob1, mob2, fax and email, passed in that order to the RowItemc constructor.
     */
    public void btnsearch(View v){
        rowItems = new ArrayList<RowItemc>();
        Spinner spinner = findViewById(R.id.spinner);
        Spinner spinner1 = findViewById(R.id.spinner1);
        String  office = spinner.getSelectedItem().toString();
        String soffice = spinner1.getSelectedItem().toString();
        EditText src = findViewById(R.id.editText);
        String srch = src.getText().toString();
        ArrayList<HashMap<String, String>> PSdetailsArr = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> PSdetailsHash = new HashMap<String, String>();
        String name;
        String mob1;
        String mob2;
        String desg;
        String off_ph;
        String home_ph;
        String fax;
        String email;

        PSdetailsArr = controller.getcontdetails(office,soffice,srch);

        // An empty result leaves rowItems empty and the list blank; a key missing from a map gives
        // a null field in the RowItemc.
        for (int i = 0; i < PSdetailsArr.size(); i++) {
            System.out.println(PSdetailsArr.get(i).toString());
            PSdetailsHash = PSdetailsArr.get(i);
            name = PSdetailsHash.get("name");
            off_ph = PSdetailsHash.get("off_ph");
            home_ph = PSdetailsHash.get("home_ph");
            mob1 = PSdetailsHash.get("mob1");
            mob2 = PSdetailsHash.get("mob2");
            desg = PSdetailsHash.get("desg");
            fax = PSdetailsHash.get("fax");
            email = PSdetailsHash.get("email");

            RowItemc item = new RowItemc(name,desg,off_ph,home_ph,mob1,mob2,fax,email);
            rowItems.add(item);
        }
        listView = findViewById(R.id.listView);
        CustomBaseAdapterc adapter = new CustomBaseAdapterc(this, rowItems);
        listView.setAdapter(adapter);
    }
    /**
     * Finds the clicked row by passing the button's parent to getPositionForView, which maps any
     * view inside a list row to its adapter position. It then splits that RowItemc's toString on
     * '#' and dials field 0. The handlers below repeat this lookup and differ only in index and
     * action: 1 dials; 2 and 3 each dial, text or open a chat; 4 emails.
     */
    public void btnoffland(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        // String.split drops trailing empty strings, so when the last values are empty the array
        // holds fewer entries than the '#' count plus one.
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Calling : "+fields[0], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        // The "tel:" prefix makes Uri.parse in callNumber produce a telephone URI for ACTION_CALL.
        callNumber("tel:"+fields[0]);
    }
    public void btnresland(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Calling : "+fields[1], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        callNumber("tel:"+fields[1]);
    }
    public void btnoffmobc(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Calling : "+fields[2], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        callNumber("tel:"+fields[2]);

    }
    public void btnpermobc(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Calling : "+fields[3], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        callNumber("tel:"+fields[3]);
    }
    public void btnoffmobm(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Sending SMS : "+fields[2], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        // Only the bare number is passed; sendSMS puts it in the "address" extra.
        sendSMS(fields[2]);
    }
    public void btnoffmobw(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Opening Whatsapp : "+fields[2], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        // openWhatsappContact adds the "smsto:" scheme itself, so the raw field is passed here.
        openWhatsappContact(fields[2]);
    }
    public void btnpermobm(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Sending SMS : "+fields[3], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        sendSMS(fields[3]);
    }
    public void btnpermobw(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Opening Whatsapp : "+fields[3], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        openWhatsappContact(fields[3]);
    }
    public void btnemail(View v){
        int position = listView.getPositionForView((View) v.getParent());
        itm = String.valueOf(rowItems.get(position));
        String[] fields = itm.split("#");
        Toast toast = Toast.makeText(getApplicationContext(), "Sending Email : "+fields[4], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        // Field 4 becomes the single recipient in the email intent.
        sendEmail(fields[4]);
    }

    /**
     * Sync starts the download first and shows a non-cancelable dialog after. This order works
     * because onPostExecute runs on the main thread only after this method returns, so addItem
     * finds the dialog in prgDialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.menu_sync:
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute("https://www.contacts-sync.example/gps/contact_sync.php");
                prgDialog = new ProgressDialog(this);
                prgDialog.setMessage("Download in progress. Please wait...");
                prgDialog.setCancelable(false);
                prgDialog.show();
                break;
            case R.id.menu_delete:
                // The spinners and list keep showing their current contents until they are next
                // refilled.
                controller.delPPTable();
                break;
            default:
                // Unhandled items go to the superclass, and its return value is passed through.
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }
    /**
     * Expects a full URI such as "tel:12345", as built by the row handlers. An
     * ActivityNotFoundException from startActivity is reported in a long toast.
     */
    public void callNumber(String phNos) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(phNos));

            // Without CALL_PHONE the intent is not started and no permission prompt appears.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry The Call FAILED!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens a messaging activity through the vnd.android-dir/mms-sms type, with the recipient
     * filled in from the "address" extra. If no activity can handle it, a toast reports the
     * failure.
     */
    public void sendSMS(String mob){
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", mob);
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry The SMS FAILED!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a smsto: URI for the number and limits the ACTION_SENDTO intent to one app package
     * with setPackage, then starts it through a chooser with an empty title.
     */
    void openWhatsappContact(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(i, ""));
    }
    /**
     * Sends a plain-text ACTION_SEND with the one address wrapped in the array that EXTRA_EMAIL
     * requires, and a fixed subject line.
     */
    public void sendEmail(String email){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        startActivity(emailIntent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu1, menu);
        return true;
    }
    /**
     * Receives the download result on the main thread. The sync dialog is dismissed first, so it
     * closes whether the text is XML or the error message.
     */
    public void addItem(String lval) {
        prgDialog.dismiss();
        System.out.println(lval);
        XMLParser parser = new XMLParser();
        // getBytes encodes with the platform default charset to turn the text back into bytes for
        // the DOM parser.
        InputStream is = new ByteArrayInputStream(lval.getBytes());
        Document doc = parser.getDomElement(is); // getting DOM element
        // When getDomElement returns null, the raw text is shown instead; this is how the message
        // from DownloadTask's IOException branch can reach the user.
        if (doc == null) {
            Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
            return;
        }

        // Each <item> element becomes one row map keyed by its child tag names, each read with
        // parser.getValue.
        NodeList nl = doc.getElementsByTagName("item");
        // looping through all item nodes <item>

        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            Element e = (Element) nl.item(i);
            queryValues = new HashMap<String, String>();
            // adding each child node to HashMap key => value
            queryValues.put("sl", parser.getValue(e, "sl"));
            queryValues.put("office", parser.getValue(e, "office"));
            queryValues.put("suboff", parser.getValue(e, "suboff"));
            queryValues.put("grp", parser.getValue(e, "grp"));
            queryValues.put("desg", parser.getValue(e, "desg"));
            queryValues.put("name", parser.getValue(e, "name"));
            queryValues.put("mob1", parser.getValue(e, "mob1"));
            queryValues.put("mob2", parser.getValue(e, "mob2"));
            queryValues.put("home_ph", parser.getValue(e, "home_ph"));
            queryValues.put("off_ph", parser.getValue(e, "off_ph"));
            queryValues.put("fax", parser.getValue(e, "fax"));
            queryValues.put("email", parser.getValue(e, "email"));
            // adding register to Table
            if (!controller.duplicate(parser.getValue(e, "sl"))) {
                controller.insertPP(queryValues);

            }
            else{
                controller.updatePP(queryValues);
            }
        }
        // Rebuilds the office spinner after the merge so newly synced offices appear, with "All"
        // again placed first.
        Spinner spinner = findViewById(R.id.spinner);
        // Spinner Drop down elements
        List<String> categories = controller.getAlloffices();
        categories.add(0,"All");
        // Creating adapter for spinner
        if (categories.size()!=0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, categories);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(adapter);
        }
    }
    /**
     * Performs a blocking GET and returns the body with its line breaks removed, because readLine
     * strips them and lines are appended directly; for example "<a>\n<b>" comes back as "<a><b>".
     * It must run off the main thread, which DownloadTask provides.
     */
    private String downloadContent(String myurl) throws IOException {
        InputStream is = null;
        StringBuffer output = new StringBuffer("");
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The read timeout is 100 s and the connect timeout 150 s; exceeding either throws an
            // IOException, which doInBackground handles.
            conn.setReadTimeout(100000 /* milliseconds */);
            conn.setConnectTimeout(150000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The status code is only logged. For an error status, getInputStream throws an
            // IOException, so no body is read.
            int response = conn.getResponseCode();
            Log.d("TAG", "The response is: " + response);
            is = conn.getInputStream();
            // InputStreamReader with no charset decodes using the platform default.
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            String s = "";
            while ((s = buffer.readLine()) != null)
                output.append(s);
            return output.toString();

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
    /**
     * Runs downloadContent on a background thread and hands its string, either the body or the
     * fixed error text, to addItem on the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                // Returns a message instead of throwing, so an IOException still ends in addItem,
                // which dismisses the progress dialog.
                return "Unable to retrieve data. URL may be invalid.";
            }
        }
        // onPostExecute stores the downloaded items.
        @Override
        protected void onPostExecute(String result) {
            addItem(result);
        }
    }
    // Reads an InputStream and converts it to a String.
    public String convertInputStreamToString(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

}
