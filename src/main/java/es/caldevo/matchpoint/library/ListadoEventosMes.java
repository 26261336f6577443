/*
 * Builds one row per month, each holding a title with the month's name and a nested list of that
 * month's events, plus a special "load more" row marked by month 15. Taps on a nested event and on
 * the load-more button are passed back to the hosting activity, which must be an ActividadEventos.
 * The load-more row reads the month and year of the row just before it, so the list order matters.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadEventos;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;

import java.text.DateFormatSymbols;
import java.util.List;

public class ListadoEventosMes extends ArrayAdapter<FichaEventosMes> {


    private final Activity activity;

    private final List<FichaEventosMes> eventos;

    /**
     * The activity is used to inflate rows, to build nested adapters and, through a cast, as the
     * target of item and button callbacks.
     */
    public ListadoEventosMes(Activity activity, List<FichaEventosMes> eventos) {
        super(activity, R.layout.eventos_registro_listado_eventos_mes, eventos);
        this.activity = activity;
        this.eventos = eventos;
    }

    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.eventos_registro_listado_eventos_mes, null);

        // A new holder is made and tagged on every row, since each call inflates a fresh view
        // instead of reusing one.
        final ViewHolder vHolder = new ViewHolder();
        vHolder.tVTitulo = view.findViewById(R.id.eventos_textViewMes);
        vHolder.listaEventosMes = view.findViewById(R.id.eventos_listViewEventosMes);
        vHolder.botonCargarMas = view.findViewById(R.id.eventos_buttonCargarMas);
        vHolder.fondo = view.findViewById(R.id.eventos_linearLayoutFondo);

        view.setTag(vHolder);

        FichaEventosMes ficha = eventos.get(posicion);

        // El mes 15 marca la fila del botón "cargar más"
        if (ficha.GetMes() != 15) {

            // A normal month row shows the title, nested list and background and hides the
            // load-more button; the sentinel branch below does the opposite.
            vHolder.tVTitulo.setVisibility(View.VISIBLE);
            vHolder.listaEventosMes.setVisibility(View.VISIBLE);
            vHolder.fondo.setVisibility(View.VISIBLE);
            vHolder.botonCargarMas.setVisibility(View.GONE);

            // Months are numbered from 1, while getMonths is zero-based, so month 3 reads index 2,
            // the third month's name in the default locale. A month outside 1 to 12, other than
            // 15, would fall outside the month array.
            String fecha = new DateFormatSymbols().getMonths()[ficha.GetMes() - 1];
            vHolder.tVTitulo.setText(fecha);
            if (vHolder.listaEventosMes != null) {
                // The nested list gets its own adapter over this month's events, built again each
                // time the row is drawn.
                vHolder.listaEventosMes.setAdapter(new ListadoEventos(activity, ficha.GetEventos()));
            }

            vHolder.listaEventosMes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Items of the nested list are RegistroListadoEvento records, so the clicked
                    // record's id is sent to the activity to open that event.
                    RegistroListadoEvento rEvento = (RegistroListadoEvento) adapterView.getItemAtPosition(i);
                    ((ActividadEventos) activity).cargarEventoConId(rEvento.GetId());
                }
            });
        } else {
            // The sentinel row shows only the load-more button.
            vHolder.tVTitulo.setVisibility(View.GONE);
            vHolder.listaEventosMes.setVisibility(View.GONE);
            vHolder.botonCargarMas.setVisibility(View.VISIBLE);
            vHolder.fondo.setVisibility(View.GONE);
            vHolder.botonCargarMas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The month and year to continue from are taken from the row just before the
                    // sentinel, so the sentinel must never be at position 0 or get(-1) would
                    // throw. For example, with rows for months 5 and 4 followed by the sentinel at
                    // position 2, the button asks for more events from month 4.
                    FichaEventosMes mesAnterior = eventos.get(posicion - 1);
                    ((ActividadEventos) activity).cargarMasEventos(mesAnterior.GetMes(), mesAnterior.GetAnyo());
                }
            });
        }


        return view;
    }

    /**
     * Groups the four row views found by id and is stored as the row's tag.
     */
    private class ViewHolder {
        TextView tVTitulo;
        Button botonCargarMas;
        ListView listaEventosMes;
        RelativeLayout fondo;
    }
}
