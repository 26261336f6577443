/*
 * Settings screen that shows the app's version code and the session user name. A checkbox controls
 * whether the session password stays stored in the data preferences under Contrasenya: ticking
 * writes the current session password and unticking removes it. The logo opens a fixed web address
 * in a browser, and the close button finishes the screen.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Locale;

public class ActividadConfiguracion extends Activity 
{
	/**
	 * Filled in onCreate from the package manager; it stays null if the package lookup throws.
	 */
	PackageInfo pInfo = null;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_configuracion);
		
		try 
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} 
    catch (PackageManager.NameNotFoundException e) 
    {
    }
		
		int versionCode = pInfo.versionCode;
		
		TextView textViewVersion = (TextView) findViewById(R.id.configuracion_textViewVersion);
		EditText editTextInicioSesion = (EditText) findViewById(R.id.configuracion_editTextInicioSesion);
		
		textViewVersion.setText(String.format(Locale.getDefault(), "V.%d", versionCode));
		editTextInicioSesion.setText(DatosSesion.GetNombreUsuario());
		
		CheckBox checkBoxGuardarContrasenya = (CheckBox) findViewById(R.id.configuracion_checkBoxGuardarContrasenya);
		
		SharedPreferences datos = getSharedPreferences("data", 0);
		
		String contrasenya = datos.getString("Contrasenya","");
		// The box starts ticked only when a non-empty password is stored.
		if(!Utils.StringIsNullOrEmpty(contrasenya)) checkBoxGuardarContrasenya.setChecked(true);
		
		// One editor serves every toggle, and apply writes each change in the background.
		final SharedPreferences.Editor editor = datos.edit();
		checkBoxGuardarContrasenya.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        if(isChecked) editor.putString("Contrasenya", DatosSesion.GetContrasenya());
        else editor.remove("Contrasenya");
        
        editor.apply();
      }
    }); 
	}
	
	public void imageViewLogoMatchpoint_Click(View view)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("http://vendor.example"));
    startActivity(intent);
  }
	
	public void buttonCerrar_Click(View view)
  {
    finish();
  }
}
