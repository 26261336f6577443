/*
 * Lists a championship's files, one row each, with the file name, its MIME type text and a single
 * generic file icon. Rows are built from the list kept by the adapter, indexed by position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;

import java.util.List;

public class ListadoFicheros extends ArrayAdapter<RegistroListadoFicheroCampeonato> {


    private final Activity activity;
    private final List<RegistroListadoFicheroCampeonato> ficheros;

    public ListadoFicheros(Activity activity, List<RegistroListadoFicheroCampeonato> ficheros) {
        super(activity, R.layout.campeoantos_registro_listado_fichero, ficheros);
        this.activity = activity;
        this.ficheros = ficheros;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated for every position instead of reusing the view passed in.
        view = inflater.inflate(R.layout.campeoantos_registro_listado_fichero, null);

        ViewHolder vHolder = new ViewHolder();

        vHolder.tVNombre = view.findViewById(R.id.campeonatos_textViewNombreFichero);
        vHolder.tVMime = view.findViewById(R.id.campeonatos_textViewTipoFichero);
        vHolder.iVImagen = view.findViewById(R.id.campeonatos_imageViewFichero);

        RegistroListadoFicheroCampeonato fichero = ficheros.get(posicion);

        // The MIME type is shown as plain text, with no mapping to a specific icon.
        vHolder.tVMime.setText(fichero.getTipoMime());

        vHolder.tVNombre.setText(fichero.getNombre());

        // The same icon is set for every file, whatever its type.
        vHolder.iVImagen.setBackgroundResource(R.drawable.icono_file);

        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVMime;
        ImageView iVImagen;
    }
}
