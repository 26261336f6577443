/*
 * Shows one row per championship phase or group, filled with that record's description. Unlike the
 * list-based adapters here, the data is an array, and getView indexes it directly by position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;

public class ListadoFases extends ArrayAdapter<RegistroListadoFaseGrupo> {


    private final Activity activity;
    private final RegistroListadoFaseGrupo[] fases;

    public ListadoFases(Activity activity, RegistroListadoFaseGrupo[] fases) {
        // The array is handed to the ArrayAdapter superclass, which wraps it for the row count and
        // item lookup.
        super(activity, R.layout.campeoantos_registro_listado_grupos, fases);
        this.activity = activity;
        this.fases = fases;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Each call inflates a new row without a parent rather than reusing the view passed in.
        view = inflater.inflate(R.layout.campeoantos_registro_listado_grupos, null);

        ViewHolder vHolder = new ViewHolder();

        vHolder.tVNumero = view.findViewById(R.id.campeonatos_textViewGrupoNombre);

        // posicion stays within the array's bounds because the row count comes from the same
        // array.
        RegistroListadoFaseGrupo fase = fases[posicion];

        vHolder.tVNumero.setText(fase.getDescripcion());

        return view;
    }

    private class ViewHolder {
        TextView tVNumero;
    }
}
