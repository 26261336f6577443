/*
 * Checks how ServicioColaborativo maps the server's replies for collaborative groups. It covers
 * which operations pass the server's error code on, how a refused join shows up, the silenced flag
 * on the group lists, and how the chat messages are filled in. Every call passes null as its
 * Context. Tests that need a member log in first through IniciarSesion.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The parsing rules of the collaborative groups' service, against the stand-in.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioColaborativoTest extends ConServidorClub {

	@Before
	public void ConfigurarApp() throws Excepcion {
		Configurar();
	}

	@Test
	public void CorrectoFalseDaElCodigoDelServidorSoloAlSalirOSilenciar() throws Exception {
		// Sin sesión el servidor contesta Correcto false con su código 1002.
		assertError(1002, () -> ServicioColaborativo.SilenciarGrupo(1, null));
		// Muting, unmuting and leaving all keep the server's code 1002. Listing groups and sending
		// a message turn the same reply into the generic 1.
		assertError(1002, () -> ServicioColaborativo.QuitarSilencioGrupo(1, null));
		assertError(1002, () -> ServicioColaborativo.RetirarseDeGrupo(1, null));
		assertError(1, () -> ServicioColaborativo.ObtenerGrupos(null));
		assertError(1, () -> ServicioColaborativo.EnviarMensajeAChat(1, "hola", null));
	}

	@Test
	public void UnirseRechazadoDaElTextoDelServidor() {
		// Only an Excepcion2 counts as the refusal; a plain Excepcion or no exception at all fails
		// the test.
		try {
			ServicioColaborativo.ApuntarseAGrupo(3, null);
			fail("sin error");
		} catch (Excepcion2 e) {
			assertEquals("Sólo para socios", e.getError());
		} catch (Excepcion e) {
			fail("error " + e.getError());
		}
	}

	@Test
	public void LosGruposParaUnirseNuncaVienenSilenciados() throws Exception {
		IniciarSesion("ana", "ana123");
		// The member's own groups keep a silenced flag for each group, while the groups open to
		// join are expected to come back unsilenced.
		List<RegistroListadoGrupoColaborativo> suyos = ServicioColaborativo.ObtenerGrupos(null);
		List<RegistroListadoGrupoColaborativo> otros = ServicioColaborativo.ObtenerGruposDisponiblesParaApuntarse(0, "", 0, null);

		assertEquals("Pádel de los jueves", suyos.get(0).getNombre());
		assertFalse(suyos.get(0).isSilenciado());
		assertTrue(suyos.get(1).isSilenciado());
		// Two groups are open to join, and the first has id 3.
		assertEquals(2, otros.size());
		assertEquals(3, otros.get(0).getIdGrupo());
		assertFalse(otros.get(1).isSilenciado());
	}

	@Test
	public void LosMensajesNuevosTraenSuAutorYLosAnterioresNo() throws Exception {
		IniciarSesion("ana", "ana123");
		List<RegistroListadoMensajesGrupoColaborativo> nuevos = ServicioColaborativo.ObtenerMensajesNuevosChat(1, 0, null);
		// The older messages are requested from the id of the first new message.
		List<RegistroListadoMensajesGrupoColaborativo> anteriores = ServicioColaborativo.ObtenerMensajesAnterioresChat(1, nuevos.get(0).getIdMensaje(), 10, null);

		assertEquals(3, nuevos.size());
		assertEquals(5, nuevos.get(0).getIdMensaje());
		assertEquals(104, nuevos.get(1).getIdUsuario());
		assertTrue(nuevos.get(2).GetEsObjeto());
		assertEquals(3, anteriores.size());
		assertEquals("Hola a todos", anteriores.get(0).getContenido());
		assertTrue(anteriores.get(2).getPropios());
		// An older message comes back with author id 0 even when it is the member's own. The new
		// messages carry their author id, for example 104 for the second one.
		assertEquals(0, anteriores.get(2).getIdUsuario());
	}
}
