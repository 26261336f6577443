/*
 * UI tests that open the training section, move between categories and tables, and record new
 * marks, then check what the marks list, the chart dialog and the ranking show. The helpers wrap
 * the repeated steps. PulsarCategoria clicks a menu entry and waits. AbrirTabla reaches a table
 * inside a group's nested list and returns the screen that opens. Arrastrar feeds one touch
 * gesture into the circular control. Grafica reads the chart dialog's labels. Every test starts
 * from AbrirSeccion and works on the server data behind the inherited servidor field, which one
 * test edits before tapping to make a table fail to load.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The exercise tables' jobs from the app's start, as Ana: the categories and their tables, a
 * table's information, and a new mark (repetitions with the circular control, or time) that then
 * shows in her marks, the chart and the table's ranking.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadEjerciciosTest extends ConServidorClub {

	/**
	 * The position is a child index of the menu layout, so 0 is the first category and 1 the
	 * second. Esperar follows the click so that work the click starts has run before the caller
	 * reads the list.
	 */
	private static void PulsarCategoria(ActividadEjercicios ejercicios, int posicion) {
		((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(posicion).performClick();
		Esperar();
	}

	/** Taps a table in a group of the category's list; returns the table's screen. */
	private static ActividadEjerciciosTabla AbrirTabla(ActividadEjercicios ejercicios, int grupo, int tabla) {
		// The category's list reuses the difusion_ list id. Each of its rows is a group holding
		// its own inner ListView of tables.
		ListView grupos = (ListView) ejercicios.findViewById(R.id.difusion_listViewResultados);
		// getView builds a fresh row for the group index, and the click goes to that row's inner
		// list. The null view and the 0 id passed to performItemClick carry nothing; only the
		// table's position matters.
		ListView tablas = (ListView) grupos.getAdapter().getView(grupo, null, grupos).findViewById(R.id.ejercicios_listViewCategoriasGrupo);
		tablas.performItemClick(null, tabla, 0);
		return SiguienteActividad(ejercicios);
	}

	/** Drags the circular control from its top to the angle of the value. */
	private static void Arrastrar(CircularSeekBar control, int valor, int maximo) {
		// The angle grows clockwise from the top. Example: 26 of 999 gives 360·26/999 ≈ 9.37°, and
		// with a radius of a third of the width the point lies a little right of straight up,
		// since x = centre + r·sin and y = centre − r·cos (screen y grows downwards).
		double angulo = Math.toRadians(360.0 * valor / maximo);
		float radio = control.getWidth() / 3f;
		float x = control.getWidth() / 2f + radio * (float) Math.sin(angulo), y = control.getHeight() / 2f - radio * (float) Math.cos(angulo);
		long ahora = SystemClock.uptimeMillis();
		// The gesture presses at the top of the circle (angle 0), moves straight to the target
		// point and lifts there. All three events share one timestamp.
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, control.getWidth() / 2f, control.getHeight() / 2f - radio, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_MOVE, x, y, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The three axis labels are read from the last dialog and joined with spaces in the order X4,
	 * X2, X0. For example, the repetitions test expects "27 12 0" here.
	 */
	private static String Grafica() {
		return Textos(UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX4)) + " "
				+ Textos(UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX2)) + " "
				+ Textos(UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX0));
	}

	@Test
	public void LasCategoriasYLasTablasDeCadaUna() {
		ActividadEjercicios ejercicios = AbrirSeccion("Entrenamientos");

		assertEquals("Fuerza Resistencia", Textos(ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)));
		// When the section opens, the first category is already selected; clicking the second
		// moves the selection to it and replaces the list.
		assertTrue(((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(0).isSelected());
		assertEquals("[Tren superior Flexiones, Press de banca, Tren inferior Sentadillas]", Filas(ejercicios, R.id.difusion_listViewResultados).toString());

		PulsarCategoria(ejercicios, 1);
		assertTrue(((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(1).isSelected());
		assertEquals("[Plancha abdominal, Estiramientos]", Filas(ejercicios, R.id.difusion_listViewResultados).toString());
	}

	@Test
	public void LaInformacionDeUnaTablaYSusOpciones() {
		ActividadEjercicios ejercicios = AbrirSeccion("Entrenamientos");
		// Group 0, table 1 of the first category is the second table of its first group. The
		// screen opens on page 0, where the table's HTML is loaded into the WebView and all three
		// tabs show.
		ActividadEjerciciosTabla tabla = AbrirTabla(ejercicios, 0, 1);

		assertEquals(0, Pagina(tabla));
		assertEquals("Press de banca", Textos(tabla.findViewById(R.id.ejercicios_tabla_textViewTitulo)));
		assertTrue(shadowOf((WebView) tabla.findViewById(R.id.ejercicios_tabla_webViewContenido)).getLastLoadDataWithBaseURL().data.contains("Tu peso máximo en una repetición"));
		assertEquals("Tabla Ranking Mis marcas", Textos(tabla.findViewById(R.id.ejercicios_linearLayoutMenu)));
		assertTrue(Visible(tabla, R.id.ejercicios_tabla_buttonNuevoRegistro));

		// The category screen is still usable after the table screen has opened. In the second
		// category the same position opens a table with only the "Tabla" tab and no new-mark
		// button.
		PulsarCategoria(ejercicios, 1);
		tabla = AbrirTabla(ejercicios, 0, 1);
		assertEquals("Estiramientos", Textos(tabla.findViewById(R.id.ejercicios_tabla_textViewTitulo)));
		assertEquals("Tabla", Textos(tabla.findViewById(R.id.ejercicios_linearLayoutMenu)));
		assertEquals(View.GONE, tabla.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).getVisibility());
	}

	@Test
	public void UnaTablaQueNoSeCargaAbreSuRankingYSusMarcasSinElBotonDeNuevaMarca() throws Exception {
		ActividadEjercicios ejercicios = AbrirSeccion("Entrenamientos");
		// The club withdraws the table after its list has been shown.
		servidor.datos.getJSONObject("ejercicios").getJSONArray("categorias").getJSONObject(0)
				.getJSONArray("SubCategorias").getJSONObject(0).getJSONArray("Tablas").remove(1);
		// The list on screen still has the removed table's row, so tapping position 1 asks for a
		// table the server data no longer holds.
		ActividadEjerciciosTabla tabla = AbrirTabla(ejercicios, 0, 1);

		// The ranking (page 1) and marks (page 2) still open for that table, but each hides its
		// new-mark button.
		Pulsar(tabla, R.id.ejercicios_linearLayoutMenuRanking);
		assertEquals(1, Pagina(tabla));
		assertEquals(View.GONE, tabla.findViewById(R.id.ejercicios_tabla_ranking_buttonNuevoRegistro).getVisibility());
		Pulsar(tabla, R.id.ejercicios_linearLayoutMediciones);
		assertEquals(2, Pagina(tabla));
		assertEquals(View.GONE, tabla.findViewById(R.id.ejercicios_tabla_mediciones_buttonNuevoRegistro).getVisibility());
	}

	@Test
	public void UnaMarcaDeRepeticionesConElControlCircularSaleEnLasMarcasLaGraficaYElRanking() {
		ActividadEjerciciosTabla tabla = AbrirTabla(AbrirSeccion("Entrenamientos"), 0, 0);
		Pulsar(tabla, R.id.ejercicios_linearLayoutMediciones);
		assertEquals(2, Pagina(tabla));
		// The table starts with two marks, the later one at 22.
		assertEquals("[03/11/2025 18:30 18, 10/11/2025 18:45 22]", Filas(tabla, R.id.ejercicios_listViewMediciones).toString());

		// The new-mark form is page 3. Saving before choosing a value shows the not-inserted alert
		// and adds no row.
		Pulsar(tabla, R.id.ejercicios_tabla_mediciones_buttonNuevoRegistro);
		assertEquals(3, Pagina(tabla));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), UltimaAlerta());
		assertEquals(2, Filas(tabla, R.id.ejercicios_listViewMediciones).size());

		// The drag sets 26. The "more" button then raises it to 27, and 27 is the value saved: the
		// new row ends in " 27" and the chart's top label is "27".
		Arrastrar((CircularSeekBar) tabla.findViewById(R.id.ejercicio_circularRrepericiones), 26, 999);
		assertEquals("26", Textos(tabla.findViewById(R.id.ejercicio_textViewrepericiones)));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMas));
		((CheckBox) tabla.findViewById(R.id.ejercicios_checkBoxrepericiones)).setChecked(true);
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));

		// After a saved repetitions mark the screen goes back to the marks page (2), now with a
		// third row.
		assertEquals(tabla.getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), UltimaAlerta());
		assertEquals(2, Pagina(tabla));
		List<String> marcas = Filas(tabla, R.id.ejercicios_listViewMediciones);
		assertEquals(3, marcas.size());
		assertTrue(marcas.get(2).endsWith(" 27"));
		Pulsar(tabla, R.id.ejercicios_tabla_buttonChart);
		assertEquals("27 12 0", Grafica());

		Pulsar(tabla, R.id.ejercicios_linearLayoutMenuRanking);
		assertEquals(1, Pagina(tabla));
		// The new 27 is ranked between the existing 30 and 25, so a higher count ranks higher.
		assertEquals("[1 Luis Martín 30, 2 Ana García 27, 3 Pablo Ortega 25]", Filas(tabla, R.id.ejercicios_listViewRanking).toString());
	}

	@Test
	public void UnaMarcaDeTiempoSaleEnLasMarcasLaGraficaYElRanking() {
		ActividadEjercicios ejercicios = AbrirSeccion("Entrenamientos");
		PulsarCategoria(ejercicios, 1);
		// The first table of the second category's first group takes its marks as time.
		ActividadEjerciciosTabla tabla = AbrirTabla(ejercicios, 0, 0);

		Pulsar(tabla, R.id.ejercicios_tabla_buttonNuevoRegistro);
		// The time form is page 5. Taking a second off at zero leaves the chronometer at 00:00:00,
		// and a zero time is refused like an empty repetition count.
		assertEquals(5, Pagina(tabla));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMenosSegundo));
		assertEquals("00:00:00", Textos(tabla.findViewById(R.id.ejercicios_chronometer)));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), UltimaAlerta());

		// Three added minutes and one added second give 00:03:01.
		for (int i = 0; i < 3; i++)
			Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMasMinuto));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMasSegundo));
		assertEquals("00:03:01", Textos(tabla.findViewById(R.id.ejercicios_chronometer)));
		Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), UltimaAlerta());
		// Unlike the repetitions form, a saved time mark returns the screen to the table's page 0.
		assertEquals(0, Pagina(tabla));

		Pulsar(tabla, R.id.ejercicios_linearLayoutMediciones);
		List<String> marcas = Filas(tabla, R.id.ejercicios_listViewMediciones);
		// The existing mark stays first and the new one comes after it.
		assertEquals("04/11/2025 19:00 00:01:30", marcas.get(0));
		assertTrue(marcas.get(1).endsWith(" 00:03:01"));
		Pulsar(tabla, R.id.ejercicios_tabla_buttonChart);
		assertEquals("00:03:01 00:01:30 00:00:00", Grafica());

		Pulsar(tabla, R.id.ejercicios_linearLayoutMenuRanking);
		// The longer time ranks first: 00:03:01 is placed above 00:02:10.
		assertEquals("[1 Ana García 00:03:01, 2 Elena Vidal 00:02:10]", Filas(tabla, R.id.ejercicios_listViewRanking).toString());
	}
}
