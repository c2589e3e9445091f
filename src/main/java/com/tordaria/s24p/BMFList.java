/*
 * Drives a three-step lookup screen: on creation it requests a list of assemblies, picking an
 * assembly requests its sectors, and picking a sector requests the matching rows, which fill a
 * ListView through BMFBaseAdapter. Each request runs in its own AsyncTask, which fetches the
 * response with downloadContent and hands the text to addItem on the UI thread. addItem tells
 * responses apart by the type attribute of their items, not by which task sent them, and fills the
 * matching spinner or list. The spinner listeners and the ac and scd fields link the steps, since
 * each request is built from the first word of the current selections.
 */
package com.tordaria.s24p;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BMFList extends Activity {

	ProgressDialog prgDialog;

	DBController controller = new DBController(this);

	List<RowBMF> rowBMFs;
	private String typ;
	private String[] ac;
	private String[] scd;
	public int vcd;
	private Spinner acd;
	private Spinner sect;
	ListView listView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmflist);
		final Spinner acd = findViewById(R.id.acd);
		acd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only the first space-separated word goes into the URL, so a selection "12 Abc"
				// sends acd=12; the "Assembly" entry starts no request.
				String acs = acd.getSelectedItem().toString();
				ac = acs.split(" ");
				if (!acs.equals("Assembly")) {
					new DownloadTasksect()
					.execute("http://www.district-portal.example/gps/get_sector.php?acd="
							+ ac[0]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // The version code is sent with the assembly request below.
        vcd = info.versionCode;
		final Spinner sect = findViewById(R.id.sect);
		sect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Both selections are read again here, so the sector URL always uses the assembly
				// currently shown; for example, "12 Abc" and "3 Xyz" give acd=12&scd=3.
				String acs = acd.getSelectedItem().toString();
				String scs = sect.getSelectedItem().toString();
				ac = acs.split(" ");
				scd = scs.split(" ");
				if (!scs.equals("Sector")) {
					String url = 
							"http://www.district-portal.example/gps/get_bmf.php?acd="
									+ ac[0]
											+ "&scd="
									+ scd[0];
					new DownloadTask().execute(url);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
        // Starting the task before the dialog exists works because onPostExecute runs on this same
        // UI thread and so cannot call addItem until onCreate has returned.
        new DownloadTaskac().execute("http://www.district-portal.example/gps/get_acd.php?vcd="+vcd);
		// The dialog can't be cancelled; it closes when addItem gets the first response.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Download in progress. Please wait...");
		prgDialog.setCancelable(false);
		prgDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu4, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Opens the Login screen on top of this one; other items get the default handling.
		case R.id.menu_login:
			Intent log = new Intent(getApplicationContext(), Login.class);
			startActivity(log);
			return (true);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Parses one XML response. "No Data Found" is ignored and leaves every view as it was; any
	 * other answer that is not XML is shown in a toast.
	 */
	public void addItem(String lval) {
		prgDialog.dismiss();
		if (!lval.equals("No Data Found")) {
			// Each response other than "No Data Found" replaces rowBMFs, even one holding spinner
			// entries; the list adapter picks it up only for a BMF response.
			rowBMFs = new ArrayList<RowBMF>();
			List<String> spinnValue = new ArrayList<String>();

			System.out.println(lval);
			XMLParser parser = new XMLParser();

			InputStream is = new ByteArrayInputStream(lval.getBytes());
			Document doc = parser.getDomElement(is); // getting DOM element
			if (doc == null) {
				Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
				return;
			}
			typ = "";
			NodeList nl = doc.getElementsByTagName("item");

			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				// Kept in the field, so after the loop it holds the last item's type, which
				// decides which view gets filled; a response with no items fills none.
				typ = e.getAttribute("type");
				if (typ.equals("BMF")) {
					String lbl = e.getAttribute("lbl");
					String ttl = e.getAttribute("ttl");
					// This local shadows the field typ, so the item's typ attribute goes into the
					// row while the field keeps the type attribute checked after the loop.
					String typ = e.getAttribute("typ");
					String see = e.getAttribute("see");
					String dw = e.getAttribute("dw");
					String bw = e.getAttribute("bw");
					String toi = e.getAttribute("toi");
					String elec = e.getAttribute("elec");
					String intr = e.getAttribute("intr");
					String ram = e.getAttribute("ram");
					String sha = e.getAttribute("sha");
					String tbl = e.getAttribute("tbl");
					String chr = e.getAttribute("chr");
					RowBMF item = new RowBMF(lbl, ttl, typ, see, dw, bw, toi, elec, intr, ram, sha, tbl, chr,
							controller.duplicate1("1"));
					rowBMFs.add(item);
				} else if (typ.equals("Sector")) {
					spinnValue.add(parser.getValue(e, "item_value"));
				} else if (typ.equals("Assembly")) {
					spinnValue.add(parser.getValue(e, "item_value"));
				}
			}
			// The adapter is built for every response but attached only when the last item was an
			// Assembly or Sector entry.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, spinnValue);
			dataAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			if (typ.equals("Assembly")) {
				acd = findViewById(R.id.acd);
				// Setting the adapter makes the spinner select its first entry, which fires the
				// listener from onCreate and so chains the next request.
				acd.setAdapter(dataAdapter);
			}

			if (typ.equals("Sector")) {
				sect = findViewById(R.id.sect);
				sect.setAdapter(dataAdapter);
			}
			if (typ.equals("BMF")) {
				listView = findViewById(R.id.bmfdet);
				BMFBaseAdapter aAdpt = new BMFBaseAdapter(this,  rowBMFs);
				listView.setAdapter(aAdpt);
			}
		}
	}

	private String downloadContent(String myurl) throws IOException {
		InputStream is = null;
		StringBuffer output = new StringBuffer("");
		try {
			URL url = new URL(myurl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The read timeout is 100 s and the connect timeout is 150 s, so a stalled request can
			// take minutes to fail.
			conn.setReadTimeout(100000 /* milliseconds */);
			conn.setConnectTimeout(150000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			// Starts the query
			conn.connect();
			// The status is only logged; an error status makes getInputStream throw, so the task
			// returns its fallback text instead.
			int response = conn.getResponseCode();
			Log.d("TAG", "The response is: " + response);
			is = conn.getInputStream();

			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(is));
			String s = "";
			// readLine drops line breaks, so the lines are joined without separators.
			while ((s = buffer.readLine()) != null)
				output.append(s);

		} finally {
			if (is != null) {
				is.close();
			}
		}
		return output.toString();

	}

	private class DownloadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// Any IOException leaves this fallback text, which reaches addItem like any other
			// response.
			String bmfData = "Unable to retrieve data. URL may be invalid.";

			try {
				bmfData = downloadContent(params[0]);
			} catch (IOException e) {
			}

			return bmfData;
		}

		@Override
		protected void onPostExecute(String result) {
			addItem(result);
		}

	}

	private class DownloadTaskac extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// Same flow as DownloadTask; only the request URL differs.
			String ac = "Unable to retrieve data. URL may be invalid.";

			try {
				ac = downloadContent(params[0]);
			} catch (IOException e) {
			}

			return ac;
		}

		@Override
		protected void onPostExecute(String result) {
			addItem(result);
		}

	}

	/**
	 * Fetches the sectors for the chosen assembly; its result goes through the same branching in
	 * addItem.
	 */
	private class DownloadTasksect extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			String sect = "Unable to retrieve data. URL may be invalid.";

			try {
				sect = downloadContent(params[0]);
			} catch (IOException e) {
			}

			return sect;
		}

		@Override
		protected void onPostExecute(String result) {
			addItem(result);
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-back animation for the closing screen.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		finish();
	}
}
