/*
 * Shows exercise categories as a row of tabs and, below it, the exercise tables of the selected
 * category. onCreate shows the dialog and starts CargarObtenerCategorias. On success,
 * CargarCategoriasEnElMenu builds one tab per category with the first one selected, and
 * CargarObtenerDetalleCategoria loads that first category into the ListView. Tapping a tab loads
 * its detail and restyles every tab. buttonVerTablaEjercicios opens a single table by the id
 * stored in the tapped view's tag.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.ListadoGrupoCategoria;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadEjercicios extends Actividad
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Asignamos el tema.
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_ejercicios);
		
		super.onCreate(savedInstanceState);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.ejercicios_viewFlipperContenido);
		
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		
		progressDialog.show();
		new CargarObtenerCategorias().execute();
	}
	
	private class CargarObtenerCategorias extends AsyncTask<Void, Void, List<Categoria>>
	{
		/**
		 * Code used for the error message when the service returns null without throwing.
		 */
		private int error = 1;
		
		@Override
		protected List<Categoria> doInBackground(Void... params)
		{
			try
			{
				return ServicioEjercicios.ObtenerCategorias(ActividadEjercicios.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(List<Categoria> result)
		{
			if(result != null)
			{
				// The dialog stays up here because the detail task started next will dismiss it;
				// the first category is loaded because its tab is the one marked selected.
				if(result.size() > 0)
				{
					CargarCategoriasEnElMenu(result);
					Categoria categoria = result.get(0);
					progressDialog.show();
					new CargarObtenerDetalleCategoria().execute(categoria.GetId());
				}
				else
				{
					// With no categories there is nothing to show, so the screen closes after the
					// warning; a failed load below keeps the screen open.
					Utils.MostrarAlertaAviso(ActividadEjercicios.this, getString(R.string.noHayResultados), "");
					progressDialog.dismiss();
					finish();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadEjercicios.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}
	
	private void CargarCategoriasEnElMenu(List<Categoria> listado)
	{
		LinearLayout linearLayoutMenu = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMenu);
		
		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0; i < listado.size(); i++)
		{
			final Categoria categoria = listado.get(i);
			
			// One tab view per category, added to the menu in list order.
			final View pageView = inflater.inflate(R.layout.slider_listado_fecha_actividades, null);
			
			TextView textViewProximas = (TextView) pageView.findViewById(R.id.slider_textViewProximas);
			// The first tab starts selected, unclickable and with the pressed background, matching
			// the category that onPostExecute loads first.
			if(i == 0)
			{
				pageView.setSelected(true);
				pageView.setClickable(false);
				pageView.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
			}
			textViewProximas.setText(categoria.getNombre());
			
			pageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					progressDialog.show();
					new CargarObtenerDetalleCategoria().execute(categoria.GetId());
					
					LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMenu);
					// Assumes menu child j is the tab added with tag j. Tapping tab 2 of 4 resets
					// children 0, 1 and 3 to clickable with the normal background, and makes child
					// 2 selected and unclickable, so it cannot be reloaded until another tab is
					// chosen.
					for(int j = 0; j < linearLayout.getChildCount(); j++)
					{
						View pageViewRemove = linearLayout.getChildAt(j);
						if(((Integer)pageView.getTag()).intValue() != j)
						{
							pageViewRemove.setSelected(false);
							pageViewRemove.setClickable(true);
							pageViewRemove.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado);
						}
						else
						{
							pageViewRemove.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
							pageViewRemove.setSelected(true);
							pageViewRemove.setClickable(false);
						}
					}
				}
			});
			// The index tag is set before the tab can be tapped, and the click handler reads it to
			// find itself.
			pageView.setTag(i);
			
			// With fewer than five categories the screen width is split evenly, for example 1080
			// px / 3 = 360 px per tab; with five or more, each tab keeps its layout width.
			if(listado.size() > 0 && listado.size() < 5)
			{
				int division = getResources().getDisplayMetrics().widthPixels / listado.size();
				pageView.findViewById(R.id.slider_frameLayout).getLayoutParams().width = division;
			}
			
			linearLayoutMenu.addView(pageView);
		}
	}
	
	private class CargarObtenerDetalleCategoria extends AsyncTask<Integer, Void, List<RegistroListadoDetalleCategoriasTablasEjercicios>>
	{
		private int error = 1;
		
		@Override
		protected List<RegistroListadoDetalleCategoriasTablasEjercicios> doInBackground(Integer... params)
		{
			try
			{
				return ServicioEjercicios.ObtenerDetalleCategoria(params[0], ActividadEjercicios.this);
			}
			catch(Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(final List<RegistroListadoDetalleCategoriasTablasEjercicios> result)
		{
			if(result != null)
			{
				// If this ListView is not found in the current layout, the result is dropped and
				// only the dialog is dismissed.
				ListView listViewResultados = (ListView)findViewById(R.id.difusion_listViewResultados);
				if(listViewResultados != null)
				{
					listViewResultados.setAdapter(new ListadoGrupoCategoria(ActividadEjercicios.this, result));
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadEjercicios.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			// Dismissed on both paths, which closes the dialog shown by the first load or by a tab
			// tap.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Expects the tapped view to carry the table id as an Integer tag, and passes it to
	 * ActividadEjerciciosTabla as "idTabla".
	 */
	public void buttonVerTablaEjercicios(View view)
	{
		Intent intent = new Intent(this, ActividadEjerciciosTabla.class);
		intent.putExtra("idTabla", (Integer)view.getTag());
		startActivity(intent);
	}
	
	/**
	 * Back key presses route here, and this only finishes the activity.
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
}
