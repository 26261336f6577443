/*
 * Checks the news section against the server's news, opened from the side menu, from the home
 * screen's news block and by an intent extra. Pagina reports 0 for the news grid and 1 for a news
 * item's detail. The last test holds back the app's AsyncTask jobs so that a reused grid cell gets
 * its picture after it already shows another item.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidorclub.ConServidorClub;

/**
 * The news' jobs from the app's start, as Ana: the centre's news and a news item, from the news
 * screen and from the home's news block.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadActualidadTest extends ConServidorClub {

	@Test
	public void LasNoticiasDelCentroYElContenidoDeUna() {
		ActividadActualidad actualidad = AbrirSeccion("Actualidad");
		// The grid's titles come in this order, which the later taps rely on.
		assertEquals(List.of("Abrimos las nuevas pistas de pádel", "Horario de verano", "Resultados del torneo social"),
				Filas(actualidad, R.id.actualidad_gridViewNoticias, R.id.slider_textViewTituloItemNoticia));

		Pulsar(actualidad, "Resultados del torneo social");
		assertEquals(1, Pagina(actualidad));
		assertEquals("Resultados del torneo social", Texto(actualidad, R.id.actualidad_textViewTituloDetalleNoticia));
		// The expected date is built with Utils.StringFechaNormalARegional, so it matches that
		// conversion's format under the test's locale.
		assertEquals(Utils.StringFechaNormalARegional("05/02/2026"), Texto(actualidad, R.id.actualidad_textViewFechaDetalleNoticia));
		assertEquals("Enhorabuena a las parejas finalistas.", Texto(actualidad, R.id.actualidad_textViewDetalleContenido));
		// The web button starts an activity whose data is the item's link, read from the shadow's
		// next started intent.
		Pulsar(actualidad, actualidad.getString(R.string.campeonatosBotonVerEnLaWeb));
		assertEquals("https://noticias.example.com/torneo-social", shadowOf(actualidad).getNextStartedActivity().getDataString());

		actualidad.onBackPressed();
		assertEquals(0, Pagina(actualidad));
		Pulsar(actualidad, "Horario de verano");
		// This item hides both the card and the web row, while the first item below shows the
		// card.
		assertEquals("El club abre de 8:00 a 23:00.", Texto(actualidad, R.id.actualidad_textViewDetalleContenido));
		assertEquals(View.GONE, actualidad.findViewById(R.id.actualidad_cardViewDetalleNoticia).getVisibility());
		assertEquals(View.GONE, actualidad.findViewById(R.id.actualidad_linearLayoutVerEnWeb).getVisibility());

		actualidad.onBackPressed();
		Pulsar(actualidad, "Abrimos las nuevas pistas de pádel");
		assertEquals(View.VISIBLE, actualidad.findViewById(R.id.actualidad_cardViewDetalleNoticia).getVisibility());
	}

	@Test
	public void UnaNoticiaDeLaPortadaSeAbreEnActualidad() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// The home block shows the title in capitals and opens the news screen straight on that
		// item's detail.
		Pulsar(principal, "HORARIO DE VERANO");
		ActividadActualidad actualidad = SiguienteActividad(principal);
		assertEquals(1, Pagina(actualidad));
		assertEquals("Horario de verano", Texto(actualidad, R.id.actualidad_textViewTituloDetalleNoticia));

		// Going back from a detail that was opened from home finishes the screen instead of
		// returning to the grid.
		actualidad.onBackPressed();
		assertTrue(actualidad.isFinishing());
	}

	/** A news item that the server doesn't give (Correcto false) shows the load error. */
	@Test
	public void UnaNoticiaQueNoEstaMuestraElErrorDeCarga() {
		Entrar("ana", "ana123");
		// The id 99 is one that the server's news data doesn't hold.
		Intent intent = new Intent().putExtra("idNoticia", 99);
		// The screen is built straight from the intent, after logging in, so no menu step picks
		// the item.
		ActividadActualidad actualidad = Robolectric.buildActivity(ActividadActualidad.class, intent).setup().get();
		Esperar();
		assertEquals(0, Pagina(actualidad));
		// The alert is the string that Utils maps to error code 101, and the screen stays on the
		// grid.
		assertEquals(actualidad.getString(Utils.ObtenerMensajeErrorPorCodigo(101)), UltimaAlerta());
	}

	/** A news cell that is given to another item before its picture arrives shows that item's icon, not the picture. */
	@Test
	public void UnaCeldaReusadaNoMuestraLaImagenDeOtraNoticia() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		Pulsar(principal, "Actualidad");
		List<Runnable> cargas = new ArrayList<Runnable>();
		// From here on, every AsyncTask the app starts is added to the list instead of running, so
		// the test picks when each job runs.
		ShadowPausedAsyncTask.overrideExecutor(cargas::add);
		ActividadActualidad actualidad = SiguienteActividad(principal);
		// Only the first held job is run before the grid is read; the jobs that it or the grid
		// starts stay held.
		cargas.remove(0).run();
		Esperar();

		GridView noticias = actualidad.findViewById(R.id.actualidad_gridViewNoticias);
		// The cell made for item 0 is passed back as the convert view for item 1, as a grid does
		// when scrolling.
		View celda = noticias.getAdapter().getView(0, null, noticias);
		noticias.getAdapter().getView(1, celda, noticias);
		// A copy is iterated because running a job may add new jobs to the list, which would
		// otherwise break the loop.
		for (Runnable carga : new ArrayList<Runnable>(cargas))
			carga.run();
		Esperar();
		// The reused cell keeps item 1's title and its plain news icon, whatever the held loads
		// for item 0 brought.
		assertEquals("Horario de verano", Texto(celda, R.id.slider_textViewTituloItemNoticia));
		assertEquals(R.drawable.icono_actualidad_plano,
				shadowOf(((ImageView) celda.findViewById(R.id.slider_imageViewItemNoticia)).getDrawable()).getCreatedFromResId());
	}
}
