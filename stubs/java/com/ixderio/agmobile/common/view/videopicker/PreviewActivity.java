// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.videopicker.PreviewActivity (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.videopicker;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixderio.agmobile.common.view.videopicker.entity.Media;

import java.util.ArrayList;

/** Plays the video at extra_position of the list passed as pre_raw_List. */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        ArrayList<Media> list = (ArrayList<Media>) getIntent().getSerializableExtra("pre_raw_List");
        int position = getIntent().getIntExtra("extra_position", 0);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        if (list != null && position >= 0 && position < list.size()) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(list.get(position).path));
            videoView.start();
        }
    }
}
