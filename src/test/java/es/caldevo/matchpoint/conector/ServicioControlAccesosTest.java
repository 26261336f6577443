/*
 * Checks the access-control service with a session opened before each test. It covers the zone and
 * access-point lists, the errors for an unknown zone or a lost session, and the check-in replies.
 * Fila turns each zone and access-point row into an "id name" string by reading its private fields
 * through reflection, so each list can be compared as one string in the server's order. The error
 * cases read the description from the value that assertError returns.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.CheckingToken.RespuestaCheckingToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The rules of the access control service's replies, against the stand-in, with Ana's session: a
 * reply with Correcto false gives the server's code and text, the lists keep the server's order,
 * and a refused check is a reply, not an error.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioControlAccesosTest extends ConServidorClub {
	private Context contexto;

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = IniciarSesion("ana", "ana123");
	}

	/** The rows of the zones and access points have no getters (no screen reads them): their fields, read as they are. */
	private static String Fila(Object registro) throws Exception {
		// getDeclaredField looks only at the row's own class, not its superclasses, and throws
		// NoSuchFieldException if either field is missing.
		java.lang.reflect.Field nombre = registro.getClass().getDeclaredField("nombre"), id = registro.getClass().getDeclaredField("id");
		// Without setAccessible, reading a private field would throw IllegalAccessException.
		nombre.setAccessible(true);
		id.setAccessible(true);
		// For example, the first zone gives "1 Recepción".
		return id.get(registro) + " " + nombre.get(registro);
	}

	private static List<String> Filas(List<?> registros) throws Exception {
		List<String> filas = new ArrayList<String>();
		for (Object registro : registros)
			filas.add(Fila(registro));
		return filas;
	}

	@Test
	public void LasZonasYSusPuntosDeAccesoSiguenElOrdenDelServidor() throws Exception {
		assertEquals("[1 Recepción, 2 Gimnasio]", Filas(ServicioControlAccesos.ObtenerZonas(contexto)).toString());
		// The zone id chooses the points: zone 1 has two and zone 2 has one.
		assertEquals("[11 Torno de entrada, 12 Puerta del garaje]", Filas(ServicioControlAccesos.ObtenerPuntosAcceso(1, contexto)).toString());
		assertEquals("[21 Puerta del gimnasio]", Filas(ServicioControlAccesos.ObtenerPuntosAcceso(2, contexto)).toString());
	}

	@Test
	public void ConCorrectoFalseLlegaElCodigoYElTextoDelServidor() {
		// Zone 9 is unknown. Both the point list and a check against it end in code 1101 with the
		// server's text.
		assertEquals("ZonaNoExiste", assertError(1101, () -> ServicioControlAccesos.ObtenerPuntosAcceso(9, contexto)).getDesError());
		assertEquals("ZonaNoExiste", assertError(1101, () -> ServicioControlAccesos.CheckingToken("S-0101", 9, 91, "entrada", contexto)).getDesError());
		// Once the user state is replaced, even the zone list fails, with code 1002 and its own
		// text.
		DatosSesion.SetUser_State("caducada");
		assertEquals("SinSesion", assertError(1002, () -> ServicioControlAccesos.ObtenerZonas(contexto)).getDesError());
	}

	@Test
	public void UnaEntradaRechazadaEsUnaRespuestaConSuMotivo() throws Exception {
		// An admitted member gets esCorrecto true, the member's name and a summary of the zone and
		// direction.
		RespuestaCheckingToken admitida = ServicioControlAccesos.CheckingToken("S-0102", 2, 21, "entrada", contexto);
		assertTrue(admitida.isEsCorrecto());
		assertEquals("Luis Martín", admitida.getUsuario());
		assertEquals("Gimnasio: entrada", admitida.getInfoGeneral());

		// A refused entry still comes back as a reply, with esCorrecto false, the reason and the
		// person who tried; no exception is thrown.
		RespuestaCheckingToken sinAcceso = ServicioControlAccesos.CheckingToken("S-0103", 2, 21, "entrada", contexto);
		assertFalse(sinAcceso.isEsCorrecto());
		assertEquals("Sin acceso a Gimnasio", sinAcceso.getError());
		assertEquals("Marta Sanz", sinAcceso.getUsuario());

		// An unknown code is refused in the same way, here on an exit at point 11.
		RespuestaCheckingToken desconocido = ServicioControlAccesos.CheckingToken("X-0000", 1, 11, "salida", contexto);
		assertFalse(desconocido.isEsCorrecto());
		assertEquals("Código no válido", desconocido.getError());
	}
}
