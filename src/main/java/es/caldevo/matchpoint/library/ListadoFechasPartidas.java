/*
 * Groups games by date: each row shows a date heading and a nested list of that day's games. The
 * heading becomes a localized "today", "tomorrow" or "day after tomorrow" label when the date
 * matches one of those days, and otherwise shows the record's date text.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class ListadoFechasPartidas extends ArrayAdapter<RegistroListadoPartidaPorFecha> {


    private final Activity activity;

    private final List<RegistroListadoPartidaPorFecha> fechas;

    public ListadoFechasPartidas(Activity activity, List<RegistroListadoPartidaPorFecha> fechas) {
        // Reuses the monthly events row layout, including its title, nested list and load-more
        // button.
        super(activity, R.layout.eventos_registro_listado_eventos_mes, fechas);
        this.activity = activity;
        this.fechas = fechas;
    }

    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.eventos_registro_listado_eventos_mes, null);

        final ViewHolder vHolder = new ViewHolder();
        vHolder.tVTitulo = view.findViewById(R.id.eventos_textViewMes);
        vHolder.listaEventosMes = view.findViewById(R.id.eventos_listViewEventosMes);
        vHolder.botonCargarMas = view.findViewById(R.id.eventos_buttonCargarMas);

        view.setTag(vHolder);
        // The load-more button from the shared layout is never used for dates, so it is hidden on
        // every row.
        vHolder.botonCargarMas.setVisibility(View.GONE);
        RegistroListadoPartidaPorFecha fecha = fechas.get(posicion);

        List<RegistroListadoPartida> partidas = fecha.getPartidasPorDia();

        Date dHoy = new Date();
        // One day is 3600 × 1000 × 24 = 86,400,000 ms, which fits in an int. Tomorrow and the day
        // after are therefore counted as fixed 24-hour steps from the current instant.
        Date dManana = new Date(dHoy.getTime() + (3600 * 1000 * 24));
        Date dPasadoManana = new Date(dManana.getTime() + (3600 * 1000 * 24));

        if (vHolder.listaEventosMes != null) {
            // The nested list receives a ListadoPartidas adapter over this date's games, built
            // again each time the row is drawn.
            vHolder.listaEventosMes.setAdapter(new ListadoPartidas(activity, partidas));
        }

        // Today is checked first, then tomorrow, then the day after, so only the first day that
        // Utils.compararFechas matches sets the heading.
        if (Utils.compararFechas(dHoy, fecha.getFecha())) {
            vHolder.tVTitulo.setText(activity.getString(R.string.partidasTextoHoy));
        } else if (Utils.compararFechas(dManana, fecha.getFecha())) {
            vHolder.tVTitulo.setText(activity.getString(R.string.partidasTextoMañana));

        } else if (Utils.compararFechas(dPasadoManana, fecha.getFecha())) {
            vHolder.tVTitulo.setText(activity.getString(R.string.partidasTextoPasadoMañana));
        } else {
            // Dates that are not among the next three days show the record's own getFecha text
            // unchanged.
            vHolder.tVTitulo.setText(fecha.getFecha());
        }

        return view;
    }

    private class ViewHolder {
        TextView tVTitulo;
        Button botonCargarMas;
        ExpandedListView listaEventosMes;
    }
}
