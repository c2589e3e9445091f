/*
 * Shows a district spinner and an assembly list filled from server XML, and opens the app's other
 * screens. onCreate starts a district download keyed by the stored mobile number and version code,
 * and choosing a district starts a second download for its assemblies. Both background tasks fetch
 * text through downloadContent and hand it to addItem on the main thread. addItem parses the items
 * and, by the type of the last item, fills either the spinner or the list. The progress dialog
 * shown in onCreate is closed by the first addItem call.
 */
package com.tordaria.s24p;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class MainPage extends Activity{
	

	 /**
	  * Filled from the installed package's versionCode in onCreate and sent with the district
	  * request.
	  */
	 public int vcd;
	 public String id=null;
	   public String email=null;
	   public String phone=null;
	   public String  accountName=null;
	   public String  name=null;
	   /**
	    * Taken from the "mob" value of the first record the controller returns, and placed in the
	    * district URL without encoding.
	    */
	   String mobile_no;
	
	ListView listView;
	List<RowItem> rowItems;
	private Spinner dist;
	private String typ;
	String wnm;
	ProgressDialog prgDialog;
	DBController controller = new DBController(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		vcd = info.versionCode;
		mobile_no = controller.getcontdetails1().get(0).get("mob");
		 final Spinner dist1 = findViewById(R.id.dist);
		 dist1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    @Override
			    public void onItemSelected(
			            AdapterView<?> parentView, View selectedItemView, int position, long id) {
			        
			     String dist = dist1.getSelectedItem().toString();
			     // The entry "District" starts no download. Any other name is sent URL-encoded,
			     // e.g. "North Zone" goes out as "North%20Zone".
			     if(dist.equals("District"))
			     {}
			     else
			     {
			     new DownloadTaskac().execute("http://www.election-portal.example/gps/get_acall.php?dist="+Uri.encode(dist));
			     } 
			    
			    
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parentView) {
			    }

			});
		 
				
		// The request starts before the dialog is created. Its onPostExecute runs on the main
		// thread only after onCreate has returned, so addItem finds prgDialog already set.
		new DownloadTask().execute("http://www.election-portal.example/gps/get_dist.php?mob="+mobile_no+"&vcd="+vcd);
				
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Download in progress. Please wait...");
		prgDialog.setCancelable(false);
		prgDialog.show();
		
				
		}
	
	


	/**
	 * Each button handler below starts one screen with an explicit intent.
	 */
	public void mapg(View v)
	{
		startActivity(new Intent(getApplicationContext(), MainMaps.class));
	}
	
	public void navigation(View v)
	{
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}
	
	public void matrix(View v)
	{
		startActivity(new Intent(getApplicationContext(), Matrix.class));
	}
	
	public void bmf(View v)
	{
		startActivity(new Intent(getApplicationContext(), BMFList.class));
	}
	
	
	/**
	 * Fetches the assemblies of the chosen district. If the fetch throws an IOException, the
	 * fallback message is passed on instead, so addItem runs either way.
	 */
	private class DownloadTaskac extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... Url) {
			String str = "Unable to retrieve data. URL may be invalid.";

			try{
				str= downloadContent(Url[0]);
			} catch(IOException e){}

			return str;
		}

		@Override
		protected void onPostExecute(String string) {
			addItem(string);
		}
	}
	
	 /**
	  * Parses the downloaded text as XML and routes its item elements. Assembly items become
	  * RowItem rows built from their child values, and District items add their item_value to a
	  * spinner list. typ keeps only the last item's type, and that type alone picks which widget
	  * gets an adapter. For example, two District items yield a two-entry spinner.
	  */
	 public void addItem(String lval){
		 
		    // Dismissed first so the dialog closes even when parsing fails below.
		    prgDialog.dismiss();
		    rowItems = new ArrayList<RowItem>();
		    List<String> spinnValue = new ArrayList<String>();
		    System.out.println(lval);
		    XMLParser parser = new XMLParser();
		    
		    // Turns the text back into bytes in the platform default charset for the parser.
		    InputStream stream = new ByteArrayInputStream(lval.getBytes());
		    Document doc = parser.getDomElement(stream); // getting DOM element
		    // When the parser returns no document, the raw text is shown as a toast instead, e.g.
		    // the fallback message from a failed download.
		    if (doc == null) {
		        Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
		        return;
		    }
		    // Reset so that a response with no item elements matches neither check below and
		    // leaves the spinner and list as they were.
		    typ = "";

		    NodeList nl = doc.getElementsByTagName("item");

		    for (int i = 0; i< nl.getLength(); i++) {

		        Element e = (Element) nl.item(i);
		        typ = e.getAttribute("type");
		        if(typ.equals("Assembly") ){
		     String acd = parser.getValue(e, "acd");
		     String nbth = parser.getValue(e, "nbth");
		     String sbth = parser.getValue(e,"sbth");
		     String cbth = parser.getValue(e, "cbth");
		     String hcbth = parser.getValue(e, "hcbth");
		     String tbth = parser.getValue(e, "tbth");
		     String typ1 = parser.getValue(e, "typ");
		     String wc = parser.getValue(e, "wc");
		     String cctv = parser.getValue(e, "cctv");
		     String svp = parser.getValue(e, "svp");
		     String mo = parser.getValue(e, "mo");
		     
		     RowItem item = new RowItem(acd,nbth,sbth,cbth,hcbth,tbth,typ1,wc,cctv,svp,mo);
		     rowItems.add(item);
		      }
		        else if(typ.equals("District")) {
		            spinnValue.add(parser.getValue(e, "item_value"));
		        }
		    }
		    
		    // Built in both cases but attached only when the last item was a District. For
		    // Assembly, the list gets a CustomBaseAdapter over rowItems instead.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		            android.R.layout.simple_spinner_item, spinnValue);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    
		    if(typ.equals("District")){
		        dist = findViewById(R.id.dist);
		        dist.setAdapter(adapter);
		    }
		    if(typ.equals("Assembly")){
				listView = findViewById(R.id.listView);
				CustomBaseAdapter adapter1 = new CustomBaseAdapter(this,rowItems);
				listView.setAdapter(adapter1);
		    	}
		}


			/**
			 * Same as DownloadTaskac, but used for the district request from onCreate.
			 */
			private class DownloadTask extends AsyncTask<String, Void, String> {
				
				@Override
				protected String doInBackground(String... Url) {
					String str = "Unable to retrieve data. URL may be invalid.";

					try{
						str= downloadContent(Url[0]);
					} catch(IOException e){}

					return str;
				}

				@Override
				protected void onPostExecute(String string) {
					addItem(string);
				}
			}
			
			       

		    /**
		     * Reads the whole response body with a GET and returns it as one string. readLine
		     * drops line terminators, so lines are joined with no separator. A 100 s read timeout
		     * and a 150 s connect timeout apply. The status code is only logged, and a status of
		     * 400 or above makes getInputStream throw an IOException.
		     */
		    private String downloadContent(String myurl) throws IOException {
		    	 
		        InputStream is = null;
		        StringBuffer output = new StringBuffer("");
		        BufferedReader reader;
		        String line;
		 
		        try {
		            URL url = new URL(myurl);
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setReadTimeout(100000 /* milliseconds */);
		            conn.setConnectTimeout(150000 /* milliseconds */);
		            conn.setRequestMethod("GET");
		            conn.setDoInput(true);
		            // Starts the query
		            conn.connect();
		            int response = conn.getResponseCode();
		            Log.d("TAG", "The response is: " + response);
		            is = conn.getInputStream();

		            reader = new BufferedReader(new InputStreamReader(is));
		            
		            while((line = reader.readLine()) != null){
		            	
		            	output.append(line);
		            }

		            return output.toString();
		            
		        // Makes sure that the InputStream is closed after the app is
		        // finished using it.
		        } finally {
		            // is stays null if connecting fails, hence the check. The close runs whether
		            // reading returns or throws.
		            if (is != null) {
		                is.close();
		            }
		        }
		    }
		    
		    /**
		     * Sets the slide animations for the exit that super.onBackPressed starts.
		     */
		    @Override
			public void onBackPressed() {
				super.onBackPressed();
				overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
				finish();
			}

}
