package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter for an exercise ranking; position is shown one-based, so index 0 shows as 1.
 */
public class ListadoRankingEjercicio extends ArrayAdapter<RegistroListadoRankingTablasEjercicios> {
    private final Activity activity;
    private final List<RegistroListadoRankingTablasEjercicios> ranking;

    public ListadoRankingEjercicio(Activity activity, List<RegistroListadoRankingTablasEjercicios> ranking) {
        super(activity, R.layout.ejercicios_tabla_registro_listado_medicion_ranking, ranking);

        this.activity = activity;
        this.ranking = ranking;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creamos la jerarquia de vistas a partir del layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.ejercicios_tabla_registro_listado_medicion_ranking, null);

        // Nos guardamos las referencias de cada uno de los
        // controles a traves del viewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVFechaNombre = (TextView) rowView.findViewById(R.id.ejercicios_textViewNombreRanking);
        viewHolder.tVValorMedicion = (TextView) rowView.findViewById(R.id.ejercicios_textViewMedicionRanking);
        viewHolder.tVRanking = (TextView) rowView.findViewById(R.id.Ejercicios_textViewPosicionRanking);
        viewHolder.iVImagen = (CircleImageView) rowView.findViewById(R.id.ejercicios_imageViewImagenRanking);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroListadoRankingTablasEjercicios item = ranking.get(position);

        viewHolder.tVFechaNombre.setText(item.getNombre());
        viewHolder.tVValorMedicion.setText(item.getValor());

        viewHolder.tVRanking.setText(String.format("%d", (position + 1)));

        final CircleImageView imageView = viewHolder.iVImagen;

        // Every row starts with the default user background and no border before its picture is
        // set.
        imageView.setBackgroundResource(R.drawable.user);

        // Quitamos el borde inicialmente
        imageView.setBorderWidth(0);

        // A positive photo id starts a download; zero or less shows an avatar built from the name.
        int id_Fotografia = item.getId_Fotografia();
        if (id_Fotografia> 0) {
            // Asignamos el id de la imagen para marcar la imagen que tiene q tener
            imageView.setTag(id_Fotografia);
            // Cargamos la imagen y a traves del listener nos pasa la imagen
            item.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs args) {
                    int iIdImagen = args.GetIdImagen();
                    Bitmap imagenDescargada = args.GetImagen();

                    if (imagenDescargada != null) {
                        // Validamos q la imagen asignada sea la que se ha descargado y no ha habido otra asignacion entremedias
                        if (iIdImagen == (int) imageView.getTag()) {
                            imageView.setImageBitmap(imagenDescargada);
                        }
                    }
                }
            });
        } else {
            imageView.setImageBitmap(Utils.ObtenerAvatar(activity, item.getNombre()));
        }

        return rowView;
    }

    private class ViewHolder {
        public TextView tVFechaNombre;
        public TextView tVValorMedicion;
        public TextView tVRanking;
        public CircleImageView iVImagen;
    }
}
