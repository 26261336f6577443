/*
 * Shows a collaborative group's files in the message-thread row layout, with the file name, a date
 * reformatted with its weekday, and an icon picked from substrings of the file type. The type
 * checks run one after another and none stops the others, so when several substrings match, the
 * last matching check decides the icon.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoFicherosColaborativa extends ArrayAdapter<RegistroListadoFicherosGrupoColaborativo> {


    private final Activity activity;

    private final List<RegistroListadoFicherosGrupoColaborativo> ficheros;

    public ListadoFicherosColaborativa(Activity activity, List<RegistroListadoFicherosGrupoColaborativo> ficheros) {
        // The message-thread layout is borrowed for file rows; its name field holds the file name
        // and its last-message date field holds the file's date.
        super(activity, R.layout.mensajes_registro_listado_hilos, ficheros);
        this.activity = activity;
        this.ficheros = ficheros;
    }

    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Each call inflates a new row with no parent, so the view passed in for reuse is
        // discarded.
        view = inflater.inflate(R.layout.mensajes_registro_listado_hilos, null);

        final ViewHolder vHolder = new ViewHolder();
        vHolder.tVNombre = view.findViewById(R.id.mensajes_textViewNombreHilo);
        vHolder.tVFecha = view.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
        vHolder.iVImagen = (CircleImageView) view.findViewById(R.id.mensajes_imageViewImagenHilo);

        RegistroListadoFicherosGrupoColaborativo fichero = ficheros.get(posicion);
        // The file's date and time string is reformatted by Utils.StringFechaConDia before it is
        // shown.
        vHolder.tVFecha.setText(Utils.StringFechaConDia(fichero.getStrFechaHora()));

        vHolder.tVNombre.setText(fichero.getNombre());

        // The type is lowercased first, so "application/PDF" still matches "pdf". getTipo must not
        // return null.
        if (fichero.getTipo().toLowerCase().contains("pdf")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_pdf);
        }

        // This check matches types such as "application/msword" and the "wordprocessingml"
        // document type.
        if (fichero.getTipo().toLowerCase().contains("word")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_word);
        }

        if (fichero.getTipo().toLowerCase().contains("zip")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_comprimido);
        }

        // "image", "png", "jpg" and "gif" all lead to the same media icon, so a type like
        // "image/png" matching two of these checks still gives one result.
        if (fichero.getTipo().toLowerCase().contains("image")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        }

        if (fichero.getTipo().toLowerCase().contains("png")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        }

        if (fichero.getTipo().toLowerCase().contains("jpg")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        }

        if (fichero.getTipo().toLowerCase().contains("gif")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        }

        // "point" matches a type such as "application/vnd.ms-powerpoint".
        if (fichero.getTipo().toLowerCase().contains("point")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_powerpoint);
        }

        // As the last check, "excel" overrides any earlier match. A type that matches none of the
        // substrings, such as "text/plain", leaves the layout's default background.
        if (fichero.getTipo().toLowerCase().contains("excel")) {
            vHolder.iVImagen.setBackgroundResource(R.drawable.icono_excel);
        }

        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVFecha;
        ImageView iVImagen;
    }
}
