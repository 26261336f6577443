/*
 * Checks the matches service's parsed replies: open matches grouped by day, what each call does
 * once the session is refused, the server's own error text when joining, a voucher applied to a
 * match, and paged player search. Expected dates are built with Dia rather than written out. The
 * private helpers keep the long join call and the players' formatting in one place, so each test
 * only states what it changes and what it expects.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The rules of the matches service's replies that the matches screens rest on, against the
 * stand-in, with Ana's session.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioPartidasTest extends ConServidorClub {
	private Context contexto;

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = IniciarSesion("ana", "ana123");
	}

	@Test
	public void LasPartidasAbiertasLleganPorDiasEnElOrdenDelServidorConSusPlazasLibres() throws Exception {
		List<String> partidas = new ArrayList<String>();
		// Each match becomes "date id start players free"; for example " 1 19:00 4 2" on the first
		// day is match 1 at 19:00 with a four-entry player array and 2 places free.
		for (RegistroListadoPartidaPorFecha dia : ServicioPartidas.ObtenerListadoPartidasAbiertasAgrupadoPorDia(contexto))
			for (RegistroListadoPartida p : dia.getPartidasPorDia())
				partidas.add(dia.getFecha() + " " + p.GetIdPartida() + " " + p.StrGetHoraInicio() + " " + p.GetJugadores().length + " " + p.GetNumeroPlazasDisponibles());

		// Match 6 comes after match 2 on the second day and before match 3 on the third, so ids
		// are not sorted: the order asserted is the reply's; a match with 0 free places is still
		// listed.
		assertEquals("[" + Dia(1) + " 1 19:00 4 2, " + Dia(2) + " 2 10:00 2 1, " + Dia(2) + " 6 19:30 4 0, " + Dia(3) + " 3 18:00 4 2]", partidas.toString());
	}

	@Test
	public void SinSesionLasListasQuedanVaciasYLasDemasConsultasDanSuCodigo() throws Exception {
		DatosSesion.SetUser_State("caducada");

		// The two list queries answer a refused session with an empty list instead of throwing.
		assertTrue(ServicioPartidas.ObtenerListadoPartidasApuntadoAgrupadoPorDia(contexto).isEmpty());
		assertTrue(ServicioPartidas.ObtenerListadoPartidasJugadasAgrupadoPorDia(100, contexto).isEmpty());
		// The other queries each fail with a code of their own: 301 for the configuration, 303 for
		// the court detail, and the generic 1 for statistics.
		assertError(301, () -> ServicioPartidas.ObtenerConfiguracionSistemaPartidas(contexto));
		assertError(303, () -> ServicioPartidas.ObtenerFichaInformacionPistaPartida3(1, 1, 1, 0, 1, Dia(1), "19:00", "20:30", contexto));
		assertError(1, () -> ServicioPartidas.ObtenerEstadisticasSistemasPartidas(contexto));
		// The refusal of a session carries no description, so it can't be the server's error.
		assertError(305, () -> Apuntarse(3, "b", "centro"));
	}

	/**
	 * Joins with fixed data (club 1, day Dia(3), 18:00 to 19:30, "Drive", no payment concepts,
	 * amount 0), so a test varies only the match id, team and form of payment.
	 */
	private void Apuntarse(int idPartida, String equipo, String formaPago) throws Excepcion {
		ServicioPartidas.ApuntarseAPartida7(1, 1, 0, 2, Dia(3), idPartida, equipo, "Drive", false, "2", "3", "femenino", false, formaPago,
				"18:00", "19:30", "todos", "", false, new ArrayList<ConceptoPago>(), 0, contexto);
	}

	@Test
	public void AlApuntarseElServidorDaSuCodigoYSuDescripcion() {
		// assertError returns the error it caught, so the description can be read: code 321
		// arrives with the server's own text.
		assertEquals("Ya estás apuntado a esta partida", assertError(321, () -> Apuntarse(3, "b", "centro")).getDesError());
	}

	@Test
	public void ElBonoQueSeAplicaEsUnConceptoQueDescuenta() throws Exception {
		// A voucher applied to a 6.0 match on day one, 19:00 to 20:30.
		RespuestaObtenerInformacionAplicacionBonoAPartida bono = ServicioPartidas.ObtenerInformacionAplicacionBonoAPartida(1, 1, Dia(1), "19:00", "20:30", 6.0, 0, contexto);

		assertTrue(bono.isUtilizable());
		// The applied amount is the price negated, 6.0 giving -6.0, and the concept of type "bono"
		// is not positive, so it subtracts when summed with the other concepts.
		assertEquals(-6.0, bono.getImporteEquivalenteAplicado(), 0);
		assertEquals("bono", bono.getConceptoEquivalente().getTipo());
		assertFalse(bono.getConceptoEquivalente().isPositivo());
	}

	@Test
	public void LosJugadoresLleganPorPaginasEnElOrdenDelServidorConSusTotales() throws Exception {
		// Both pages use the same filters; the first starts at offset 0 and the second at 2, each
		// asking for 2 rows.
		RespuestaObtenerListadoJugadores primera = ServicioPartidas.LocalizarJugadores(0, 2, true, true, 16, 99, 1, "", "", "", "", "", contexto);
		RespuestaObtenerListadoJugadores segunda = ServicioPartidas.LocalizarJugadores(2, 2, true, true, 16, 99, 1, "", "", "", "", "", contexto);

		assertEquals("[Luis Martín 1, Ana García 2]", Nombres(primera.GetListRegistroListadoJugadores()));
		assertEquals("[Sergio Prieto 3, Pablo Ortega 4]", Nombres(segunda.GetListRegistroListadoJugadores()));
		// GetToalDevuelto counts this page's rows (2) while GetTotalRegistros counts every
		// matching player (5), so a fifth player is left for a third page.
		assertEquals(2, segunda.GetToalDevuelto());
		assertEquals(5, segunda.GetTotalRegistros());
	}

	/**
	 * Renders each player as "name ranking-position" and returns the list's toString, so a whole
	 * page compares as one string.
	 */
	private static String Nombres(List<RegistroListadoJugadores> jugadores) {
		List<String> nombres = new ArrayList<String>();
		for (RegistroListadoJugadores j : jugadores)
			nombres.add(j.getNombreCliente() + " " + j.getPosicionRanking());
		return nombres.toString();
	}
}
