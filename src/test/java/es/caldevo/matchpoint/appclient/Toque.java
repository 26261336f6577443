package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * What the social and groups screens' tests need beside AppEnMarcha: a tap on a text whose view is
 * not itself clickable goes to the first clickable view around it (a menu entry), as a finger's
 * does; and a list's rows, all of them, not only those laid out on screen.
 */
class Toque {

	static void Pulsar(Activity actividad, String texto) {
		TextView vista = AppEnMarcha.Buscar(actividad, texto);
		if (vista == null)
			throw new AssertionError("No se encuentra \"" + texto + "\"");
		View pulsada = vista;
		while (!pulsada.isClickable() && pulsada.getParent() instanceof View)
			pulsada = (View) pulsada.getParent();
		pulsada.performClick();
		AppEnMarcha.Esperar();
	}

	/** The position of the first row of the list that shows the text; -1 if none. */
	static int EnLista(ListView lista, String texto) {
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			if (AppEnMarcha.Buscar(lista.getAdapter().getView(i, null, lista), texto) != null)
				return i;
		return -1;
	}

	/** Taps the view that shows the text in a row of the list (a row's button). */
	static void PulsarEnFila(ListView lista, int fila, String texto) {
		TextView vista = AppEnMarcha.Buscar(lista.getAdapter().getView(fila, null, lista), texto);
		if (vista == null)
			throw new AssertionError("No se encuentra \"" + texto + "\" en la fila " + fila);
		vista.performClick();
		AppEnMarcha.Esperar();
	}
}
