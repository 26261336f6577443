/*
 * Shows a pushed notification's title and message, read from the title and message extras, with a
 * button that closes the screen.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActividadPushInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_push);

        TextView textViewTitle = (TextView)findViewById(R.id.push_textViewTitle);
        TextView textViewMessage = (TextView)findViewById(R.id.push_textViewMessage);

        // Without extras, both text views keep the layout's text; a missing key gives an empty
        // string.
        if(getIntent().getExtras() != null){

            Intent intent = getIntent();

            String title = "";
            if(intent.hasExtra("title")){
                title = intent.getStringExtra("title");
            }

            String message = "";
            if(intent.hasExtra("message")){
                message = intent.getStringExtra("message");
            }

            textViewTitle.setText(title);
            textViewMessage.setText(message);

            String timeStamp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        }

    }

    /**
     * Its public signature with a single View parameter fits a layout onClick attribute; it just
     * ends the activity.
     */
    public void buttonCerrar_Click(View v) {

        finish();

    }


}
