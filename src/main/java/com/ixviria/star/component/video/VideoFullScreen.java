/*
 * Activity that reuses the videoview layout to play one randomly picked URL in its
 * SingleMediaPlayer3, requesting focus for the player before starting it.
 */
package com.ixviria.star.component.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ixviria.star.R;

import java.util.Random;

public class VideoFullScreen extends Activity{
    private SingleMediaPlayer3 mediaPlayer;
    private String[] urls={"http://videos.example/video/original/20160114/30/bf2a349248af41e58873b1294e3fcf30.mp4",
            "http://videos.example/video/original/20160114/6d/7dea077d51694323bee86cc32327db6d.mp4",
            "http://videos.example/video/original/20160114/97/d61c6cb05dc24c5db2f0c60d3240b297.mp4",
            "http://videos.example/video/original/20160114/a8/8e52cb69b4044812bca5d8a965cd09a8.mp4",
            "http://videos.example/video/original/20160114/e7/9edf527d2cf24bd4a9e87ee7dfa2d1e7.mp4"
    };

    /**
     * Overwritten in onCreate by the random pick, so this initial value is never played.
     */
    private String mediaPath = "http://videos.example/video/original/20160114/6d/7dea077d51694323bee86cc32327db6d.mp4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        mediaPlayer=(SingleMediaPlayer3)findViewById(R.id.surface_view);
        // nextInt(4) yields 0 to 3, so only the first four of the five URLs can be picked.
        int index=new Random().nextInt(4);
        mediaPath=urls[index];
        if (mediaPath == ""){
            Toast.makeText(this, "Please edit VideoViewDemo Activity, and set path" + " variable to your media file URL/path", Toast.LENGTH_LONG).show();
        }
        else
        {

            mediaPlayer.setMediaPath(mediaPath);
            mediaPlayer.requestFocus();
            mediaPlayer.start();
        }
    }
}
