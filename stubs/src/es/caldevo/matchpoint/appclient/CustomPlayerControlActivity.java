package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * STAND-IN for the video player, outside code that isn't served here: instead of playing the video
 * whose id it gets in "id_video", it shows that id in a plain view.
 */
public class CustomPlayerControlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView vista = new TextView(this);
        vista.setGravity(Gravity.CENTER);
        vista.setTextSize(18);
        vista.setText(getString(R.string.videosTextoReproduciendo, getIntent().getStringExtra("id_video")));
        setContentView(vista);
    }
}
