/*
 * Plays one stream full screen. The URL, a live flag and an optional user agent arrive as extras.
 * The view is sized to the display, given the URI with a User-Agent header when an agent is set,
 * and started once prepared. A progress bar shows until preparation and again during buffering.
 * Listed error codes open a dialog that closes the player. Leaving with back takes two presses.
 */
package com.norvador.boxs.world.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.norvador.boxs.world.R;
import com.norvador.boxs.world.application.VideoViews;

import java.util.HashMap;
import java.util.Map;

public class PlayerActivity extends AppCompatActivity {


	
	VideoViews videoView;
	/**
	 * Used only when the intent has no extras at all. If extras exist without "stream", this
	 * becomes null, and Uri.parse then throws.
	 */
	String stream="http://content.jwplatform.com/videos/7RtXk3vl-52qL9xLP.mp4";
	/**
	 * The channel's user agent, sent as the stream's User-Agent header when given.
	 */
	String agent;
	ContentLoadingProgressBar progressBar;
	/**
	 * Only 0 counts as non-live; any other value suppresses the playback controls.
	 */
	int isLive = 0;
	DisplayMetrics dm;
	MediaController mc;
	/**
	 * Counts back presses; it is only ever 0 or 1.
	 */
	int backPresses =0;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // A window feature must be requested before setContentView, or the call throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player_layout);
        
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            stream = extra.getString("stream");
            // When extras exist, these fields are overwritten. getInt gives 0 when "isLive" is
            // absent, so the stream is then treated as non-live.
            isLive = extra.getInt("isLive");
            agent = extra.getString("agent");
        }

	    
	    videoView = findViewById(R.id.vitamio_videoView);
	    progressBar = findViewById(R.id.progress_bar);
	    
	    progressBar.setProgress(0);
	    progressBar.show();
	    progressBar.setVisibility(View.VISIBLE);
	    
	    Uri uri = Uri.parse(stream);
	    
	    
	    // Must follow findViewById, as init sizes videoView.
	    init();
	    // The map stays empty when no agent was given.
	    Map<String, String> headers = new HashMap<>();
	    if (agent != null) {
	        headers.put("User-Agent", agent);
	    }
	    videoView.setVideoURI(uri, headers);
	    videoView.setKeepScreenOn(true);
	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				 videoView.start();
	                 mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					
					@Override
					public void onBufferingUpdate(MediaPlayer player, int percent) {
						Log.d("aaaaaaaaaaaa",""+percent);
					}
				});
	                
	                // On each size change with a non-live stream, a new MediaController is created
	                // and anchored to the view.
	                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						
						@Override
						public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
							// Playback controls are only offered for non-live streams
							if(isLive==0) {
							mc = new MediaController(PlayerActivity.this);
							videoView.setMediaController(mc);
							mc.setAnchorView(videoView);
							}
						}
					});
	                
	                // The bar stays visible from creation until this first prepare.
	                progressBar.hide();
	    	        progressBar.setVisibility(View.GONE);
	    	        
			}
		});
	    
	    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				
			}
		});
	    
	    // Returning true marks every error as handled, so the completion listener is not called
	    // afterwards. Codes other than the two listed hide the bar but show no dialog.
	    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				 
		        switch (what) {
		        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		            dialog("We are Sorry","sorry for inconvenience caused due to media server died");
		            break;
		        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
		            dialog("We are Sorry","sorry for inconvenience caused due to server problem");
		            break;
		        default:
		            break;
		        }
		        return true;
			}
		});
	    
	    videoView.requestFocus();
	    
	    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.d("aaaaaaaaaaaaa", "what="+what+"extra="+extra);
				 switch(what) {
                 case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                 	Toast.makeText(PlayerActivity.this, "TIME OUT", Toast.LENGTH_SHORT).show();
                 	break;
                 case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                 	dialog("Problem occurred !!!", "This Live Stream cant Play.Please Try Again Later");
                	 Log.e ("aaaaaaaaaaaaa", "download rate:" + extra );
                	 break;
                 
                 // Buffering start and end toggle the bar, so it reappears on every stall after
                 // playback has begun.
                 case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                     if(progressBar!=null) {
                     progressBar.show();
                     progressBar.setVisibility(View.VISIBLE);
                     }
                     
                     break;
                 case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                     if(progressBar!=null) {
                      progressBar.hide();
                      progressBar.setVisibility(View.GONE);
                     }
                      break;
                 case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                     Log.e ("aaaaaaaaaaaaa", "download rate:" + extra );
                 	break;
                 }
				// false tells the player that none of these events was handled.
				return false;
			}
		});
	  
	}

	/**
	 * Not cancelable; the only button finishes the player.
	 */
	public void dialog(String title,String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
		builder.setTitle(title);
		 builder.setMessage(message);
		 builder.setCancelable(false);

		 builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialogInterface, int i) {
			     
			         finish();
			 }
		 });
		 
		 builder.show();
	}
	
		  
	  /**
	   * Sets the view's minimum size to the display size. For example, a 1080×1920 display gives a
	   * minimum width of 1080 and a minimum height of 1920.
	   */
	  public void init(){
		 dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     int height = dm.heightPixels;
	     int width = dm.widthPixels;
	     this.videoView.setMinimumWidth(width);
	     this.videoView.setMinimumHeight(height);
	    }
	
	/**
	 * Playback is stopped before the activity is torn down; System.gc afterwards is only a hint.
	 */
	@Override
	protected void onDestroy() {
	    if (videoView != null)
	        videoView.stopPlayback();
	    if (progressBar != null)
        progressBar.setVisibility(View.GONE);
	    super.onDestroy();
	    System.gc();
	}


	// The first back press only warns; the second one leaves the player
	@Override
	public void onBackPressed() {
		if(backPresses==0){
			Toast.makeText(this, "Press once again to Exit", Toast.LENGTH_SHORT).show();
			backPresses++;
		}
		else if(backPresses==1){
			// The bar is cleared before leaving, so it does not linger during the exit transition.
			progressBar.setProgress(0);
			progressBar.hide();
			progressBar.setVisibility(View.GONE);
			super.onBackPressed();
			backPresses=0;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only a toast is shown; nothing is freed here.
		Toast.makeText(PlayerActivity.this, "Memory Slow", Toast.LENGTH_SHORT).show();

	}

}
