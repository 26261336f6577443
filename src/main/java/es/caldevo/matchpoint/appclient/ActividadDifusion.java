/*
 * Lists the recipients of one kind (contacts, chats or collaborative groups) chosen by the "tipo"
 * extra, and shares match idPartida with the one the user taps. onCreate reads the extras, shows
 * the progress dialog and starts CargarListaDifusion. Its onPostExecute fills the ListView and
 * adds a click listener that picks one of four share tasks from tipo and idJugador. Each share
 * task calls ServicioPartidas in the background, then on the UI thread opens the chat or group
 * screen on success or shows an alert, and dismisses the shared dialog. An empty or failed list
 * load closes the activity.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ListadoDifusion;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadDifusion extends Actividad
{
	/**
	 * Each of these three fields keeps its default when its extra is missing; idJugador 0 means
	 * the match itself is shared, and any other value shares a substitution for that player.
	 */
	private int idPartida = 0;
	private int idJugador = 0;
	/**
	 * Compared case-insensitively in the click listener against "contacto", "chat" and
	 * "grupocolaborativo".
	 */
	private String tipo = "";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//Asignamos el tema.
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_difusion);
		
		super.onCreate(savedInstanceState);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.difusion_viewFlipperContenido);
		
		// One non-cancelable dialog is shared by every task in this class, and each task's
		// onPostExecute dismisses it.
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		
		Intent intent = this.getIntent();
		if(intent.hasExtra("idPartida"))
		{
			idPartida = this.getIntent().getExtras().getInt("idPartida");
		}
		if(intent.hasExtra("tipo"))
		{
			tipo = this.getIntent().getExtras().getString("tipo");
		}
		if(intent.hasExtra("idJugador"))
		{
			idJugador = this.getIntent().getExtras().getInt("idJugador");
		}
		
		progressDialog.show();
		// Started only after the extras are read, because the background call uses tipo.
		new CargarListaDifusion().execute();
	}
	
	private class CargarListaDifusion extends AsyncTask<Void, Void, List<RegistroListadoDifusion>>
	{
		/**
		 * Code used for the error message when the service returns null without throwing; a thrown
		 * Excepcion replaces it.
		 */
		private int error = 1;

		@Override
		protected List<RegistroListadoDifusion> doInBackground(Void...params)
		{
			try
			{
				return ServicioCuenta.ObtenerListaDifusion(tipo, ActividadDifusion.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				// Null tells onPostExecute that the call failed, since the alert can only be shown
				// from the UI thread.
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoDifusion> listaDifusion)
		{
			// Dismissed first because every branch below either fills the list or shows an alert.
			progressDialog.dismiss();
			
			if(listaDifusion != null)
			{
				if(!listaDifusion.isEmpty())
				{
					ListView listView = (ListView)findViewById(R.id.difusion_listViewResultados);
					if(listView != null)
					{
						listView.setAdapter(new ListadoDifusion(ActividadDifusion.this, listaDifusion));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								progressDialog.show();
								
								// The tap position is used as an index into the same list that was
								// given to the adapter.
								RegistroListadoDifusion registro = listaDifusion.get(position);
								// "contacto" and "chat" both share with a single contact;
								// idJugador then chooses a plain share or a substitution share.
								if(tipo.equalsIgnoreCase("contacto") || tipo.equalsIgnoreCase("chat"))
								{
									if(idJugador == 0)
									{
										new CargarCompartirPartidaConContacto().execute(registro.getIdRegistro());	
									}
									else
									{
										new CargarCompartirSustitucionPartidaConContacto().execute(registro.getIdRegistro());
									}
								}
								else if(tipo.equalsIgnoreCase("grupocolaborativo"))
								{
									if(idJugador == 0)
									{
										new CargarCompartirPartidaEnGrupoColaborativo().execute(registro.getIdRegistro());
									}
									else
									{
										new CargarCompartirSustitucionPartidaEnGrupoColaborativo().execute(registro.getIdRegistro());
									}
								}
							}
						});
					}
				}
				else
				{
					// An empty list shows a "no results" alert and closes the screen, since there
					// is nothing to share with.
					Utils.MostrarAlertaError(ActividadDifusion.this, getString(R.string.noHayResultados), "");
					Volver();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				Volver();
			}
		}
	}
	
	private class CargarCompartirPartidaConContacto extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		private int idCliente = 0;

		@Override
		protected Boolean doInBackground(Integer...params)
		{
			try
			{
				// Kept in a field so onPostExecute knows which contact's chat to open.
				idCliente = params[0];
				return ServicioPartidas.CompartirPartidaConContacto(idPartida, params[0], ActividadDifusion.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto)
		{
			if(correcto != null)
			{
				// Both true from the service and a non-zero id are needed; a false result or an id
				// of 0 shows the "not shared" warning.
				if(correcto && idCliente != 0)
				{
					// Opens the message screen for that contact under the "IdCliente" extra.
					Intent intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
					intent.putExtra("IdCliente", idCliente);
					startActivity(intent);
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			// Dismissed last, after the next screen or alert has been started.
			progressDialog.dismiss();
		}
	}
	
	private class CargarCompartirPartidaEnGrupoColaborativo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		private int idGrupo = 0;

		@Override
		protected Boolean doInBackground(Integer...params)
		{
			try
			{
				// Kept so onPostExecute can open this group's screen.
				idGrupo = params[0];
				return ServicioPartidas.CompartirPartidaEnGrupoColaborativo(idPartida, params[0], ActividadDifusion.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto)
		{
			if(correcto != null)
			{
				if(correcto && idGrupo != 0)
				{
					// The group screen gets a fixed message type plus the group id as an int in
					// "messagecontent".
					Intent intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
					intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
					intent.putExtra("messagecontent", idGrupo);
					startActivity(intent);
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	private class CargarCompartirSustitucionPartidaConContacto extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		private int idCliente = 0;

		@Override
		protected Boolean doInBackground(Integer...params)
		{
			try
			{
				idCliente = params[0];
				// Same flow as the contact share, but also sends idJugador so the service shares a
				// substitution for that player.
				return ServicioPartidas.CompartirSustitucionPartidaConContacto(idPartida, idJugador, params[0], ActividadDifusion.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto)
		{
			if(correcto != null)
			{
				if(correcto && idCliente != 0)
				{
					Intent intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
					intent.putExtra("IdCliente", idCliente);
					startActivity(intent);
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	private class CargarCompartirSustitucionPartidaEnGrupoColaborativo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		private int idGrupo = 0;

		@Override
		protected Boolean doInBackground(Integer...params)
		{
			try
			{
				idGrupo = params[0];
				// Substitution variant of the group share; the result handling matches
				// CargarCompartirPartidaEnGrupoColaborativo.
				return ServicioPartidas.CompartirSustitucionPartidaEnGrupoColaborativo(idPartida, idJugador, params[0], ActividadDifusion.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto)
		{
			if(correcto != null)
			{
				if(correcto && idGrupo != 0)
				{
					Intent intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
					intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
					intent.putExtra("messagecontent", idGrupo);
					startActivity(intent);
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			progressDialog.dismiss();
		}
	}

	/**
	 * The back key and the back button both come here, so closing the screen is handled in one
	 * place.
	 */
	@Override
	protected void Volver()
	{
		this.finish();
	}
	
	@Override
	public void onBackPressed()
	{
		Volver();
	}

	@Override
	public void buttonVolver_Click(View view)
	{
		Volver();
	}
}
