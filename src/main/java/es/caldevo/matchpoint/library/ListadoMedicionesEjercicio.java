/*
 * Adapter for the measurements recorded for an exercise, one row per
 * RegistroListadoMedicionesTablasEjercicios, with the record's date-time in one text view and its
 * value in the other. getView inflates a fresh row on every call and fills both texts from the
 * record at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;

import java.util.List;

public class ListadoMedicionesEjercicio extends ArrayAdapter<RegistroListadoMedicionesTablasEjercicios> {

    private final Activity activity;
    private final List<RegistroListadoMedicionesTablasEjercicios> mediciones;

    public ListadoMedicionesEjercicio(Activity context, List<RegistroListadoMedicionesTablasEjercicios> medicioneslist){
        super(context, R.layout.ejercicios_registro_listado_medicion, medicioneslist);
        this.activity = context;
        this.mediciones = medicioneslist;
    }

    public View getView(int position, View view, ViewGroup parent){

        ViewHolder holder;

        LayoutInflater inflador = activity.getLayoutInflater();
        // The incoming view is replaced each time, so rows are never recycled and the holder is
        // never stored on a tag.
        view = inflador.inflate(R.layout.ejercicios_registro_listado_medicion, null);

        holder = new ViewHolder();

        holder.tVFechaNombre = (TextView) view.findViewById(R.id.ejecicios_tabla_textViewNombre);
        holder.tVValorMedicion = (TextView) view.findViewById(R.id.ejecicios_tabla_textViewValor);

        RegistroListadoMedicionesTablasEjercicios ejercicios = this.mediciones.get(position);

        // The date-time goes into the text view whose id says name; the value goes into the value
        // view.
        holder.tVFechaNombre.setText(ejercicios.getFechaHoraRegistro());
        holder.tVValorMedicion.setText(ejercicios.getValor());

        return view;
    }

    private class ViewHolder {

        TextView tVFechaNombre;
        TextView tVValorMedicion;
    }
}
