/*
 * Checks the centres section against the test club server: the list and the map as two pages of
 * one activity, a centre's details with its services grid and its call, mail, web and map actions,
 * and a map pin's info window. Other tests edit the server's centre data before opening the
 * section to cover an empty list, comma decimals and missing coordinates, or remove a centre after
 * the list has loaded. `Abierto` reads each outside action from the next intent Robolectric
 * recorded.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

@RunWith(EjecutorPruebas.class)
public class ActividadCentrosTest extends ConServidorClub {

	@Test
	public void LosCentrosSeVenEnListaYEnElMapaCambiandoEntreAmbos() {
		Activity centros = AbrirSeccion("Centros");
		ListView lista = (ListView) centros.findViewById(R.id.centros_listViewCentros);
		// The server data holds two centres; row 1 is the second one.
		assertEquals(2, lista.getAdapter().getCount());
		View fila = lista.getAdapter().getView(1, null, lista);
		assertEquals("Hebrón Norte", Texto(fila, R.id.centros_textViewNombreCentro));
		assertEquals("Avenida del Parque 20", Texto(fila, R.id.centros_textViewDireccionCentro));
		assertEquals(0, Pagina(centros));

		// The map is page 1 and the list page 0, switched by the two text buttons.
		Pulsar(centros, centros.getString(R.string.centrosTextoMapa));
		assertEquals(1, Pagina(centros));
		List<Marker> pines = Mapa(centros).getMarkers();
		assertEquals(2, pines.size());
		// Each pin takes its centre's coordinates, in list order.
		assertEquals(40.54, pines.get(1).getPosition().latitude, 0.0001);
		assertEquals(-3.64, pines.get(1).getPosition().longitude, 0.0001);
		// The camera fits both pins: it is centred between them.
		assertEquals((40.4168 + 40.54) / 2, Mapa(centros).getCameraPosition().target.latitude, 0.001);

		Pulsar(centros, centros.getString(R.string.centrosTextoLista));
		assertEquals(0, Pagina(centros));
	}

	@Test
	public void UnCentroMuestraSusDatosYServiciosYLlamaEscribeAbreLaWebYElMapa() {
		Activity centros = AbrirSeccion("Centros");
		Pulsar(centros, "Hebrón Norte");
		Activity datos = SiguienteActividad(centros);

		assertEquals("Hebrón Norte", Texto(datos, R.id.datos_centro_textViewNombre));
		assertEquals("Alcobendas", Texto(datos, R.id.datos_centro_textViewPoblacion));
		assertEquals("L-V 9:00-22:00", Texto(datos, R.id.datos_centro_textViewHorario));
		assertEquals("Pistas de pádel cubiertas", Texto(datos, R.id.datos_centro_textViewDescripcion));
		GridView servicios = (GridView) datos.findViewById(R.id.datos_centro_gridViewServicios);
		// The grid always holds eight services; availability is shown by opacity, not by hiding a
		// cell.
		assertEquals(8, servicios.getAdapter().getCount());
		// Parking (4) and shop (7) are available, the bar (1) is not.
		assertEquals(1f, servicios.getAdapter().getView(4, null, servicios).findViewById(R.id.datos_centro_textviewServicio).getAlpha(), 0);
		assertEquals(1f, servicios.getAdapter().getView(7, null, servicios).findViewById(R.id.datos_centro_textviewServicio).getAlpha(), 0);
		// An unavailable service is drawn at 0.4 alpha, an available one at full alpha.
		assertEquals(0.4f, servicios.getAdapter().getView(1, null, servicios).findViewById(R.id.datos_centro_textviewServicio).getAlpha(), 0.001);

		Pulsar(datos, datos.getString(R.string.datosCentroLlamar));
		// Each action must be read right after its tap, because `Abierto` takes the next recorded
		// intent, and the four taps are checked one after the other.
		assertEquals("tel:+34 600 000 002", Abierto(datos, Intent.ACTION_DIAL));
		Pulsar(datos, datos.getString(R.string.datosCentroEmail));
		assertEquals("mailto:norte@example.com", Abierto(datos, Intent.ACTION_SENDTO));
		Pulsar(datos, datos.getString(R.string.datosCentroWeb));
		assertEquals("http://localhost/web/norte", Abierto(datos, Intent.ACTION_VIEW));
		Pulsar(datos, datos.getString(R.string.datosCentroMapa));
		// The geo address gives the coordinates with four decimals twice, then the centre's name
		// percent-encoded in parentheses as the pin's label.
		assertEquals("geo:40.5400,-3.6400?q=40.5400,-3.6400(Hebr%C3%B3n%20Norte)", Abierto(datos, Intent.ACTION_VIEW));
	}

	/**
	 * Takes the next started intent, fails if its action is not the expected one, and returns its
	 * data as text; it throws if no activity was started.
	 */
	private static String Abierto(Activity actividad, String accion) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(accion, intent.getAction());
		return intent.getData().toString();
	}

	@Test
	public void ElPinDelMapaMuestraElCentroYAbreSusDatos() {
		Activity centros = AbrirSeccion("Centros");
		Pulsar(centros, centros.getString(R.string.centrosTextoMapa));
		GoogleMap mapa = Mapa(centros);

		// Clicking the info window returns its view and also starts the details of the pin's
		// centre.
		View ventana = mapa.clickInfoWindow(mapa.getMarkers().get(0));
		assertEquals("Club Deportivo Hebrón", Texto(ventana, R.id.centros_textViewNombreCentro));
		assertEquals("Calle Mayor 1", Texto(ventana, R.id.centros_textViewDireccionCentro));
		Activity datos = SiguienteActividad(centros);
		assertEquals("Club Deportivo Hebrón", Texto(datos, R.id.datos_centro_textViewNombre));
		assertEquals("Madrid", Texto(datos, R.id.datos_centro_textViewPoblacion));
	}

	@Test
	public void SinCentrosSeAvisa() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// An empty centres array must be in place before the section opens, since the list is
		// loaded on opening.
		servidor.datos.put("centros", new JSONArray());
		Activity centros = AbrirEntrada(principal, "Centros");
		assertEquals(centros.getString(R.string.textoNoHayCentros), UltimaAlerta());
		// With no centres an alert is shown and the list stays empty.
		assertEquals(0, ((ListView) centros.findViewById(R.id.centros_listViewCentros)).getCount());
	}

	@Test
	public void LaComaDecimalValeYUnCentroSinCoordenadasQuedaEnLaListaPeroSinPin() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		JSONArray datos = servidor.datos.getJSONArray("centros");
		// Comma decimals are accepted: "40,4168" is read as 40.4168. An empty latitude on the
		// second centre leaves it without a pin.
		datos.getJSONObject(0).put("Latitud", "40,4168").put("Longitud", "-3,7038");
		datos.getJSONObject(1).put("Latitud", "");
		Activity centros = AbrirEntrada(principal, "Centros");

		// Both centres stay in the list even though only one gets a pin.
		assertEquals(2, ((ListView) centros.findViewById(R.id.centros_listViewCentros)).getAdapter().getCount());
		List<Marker> pines = Mapa(centros).getMarkers();
		assertEquals(1, pines.size());
		assertEquals(40.4168, pines.get(0).getPosition().latitude, 0.0001);
		assertEquals(-3.7038, pines.get(0).getPosition().longitude, 0.0001);

		Pulsar(centros, "Club Deportivo Hebrón");
		Activity datosCentro = SiguienteActividad(centros);
		Pulsar(datosCentro, datosCentro.getString(R.string.datosCentroMapa));
		// The geo address is written with dot decimals whatever the separator in the data was.
		assertEquals("geo:40.4168,-3.7038?q=40.4168,-3.7038(Club%20Deportivo%20Hebr%C3%B3n)", Abierto(datosCentro, Intent.ACTION_VIEW));
	}

	@Test
	public void SinCoordenadasEnNingunCentroLaListaQuedaYElMapaSinPines() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		JSONArray datos = servidor.datos.getJSONArray("centros");
		// With no centre having a latitude, the list is kept and the map has no pins, rather than
		// an error.
		datos.getJSONObject(0).put("Latitud", "");
		datos.getJSONObject(1).put("Latitud", "");
		Activity centros = AbrirEntrada(principal, "Centros");

		assertEquals(2, ((ListView) centros.findViewById(R.id.centros_listViewCentros)).getAdapter().getCount());
		assertEquals(0, Mapa(centros).getMarkers().size());
	}

	@Test
	public void UnCentroQueYaNoEstaAvisaYCierraSusDatos() throws Exception {
		Activity centros = AbrirSeccion("Centros");
		// The centre is removed after the list has been loaded, so its row is still shown but its
		// details can no longer be loaded.
		servidor.datos.getJSONArray("centros").remove(1);
		Pulsar(centros, "Hebrón Norte");
		Activity datos = SiguienteActividad(centros);

		assertEquals(datos.getString(R.string.textoErrorCargarDatos), UltimaAlerta());
		// A failed details load shows the alert and closes the details screen.
		assertTrue(datos.isFinishing());
	}
}
