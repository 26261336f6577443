package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.ArrayList;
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

	private static ActividadEjercicios Abrir() {
		return (ActividadEjercicios) AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Entrenamientos");
	}

	private static void PulsarCategoria(ActividadEjercicios ejercicios, int posicion) {
		((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(posicion).performClick();
		AppEnMarcha.Esperar();
	}

	/** The texts of the text views of a view that show, joined by " ". */
	private static String Textos(View vista) {
		if (vista.getVisibility() != View.VISIBLE)
			return "";
		if (vista instanceof ListView)
			return String.join(", ", Filas((ListView) vista));
		if (vista instanceof TextView)
			return ((TextView) vista).getText().toString();
		List<String> textos = new ArrayList<String>();
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++)
			if (!Textos(((ViewGroup) vista).getChildAt(i)).isEmpty())
				textos.add(Textos(((ViewGroup) vista).getChildAt(i)));
		return String.join(" ", textos);
	}

	private static List<String> Filas(ListView lista) {
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			filas.add(Textos(lista.getAdapter().getView(i, null, lista)));
		return filas;
	}

	private static List<String> Filas(Activity actividad, int idLista) {
		return Filas((ListView) actividad.findViewById(idLista));
	}

	/** Taps a table in a group of the category's list; returns the table's screen. */
	private static ActividadEjerciciosTabla AbrirTabla(ActividadEjercicios ejercicios, int grupo, int tabla) {
		ListView grupos = (ListView) ejercicios.findViewById(R.id.difusion_listViewResultados);
		ListView tablas = (ListView) grupos.getAdapter().getView(grupo, null, grupos).findViewById(R.id.ejercicios_listViewCategoriasGrupo);
		tablas.performItemClick(null, tabla, 0);
		return (ActividadEjerciciosTabla) AppEnMarcha.SiguienteActividad(ejercicios);
	}

	private static void Pulsar(Activity actividad, int id) {
		actividad.findViewById(id).performClick();
		AppEnMarcha.Esperar();
	}

	private static int Pagina(Activity tabla) {
		return ((ViewFlipper) tabla.findViewById(R.id.ejercicios_viewFlipperContenido)).getDisplayedChild();
	}

	private static boolean Visible(Activity actividad, int id) {
		return actividad.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Drags the circular control from its top to the angle of the value. */
	private static void Arrastrar(CircularSeekBar control, int valor, int maximo) {
		double angulo = Math.toRadians(360.0 * valor / maximo);
		float radio = control.getWidth() / 3f;
		float x = control.getWidth() / 2f + radio * (float) Math.sin(angulo), y = control.getHeight() / 2f - radio * (float) Math.cos(angulo);
		long ahora = SystemClock.uptimeMillis();
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, control.getWidth() / 2f, control.getHeight() / 2f - radio, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_MOVE, x, y, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String Grafica() {
		return Textos(AppEnMarcha.UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX4)) + " "
				+ Textos(AppEnMarcha.UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX2)) + " "
				+ Textos(AppEnMarcha.UltimoDialogo().findViewById(R.id.ejercicios_tabla_textViewX0));
	}

	@Test
	public void LasCategoriasYLasTablasDeCadaUna() {
		ActividadEjercicios ejercicios = Abrir();

		assertEquals("Fuerza Resistencia", Textos(ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)));
		assertTrue(((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(0).isSelected());
		assertEquals("[Tren superior Flexiones, Press de banca, Tren inferior Sentadillas]", Filas(ejercicios, R.id.difusion_listViewResultados).toString());

		PulsarCategoria(ejercicios, 1);
		assertTrue(((ViewGroup) ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu)).getChildAt(1).isSelected());
		assertEquals("[Plancha abdominal, Estiramientos]", Filas(ejercicios, R.id.difusion_listViewResultados).toString());
	}

	@Test
	public void LaInformacionDeUnaTablaYSusOpciones() {
		ActividadEjercicios ejercicios = Abrir();
		ActividadEjerciciosTabla tabla = AbrirTabla(ejercicios, 0, 1);

		assertEquals(0, Pagina(tabla));
		assertEquals("Press de banca", Textos(tabla.findViewById(R.id.ejercicios_tabla_textViewTitulo)));
		assertTrue(shadowOf((WebView) tabla.findViewById(R.id.ejercicios_tabla_webViewContenido)).getLastLoadDataWithBaseURL().data.contains("Tu peso máximo en una repetición"));
		assertEquals("Tabla Ranking Mis marcas", Textos(tabla.findViewById(R.id.ejercicios_linearLayoutMenu)));
		assertTrue(Visible(tabla, R.id.ejercicios_tabla_buttonNuevoRegistro));

		PulsarCategoria(ejercicios, 1);
		tabla = AbrirTabla(ejercicios, 0, 1);
		assertEquals("Estiramientos", Textos(tabla.findViewById(R.id.ejercicios_tabla_textViewTitulo)));
		assertEquals("Tabla", Textos(tabla.findViewById(R.id.ejercicios_linearLayoutMenu)));
		assertEquals(View.GONE, tabla.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).getVisibility());
	}

	@Test
	public void UnaMarcaDeRepeticionesConElControlCircularSaleEnLasMarcasLaGraficaYElRanking() {
		ActividadEjerciciosTabla tabla = AbrirTabla(Abrir(), 0, 0);
		Pulsar(tabla, R.id.ejercicios_linearLayoutMediciones);
		assertEquals(2, Pagina(tabla));
		assertEquals("[03/11/2025 18:30 18, 10/11/2025 18:45 22]", Filas(tabla, R.id.ejercicios_listViewMediciones).toString());

		Pulsar(tabla, R.id.ejercicios_tabla_mediciones_buttonNuevoRegistro);
		assertEquals(3, Pagina(tabla));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), AppEnMarcha.UltimaAlerta());
		assertEquals(2, Filas(tabla, R.id.ejercicios_listViewMediciones).size());

		Arrastrar((CircularSeekBar) tabla.findViewById(R.id.ejercicio_circularRrepericiones), 26, 999);
		assertEquals("26", Textos(tabla.findViewById(R.id.ejercicio_textViewrepericiones)));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMas));
		((CheckBox) tabla.findViewById(R.id.ejercicios_checkBoxrepericiones)).setChecked(true);
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));

		assertEquals(tabla.getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), AppEnMarcha.UltimaAlerta());
		assertEquals(2, Pagina(tabla));
		List<String> marcas = Filas(tabla, R.id.ejercicios_listViewMediciones);
		assertEquals(3, marcas.size());
		assertTrue(marcas.get(2).endsWith(" 27"));
		Pulsar(tabla, R.id.ejercicios_tabla_buttonChart);
		assertEquals("27 12 0", Grafica());

		Pulsar(tabla, R.id.ejercicios_linearLayoutMenuRanking);
		assertEquals(1, Pagina(tabla));
		assertEquals("[1 Luis Martín 30, 2 Ana García 27, 3 Pablo Ortega 25]", Filas(tabla, R.id.ejercicios_listViewRanking).toString());
	}

	@Test
	public void UnaMarcaDeTiempoSaleEnLasMarcasLaGraficaYElRanking() {
		ActividadEjercicios ejercicios = Abrir();
		PulsarCategoria(ejercicios, 1);
		ActividadEjerciciosTabla tabla = AbrirTabla(ejercicios, 0, 0);

		Pulsar(tabla, R.id.ejercicios_tabla_buttonNuevoRegistro);
		assertEquals(5, Pagina(tabla));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMenosSegundo));
		assertEquals("00:00:00", Textos(tabla.findViewById(R.id.ejercicios_chronometer)));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), AppEnMarcha.UltimaAlerta());

		for (int i = 0; i < 3; i++)
			AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMasMinuto));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonMasSegundo));
		assertEquals("00:03:01", Textos(tabla.findViewById(R.id.ejercicios_chronometer)));
		AppEnMarcha.Pulsar(tabla, tabla.getString(R.string.ejerciciosBotonGuardar));
		assertEquals(tabla.getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), AppEnMarcha.UltimaAlerta());
		assertEquals(0, Pagina(tabla));

		Pulsar(tabla, R.id.ejercicios_linearLayoutMediciones);
		List<String> marcas = Filas(tabla, R.id.ejercicios_listViewMediciones);
		assertEquals("04/11/2025 19:00 00:01:30", marcas.get(0));
		assertTrue(marcas.get(1).endsWith(" 00:03:01"));
		Pulsar(tabla, R.id.ejercicios_tabla_buttonChart);
		assertEquals("00:03:01 00:01:30 00:00:00", Grafica());

		Pulsar(tabla, R.id.ejercicios_linearLayoutMenuRanking);
		assertEquals("[1 Ana García 00:03:01, 2 Elena Vidal 00:02:10]", Filas(tabla, R.id.ejercicios_listViewRanking).toString());
	}
}
