/*
 * Adapts ranking entries for a ListView, showing name, level, position and score on each row. Rows
 * handed back by the list are reused, and the four text views are looked up on every call because
 * no holder is kept.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroRanking;

import java.util.List;

public class ListadoRanking extends ArrayAdapter<RegistroRanking> {
    private final Activity activity;
    private final List<RegistroRanking> ranking;

    public ListadoRanking(Activity activity, List<RegistroRanking> ranking) {
        super(activity, R.layout.ranking_registro_listado_entradas_ranking, ranking);

        this.activity = activity;
        this.ranking = ranking;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Reutilizamos views existentes
        if (rowView == null) {
            // Creamos la jerarquia de vistas a partir del layout
            LayoutInflater inflater = activity.getLayoutInflater();
            // Only inflated when the list has no row to reuse.
            rowView = inflater.inflate(R.layout.ranking_registro_listado_entradas_ranking, null);
        }

        TextView tVNombre = (TextView) rowView.findViewById(R.id.ranking_textViewNombre);
        TextView tVNivel = (TextView) rowView.findViewById(R.id.ranking_textViewValorNivel);
        TextView tVPosicion = (TextView) rowView.findViewById(R.id.ranking_textViewValorPosicion);
        TextView tvPuntuacion = (TextView) rowView.findViewById(R.id.ranking_textViewValorPuntuacion);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroRanking item = ranking.get(position);

        tVNombre.setText(item.GetNombre());
        tVNivel.setText(item.GetNivel());
        // Position and score are formatted with %d, so they must be integer values.
        tVPosicion.setText(String.format("%d", item.GetPosicion()));
        tvPuntuacion.setText(String.format("%d", item.GetPuntuacion()));

        item.GetFotografia();

        // Both branches set a background so a reused row never keeps the one from the entry it
        // showed before; only an entry whose id is 2 gets the user drawable.
        if (item.GetId() == 2) {
            rowView.setBackgroundResource(R.drawable.user);
        } else rowView.setBackgroundResource(R.drawable.elemento_listado_pulsado);

        return rowView;
    }
}
