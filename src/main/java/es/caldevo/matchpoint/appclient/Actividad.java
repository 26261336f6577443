/*
 * Base screen for the app's activities: it sets up the shared header (club logo and an optional
 * card button) and a non-cancelable loading dialog, and it provides the header button handlers and
 * back navigation over a ViewFlipper. Subclasses call setContentView before super.onCreate so the
 * header views exist. They must also assign viewFlipper before back is pressed, because Volver
 * reads its displayed child.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class Actividad extends FragmentActivity{
	
	/**
	 * Holds the subclass's content pages; Volver moves between its children by index.
	 */
	protected ViewFlipper viewFlipper;
	protected ProgressDialog progressDialog;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any Exception or Error here is swallowed, so a layout without the header views still
		// opens, just without the logo or the card button.
		try{
			super.onCreate(savedInstanceState);
			
			ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

			Bitmap bitmap = Config.GetLogo();
			if (bitmap!=null) 
				imageViewLogo.setImageBitmap(bitmap);
			
			progressDialog = Utils.ObtenerProgressDialogConTheme(this);
			progressDialog.setMessage(getString(R.string.textoCargando));
			progressDialog.setCancelable(false);

			// The card button appears only when the session has a card available and the
			// authentication type is 0.
			if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion()== 0)
				findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
		}
		catch(Exception|Error ex){

		}
	}
	
	public void imageButtonCarnet_Click(View v)
	{
		startActivity(new Intent(this, ActividadCarnet.class));
	}
	
	public void imageButtonHome_Click(View v)
	{
		startActivity(new Intent(this, ActividadPrincipal.class));
	}
	
	protected void Volver()
	{
		// Worked cases: child 0 closes the activity. Child 2 of ActividadAgenda and child 3 of
		// ActividadCirculo jump straight back to child 0. Any other child steps back one, so child
		// 3 of ActividadAgenda goes to child 2.
		int posActual = viewFlipper.getDisplayedChild();

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
		String nombreClase =taskInfo.get(0).topActivity.getClassName(); 
		 
		if(posActual== 0)  {
			finish();
		}
		else if(posActual==2 && nombreClase.equals("es.caldevo.matchpoint.appclient.ActividadAgenda")){
			viewFlipper.setDisplayedChild(posActual-2);
		}
		else if(posActual==3 && nombreClase.equals("es.caldevo.matchpoint.appclient.ActividadCirculo")){
        	// Before leaving the ActividadCirculo page, the soft keyboard is hidden if it is
        	// accepting text.
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isAcceptingText()){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			viewFlipper.setDisplayedChild(posActual-3);
		}
		else viewFlipper.setDisplayedChild(posActual-1); 
	}
	
	@Override
	public void onBackPressed() {
		Volver();
	}
	
	public void buttonVolver_Click(View v)
	{
		Volver();
	}
	
	public void imageButtonPerfil_Click(View v)
	{
		startActivity(new Intent(this, ActividadPerfil.class));
	}
}
