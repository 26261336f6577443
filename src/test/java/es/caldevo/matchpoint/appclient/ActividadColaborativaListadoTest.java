package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The collaborative groups' list, from the home's entry: the member's groups and those open to
 * join; joining one and leaving it; silencing one and undoing it.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadColaborativaListadoTest extends ConServidorClub {

	private static Activity AbrirGrupos() {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Grupos");
	}

	private static ListView MisGrupos(Activity grupos) {
		return (ListView) grupos.findViewById(R.id.colaborativa_listViewGrupos);
	}

	private static ListView ParaUnirse(Activity grupos) {
		return (ListView) grupos.findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
	}

	/** The id of the image that the group's row shows for its notices (on or silenced). */
	private static int Aviso(Activity grupos, int fila) {
		View vista = MisGrupos(grupos).getAdapter().getView(fila, null, MisGrupos(grupos));
		return shadowOf(((ImageView) vista.findViewById(R.id.colaborativa_imageButtonMute)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the options of the group's row and the option at the position. */
	private static void Opcion(Activity grupos, int fila, int opcion) {
		MisGrupos(grupos).getAdapter().getView(fila, null, MisGrupos(grupos)).findViewById(R.id.colaborativa_botonDesapuntarseGrupo).performClick();
		AppEnMarcha.Esperar();
		AppEnMarcha.UltimoDialogo().getListView().performItemClick(null, opcion, opcion);
		AppEnMarcha.Esperar();
	}

	private static void Confirmar() {
		AppEnMarcha.UltimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();
	}

	@Test
	public void LosGruposDelSocioYLosQueSeLeAbren() {
		Activity grupos = AbrirGrupos();
		assertEquals(2, MisGrupos(grupos).getAdapter().getCount());
		assertEquals(0, Toque.EnLista(MisGrupos(grupos), "Pádel de los jueves"));
		assertEquals(R.drawable.icono_on_alertas_grupos, Aviso(grupos, 0));
		assertEquals(R.drawable.icono_off_alertas_grupos, Aviso(grupos, 1));

		Toque.Pulsar(grupos, "Buscar grupos");
		assertEquals(View.VISIBLE, ParaUnirse(grupos).getVisibility());
		assertEquals(2, ParaUnirse(grupos).getAdapter().getCount());
		assertEquals(1, Toque.EnLista(ParaUnirse(grupos), "Veteranos del club"));

		EditText busqueda = (EditText) grupos.findViewById(R.id.colaborativa_editTextBusqueda);
		busqueda.setText("vet");
		busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppEnMarcha.Esperar();
		assertEquals(1, ParaUnirse(grupos).getAdapter().getCount());
	}

	@Test
	public void UnirseAGruposYSalirDeUno() {
		Activity grupos = AbrirGrupos();
		Toque.Pulsar(grupos, "Buscar grupos");
		AppEnMarcha.Pulsar(grupos, "Escuela de pádel");
		Confirmar();
		assertEquals("Te has unido al grupo", AppEnMarcha.UltimaAlerta());
		assertEquals(-1, Toque.EnLista(ParaUnirse(grupos), "Escuela de pádel"));

		AppEnMarcha.Pulsar(grupos, "Veteranos del club");
		Confirmar();
		assertEquals("Petición de amistad enviada\nEl grupo tiene que aceptar tu petición", AppEnMarcha.UltimaAlerta());
		assertEquals(View.VISIBLE, grupos.findViewById(R.id.colaborativa_noHayGrupos).getVisibility());

		Toque.Pulsar(grupos, "Mis grupos");
		assertEquals(2, Toque.EnLista(MisGrupos(grupos), "Escuela de pádel"));
		Opcion(grupos, 2, 1);
		assertEquals("Has salido del grupo", AppEnMarcha.UltimaAlerta());
		assertEquals(2, MisGrupos(grupos).getAdapter().getCount());
		assertEquals(-1, Toque.EnLista(MisGrupos(AbrirGrupos()), "Escuela de pádel"));
	}

	@Test
	public void SilenciarUnGrupoYQuitarleElSilencio() {
		Activity grupos = AbrirGrupos();
		Opcion(grupos, 0, 0);
		assertEquals("Grupo silenciado", AppEnMarcha.UltimaAlerta());
		assertEquals(R.drawable.icono_off_alertas_grupos, Aviso(grupos, 0));

		Opcion(grupos, 0, 0);
		assertEquals("Avisos del grupo activados", AppEnMarcha.UltimaAlerta());
		assertEquals(R.drawable.icono_on_alertas_grupos, Aviso(AbrirGrupos(), 0));
	}
}
