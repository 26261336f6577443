/*
 * Stored notification alerts. Each time the screen resumes, it reads the current user's rows from
 * the local alertas_ SQLite database and lists them in reverse row order. A tap opens the screen
 * that matches the alert's message type, passing the extras that screen reads, and then deletes
 * the row. Because the list is rebuilt in onResume, deleted alerts are gone when the user comes
 * back.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.ListadoAlertas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import java.util.ArrayList;
import java.util.List;

public class ActividadAlertas extends Actividad {
	
	/**
	 * Alerts in display order; ListView positions index this list, which BorrarEntradaBDAletas
	 * relies on when removing an entry.
	 */
	private List<Alerta> listadoAlertasBD;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up rows that were added or deleted while
		// another screen was in front.
		CargarAlertas();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_alertas);
		super.onCreate(savedInstanceState);

		viewFlipper = (ViewFlipper) findViewById(R.id.alertas_viewFlipperContenido);
	}
    public void CargarAlertas () {
    	listadoAlertasBD = new ArrayList<Alerta>(); 
        
        AdminSQLiteAlertas admin = new AdminSQLiteAlertas(this, "alertas_", null,1);
		SQLiteDatabase bdAlertas = admin.getWritableDatabase();
	    	
		// Only rows for the current Config guid are read; the guid is bound as a query parameter.
		Cursor c = bdAlertas.rawQuery("select * from alert   where guid = ?", new String[]{String.valueOf(Config.GetGuid())});
		// Walks from the last returned row back to the first, so the last row appears at the top
		// of the list; column 0 is not read.
		if (c.moveToLast()) {
			for (int i=0;i< c.getCount();i++){
				String idAlerta = c.getString(1);
				String messageId = c.getString(2);
				String messageType = c.getString(3);
				String messageContent = c.getString(4);
				String fecha = c.getString(5);
				String hora = c.getString(6);
				String titulo = c.getString(7);
				String alert = c.getString(8);
				
				listadoAlertasBD.add(new Alerta(idAlerta, messageId, messageType, messageContent, fecha,hora,titulo,alert ));
				c.moveToPrevious();
			}
		}
		// The cursor values have already been copied into Alerta objects, so closing the database
		// here loses nothing.
		bdAlertas.close();
		
		ListView listViewAlertas = (ListView) findViewById(R.id.alertas_listViewAlertas);
		if(listViewAlertas != null){
			RelativeLayout linearLayoutNoHayNoticias = (RelativeLayout) findViewById(R.id.alertas_noHayAlertasLinearLayout);
			AdapterView.OnItemClickListener itemClick;			

        	ListadoAlertas rcp = new ListadoAlertas(this, listadoAlertasBD);

			listViewAlertas.setAdapter(rcp);
			
			// An empty result shows the no-alerts panel instead of the list.
			if(listadoAlertasBD.size()>0)
				linearLayoutNoHayNoticias.setVisibility(View.GONE);
			else linearLayoutNoHayNoticias.setVisibility(View.VISIBLE);
			
			itemClick = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
					final Alerta alerta = (Alerta) parent.getItemAtPosition(posicion);
	        			
					String tipoMensaje = alerta.GetMessageType();
					String contenidoMensaje = alerta.GetMessageContent();
			        
					Intent intent;
					
					// Each known type maps to a target screen and its extras; any other type opens
					// ActividadPushInfo with the alert's title and text.
					if(tipoMensaje.equals("playpartidaabierta")){
						intent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
	        				
						intent.putExtra("messagetype", "partidaAbierta");
						intent.putExtra("idPartida", alerta.GetIdPartida());
						intent.putExtra("fecha", alerta.GetFecha());
					}
					else if(tipoMensaje.equals("playpartidasabiertas")){
						intent = new Intent(getApplicationContext(), ActividadPartidas.class);
	        			
						intent.putExtra("messagetype", "partidasAbiertas");
					}
					else if(tipoMensaje.equals("actualidad")){
						intent = new Intent(getApplicationContext(), ActividadActualidad.class);
						
						intent.putExtra("messagetype", "actualidad");
					}
					else if(tipoMensaje.equals("notificaciongenericagrupo")){
						intent = new Intent(getApplicationContext(), ActividadColaborativa.class);
	        			
						intent.putExtra("messagetype", "notificaciongenericagrupo");
						// Integer.parseInt throws NumberFormatException for non-numeric content
						// here and in both chat branches. Only the nuevomensaje branch catches it,
						// and then opens messages without IdCliente.
						intent.putExtra("messagecontent", Integer.parseInt(contenidoMensaje));
					}
					else if(tipoMensaje.equals("notificacionchatgrupo")){
						intent = new Intent(getApplicationContext(), ActividadColaborativa.class);
		        			
						intent.putExtra("messagetype", "notificacionchatgrupo");
						intent.putExtra("messagecontent", Integer.parseInt(contenidoMensaje));
					} 
					else if(tipoMensaje.equals("nuevasolicitudamistad")){
						intent = new Intent(getApplicationContext(), ActividadCirculo.class);
						
						intent.putExtra("messagetype", "nuevasolicitudamistad");
					}
					else if(tipoMensaje.equals("notificacionchatpartida")){
						intent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
							
						intent.putExtra("messagetype", "notificacionchatpartida");
						intent.putExtra("messagecontent", Integer.parseInt(contenidoMensaje));
						// The chat screen also receives a RegistroListadoPartida whose second
						// argument is the id parsed from the message content, with fixed values
						// for the other fields.
						intent.putExtra("partidaFromNotificaciones", new RegistroListadoPartida(0, Integer.parseInt(contenidoMensaje), 0, "", 0, 0, "", Boolean.valueOf(false), null, null,null, "", "00:00", "00:00", Boolean.valueOf(false), "", "", 4, Boolean.valueOf(false), 0, "","", 0, null, Boolean.valueOf(false), ""));
					}
					else if(tipoMensaje.equals("nuevomensaje")){
						intent = new Intent(getApplicationContext(), ActividadMensajes.class);
							
						try{
							intent.putExtra("IdCliente", Integer.parseInt(contenidoMensaje));
						}
						catch(Exception ex){
								
						}
					}
					else{
						intent = new Intent(getApplicationContext(), ActividadPushInfo.class);
						intent.putExtra("title", alerta.GetTitulo());
						intent.putExtra("message", alerta.GetAlert());
					}
					startActivity(intent);

					// Deletion runs after startActivity, so an alert is consumed once it is
					// opened.
					BorrarEntradaBDAletas(alerta.GetIdAlerta(), posicion);
				}
			};
			listViewAlertas.setOnItemClickListener(itemClick);
		}
	}

	/**
	 * Deletes the rows whose messageid column equals the given value, then removes the list entry
	 * only when exactly one row was deleted.
	 */
	private void BorrarEntradaBDAletas(String idAlerta, int posicion) {
		AdminSQLiteAlertas admin = new AdminSQLiteAlertas(this, "alertas_", null,1);
		SQLiteDatabase bdAlertas = admin.getWritableDatabase();
		int borradoCorrecto = bdAlertas.delete("alert", "messageid=?", new String[]{String.valueOf(idAlerta)}); 
		bdAlertas.close();
		
		if(borradoCorrecto == 1)
			listadoAlertasBD.remove(posicion);
	}

}
