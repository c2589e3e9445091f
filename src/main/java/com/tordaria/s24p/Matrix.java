/*
 * Lets the user pick an assembly and then a sector from server-filled spinners, then shows a
 * distance matrix list for that pair. onCreate installs both spinner listeners, reads the version
 * code and requests the assembly list. Choosing an assembly requests its sectors, and choosing a
 * sector requests the matrix rows. Every download runs downloadContent on a background thread and
 * ends in addItem, which uses the last item's type to fill the assembly spinner, the sector
 * spinner or the list. A row's button opens directions in a maps app between two points taken from
 * that row.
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

public class Matrix extends Activity {
	private Spinner acd;
	private Spinner sect;
	/**
	 * Space-split tokens of the current assembly and sector selections. Only the first token of
	 * each is sent as a code.
	 */
	private String [] ac;
	private String [] scd;
	
	private String typ;
	ListView listView;
	ProgressDialog prgDialog;
	 
	
	List<RowMatrix> rowMatrixes;
	public int vcd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matrix);
		
		
		 final Spinner acd1 = findViewById(R.id.acd);
		 acd1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    @Override
			    public void onItemSelected(
			            AdapterView<?> parentView, View selectedItemView, int position, long id) {
			        
			     // The first space-separated token is the code. For example, "12 Northgate" gives
			     // ac[0] = "12", which goes into the sector URL unencoded. The entry "Assembly"
			     // starts no request.
			     String acd = acd1.getSelectedItem().toString();
			     ac = acd.split(" ");
			     if(acd.equals("Assembly"))
			     {}
			     else
			     {
			    	 new DownloadTasksect().execute("http://www.election-portal.example/gps/get_sector.php?acd="+ac[0]);
			     } 
			
			   
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parentView) {
			    }

			});
		 
		 PackageManager manager = getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(
						getPackageName(), 0);
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			
			vcd = info.versionCode;
		
		 final Spinner sect1 = findViewById(R.id.sect);
		 sect1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    @Override
			    public void onItemSelected(
			            AdapterView<?> parentView, View selectedItemView, int position, long id) {
			        
			     // Both spinners are read again, so the matrix request pairs the current assembly
			     // code with the sector code. For example, "12 Northgate" and "3 East" give acd=12
			     // and scd=3. The entry "Sector" starts no request.
			     String acd = acd1.getSelectedItem().toString();
			     String sect = sect1.getSelectedItem().toString();
			     ac = acd.split(" ");
			     scd = sect.split(" ");
			     if(sect.equals("Sector"))
			     {}
			     else
			     {
			    	 String url = "http://www.election-portal.example/gps/phone_matrix.php?acd="+ac[0]+"&scd="+scd[0];
			    	 new DownloadTask().execute(url);
			     } 
			    
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parentView) {
			    }

			});
		 
		 // Requests the assembly list. The dialog shown next is dismissed by the first addItem
		 // call, which runs on the main thread after onCreate returns.
		 new DownloadTaskac().execute("http://www.election-portal.example/gps/get_acdxml.php");
		 
		 prgDialog = new ProgressDialog(this);
			prgDialog.setMessage("Download in progress. Please wait...");
			prgDialog.setCancelable(false);
			prgDialog.show();
		 
		}
			
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu2, menu);
		
		return true;
		
	}
	/**
	 * Only menu_login is handled here, by opening Login. Every other item goes to the default
	 * handling, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result=true;

		switch (item.getItemId()) {

		case R.id.menu_login:

			Intent intentg = new Intent(getApplicationContext(), Login.class);
			startActivity(intentg);

			break;

		default:

			result = super.onOptionsItemSelected(item);

		}
		return result;

	}

		

	    /**
	     * Handles a button inside a matrix row: the button's parent is the row view, and its list
	     * position selects the RowMatrix. The row's string form is split on '#', and the first two
	     * parts become the start and destination of a directions URL. listView and rowMatrixes are
	     * set only after a DistMat response, so this relies on that list being shown.
	     */
	    public void btnnavigate(View v){
		    	int position = listView.getPositionForView((View) v.getParent());
		    	String itm =String.valueOf(rowMatrixes.get(position));
		    	String [] coord = itm.split("#");
		    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
		    			 Uri.parse("http://maps.google.com/maps?saddr="+coord[0]+"&daddr="+coord[1]));
		    			// Naming the activity directly sends the intent to that maps app rather
		    			// than letting the system choose a handler.
		    			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		    			      startActivity(intent);
		    	}
		    
		
		 /**
		  * Handles every download in this screen. A reply of exactly "No Data Found" leaves all
		  * views as they were. Otherwise DistMat items become RowMatrix rows, while Sector and
		  * Assembly items both add item_value to one spinner list. Only the last item's type
		  * decides which widget gets the new adapter: a sector reply fills the sector spinner, and
		  * a reply with no items changes nothing.
		  */
		 public void addItem(String lval){
			 // Dismissed before any check, so every reply, including "No Data Found", closes the
			 // dialog.
			 prgDialog.dismiss();
			 if(lval.equals("No Data Found")){ }
		    else{     
		    rowMatrixes = new ArrayList<RowMatrix>();
		    List<String> spinnValue = new ArrayList<String>();
		    System.out.println(lval);
		    XMLParser parser = new XMLParser();
		    InputStream stream = new ByteArrayInputStream(lval.getBytes());
		    Document doc = parser.getDomElement(stream); // getting DOM element
		    // When the parser returns no document, the raw text is shown instead, e.g. the
		    // fallback message after a failed download.
		    if (doc == null) {
		        Toast.makeText(this, lval, Toast.LENGTH_LONG).show();
		        return;
		    }
		    typ = "";

		    NodeList nl = doc.getElementsByTagName("item");

		    for (int i = 0; i < nl.getLength(); i++) {

		        Element e = (Element) nl.item(i);
		        typ = e.getAttribute("type");
		        if(typ.equals("DistMat")){
			     // DistMat rows carry their data as attributes, not as child elements like the
			     // spinner items.
			     String lbl1 = e.getAttribute("lbl1");
			     String lbl2 = e.getAttribute("lbl2");
			     String dist = e.getAttribute("dist");
			     String tm = e.getAttribute("tm");
			     String src = e.getAttribute("src");
			     String dest = e.getAttribute("dest");
			     // A literal "&lt;" still present in the parsed attribute becomes "<", e.g. "&lt;5
			     // min" shows as "<5 min".
			     String tmf = tm.replace("&lt;", "<");
				
				RowMatrix p = new RowMatrix(lbl1,lbl2,dist,tmf,src,dest);
				rowMatrixes.add(p);
		        }
		        	else if(typ.equals("Sector")) {
		            spinnValue.add(parser.getValue(e, "item_value"));
		        }
		        		else if(typ.equals("Assembly")){
		        			spinnValue.add(parser.getValue(e, "item_value"));
		        		}
		    }
		    
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		            android.R.layout.simple_spinner_item, spinnValue);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    
		    if(typ.equals("Assembly")){
		        acd = findViewById(R.id.acd);
		        acd.setAdapter(adapter);
		    }
		    
		    if(typ.equals("Sector")){
		        sect = findViewById(R.id.sect);
		        sect.setAdapter(adapter);
		    }
		    if(typ.equals("DistMat")){
				listView = findViewById(R.id.distmat);
				MatrixBaseAdapter adapter1 = new MatrixBaseAdapter(this,rowMatrixes);
				listView.setAdapter(adapter1);
		    }}
		}


			
			       

		    /**
		     * Same fetch as on the main page: a GET with a 100 s read timeout and a 150 s connect
		     * timeout, lines joined without separators, and the status only logged. A status of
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
		            if (is != null) {
		                is.close();
		            }
		        }
		    }
		    
		    /**
		     * Sets the slide animations for the exit that super.onBackPressed begins.
		     */
		    @Override
			public void onBackPressed() {
				super.onBackPressed();
				overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
				finish();
			}
		    

			/**
			 * Fetches the matrix rows for an assembly and sector pair. Like the other two tasks, a
			 * failed fetch passes the fallback message to addItem.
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
			 * Fetches the sector list for the chosen assembly.
			 */
			private class DownloadTasksect extends AsyncTask<String, Void, String> {
				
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
			 * Fetches the assembly list requested in onCreate.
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
		

}
