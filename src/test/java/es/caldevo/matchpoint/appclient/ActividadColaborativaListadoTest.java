/*
 * Checks the collaborative groups list against the test club server: the member's groups with
 * their notice icons, the groups open to join and their search, joining and leaving, and silencing
 * a group. Helpers read a row of the member's groups straight from the adapter, and
 * `OpcionDelGrupo` taps a row's options button, waits, then picks an option by its text. One test
 * keeps two copies of the screen open so that a join made in one is retried from the other's list,
 * which has not been refreshed.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The collaborative groups' list, from the home's entry: the member's groups and those open to
 * join; joining one (once: again from a list not yet refreshed, she is not joined twice) and
 * leaving it; silencing one and undoing it.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadColaborativaListadoTest extends ConServidorClub {

	private static ListView MisGrupos(Activity grupos) {
		return (ListView) grupos.findViewById(R.id.colaborativa_listViewGrupos);
	}

	private static ListView ParaUnirse(Activity grupos) {
		return (ListView) grupos.findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
	}

	/** The id of the image that the group's row shows for its notices (on or silenced). */
	private static int Aviso(Activity grupos, int fila) {
		// A fresh row view is built from the adapter each time, so it reflects the adapter's
		// current data.
		View vista = MisGrupos(grupos).getAdapter().getView(fila, null, MisGrupos(grupos));
		// Returns the drawable resource id that the mute image was created from, which tells the
		// on and off icons apart.
		return shadowOf(((ImageView) vista.findViewById(R.id.colaborativa_imageButtonMute)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the options of the group's row and the option with the text. */
	private static void OpcionDelGrupo(Activity grupos, int fila, String opcion) {
		// The options are opened from the row's options button; `Esperar` lets the options show
		// before one is chosen.
		MisGrupos(grupos).getAdapter().getView(fila, null, MisGrupos(grupos)).findViewById(R.id.colaborativa_botonDesapuntarseGrupo).performClick();
		Esperar();
		Opcion(opcion);
	}

	@Test
	public void LosGruposDelSocioYLosQueSeLeAbren() {
		Activity grupos = AbrirSeccion("Grupos");
		assertEquals(2, MisGrupos(grupos).getAdapter().getCount());
		assertEquals(0, EnLista(MisGrupos(grupos), "Pádel de los jueves"));
		// The first group has notices on and the second is silenced.
		assertEquals(R.drawable.icono_on_alertas_grupos, Aviso(grupos, 0));
		assertEquals(R.drawable.icono_off_alertas_grupos, Aviso(grupos, 1));

		Pulsar(grupos, "Buscar grupos");
		assertEquals(View.VISIBLE, ParaUnirse(grupos).getVisibility());
		assertEquals(2, ParaUnirse(grupos).getAdapter().getCount());
		// Two groups are open to join; the search below narrows them to one.
		assertEquals(1, EnLista(ParaUnirse(grupos), "Veteranos del club"));

		BuscarConTeclado(grupos, R.id.colaborativa_editTextBusqueda, "vet");
		assertEquals(1, ParaUnirse(grupos).getAdapter().getCount());
	}

	@Test
	public void UnirseAGruposYSalirDeUno() {
		// This copy loads the joinable groups before the join below, so its list still offers the
		// group afterwards.
		Activity otraVez = AbrirSeccion("Grupos");
		Pulsar(otraVez, "Buscar grupos");
		Activity grupos = AbrirSeccion("Grupos");
		Pulsar(grupos, "Buscar grupos");
		Pulsar(grupos, "Escuela de pádel");
		Aceptar();
		assertEquals("Te has unido al grupo", UltimaAlerta());
		// After joining, the group leaves the list of groups to join on this screen.
		assertEquals(-1, EnLista(ParaUnirse(grupos), "Escuela de pádel"));
		Pulsar(otraVez, "Escuela de pádel");
		Aceptar();
		// Joining again from the stale copy is refused, so the member is not added twice.
		assertEquals("No te has podido unir al grupo", UltimaAlerta());

		Pulsar(grupos, "Veteranos del club");
		Aceptar();
		// A group that requires approval reports a request sent that the group must accept.
		assertEquals("Petición de amistad enviada\nEl grupo tiene que aceptar tu petición", UltimaAlerta());
		// With both groups handled, the list of groups to join is empty and its empty view is
		// shown.
		assertEquals(View.VISIBLE, grupos.findViewById(R.id.colaborativa_noHayGrupos).getVisibility());

		Pulsar(grupos, "Mis grupos");
		// The joined group is added at the end of the member's groups, at row 2.
		assertEquals(2, EnLista(MisGrupos(grupos), "Escuela de pádel"));
		Pulsar(grupos, "Escuela de pádel");
		Activity grupo = SiguienteActividad(grupos);
		Pulsar(grupo, "Miembros");
		// Opening the joined group shows 3 members, the new member among them.
		assertEquals(3, ((ListView) grupo.findViewById(R.id.circulo_listViewResultados)).getAdapter().getCount());
		OpcionDelGrupo(grupos, 2, "Salir del grupo");
		assertEquals("Has salido del grupo", UltimaAlerta());
		// Leaving takes the list back to 2 groups, and the group is also gone on reopening.
		assertEquals(2, MisGrupos(grupos).getAdapter().getCount());
		assertEquals(-1, EnLista(MisGrupos(AbrirSeccion("Grupos")), "Escuela de pádel"));
	}

	@Test
	public void SilenciarUnGrupoYQuitarleElSilencio() {
		Activity grupos = AbrirSeccion("Grupos");
		OpcionDelGrupo(grupos, 0, "Silenciar el grupo");
		assertEquals("Grupo silenciado", UltimaAlerta());
		// Silencing switches the row's icon to off right away; undoing it is also checked after
		// reopening from the server.
		assertEquals(R.drawable.icono_off_alertas_grupos, Aviso(grupos, 0));

		OpcionDelGrupo(grupos, 0, "Quitar el silencio");
		assertEquals("Avisos del grupo activados", UltimaAlerta());
		assertEquals(R.drawable.icono_on_alertas_grupos, Aviso(AbrirSeccion("Grupos"), 0));
	}
}
