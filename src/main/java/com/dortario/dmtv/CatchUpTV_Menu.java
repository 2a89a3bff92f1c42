/*
 * Shows the catch-up menu: a column of channel logos built from SDT.serviceList and a list of
 * programme events for the selected channel. onCreate sizes the window from the display and calls
 * initialize, which builds the logos, highlights CatchUpTV_HomeScreen.current_channel and starts
 * LoadEvent for that channel. LoadEvent fills the static eit list and binds it to the ListView.
 * Clicking a row sets eit_position and calls loadeitvideo, whose GetEitFile task resolves the
 * recording's file name. loadeitOTTScreen then plays that file straight into the home screen's
 * static VideoView and finishes this activity. All state passes through static fields of this
 * class and CatchUpTV_HomeScreen, not through intent extras.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CatchUpTV_Menu extends Activity {
	private ScrollView servicelistscroll;
	private TextView starttime;
	private TextView duration;
	private TextView eventdescription;
	private TextView ctvservice;
	private Button[] channelButton;
	private Button[] eventButton;
	/**
	 * One logo per service, in SDT.serviceList order, so array index and list index match.
	 */
	private ImageView[] channelImage;
	LinearLayout channeltitle;
	LinearLayout eventlist;
	LinearLayout time;
	LinearLayout datepicker;
	LinearLayout epg;
	LinearLayout servicelist;
	LinearLayout eventdescriptionlayout;
	LinearLayout infobar;	
	LinearLayout title;	
	/**
	 * Events of the selected channel. Each LoadEvent replaces its whole contents on the UI thread,
	 * and list row positions index straight into it.
	 */
	public static ArrayList<Event> eit = new ArrayList<Event>();
	/**
	 * Index in eit of the last focused or clicked row. It is set by the list listeners and read by
	 * loadeitvideo and by GetEitFile.onPostExecute.
	 */
	public static int eit_position = 0;
	/**
	 * File name last resolved by GetEitFile and played by loadeitOTTScreen.
	 */
	public static String eitfilename = "";
	private ListView listView;
	private ArrayList<HashMap<String, String>> list;
	
	@Override
	public void onBackPressed() {
		
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_catch_up_tv__menu);


		// Display sizes are in pixels and drive both the window size and the logo size.
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();	
		initialize(width,height);
		WindowManager.LayoutParams params = getWindow().getAttributes();
	    // For a 1280x720 display: x = -360, height = 120 + 720 = 840, width = 1270, y = -20.
	    params.x = -(height/2);
	    params.height = height/6+height;
		params.width = width - 10;
		params.y = -20;
		
		this.getWindow().setAttributes(params);
	}	
	public void initialize(int width, int height){
		servicelistscroll = (ScrollView)findViewById(R.id.servicelistscroll);
		ctvservice = (TextView)findViewById(R.id.ctvservice);		
		epg = (LinearLayout)findViewById(R.id.epg);
		servicelist = (LinearLayout)findViewById(R.id.servicelist);
		eventlist = (LinearLayout)findViewById(R.id.eventlist);
		listView = (ListView) findViewById(R.id.eventlistview);
		channeltitle= (LinearLayout)findViewById(R.id.channeltitle);
		// The title row gets one sixth of the display height, and the EPG area gets the full
		// display height.
		channeltitle.getLayoutParams().height = height/6;
		channeltitle.requestLayout();
		epg.getLayoutParams().height = height;
		epg.requestLayout();
		System.out.println("Initialize Method");
		// Logos are one sixth of the display in each dimension, for example 213x120 on a 1280x720
		// display.
		createChannelImages(width/6,height/6);		
				
	}
	
	
	
	
	public void createChannelImages(int smallwidth,int smallheight){
			
			// CatchUpTV_HomeScreen.current_channel must be a valid index into this array, because
			// it is used right after the loop.
			channelImage = new ImageView[SDT.serviceList.size()];
			
			for(int i=0; i<channelImage.length; i++ ){
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0.1f);
				
				channelImage[i] = new ImageView(getApplicationContext());
				// The view id is set to the service's lcn. The click handler uses that id as an
				// index into SDT.serviceList, so the lcn is expected to equal the service's
				// position in the list.
				channelImage[i].setId(SDT.serviceList.get(i).getLcn());
				channelImage[i].setBackgroundResource(R.drawable.imgborder_notselect);
				// Each logo loads on its own background task; the image stays empty until the
				// download completes.
				ImageDownloader im = new ImageDownloader(channelImage[i]);
				im.execute(ServerInfo.url+"/channel_logo/"+SDT.serviceList.get(i).getEpg_id()+".png");				
				
				channelImage[i].setPadding(2, 3, 2, 3);
				
				param.setMargins(1, 3, 3, 10);
				param.width = smallwidth;
				param.height = smallheight;
				
				channelImage[i].setLayoutParams(param);
				
				servicelist.addView(channelImage[i]);				
				channelImage[i].setOnClickListener(handleOnImageClick(channelImage[i]));	
			}
			// Focus and highlight go to the channel already selected on the home screen, and its
			// events are then requested using its EPG service id.
			channelImage[CatchUpTV_HomeScreen.current_channel].requestFocus();
			changeButtonColor();
			
			LoadEvent event = new LoadEvent();
			event.execute(SDT.serviceList.get(CatchUpTV_HomeScreen.current_channel).getEpg_service_id());
			
	}	
	
	// Click handler for a channel logo
	View.OnClickListener handleOnImageClick(final ImageView cimage){
	    return new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		try{
	    		  // Only available services change the channel. Any exception, such as an id that
	    		  // is not a valid list index, is printed and the click is ignored.
	    		  if(SDT.serviceList.get(cimage.getId()).isavailable()){
	              // current_channel is updated before changeButtonColor, because that method reads
	              // it to choose the highlighted logo.
	              CatchUpTV_HomeScreen.current_channel = cimage.getId();	
	              LoadEvent event = new LoadEvent();
	              event.execute(SDT.serviceList.get(cimage.getId()).getEpg_service_id());
	              changeButtonColor();
	    		  }
	    		  else{
	    			  // As you are in Trail Version To Watch All Channels Kindly subscribe at 
	    			  String Message = "<u><b><font color='yellow'> As you are in Trail Version</font></b></u>\n"+
	                			 
	                		  		 " To Watch All Channels "+
	                			 " \n Kindly subscribe at www.tvsubscribe.example/payment.html";
	                           // The text is rendered with Html.fromHtml, so the markup sets
	                           // underline, bold and colour.
	                           showAlert(Message);  			  
	    		  }
	    		}catch(Exception e){
	    			System.out.print(e.getMessage());
	    		}
	        }
	    };
	}
	
	
	/**
	 * Builds a modal dialog that cannot be cancelled with Back; only the OK button, which
	 * dismisses it by default, closes it.
	 */
	public void showAlert(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set title
        alertDialogBuilder.setTitle("Information");

        // set dialog message
        alertDialogBuilder.setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    	
                    }
                  });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
	
	
	/**
	 * Blocking network read, so it must run off the main thread. It returns null on an
	 * IOException, or when the data cannot be decoded as an image.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	
	
	/**
	 * Gives the current channel the selected border and every other logo the plain border, shows
	 * the current service name in upper case, and scrolls the list toward the current logo.
	 */
	public void changeButtonColor(){		
		System.out.println("Change Button Color:"+channelImage[CatchUpTV_HomeScreen.current_channel].getLeft());
		
		for(int i=0; i<channelImage.length; i++ ){
			if(i==CatchUpTV_HomeScreen.current_channel){
				channelImage[i].setBackgroundResource(R.drawable.imgborder);
				ctvservice.setText(SDT.serviceList.get(CatchUpTV_HomeScreen.current_channel).getService_name().toUpperCase());	
				// getTop is read 100 ms later rather than immediately, since a view reports 0
				// until it has been laid out. smoothScrollBy scrolls by that amount, relative to
				// the current position.
				servicelistscroll.postDelayed(new Runnable(){
			        @Override
			        public void run() {
			        	servicelistscroll.smoothScrollBy(0,channelImage[CatchUpTV_HomeScreen.current_channel].getTop() );

			        }
			    },100);
			}				
			else
				channelImage[i].setBackgroundResource(R.drawable.imgborder_notselect);
		}	
	}
	
	public void showreply(String reply){
	}
	
	
	
	
	
	
	/**
	 * An event whose file_id text contains "null" has no recording, so clicking it does nothing.
	 */
	public void loadeitvideo(){
		if(!eit.get(eit_position).getFile_id().contains("null")){
			
			GetEitFile g = new GetEitFile();
			g.execute(eit.get(eit_position).getFile_id());
		}		
	}
	
	/**
	 * Builds one row map per event, in eit order, so a ListView position equals the matching eit
	 * index.
	 */
	private void populateList()
    {
		list = new ArrayList<HashMap<String, String>>();
        for (Event e : eit) {
                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put(Constants.FIRST_COLUMN, e.getE_date());
                temp.put(Constants.SECOND_COLUMN, e.e_start_time);
                // For example, a duration of 30 gives "30 Mins".
                temp.put(Constants.THIRD_COLUMN, e.duration + " Mins");
                temp.put(Constants.FOURTH_COLUMN, e.getE_title());
                
                
                if (e.file_id.trim().toUpperCase().equals("NULL")) {
                    temp.put(Constants.FIFTH_COLUMN, "");
                } else {
                    temp.put(Constants.FIFTH_COLUMN, "");
                }
                list.add(temp);
        }

    }
	
	public void loadinfo(int pos){
		
				
		
	}
	
	
	/**
	 * Sets current_file first, so that when this recording ends the home screen's GetNextFile asks
	 * for the file after it. Start, pause, seek and start resume playback at offset. Any failure
	 * is shown as a toast and the menu stays open.
	 */
	public void loadeitOTTScreen(String filename,int offset){
		try{
			CatchUpTV_HomeScreen.current_file = eitfilename;	
			String    urlStream="http://"+ServerInfo.catchuptv_server+":1935/vod/mp4:"+eitfilename+"/playlist.m3u8";
			
			CatchUpTV_HomeScreen.myVideoView1.setVideoURI(Uri.parse(urlStream));			
			CatchUpTV_HomeScreen.myVideoView1.start();
			CatchUpTV_HomeScreen.myVideoView1.pause();
			CatchUpTV_HomeScreen.myVideoView1.seekTo(offset);
			CatchUpTV_HomeScreen.myVideoView1.start();	
			Toast.makeText(getApplicationContext(), "Touch Menu Icon ---> Program List", Toast.LENGTH_LONG).show();
			// Finishing returns to the home screen, which is already showing the new stream.
			finish();
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}				
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_catch_up_tv__menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Look up the file of the selected event and play it
	private class GetEitFile extends AsyncTask<String,Void,Void> {
		  HttpClient httpclient;
		  HttpPost httppost;
		  HttpResponse response;
		  String filename;
		  StringBuffer buffer;
		  List<NameValuePair> nameValuePairs;
		  Exception error;
	   
		  protected void onPreExecute() {
		  }
	   
		  /**
		   * params[0] is the event's file_id.
		   */
		  protected Void doInBackground(String... params) {
			  try {
				  httpclient=new DefaultHttpClient();
				  httppost= new HttpPost("http://"+ServerInfo.catchuptv_server+"/geteitfile.php");
				  
				  nameValuePairs = new ArrayList<NameValuePair>(2);
			      
				  nameValuePairs.add(new BasicNameValuePair("file_id",params[0]));		      
				  nameValuePairs.add(new BasicNameValuePair("password","PASSWORD_PLACEHOLDER"));
			      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		      
			      
			      ResponseHandler<String> responseHandler = new BasicResponseHandler();
			      String response = httpclient.execute(httppost, responseHandler);
			      System.out.println("Response : " + response);
			      JSONArray jsonArray = new JSONArray(response);
			      // If there are several objects, the last one wins. An empty array leaves
			      // eitfilename at its earlier value.
			      for(int i=0;i<jsonArray.length();i++){
			    	  JSONObject json_data = jsonArray.getJSONObject(i);
				      eitfilename = json_data.getString("file_name");
				      // Storing the id lets a later LoadEvent preselect the row for this
				      // recording.
				      CatchUpTV_HomeScreen.file_id = json_data.getString("id");
			      }
			  }catch(Exception e){
			      System.out.println("Exception : " + e.getMessage());
			      error = e;
			  }
			  return null;
		  }
	   
		  protected void onProgressUpdate(Void... values) {
		  }
	   
		  protected void onPostExecute(Void result) {
			  // eit_position is read again here, when the task finishes, and that event's offset
			  // must parse as an integer or NumberFormatException is thrown on the UI thread.
			  if(error != null)
				  Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
			  else
				  loadeitOTTScreen(eitfilename, Integer.parseInt(eit.get(eit_position).getOffset()));
		  }
	}
	
	/**
	 * Fetches the event list for one EPG service id in the background, then shows it on the UI
	 * thread and wires up the selection and click listeners.
	 */
	private class LoadEvent extends AsyncTask<String,Void,Void> {
		  HttpClient httpclient;
		  HttpPost httppost;
		  HttpResponse response;
		  String reply;
		  StringBuffer buffer;
		  List<NameValuePair> nameValuePairs;
		  /**
		   * Row to preselect: the event whose file_id matches the file now playing, or 0 if none
		   * matches.
		   */
		  int file_position = 0;
		  /**
		   * Events are collected here and only copied into the shared eit list in onPostExecute,
		   * on the UI thread.
		   */
		  ArrayList<Event> events = new ArrayList<Event>();
		  Exception error;
	
		  protected void onPreExecute() {
		  }
	   
		  protected Void doInBackground(String... params) {
			   	  
			  try {
				  httpclient=new DefaultHttpClient();
				  httppost= new HttpPost("http://"+ServerInfo.catchuptv_server+"/loadeit.php");
				  
				  nameValuePairs = new ArrayList<NameValuePair>(2);
			      
				  nameValuePairs.add(new BasicNameValuePair("service_id",params[0]));		      
				  nameValuePairs.add(new BasicNameValuePair("password","PASSWORD_PLACEHOLDER"));
			      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		      
			      
			      ResponseHandler<String> responseHandler = new BasicResponseHandler();
			      String response = httpclient.execute(httppost, responseHandler);
			      reply = response;
			      
			      JSONArray jsonArray = new JSONArray(response);
			      for(int i=0;i<jsonArray.length();i++){
			    	  JSONObject json_data = jsonArray.getJSONObject(i);	
						
						Event event = new Event();
						
						event.setId(json_data.getLong("id"));
					    // channel_id and duration arrive as strings; a non-numeric value throws
					    // and is handled by the catch below.
					    event.setChannel_id(Integer.parseInt(json_data.getString("channel_id")));
						event.setE_date(json_data.getString("event_date"));
						event.setE_title(json_data.getString("event_name"));					
						// Only hours and minutes are kept, so "18:30:00" becomes "18:30". A string
						// shorter than five characters throws.
						event.setE_start_time(json_data.getString("start_time").substring(0,5));
						event.setDuration(Integer.parseInt(json_data.getString("duration")));
						event.setE_description(json_data.getString("description"));
						event.setService_id(json_data.getString("service_id"));
						event.setFile_id(json_data.getString("file_id"));
						event.setOffset(json_data.getString("offset"));
						// If several events match, the last one wins.
						if(json_data.getString("file_id").equals(CatchUpTV_HomeScreen.file_id)) 
							file_position = i;
						events.add(event);     
			      }		      			     
			  }catch(Exception e){
			      System.out.println("Exception : " + e.getMessage());
			      error = e;
			      // Events parsed before the failure are discarded, so a failed load always leaves
			      // an empty list rather than a partial one.
			      events.clear();
			  }
			  			  
			  return null;
		  }
	   
		  
	   
		  @Override
		  protected void onProgressUpdate(Void... values) {
		  }
	   
		  
		  @Override
		  protected void onPostExecute(Void result) {
			  
			  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,40,0.1f);
			  
			  // eit is replaced even after an error, so a failed load empties the list on screen.
			  eit.clear();
			  eit.addAll(events);
			  if(error != null)
				  Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
			  populateList();
			  showreply(reply);
			  
			  ListViewAdapter adapter = new ListViewAdapter(CatchUpTV_Menu.this, list);
	            listView.setAdapter(adapter);
	            listView.requestFocus();
	            
	            // Scrolls to and selects the row of the recording now playing, so the menu opens
	            // on the current programme.
	            listView.smoothScrollToPosition(file_position);
	            listView.setSelection(file_position);
	            
	            // Selection moved by keys or trackball only records the position; nothing plays
	            // until a row is clicked.
	            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        eit_position = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // A click records the position first, because loadeitvideo and GetEitFile read
                // eit_position.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                         eit_position = position;
                         loadinfo(position);
                         loadeitvideo();
                    }
                });
		     
		  }
	}
	
	/**
	 * Asks the server for the current channel's file, id and offset as plain text and stores them
	 * in CatchUpTV_HomeScreen; its onPostExecute does nothing further.
	 */
	private class GetServiceFile extends AsyncTask<String,Void,Void> {
		  HttpClient httpclient;
		  HttpPost httppost;
		  HttpResponse response;
		  String filename;		  
		  StringBuffer buffer;
		  List<NameValuePair> nameValuePairs;
	   
		  protected void onPreExecute() {
		  }
	   
		  protected Void doInBackground(String... params) {
			  try {
				  // The request is sent only when SDT_CTV.serviceList is not empty, but the
				  // service id comes from SDT.serviceList.
				  if(SDT_CTV.serviceList.size()>0){
					  httpclient=new DefaultHttpClient();
					  httppost= new HttpPost("http://"+ServerInfo.catchuptv_server+"/getTimeDifference.php");
					  
					  nameValuePairs = new ArrayList<NameValuePair>(2);
				      
					  nameValuePairs.add(new BasicNameValuePair("service_id",SDT.serviceList.get(CatchUpTV_HomeScreen.current_channel).getEpg_service_id()));		      
					  nameValuePairs.add(new BasicNameValuePair("password","PASSWORD_PLACEHOLDER"));
				      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		      
				      
				     
				      ResponseHandler<String> responseHandler = new BasicResponseHandler();
				      String response = httpclient.execute(httppost, responseHandler);
				      
				      // For a reply of "filename:a.mp4 fileid:7 offset:1200", this gives file_name
				      // "a.mp4", file_id "7" and offset "1200". If a marker is missing, indexOf
				      // returns -1, substring throws, and fields set before that point keep their
				      // new values.
				      CatchUpTV_HomeScreen.file_name = response.substring(response.indexOf("filename:")+9,response.indexOf(" fileid"));
				      CatchUpTV_HomeScreen.file_id = response.substring(response.indexOf("fileid:")+7,response.indexOf(" offset"));
				      CatchUpTV_HomeScreen.offset = response.substring(response.indexOf("offset:")+7,response.length()).trim();
				      
				  }				  
			  }catch(Exception e){
			      System.out.println("Exception : " + e.getMessage());
			  }
			  
			  return null;
		  }
	   
		  protected void onProgressUpdate(Void... values) {
		  }
	   
		  protected void onPostExecute(Void result) {
			  
			  
		  }
	}
	
	/**
	 * Downloads one logo for the ImageView passed to the constructor. doInBackground returns null
	 * when the download or decoding fails.
	 */
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public ImageDownloader(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new java.net.URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            
	        }
	        return mIcon11;
	    }

	    protected void onPostExecute(Bitmap result) {
	        // Runs on the UI thread; a null result leaves the ImageView with no bitmap.
	        bmImage.setImageBitmap(result);
	    }
	}
	
	
}
