/*
 * Lists video entries as fresh rows showing a title and a description; videos also get a date and
 * a YouTube thumbnail, while folders get a folder icon instead. For each non-folder row, the code
 * takes the video id from the row's URI, builds the standard thumbnail URL from it and starts an
 * asynchronous load. When a bitmap arrives, the load draws it into that row's image. Every call
 * inflates a new view, so a late thumbnail is drawn only on the view it was requested for.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListadoVideos extends ArrayAdapter<RegistroListadoVideos> {

    private final Activity activity;
    private final List<RegistroListadoVideos> ficheros;

    public ListadoVideos(@NonNull Activity activity, @NonNull List<RegistroListadoVideos>  ficheros)
    {
        super(activity, R.layout.campeoantos_registro_listado_fichero, ficheros);
        this.activity = activity;
        this.ficheros = ficheros;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // With a new view per call, the GONE/VISIBLE states set below start from the layout each
        // time.
        View view = layoutInflater.inflate(R.layout.campeoantos_registro_listado_fichero, null);

        ViewHolder holder = new ViewHolder();
        holder.tVNombre = view.findViewById(R.id.campeonatos_textViewNombreFichero);
        holder.tVTipo =  view.findViewById(R.id.campeonatos_textViewTipoFichero);
        holder.tVDescripcion =  view.findViewById(R.id.campeonatos_textViewDescripcion);
        holder.iVImagen = view.findViewById(R.id.campeonatos_imageViewFichero);

        final RegistroListadoVideos registroListadoVideos = this.ficheros.get(position);
        // tVTipo first gets the description. For videos it is replaced with the date further down,
        // so only folders keep the description there.
        holder.tVTipo.setText(registroListadoVideos.getDescripcion()); // descripción en if inferior
        holder.tVNombre.setText(registroListadoVideos.getNombre()); //título

        holder.tVDescripcion.setVisibility(View.GONE);
        if (!registroListadoVideos.getDescripcion().isEmpty()) {
            holder.tVDescripcion.setVisibility(View.VISIBLE);
            holder.tVDescripcion.setText(registroListadoVideos.getDescripcion());
        }

        // The type line is shown only when the entry has a video date, even for folders, where
        // that line holds the description.
        holder.tVTipo.setVisibility(View.GONE);
        if (!registroListadoVideos.getVideoFecha().isEmpty()) {
            holder.tVTipo.setVisibility(View.VISIBLE);
        }

        holder.tVNombre.setVisibility(View.GONE);
        if (!registroListadoVideos.getNombre().isEmpty())
            holder.tVNombre.setVisibility(View.VISIBLE);

        if(registroListadoVideos.isEsCarpeta())
            holder.iVImagen.setBackgroundResource(R.drawable.icono_carpeta);
        else{
            holder.iVImagen.setBackgroundResource(R.drawable.icono_youtube);
            holder.tVTipo.setText(Utils.StringFechaNormalARegional(registroListadoVideos.getVideoFecha())); // se escribe la fecha en el if superior

            final CircleImageView imageView = holder.iVImagen;
            // The last argument is the thumbnail URL: a URI ending in "watch?v=abc123" gives
            // ".../vi/abc123/default.jpg".
            registroListadoVideos.CargarImagenConIdYoutube(this.getContext(), new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs e) {
                    Bitmap bmImagen = e.GetImagen();
                    if(bmImagen != null) {

                        imageView.setImageBitmap(bmImagen);
                    }
                }
            },String.format("https://img.youtube.com/vi/%s/default.jpg" , getYouTubeId(registroListadoVideos.getVideoUri())));
        }

        return view;
    }

    private class ViewHolder
    {
        TextView tVNombre;
        TextView tVTipo;
        TextView tVDescripcion;

        CircleImageView iVImagen;


    }

    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "";
        }
    }
}
