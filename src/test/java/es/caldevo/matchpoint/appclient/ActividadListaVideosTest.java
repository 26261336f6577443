package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The videos' jobs from the app's start, as Ana: the channel's folders, a folder's videos and
 * playing one.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadListaVideosTest extends ConServidorClub {

	private static List<String> Archivos(ActividadListaVideos videos) {
		// Folders and videos alike, in the order the list shows them.
		return Filas(videos, R.id.videos_listViewArchivos, R.id.campeonatos_textViewNombreFichero);
	}

	/** The folders of the path shown above the list. */
	private static List<String> Camino(ActividadListaVideos videos) {
		// Index 0 is the root; each deeper folder adds one child.
		LinearLayout camino = (LinearLayout) videos.findViewById(R.id.videos_listViewNavegacion);
		List<String> carpetas = new ArrayList<String>();
		for (int i = 0; i < camino.getChildCount(); i++)
			carpetas.add(Texto(camino.getChildAt(i), R.id.slider_textViewAlumno));
		return carpetas;
	}

	/** The text that the player shows after tapping the video. */
	private static String Reproducir(ActividadListaVideos videos, String video) {
		Pulsar(videos, video);
		// The player's first content child is the TextView read here.
		ViewGroup contenido = (ViewGroup) SiguienteActividad(videos).findViewById(android.R.id.content);
		return ((TextView) contenido.getChildAt(0)).getText().toString();
	}

	@Test
	public void LasCarpetasSusVideosYReproducirUno() {
		ActividadListaVideos videos = AbrirSeccion("Vídeos");
		// The root shows as "Raiz".
		assertEquals(List.of("Raiz"), Camino(videos));
		assertEquals(List.of("Clases de pádel", "Torneos", "Presentación del club"), Archivos(videos));

		Pulsar(videos, "Clases de pádel");
		assertEquals(List.of("Raiz", "Clases de pádel"), Camino(videos));
		assertEquals(List.of("La bandeja", "El globo", "Avanzado"), Archivos(videos));

		assertEquals("Reproduciendo el vídeo bandeja01", Reproducir(videos, "La bandeja"));
	}

	/**
	 * The player gets the video's id from each form of address; an empty folder says so and keeps
	 * the list; a folder of the path above the list opens again.
	 */
	@Test
	public void ElIdDeCadaDireccionUnaCarpetaVaciaYElCamino() {
		ActividadListaVideos videos = AbrirSeccion("Vídeos");
		// A video at the root plays without opening any folder.
		assertEquals("Reproduciendo el vídeo club0001", Reproducir(videos, "Presentación del club"));
		Pulsar(videos, "Torneos");
		// An empty folder only alerts; the path and list below stay as they were.
		assertEquals(videos.getString(R.string.noHayResultados), UltimaAlerta());
		assertEquals(List.of("Raiz"), Camino(videos));
		assertEquals(List.of("Clases de pádel", "Torneos", "Presentación del club"), Archivos(videos));

		Pulsar(videos, "Clases de pádel");
		assertEquals("Reproduciendo el vídeo globo002", Reproducir(videos, "El globo"));
		Pulsar(videos, "Avanzado");
		assertEquals(List.of("Raiz", "Clases de pádel", "Avanzado"), Camino(videos));
		// "La víbora" is only listed inside "Avanzado".
		assertEquals("Reproduciendo el vídeo vibora03", Reproducir(videos, "La víbora"));

		LinearLayout camino = (LinearLayout) videos.findViewById(R.id.videos_listViewNavegacion);
		// Tapping a folder of the path drops the folders after it.
		camino.getChildAt(1).performClick();
		Esperar();
		assertEquals(List.of("Raiz", "Clases de pádel"), Camino(videos));
		camino.getChildAt(0).performClick();
		Esperar();
		assertEquals(List.of("Raiz"), Camino(videos));
		// The root lists its three entries again.
		assertEquals(3, Archivos(videos).size());
	}
}
