/*
 * Turns each alert into a list row that shows its date, its title clipped to two lines and an icon
 * chosen from the alert's message type. A fresh row is inflated on every call. Rows reuse the
 * championship file-listing layout and its IDs, so the "nombre" view holds the title and the
 * "tipo" view holds the date.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;

import java.util.List;

/**
 * Crea el listado de las alertas (De esta clase se obtiene la lista y los iconos que aparecen en la pantalla
 *
 */
public class ListadoAlertas extends ArrayAdapter<Alerta> {

    private final Activity activity;
    private final List<Alerta> alertas;

    public ListadoAlertas(Activity activity, List<Alerta> alertas) {
        super(activity, R.layout.campeoantos_registro_listado_fichero, alertas);
        this.activity = activity;
        this.alertas = alertas;
    }

    private class ViewHolder {
        TextView tVMensaje;
        TextView tVFecha;
        ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        // The convertView is ignored and no holder is stored as a tag, so the holder only groups
        // the lookups for this one row and no state from a previous row can remain.
        view=activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_fichero, null);

        ListadoAlertas.ViewHolder viewHolder= new ListadoAlertas.ViewHolder();
        viewHolder.tVMensaje = (TextView) view.findViewById(R.id.campeonatos_textViewNombreFichero);
        viewHolder.tVFecha = (TextView) view.findViewById(R.id.campeonatos_textViewTipoFichero);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.campeonatos_imageViewFichero);
        // Keeps long titles to two lines so every row has a bounded height.
        viewHolder.tVMensaje.setMaxLines(2);

        final Alerta alerta=alertas.get(position);
        viewHolder.tVFecha.setText(alerta.GetFecha());
        viewHolder.tVMensaje.setText(alerta.GetTitulo());

        //alertas de reservas
        if(alerta.GetMessageType().equalsIgnoreCase("playpartidasabiertas") || alerta.GetMessageType().equalsIgnoreCase("playpartidaabierta"))
        {
            // Types are compared case-insensitively, so "PlayPartidaAbierta" also matches;
            // GetMessageType must not return null, or the first comparison throws.
            viewHolder.imageView.setImageResource(R.drawable.icono_partidas);
        }
        //alertas de nuevos mensajes entre usuarios
        else if ( alerta.GetMessageType().equalsIgnoreCase("nuevomensaje"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icon_mensaje_recibido);
        }
        //alertas de nuevos mensajes de noticia es junto con el de nuevo mensaje
        else if ( alerta.GetMessageType().equalsIgnoreCase("nuevomensaje"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_actualidad);
        }
        //alertas de nuevos mensajes de grupo
        else if ( alerta.GetMessageType().equalsIgnoreCase("notificaciongenericagrupo"))
        {
            // Generic group notifications, group chat and game chat all share the collaborative
            // icon.
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        //alertas de nuevos mensajes de chat grupo
        else if ( alerta.GetMessageType().equalsIgnoreCase("notificacionchatgrupo"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        //alertas de nuevos mensajes de chat partida
        else if ( alerta.GetMessageType().equalsIgnoreCase("notificacionchatpartida"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        else if ( alerta.GetMessageType().equalsIgnoreCase("nuevasolicitudamistad"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_peticiones);
        }
        else
        {
            // Any type not matched above gets the generic alert icon, so a new server type shows
            // this icon until a branch is added for it.
            viewHolder.imageView.setImageResource(R.drawable.icono_alerta);
        }

               return view;
    }


}
