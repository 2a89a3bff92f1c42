/*
 * Shows nine category image buttons and turns a tap into a launch of the next browsing screen.
 * Each listener builds an Intent that carries a "category" string extra. Movies and songs open
 * VODMenu. News, cooking, comedy, kids, sports, tvserial and travel open VODScreen directly. The
 * views must be looked up after setContentView in onCreate, because the listeners are attached to
 * those references in the same call.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public class VODMainScreen extends Activity {
   /**
    * One field per category button; each is filled in onCreate and used only to attach its click
    * listener.
    */
   ImageView moviesbtn,songsbtn,newsbtn,cookbtn,comedybtn,kidsbtn,sportsbtn,tvserialbtn,travelbtn;
    @Override
    public void onBackPressed()
    {

        // Ends this activity and passes no result back to whatever started it.
        finish(); // finish activity
    	
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, otherwise they return
		// null and the setOnClickListener calls would throw.
		setContentView(R.layout.activity_vodmain_screen);
		
		moviesbtn = (ImageView)findViewById(R.id.movies);
		songsbtn  = (ImageView)findViewById(R.id.songs);
		newsbtn = (ImageView)findViewById(R.id.news);
		cookbtn = (ImageView)findViewById(R.id.cook);
		comedybtn= (ImageView)findViewById(R.id.comedy);
		kidsbtn = (ImageView)findViewById(R.id.kids);
		sportsbtn = (ImageView)findViewById(R.id.sports);
		tvserialbtn = (ImageView)findViewById(R.id.tvserial);
		travelbtn = (ImageView)findViewById(R.id.travel);
		
		
		 // Movies and songs go to VODMenu rather than VODScreen; the "category" extra is the only
		 // data passed on.
		 moviesbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
				Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODMenu.class);
				 in.putExtra("category", "movies");
				VODMainScreen.this.startActivity(in);		
			    }
		 });
		 songsbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
				Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODMenu.class);
				in.putExtra("category", "songs");
				VODMainScreen.this.startActivity(in);		
			    }
		 });
		 newsbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {			
			
				// From here on the categories open VODScreen directly; the cook button sends
				// "cooking", not the name of its view.
				Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
				in.putExtra("category", "news");
				VODMainScreen.this.startActivity(in);
				
			    }
		 });
		 
		 cookbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {		
				Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
				in.putExtra("category", "cooking");
				VODMainScreen.this.startActivity(in);
			    }
		 });
		 
		 comedybtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {		
			    	Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
					in.putExtra("category", "comedy");
					VODMainScreen.this.startActivity(in);			
			    }
		 });
		 kidsbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
			    	Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
					in.putExtra("category", "kids");
					VODMainScreen.this.startActivity(in);			
			    }
		 });
		 sportsbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
			    	Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
					in.putExtra("category", "sports");
					VODMainScreen.this.startActivity(in);			
			    }
		 });
		 tvserialbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
			    	Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
					in.putExtra("category", "tvserial");
					VODMainScreen.this.startActivity(in);			
			    }
		 });
		 travelbtn.setOnClickListener(new View.OnClickListener()  {
			    @Override
			    public void onClick(View vod) {				
			    	Intent in = new Intent(VODMainScreen.this.getBaseContext(), VODScreen.class);
					in.putExtra("category", "travel");
					VODMainScreen.this.startActivity(in);			
			    }
		 });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_vodmain_screen, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed here with no action; any other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
