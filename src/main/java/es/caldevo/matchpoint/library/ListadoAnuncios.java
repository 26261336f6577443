/*
 * Lists championship notes as rows showing a date and content, filling each row from the record at
 * that position in the list given to the constructor.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;

import java.util.List;

public class ListadoAnuncios extends ArrayAdapter<RegistroListadoNotaCampeonato>
{
    private final Activity activity;
    private final List<RegistroListadoNotaCampeonato> anuncios;

    public ListadoAnuncios(Activity activity, List<RegistroListadoNotaCampeonato> anuncios)
    {
        super(activity, R.layout.campeoantos_registro_listado_notas, anuncios);
        this.activity = activity;
        this.anuncios = anuncios;
    }

    private class ViewHolder
    {
        TextView tVFecha;
        TextView tVNombre;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        // A new row is inflated on every call and convertView is ignored, so no text from a
        // previous position can remain.
        view=activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_notas, null);

        ViewHolder viewHolder= new ViewHolder();
        viewHolder.tVFecha = (TextView) view.findViewById(R.id.campeonatos_textViewFechaAnuncio);
        viewHolder.tVNombre = (TextView) view.findViewById(R.id.campeonatos_textViewContenidoAnuncio);

        final RegistroListadoNotaCampeonato campeonato=anuncios.get(position);
        // The date is shown exactly as the record returns it, with no reformatting.
        viewHolder.tVFecha.setText(campeonato.getFecha());

        viewHolder.tVNombre.setText(campeonato.getContenido());

        return view;
    }
}
