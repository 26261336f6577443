/*
 * Lists the club's centres in two views, a ListView and a map of markers, and a segmented control
 * switches between them inside a ViewFlipper. onCreate sets up the header and starts a background
 * task that fetches the centres. On a non-empty result the list is stored in centrosDisponibles,
 * the ListView is filled, and the map is requested asynchronously. When the map has loaded, one
 * marker is added per centre with parseable coordinates and the camera is fitted around them. Each
 * marker's snippet holds its centre's index in centrosDisponibles, which the info window adapter
 * and click listener use to find the centre. Tapping a list row or an info window opens the centre
 * detail screen with that centre's id.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.Libreria.SegmentedGroup;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCentros;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadCentros extends FragmentActivity implements OnMapReadyCallback {

	private ProgressDialog progressDialog;
	private GoogleMap googleMap;
	private List<FichaDatosCentro> centrosDisponibles;
	private ViewFlipper viewFlipper = null;
	private int tabSeleccionado = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so the header is hidden each time the screen returns
		// while the extra is present.
		if (this.getIntent().hasExtra("esHome")) {
			findViewById(R.id.centros_includeCabecera).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(Config.GetTema());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ventana_centros);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.centros_viewFlipperContenido);
		
		try {
			// Establecer logo en cabecera
			ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
			Bitmap logo = Config.GetLogo();
			if (logo != null) {
				imageViewLogo.setImageBitmap(logo);
			}
			// Mirar si el carnet esta disponible
			if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0) {
				findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		
		SegmentedGroup segmentedGroup = (SegmentedGroup) findViewById(R.id.centros_segmentedGroup_tipo_listado);
		segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Child 0 is the list; any other checked id shows child 1, the map.
				if (checkedId == R.id.centros_radioButton_lista) {
					viewFlipper.setDisplayedChild(0);
				} else {
					viewFlipper.setDisplayedChild(1);
				}
				// The value simply flips between 0 and 1 on each check change rather than being
				// read from checkedId.
				if (tabSeleccionado == 0) {
					tabSeleccionado = 1;
				} else {
					tabSeleccionado = 0;
				}
			}
		});
		
		progressDialog = Utils.ObtenerProgressDialogConTheme(ActividadCentros.this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		CargarListadoCentros tareaCargarListadoCentros = new CargarListadoCentros();
		tareaCargarListadoCentros.execute();
	}
	
	
	private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
		/**
		 * Starts at 1 and is replaced by the exception's code when the service throws. That code
		 * selects the error message.
		 */
		private int error = 1;

		@Override
		protected List<FichaDatosCentro> doInBackground(Void... params) {
			try {
				return ServicioClub.ObtenerListadoCentros(ActividadCentros.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<FichaDatosCentro> centros) {
			// Null means the fetch failed. An empty list counts as success with nothing to show,
			// so only a warning appears and neither the map nor the list is set up.
			if (centros != null) {
				//Correcto
				if (!centros.isEmpty()) {
					cargarPinesEnMapaListado(centros);
				} else {
					Utils.MostrarAlertaAviso(ActividadCentros.this, getString(R.string.textoNoHayCentros), "");
				}
			} else {
				//Incorrecto
				Utils.MostrarAlertaError(ActividadCentros.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	private void cargarPinesEnMapaListado(final List<FichaDatosCentro> centros) {

		MapFragment mapFragment = (MapFragment) 
                getFragmentManager().findFragmentById(R.id.centros_mapView);

		
		
		// This must be assigned before getMapAsync, because onMapReady leads to setUpMap and the
		// load callback, which read this list.
		centrosDisponibles = centros;
		
		// Registers this activity as the callback, so onMapReady is called once the map instance
		// is available.
		mapFragment.getMapAsync(this);
		
		ListView listView = (ListView) findViewById(R.id.centros_listViewCentros);
		if (listView != null) {
			listView.setAdapter(new ListadoCentros(this, centros));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes the same list that was given to the adapter.
					FichaDatosCentro centro = centros.get(position);
					
					Intent intent = new Intent(ActividadCentros.this, ActividadDatosCentro.class);
					intent.putExtra("id", centro.GetIdCentro());
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		setUpMap();
	  }
	
	public void setUpMap() {
		// The builder is final so the load callback can gather every marker position into it.
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (googleMap != null) {
			
			
			// Markers and the camera move wait for the map to load, because the Maps API rejects
			// newLatLngBounds with padding before the map has been laid out.
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					boolean hayPosiciones = false;
					for (int i=0; i<  centrosDisponibles.size();i++) {
						try {
							FichaDatosCentro centro = centrosDisponibles.get(i);
							
							// Coordinates are parsed with Float.valueOf. If parsing fails, the
							// exception is caught, and that centre gets no marker and no place in
							// the bounds.
							LatLng posicion = new LatLng(Float.valueOf(centro.GetGpsLatitud()), Float.valueOf(centro.GetGpsLongitud()));
							builder.include(posicion);
							hayPosiciones = true;
							Marker marker = googleMap.addMarker(new MarkerOptions()
									.position(posicion).flat(true));
							// The snippet stores the loop index, not a marker count, so skipped
							// centres do not shift later lookups. For example, the third centre is
							// always "2".
							marker.setSnippet(String.valueOf(i));
							
							googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							
						} catch (Exception e) {
						}
					}		
					
					googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
						@Override
						public View getInfoWindow(Marker arg0) {
								// Returning null keeps the default window frame, so
								// getInfoContents supplies only the inner view.
								return null;
						}

						@Override
						public View getInfoContents(Marker marker) {
							// Turns the snippet back into an index, for example "2" gives the
							// third centre.
							FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
				            LayoutInflater inflater = getLayoutInflater();
				            View myContentView = inflater.inflate(R.layout.marker2, null);

						    TextView textViewNombreCentro = (TextView) myContentView.findViewById(R.id.centros_textViewNombreCentro);
						    TextView textViewDireccionCentro = (TextView) myContentView.findViewById(R.id.centros_textViewDireccionCentro);
						    
						    textViewNombreCentro.setText(centro.GetNombre());
						    textViewDireccionCentro.setText(centro.GetDireccion());
				            return myContentView;
						}
					});
					
					googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {
							FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
							Intent intent = new Intent(ActividadCentros.this, ActividadDatosCentro.class);
							intent.putExtra("id", centro.GetIdCentro());
							startActivity(intent);
						}
					});
					
					// If no centre produced a valid position the builder is empty and build()
					// would throw, so the camera is left as it is.
					if (hayPosiciones) {
						LatLngBounds bounds = builder.build();
						// Fits the camera to all valid positions with 50 pixels of padding on each
						// side.
						googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
					}
					
				}});
		}
	}
	
	public void buttonVolver_Click(View v) {
		finish();
	}

	public void imageButtonMensajes_Click(View v) {
		Intent intent = new Intent(ActividadCentros.this, ActividadMensajes.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the card screen, whose button onCreate shows only under the conditions checked above.
	 */
	public void imageButtonCarnet_Click(View v) {
		Intent intent = new Intent(ActividadCentros.this, ActividadCarnet.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
