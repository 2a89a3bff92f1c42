/*
 * Plays the stream of the selected channel and lets the user switch channels from a generated
 * button list. onCreate builds one button per entry in SDT.serviceList, with the list index as the
 * button id, then highlights and plays the entry at the static current_channel. Touching the video
 * shrinks it to the right of the channel list, name and license expiry; the fullscreen button
 * hides those views and stretches the video back over the display. Every channel load, including
 * the first, starts a ServiceLog task that reports device, customer and service ids to
 * service_log.php.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.net.URL;
import java.util.ArrayList;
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

public class LiveScreen extends Activity {

	public ProgressDialog progDailog;
	public final static String EXTRA_MESSAGE = "";
	private VideoView myVideoView1;
	private TextView channelnamedisplay, licenseexdate;
	private Button fullscreen, channelButton[];
	private LinearLayout channellist;
	private RelativeLayout mainwindow;
	private URL url;
	LinearLayout linear;
	private boolean pig_window_state = false;
	private RelativeLayout.LayoutParams paramsNotFullscreen;
	/**
	 * Stream URL of the channel now loaded; it is static, so it outlives this activity instance.
	 */
	public static String urlStream = "";
	public static int ok = 0;
	String Input;
	/**
	 * Index into SDT.serviceList of the playing channel. Because it is static, a new instance of
	 * this screen resumes the last chosen channel. ServiceLog reads it when its background work
	 * runs, not when it was created.
	 */
	public static int current_channel;
	/**
	 * One third of the display width. It sets each channel button's width and the left offset of
	 * the shrunken layout.
	 */
	private int buttonwidth;
	/**
	 * Display size in pixels, read once in onCreate; a later rotation does not update these
	 * values.
	 */
	public int realWidth;
	public int realHeight;
	private int i;

	@Override
	public void onBackPressed() {

		// Playback is stopped before finishing, so the stream does not keep playing while the
		// activity closes.
		myVideoView1.stopPlayback();
		finish();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape drops the forced-window flag and hides the status bar. Any other orientation
		// forces a non-fullscreen window again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_screen);
		linear = (LinearLayout) this.findViewById(R.id.buttonlayout);
		// All channel buttons share this: fill the parent, weight 1.0 and a 10-pixel gap below
		// each button.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

		param.bottomMargin = 10;
		try {
			myVideoView1 = (VideoView) this.findViewById(R.id.VideoView);

			fullscreen = (Button) this.findViewById(R.id.fullscreen);

			channelnamedisplay = (TextView) this.findViewById(R.id.channelname);
			licenseexdate = (TextView) this.findViewById(R.id.licenseexdate);

			mainwindow = (RelativeLayout) this.findViewById(R.id.mainlayout);

			channellist = (LinearLayout) this.findViewById(R.id.channellistbutton);

			Display display = getWindowManager().getDefaultDisplay();
			realHeight = display.getHeight();
			realWidth = display.getWidth();

			// Integer division: a 1280-pixel-wide display gives 426-pixel buttons.
			buttonwidth = realWidth / 3;

			// The overlay views start hidden, so the screen opens with only the video;
			// load_pig_window reveals them.
			channellist.setVisibility(View.INVISIBLE);
			channelnamedisplay.setVisibility(View.INVISIBLE);
			licenseexdate.setVisibility(View.INVISIBLE);
			fullscreen.setVisibility(View.INVISIBLE);

			// Shows the values that the license check stored; if that check never ran, they print
			// as null.
			licenseexdate.setText("License (Expires " + DeviceInfo.EXPIRY_DATE
					+ ") \n" + DeviceInfo.DAYS + " days left ");

			// The array is sized to the service list. If the list is empty, the later
			// get(current_channel) throws and the catch shows the exception message as a toast.
			channelButton = new Button[SDT.serviceList.size()];

			for (int i = 0; i < channelButton.length; i++) {
				channelButton[i] = new Button(getApplicationContext());
				channelButton[i].setId(i);
				channelButton[i].setText(SDT.serviceList.get(i)
						.getService_name().toUpperCase());
				channelButton[i].setTextColor(Color.parseColor("#000000"));
				channelButton[i].setTextSize(14);
				channelButton[i].setHeight(40);

				channelButton[i].setWidth(buttonwidth);
				channelButton[i].setLayoutParams(param);

				linear.addView(channelButton[i]);

				channelButton[i].setOnClickListener(handleOnClick(channelButton[i]));
			}

			fullscreen.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					load_full_window();
				}
			});

			myVideoView1.setOnTouchListener(new View.OnTouchListener() {
				@SuppressWarnings("unused")
				public boolean onTouch(View v, MotionEvent event) {
					load_pig_window();
					pig_window_state = true;
					return true;
				}
			});

			// Clears every button first and then highlights the current one, in the same order
			// loadChannels uses.
			clear_button_color();
			assign_botton_color(current_channel);

			urlStream = SDT.serviceList.get(current_channel).getChannel_url();
			channelnamedisplay.setText(SDT.serviceList.get(current_channel)
					.getService_name().toUpperCase());

			myVideoView1.requestFocus();
			myVideoView1.setVideoURI(Uri.parse(urlStream));

			// Logs this channel view to the server off the UI thread; nothing here waits for its
			// result.
			ServiceLog s = new ServiceLog();
			s.execute();

			Toast.makeText(getApplicationContext(),
					"Please Wait... Loading Video", Toast.LENGTH_LONG).show();

			myVideoView1.setVideoURI(Uri.parse(urlStream));

			myVideoView1
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what, int extra) {
							return false;
						}
					});

			// Playback starts only once the player reports the stream prepared, not when the URI
			// is set.
			myVideoView1
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							myVideoView1.start();
						}
					});
			myVideoView1
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
						}
					});
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		} catch (Exception e1) {
			// A setup failure is reported only as a toast of the exception message; views built
			// before it stay in place.
			Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each listener is bound to one button whose id is its index in SDT.serviceList. For an
	 * available service, current_channel is set before loadChannels runs, because loadChannels
	 * takes the stream URL and highlight from current_channel. An unavailable service only shows
	 * the subscription alert and leaves playback unchanged.
	 */
	View.OnClickListener handleOnClick(final Button cbutton) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (SDT.serviceList.get(cbutton.getId()).isavailable() == true) {
						current_channel = cbutton.getId();
						loadChannels(SDT.serviceList.get(cbutton.getId())
								.getService_name().toUpperCase(), SDT.serviceList
								.get(cbutton.getId()).getChannel_url());
					} else {

						String Message = "<u><b><font color='yellow'> As you are in Trail Version</font></b></u>\n To Watch All Channels "
								.concat(" \n Kindly subscribe at www.streaming-service.example/payment.html");
						showAlert(Message);

					}
				} catch (Exception e) {
					System.out.print(e.getMessage());
				}
			}

		};
	}

	/**
	 * The dialog can only be dismissed with OK, because setCancelable(false) blocks Back and
	 * outside taps. The message is rendered as HTML through Html.fromHtml.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Information");

		// set dialog message
		alertDialogBuilder
				.setMessage(Html.fromHtml(message))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Places the channel list in the left third and positions the video, name and expiry text to
	 * its right by margins. For example, on a 1280x720 display with buttonwidth 426, the video
	 * starts at x=466 and is 814 wide and 360 tall. The name sits at y=360 and the expiry text at
	 * y=635.
	 */
	public void load_pig_window() {

		try {

			channellist.setVisibility(View.VISIBLE);
			channelnamedisplay.setVisibility(View.VISIBLE);
			fullscreen.setVisibility(View.VISIBLE);
			licenseexdate.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) channelnamedisplay
					.getLayoutParams();
			layoutParams1.leftMargin = buttonwidth + 40;
			layoutParams1.topMargin = realHeight / 2;
			layoutParams1.rightMargin = 20;
			channelnamedisplay.setLayoutParams(layoutParams1);

			RelativeLayout.LayoutParams layoutParams_l = (RelativeLayout.LayoutParams) licenseexdate
					.getLayoutParams();
			layoutParams_l.leftMargin = buttonwidth + 40;
			layoutParams_l.topMargin = realHeight - 85;
			layoutParams_l.rightMargin = 20;
			licenseexdate.setLayoutParams(layoutParams_l);

			RelativeLayout.LayoutParams fullScreen = (RelativeLayout.LayoutParams) fullscreen
					.getLayoutParams();
			// Right-aligns the button 20 pixels from the edge, using its width as currently
			// measured.
			fullScreen.leftMargin = realWidth - fullscreen.getWidth() - 20;
			fullScreen.topMargin = (realHeight / 2) + 10;
			fullScreen.rightMargin = 20;
			fullscreen.setLayoutParams(fullScreen);

			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVideoView1
					.getLayoutParams();
			layoutParams.leftMargin = buttonwidth + 40;
			layoutParams.topMargin = 20;
			layoutParams.rightMargin = 20;
			layoutParams.bottomMargin = realHeight / 2;
			layoutParams.height = realHeight / 2;
			layoutParams.width = realWidth - (buttonwidth + 40);
			myVideoView1.setLayoutParams(layoutParams);

			

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Hides the overlays and stretches the video over the full display size recorded in onCreate.
	 * Touching the video afterwards restores the shrunken layout.
	 */
	public void load_full_window() {
		try {
			channellist.setVisibility(View.INVISIBLE);
			fullscreen.setVisibility(View.INVISIBLE);
			channelnamedisplay.setVisibility(View.INVISIBLE);
			licenseexdate.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(),
					"FOR CHANNEL LIST -> TOUCH SCREEN", Toast.LENGTH_LONG)
					.show();

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVideoView1
					.getLayoutParams();
			myVideoView1.requestFocus();

			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;

			layoutParams.height = realHeight;
			layoutParams.width = realWidth;

			myVideoView1.setLayoutParams(layoutParams);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The caller must set current_channel first, since the URL and the highlight both come from
	 * it. Each call starts another ServiceLog and registers new player listeners in place of the
	 * earlier ones.
	 */
	public void loadChannels(String channelDisplay, String url) {
		try {

			clear_button_color();
			assign_botton_color(current_channel);
			urlStream = SDT.serviceList.get(current_channel).getChannel_url();
			channelnamedisplay.setText(channelDisplay.toUpperCase());
			myVideoView1.setVideoURI(Uri.parse(urlStream));
			ServiceLog s = new ServiceLog();
			s.execute();

			Toast.makeText(getApplicationContext(),
					"Please Wait... Loading Video", Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(),
					channelDisplay.toUpperCase(), Toast.LENGTH_SHORT).show();

			myVideoView1.setVideoURI(Uri.parse(urlStream));
			myVideoView1
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what, int extra) {
							return false;
						}
					});

			myVideoView1
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							myVideoView1.start();
						}
					});
			myVideoView1
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
						}
					});

			runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		} catch (Exception e) {
			System.out.println(e.getMessage());

		}

	}

	/**
	 * Loops to the service list size rather than the array length, and catches errors per button
	 * so one failure does not stop the rest.
	 */
	public void clear_button_color() {

		for (int i = 0; i < SDT.serviceList.size(); i++) {
			try {
				channelButton[i].setBackgroundColor(Color.parseColor("#F4AAAAAA"));
				channelButton[i].setTextColor(Color.parseColor("#ff000000"));

			} catch (Exception e) {
				System.out.print(e.getMessage());
			}
		}
	}

	/**
	 * An index outside the button array is caught and only printed, leaving no button highlighted.
	 */
	public void assign_botton_color(int i) {

		try {

			channelButton[i].setBackgroundColor(Color.parseColor("#FF19AA9D"));
			channelButton[i].setTextColor(Color.parseColor("#fffcfcfc"));

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_live_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends a viewing log without waiting: the POST reply is only printed, and any failure is
	 * dropped. The connection manager is shut down only after a request that succeeds.
	 */
	private class ServiceLog extends AsyncTask<String, Void, Void> {

		HttpClient httpclient;
		List<NameValuePair> nameValuePairs;
		HttpPost httppost;
		StringBuffer buffer;
		HttpResponse response;
		int count = 0;

		@Override
		protected Void doInBackground(String... params) {
			try {

				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(ServerInfo.url
						+ "service_log.php");
				nameValuePairs = new ArrayList<NameValuePair>(4);
				nameValuePairs.add(new BasicNameValuePair("android_id",
						DeviceInfo.ANDROID_ID));
				nameValuePairs.add(new BasicNameValuePair("device_id",
						DeviceInfo.DEVICE_ID));
				// Reads current_channel at run time, so a channel change made before this runs
				// logs the newer channel.
				nameValuePairs.add(new BasicNameValuePair("service_id",
						SDT.serviceList.get(current_channel).getId()));
				nameValuePairs.add(new BasicNameValuePair("s_id",
						DeviceInfo.CUSTOMER_ID));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				final String response = httpclient.execute(httppost,
						responseHandler);
				httpclient.getConnectionManager().shutdown();

				System.out.println("Response : " + response);

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}
}
