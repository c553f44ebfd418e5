package com.norvador.boxs.world.activity;

/**
 * Shows the YouTube video whose id is the "v" extra, on YouTube's embed page.
 */
public class YoutubeViewActivity extends WebTubeActivity {

    @Override
    protected String page() {
        return "https://www.youtube.com/embed/" + getIntent().getStringExtra("v");
    }
}
