/*
 * Shows the details of the currently selected video and a play button that opens the player. After
 * the layout is set, initilize looks up the views and sizes the three sections from the display
 * height. It then calls setinfo, which copies the fields of the item at VODScreen.current_item in
 * the shared static VODScreen.content list into the text views. The poster image is fetched by the
 * inner ImageDownloader task off the UI thread and set when the task finishes. The play button
 * opens VodVideoScreen, which reads the same shared selection.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

public class Video_Details extends Activity {
	Button playbtn;
	ImageView image;
	TextView title;
	TextView pg;
	TextView runtime;
	TextView vod_description;
	TextView date1;
	TextView desc_col1,desc_col2,desc_col3;
	TextView desc_colvalue1,desc_colvalue2,desc_colvalue3;
	LinearLayout description,vodbutton,banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video__details);
		
		
		// fill the whole screen
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.activity_video__details);
		playbtn = (Button) findViewById(R.id.playbutton);
		         
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = -20;
		params.height = 800;
		params.width = 1300;
		params.y = -10;
		             
		 // Must run after setContentView so the view lookups succeed; it also fills in the
		 // details.
		 initilize();   
		 playbtn.setOnClickListener(new View.OnClickListener() {
	     @Override
	     public void onClick(View v) {
	    	 
	    
			// No extras are passed; the player takes its stream from the same VODScreen selection.
			Intent nextscreen = new Intent(Video_Details.this,VodVideoScreen.class);
	    									
	    	 startActivity(nextscreen);
	    	 
	     }

});
		 // Gives the play button initial focus, so a remote or D-pad can start playback with one
		 // press.
		 playbtn.requestFocus();
}
public void initilize()
{
	
	banner = (LinearLayout) findViewById(R.id.banner);
	description = (LinearLayout) findViewById(R.id.description);
	vodbutton = (LinearLayout) findViewById(R.id.vodbutton);
	image = (ImageView) findViewById(R.id.image);                            										
	title = (TextView) findViewById(R.id.title);
	pg = (TextView) findViewById(R.id.pg);
	runtime = (TextView) findViewById(R.id.runtime);
	vod_description = (TextView) findViewById(R.id.vod_description);
	desc_col1 = (TextView) findViewById(R.id.vod_desc_col1);
	desc_colvalue1 = (TextView) findViewById(R.id.vod_desc_colvalue1);
	desc_col2 = (TextView) findViewById(R.id.vod_desc_col2);
	desc_colvalue2 = (TextView) findViewById(R.id.vod_desc_colvalue2);
	desc_col3 = (TextView) findViewById(R.id.vod_desc_col3);
	desc_colvalue3 = (TextView) findViewById(R.id.vod_desc_colvalue3);
	
	
	
	WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	// Only the height is used below.
	int screen_width = display.getWidth();
	int screen_height = display.getHeight();
	
	// section heights as percentages of the screen height
	banner.getLayoutParams().height = (screen_height/100)*10;
	// requestLayout is needed for the changed height to take effect.
	banner.requestLayout();
	
	// Integer division runs first, so heights are built from whole hundredths of the screen. For
	// example, on a 1080 pixel screen, 1080/100 is 10, giving a banner of 100, a description of
	// 800 and a button row of 70.
	description.getLayoutParams().height = (screen_height/100)*80;
	description.requestLayout();
	
	vodbutton.getLayoutParams().height = (screen_height/100)*7;
	vodbutton.requestLayout();
	
	setinfo();
}
public void setinfo(){
	try{
	
	// Each getter looks up the item at current_item again. If the list is null or the index is out
	// of range, the exception is caught below and the remaining fields are not filled.
	title.setText(VODScreen.content.get(VODScreen.current_item).getFile_name());
	
	pg.setText(VODScreen.content.get(VODScreen.current_item).getPg());
	runtime.setText(VODScreen.content.get(VODScreen.current_item).getRuntime());
	vod_description.setText(VODScreen.content.get(VODScreen.current_item).getDescription());
	desc_col1.setText(VODScreen.content.get(VODScreen.current_item).getCol1());
	desc_col2.setText(VODScreen.content.get(VODScreen.current_item).getCol2());
	desc_col3.setText(VODScreen.content.get(VODScreen.current_item).getCol3());
	
	desc_colvalue1.setText(VODScreen.content.get(VODScreen.current_item).getCol_value1());
	desc_colvalue2.setText(VODScreen.content.get(VODScreen.current_item).getCol_value2());
	desc_colvalue3.setText(VODScreen.content.get(VODScreen.current_item).getCol_value3());
	// The download runs on a background thread, so setinfo returns before the image arrives.
	ImageDownloader i = new ImageDownloader(image);
	i.execute(VODScreen.content.get(VODScreen.current_item).getImageurl());
	
	}
	catch(Exception e){
		// Any failure is shown as a short toast with the exception message instead of stopping the
		// screen.
		Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_video__details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

/**
 * Loads one bitmap from a URL and puts it into the given ImageView; like any AsyncTask, each
 * instance can be executed only once.
 */
class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
    ImageView bmImage;

    public ImageDownloader(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; any further arguments are ignored.
        String url = urls[0];
        Bitmap mIcon = null;
        try {
            InputStream in = new URL(url).openStream();
			 mIcon = BitmapFactory.decodeStream(in);
			 in.close();
        } catch (Exception e) {
            // On failure the bitmap stays null, so onPostExecute clears the image rather than
            // leaving an older one.
            Log.e("Error", e.getMessage());
            
        }
        return mIcon;
    }

    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread, which is why the view is touched here and not in doInBackground.
        bmImage.setImageBitmap(result);
    }
}
}
