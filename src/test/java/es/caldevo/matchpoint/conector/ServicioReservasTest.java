/*
 * Checks the bookings service's replies: the sports configuration, free courts, the code each call
 * gives when the session is refused, a court's payment concepts, and a booking paid from the
 * balance after a voucher. Dates are today's, formatted as dd/MM/yyyy. The last test chains court
 * detail, voucher and booking, then reads the balance from a second detail to see what was
 * charged.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The rules of the bookings service's replies that the booking screen rests on, against the
 * stand-in, with a member's session (Ana's, unless a test logs in as another).
 */
@RunWith(EjecutorPruebas.class)
public class ServicioReservasTest extends ConServidorClub {
	private Context contexto;
	/**
	 * Formatted when the test instance is built; JUnit builds one per test, so each test gets the
	 * current day. Locale.ROOT keeps the digits independent of the default locale.
	 */
	private final String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
	/**
	 * An empty friends list, passed to each call that takes one.
	 */
	private final List<RegistroListadoAmigo> nadie = new ArrayList<RegistroListadoAmigo>();

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = IniciarSesion("ana", "ana123");
	}

	@Test
	public void LaConfiguracionDaLosDeportesEnSuOrdenConSusDiasYMinutos() throws Exception {
		FichaConfiguracionSistemaReservas configuracion = ServicioReservas.ObtenerConfiguracionSistemaReservas2(contexto);

		FichaTipoPista[] deportes = configuracion.GetDeportes();
		assertEquals(2, deportes.length);
		assertEquals("Pádel", deportes[0].GetNombre());
		// The first sport offers its durations as "60;90"; the second gives "" for none.
		assertEquals("60;90", deportes[0].GetMinutosSelector());
		assertEquals(2, deportes[1].GetId());
		assertEquals("", deportes[1].GetMinutosSelector());
		assertEquals(3, deportes[1].StrGetDiasVistaReservar().length);
		// The second sport's three bookable days begin with today.
		assertEquals(hoy, deportes[1].StrGetDiasVistaReservar()[0]);
		// No court types come back: an empty array, not null.
		assertEquals(0, configuracion.GetTiposDePista().length);
		assertEquals("08:00", configuracion.StrGetHoraInicioReservas());
		// Being out of booking hours is never read from the reply
		assertFalse(configuracion.GetFueraHorarioReservas());
	}

	@Test
	public void LasPistasLibresSiguenElOrdenDelServidor() throws Exception {
		List<String> pistas = new ArrayList<String>();
		// Courts free from 10:00 today, each flattened to "name start-end price players".
		for (FichaReserva f : ServicioReservas.ObtenerPistasDisponibles3("", "", 0, 1, 1, 0, 0, Utils.StringFechaConDia(hoy), "10:00", 0, false, 100, contexto))
			pistas.add(f.GetNombreRecurso() + " " + f.StrGetHoraInicio() + "-" + f.StrGetHoraFin() + " " + f.GetPrecio() + " " + f.getNumeroJugadores());

		// The reply lists every slot of Pista 1 before Pista 2's, and prices vary by slot: Pista 1
		// costs 15.0 at 19:30 but 12.0 earlier.
		assertEquals("[Pista 1 10:30-12:00 12.0 4, Pista 1 18:00-19:30 12.0 4, Pista 1 19:30-21:00 15.0 4, Pista 2 10:30-12:00 9.0 4, Pista 2 18:00-19:30 9.0 4]", pistas.toString());
	}

	@Test
	public void SinLaSesionDelSocioSoloLaReservaDaElCodigoDelServidor() throws Exception {
		DatosSesion.SetUser_State("caducada");

		// Configuration, free courts and court detail fail with their own codes (201, 202, 203);
		// the voucher and permission queries fail with 1, and the booking with 1002.
		assertError(201, () -> ServicioReservas.ObtenerConfiguracionSistemaReservas2(contexto));
		assertError(202, () -> ServicioReservas.ObtenerPistasDisponibles3("", "", 0, 0, 0, 0, 0, Utils.StringFechaConDia(hoy), "10:00", 0, true, 100, contexto));
		assertError(203, () -> ServicioReservas.ObtenerFichaInformacionPista(1, 1, hoy, "09:00", "10:30", nadie, contexto));
		assertError(1, () -> ServicioReservas.ObtenerBonosDisponiblesPagoReserva(1, 1, hoy, "09:00", "10:30", contexto));
		assertError(1, () -> ServicioReservas.ObtenerInformacionAplicacionBonoAReserva(31, 1, 1, hoy, "09:00", "10:30", 12, 0, 0, contexto));
		assertError(1, () -> ServicioReservas.ObtenerSiUsuarioPuedeReservar(102, 1, hoy, "09:00", "10:30", contexto));
		assertError(1002, () -> ServicioReservas.RealizarReservaPista(1, 1, hoy, "09:00", "10:30", "centro", "", "", "u", nadie, new ArrayList<ConceptoPago>(), contexto));
	}

	@Test
	public void LasObservacionesPuedenFaltarYLosConceptosDelServidorSumanTodos() throws Exception {
		// Court 1 from 19:30 and court 2 from 18:00, both today.
		FichaInformacionPistaReserva pista1 = ServicioReservas.ObtenerFichaInformacionPista(1, 1, hoy, "19:30", "21:00", nadie, contexto);
		FichaInformacionPistaReserva pista2 = ServicioReservas.ObtenerFichaInformacionPista(2, 1, hoy, "18:00", "19:30", nadie, contexto);

		// Missing observations come back as "", not null.
		assertEquals("", pista1.getObservacionesRecurso());
		assertTrue(pista2.getObservacionesRecurso().contains("lluvia"));
		// Court 1's detail carries two concepts, the second of type "luz", both positive, so both
		// add to the total.
		assertEquals(2, pista1.GetConceptos().size());
		assertEquals("luz", pista1.GetConceptos().get(1).getTipo());
		assertTrue(pista1.GetConceptos().get(0).isPositivo() && pista1.GetConceptos().get(1).isPositivo());
	}

	@Test
	public void ElBonoAplicadoRestaYLaReservaLoEnviaComoImporteConSuSigno() throws Exception {
		FichaInformacionPistaReserva pista = ServicioReservas.ObtenerFichaInformacionPista(1, 1, hoy, "19:30", "21:00", nadie, contexto);
		// Voucher 31 for the same court and slot as the detail above.
		RespuestaObtenerInformacionAplicacionBonoAReserva bono = ServicioReservas.ObtenerInformacionAplicacionBonoAReserva(31, 1, 1, hoy, "19:30", "21:00", 12, 3, 0, contexto);

		assertTrue(bono.isUtilizable());
		// The voucher covers the full 12: the applied amount and its concept both carry -12.0, and
		// the concept is not positive.
		assertEquals(-12.0, bono.getImporteEquivalenteAplicado(), 0);
		assertEquals(-12.0, bono.getConceptoEquivalente().getImporte(), 0);
		assertFalse(bono.getConceptoEquivalente().isPositivo());

		List<ConceptoPago> conceptos = pista.GetConceptos();
		// The voucher's concept joins the court's own concepts, so the booking sends court, light
		// and the negative voucher together.
		conceptos.add(bono.getConceptoEquivalente());
		FichaPistaReservada reserva = ServicioReservas.RealizarReservaPista(1, 1, hoy, "19:30", "21:00", "saldo", "", "", "u", nadie, conceptos, contexto);

		// The balance before is read from the first detail and the balance after from a new detail
		// on another court and time, since only a fresh reply reflects the booking.
		assertTrue(reserva.GetReservaRealizada());
		// 12 of the court less the voucher's 12, plus 3 of light: the balance pays 3
		assertEquals(pista.GetSaldoDisponible() - 3, ServicioReservas.ObtenerFichaInformacionPista(2, 1, hoy, "09:00", "10:30", nadie, contexto).GetSaldoDisponible(), 0);
	}
}
