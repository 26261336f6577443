/*
 * Loads one centre's record in the background, keyed by the int extra "id" (0 when absent), and
 * fills the screen with it when it arrives. The record is kept in centro, which the four click
 * handlers read to start the dialler, a mail app, a browser or a map. A failed load shows the
 * error and closes the screen.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.MatrizServiciosCentro;
import es.caldevo.matchpoint.library.Servicio.Servicio;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos de un centro (extra "id"): imagen, nombre, población, horario, descripción y servicios, con
 * llamada, correo, web y mapa.
 */
public class ActividadDatosCentro extends Actividad {

	/**
	 * Null until CargarDatosCentro finishes, and the click handlers read it.
	 */
	private FichaDatosCentro centro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before the layout is inflated so its views take it.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_datos_centro);
		super.onCreate(savedInstanceState);

		viewFlipper = (ViewFlipper) findViewById(R.id.datos_centro_viewFlipper);

		// Dismissed at the start of onPostExecute on both the success and the error path.
		progressDialog.show();
		new CargarDatosCentro().execute(getIntent().getIntExtra("id", 0));
	}

	private class CargarDatosCentro extends AsyncTask<Integer, Void, FichaDatosCentro> {
		/**
		 * Stays 1 when the call returns null without throwing, so a null record still maps to an
		 * error message.
		 */
		private int error = 1;

		@Override
		protected FichaDatosCentro doInBackground(Integer... params) {
			try {
				return ServicioClub.ObtenerDatosDelCentro(params[0], ActividadDatosCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaDatosCentro datos) {
			progressDialog.dismiss();
			if (datos == null) {
				Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				finish();
				return;
			}
			centro = datos;

			((TextView) findViewById(R.id.datos_centro_textViewNombre)).setText(centro.GetNombre());
			((TextView) findViewById(R.id.datos_centro_textViewPoblacion)).setText(centro.GetPoblacion());
			((TextView) findViewById(R.id.datos_centro_textViewHorario)).setText(centro.getDescripcion_horarios());
			((TextView) findViewById(R.id.datos_centro_textViewDescripcion)).setText(centro.getDescripcion_general());

			// Each contact button shows only when its value is non-empty, so its handler is never
			// offered an empty number, address or site.
			findViewById(R.id.datos_centro_buttonLlamar).setVisibility(Utils.StringIsNullOrEmpty(centro.GetTelefono()) ? View.GONE : View.VISIBLE);
			findViewById(R.id.datos_centro_buttonEmail).setVisibility(Utils.StringIsNullOrEmpty(centro.GetEmail()) ? View.GONE : View.VISIBLE);
			findViewById(R.id.datos_centro_buttonWeb).setVisibility(Utils.StringIsNullOrEmpty(centro.GetWeb()) ? View.GONE : View.VISIBLE);

			final ImageView imageView = (ImageView) findViewById(R.id.datos_centro_imageViewImagen);
			// A positive image id asks for a 400×200 image, and a null bitmap in the callback
			// leaves the view as it was. Without an image id the app logo is shown.
			if (centro.GetIdImagen() > 0) {
				centro.CargarImagen(getApplicationContext(), 400, 200, new OnImagenCargadaListener() {
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs e) {
						Bitmap imagen = e.GetImagen();
						if (imagen != null)
							imageView.setImageBitmap(imagen);
					}
				});
			} else {
				imageView.setImageBitmap(Config.GetLogo());
			}

			// Eight fixed services, each flagged with whether the centre offers it, plus a ninth
			// carrying the centre's own description only when it offers others.
			List<Servicio> servicios = new ArrayList<Servicio>();
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioAlquilerRaquetas), "", centro.isServicios_alquilerRaquetas()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioBar), "", centro.isServicios_bar()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioGimnasio), "", centro.isServicios_gimnasio()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioLudoteca), "", centro.isServicios_ludoteca()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioParking), "", centro.isServicios_parking()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioRestaurante), "", centro.isServicios_restaurante()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioSpa), "", centro.isServicios_spa()));
			servicios.add(new Servicio("icono_servicio", getString(R.string.datosCentroServicioTienda), "", centro.isServicios_tienda()));
			if (centro.isServicios_otros())
				servicios.add(new Servicio("icono_servicio", centro.getServicios_otros_descripcion(), "", true));

			((GridView) findViewById(R.id.datos_centro_gridViewServicios)).setAdapter(new MatrizServiciosCentro(ActividadDatosCentro.this, servicios));
		}
	}

	public void buttonLlamar_Click(View v) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + centro.GetTelefono())));
	}

	public void buttonEmail_Click(View v) {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + centro.GetEmail())));
	}

	public void buttonWeb_Click(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(centro.GetWeb())));
	}

	public void buttonMapa_Click(View v) {
		// Coordinates may come with a decimal comma, so "40,41" becomes "40.41" before the two are
		// joined as "lat,lng".
		String posicion = centro.GetGpsLatitud().replace(",", ".") + "," + centro.GetGpsLongitud().replace(",", ".");
		// Builds a geo URI with a labelled query, for example
		// geo:40.41,-3.70?q=40.41,-3.70(Centre%20name), so the map app drops a pin named after the
		// centre. The name is URI-encoded so that spaces and brackets in it do not break the
		// query.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + posicion + "?q=" + posicion + "(" + Uri.encode(centro.GetNombre()) + ")")));
	}
}
