/*
 * Checks two rules of the exercise-tables service's replies: lists keep the order the server
 * sends, and a refused reply fails every call with the same code. The first test flattens
 * categories, then the groups of category 1 with their tables, into strings, so that one
 * assertEquals compares content and order at once. The second test logs in again and expects six
 * different service calls to fail alike.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The rules of the training service's replies that the exercise tables' screens rest on, against
 * the stand-in, with Ana's session.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioEjerciciosTest extends ConServidorClub {
	/**
	 * Context returned by the setup's login and passed to every service call in a test.
	 */
	private Context contexto;

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = IniciarSesion("ana", "ana123");
	}

	@Test
	public void LasCategoriasSusGruposYSusTablasSiguenElOrdenDelServidor() throws Exception {
		List<String> categorias = new ArrayList<String>();
		// Each category is written as "id name", so the list's toString matches "[1 Fuerza, 2
		// Resistencia]" only if ids, names and order all agree.
		for (Categoria c : ServicioEjercicios.ObtenerCategorias(contexto))
			categorias.add(c.GetId() + " " + c.getNombre());
		assertEquals("[1 Fuerza, 2 Resistencia]", categorias.toString());

		List<String> grupos = new ArrayList<String>();
		// Category 1 yields groups, each written as its subcategory followed by its tables' "id
		// name" list; the expected string therefore nests one list inside each group.
		for (RegistroListadoDetalleCategoriasTablasEjercicios grupo : ServicioEjercicios.ObtenerDetalleCategoria(1, contexto)) {
			List<String> tablas = new ArrayList<String>();
			for (DetalleCategoria tabla : grupo.getCategorias())
				tablas.add(tabla.getIdCategoria() + " " + tabla.getNombre());
			grupos.add(grupo.getSubCategoria() + " " + tablas);
		}
		assertEquals("[Tren superior [101 Flexiones, 102 Press de banca], Tren inferior [103 Sentadillas]]", grupos.toString());
	}

	@Test
	public void ConCorrectoFalseCadaLlamadaDaElCodigo1YNoElDelServidor() throws Exception {
		// The context this login returns is not kept; the calls below still pass the one from
		// setup.
		IniciarSesion("marta", "marta123");
		// Every one of the six methods, from categories through inserting a measurement, is
		// expected to fail with the same code 1.
		assertError(1, () -> ServicioEjercicios.ObtenerCategorias(contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerDetalleCategoria(1, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerInformacionTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerRankingTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerMedicionesTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.InsertarMedicionTablaEjercicios(101, "10", true, contexto));
	}
}
