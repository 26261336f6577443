/*
 * Renders ranking entries with name, level, position, two-decimal score and a round photo,
 * recycling rows through a holder in each row's tag. The photo is taken from the bitmap cached on
 * the entry. Without one, the default user picture is set as background, and the entry's image id
 * decides between an asynchronous load and a generated avatar. The load callback caches the bitmap
 * on the entry and draws it only if the row still carries that image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ListadoEntradasRanking extends ArrayAdapter<RegistroListadoEntradasRanking>{

    private final Activity activity;
    private final List<RegistroListadoEntradasRanking> entradas;

    public ListadoEntradasRanking(Activity activity, List<RegistroListadoEntradasRanking> entradasRanking) {
        super(activity, R.layout.ranking_registro_listado_entradas_ranking, entradasRanking);
        this.activity = activity;
        this.entradas = entradasRanking;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;

        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.ranking_registro_listado_entradas_ranking, null);

            mViewHolder = new ViewHolder();

            mViewHolder.tVNombre = (TextView) convertView.findViewById(R.id.ranking_textViewNombreEntradaRanking);
            mViewHolder.tVNivel = (TextView) convertView.findViewById(R.id.ranking_textViewValorNivelEntradaRanking);
            mViewHolder.tVPosicion = (TextView) convertView.findViewById(R.id.ranking_textViewValorPosicionEntradaRanking);
            mViewHolder.tVPuntuacion = (TextView) convertView.findViewById(R.id.ranking_textViewValorPuntuacionEntradaRanking);
            mViewHolder.iVImagen = (CircleImageView) convertView.findViewById(R.id.ranking_imageViewFotografiaEntradaRanking);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final RegistroListadoEntradasRanking entrada = entradas.get(position);


        mViewHolder.tVNombre.setText(entrada.GetNombreCliente());
        mViewHolder.tVNivel.setText(entrada.GetNivel());
        // %d formats the position with the default locale's digits.
        mViewHolder.tVPosicion.setText(String.format( "%d", entrada.GetPosicion()));
        // The pattern "0.00" always gives two decimals and at least one integer digit, with the
        // locale's separator. E.g. a score of 7.5 shows as 7.50, and 0.125 as 0.12 under
        // DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat("0.00");
        mViewHolder.tVPuntuacion.setText(String.format("%s", df.format(entrada.GetPuntuacion())));

        //Propiedad para obtener la imagen en el listener
        final CircleImageView imageView = mViewHolder.iVImagen;
        // Tagging on every call means a recycled row that now shows a cached bitmap rejects any
        // load still pending for its previous entry.
        imageView.setTag(entrada.GetIdImagen());

        //Obtener imagen de perfil
        Bitmap imagenPerfil = entrada.GetImagen();

        if (imagenPerfil == null) {
            //Establecer imagen por defecto
            imageView.setBackgroundResource(R.drawable.user);
            // Clearing the image lets the user background show through, removing any bitmap left
            // by the recycled row's previous entry.
            imageView.setImageDrawable(null);

            //Obtener el id de la imagen
            int idImagenPerfil = entrada.GetIdImagen();

            //Si tiene imagen asignada
            if (idImagenPerfil > 0) {

                imageView.setTag(idImagenPerfil);

                //Se intenta cargar la imagen de la entrada listado
                entrada.CargarImagen(getContext(), 80, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {

                        int idImagenCargada = args.GetIdImagen();
                        //Obtener la imagen cargada
                        Bitmap imagenCargada = args.GetImagen();

                        // Only a non-null bitmap whose id equals the current tag is cached and
                        // shown; e.g. a row reused from id 7 to id 12 discards the late image 7.
                        if (imagenCargada != null && idImagenCargada == (int) imageView.getTag()) {
                            entrada.SetImagen(imagenCargada);

                            imageView.setImageBitmap(imagenCargada);
                        }
                    }
                });
            } else {
                //Utilizar un avatar generado a partir del nombre
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, entrada.GetNombreCliente()));
            }
        } else {
            //Establecer la imagen de perfil
            mViewHolder.iVImagen.setImageBitmap(imagenPerfil);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVNivel;
        TextView tVPosicion;
        TextView tVPuntuacion;
        CircleImageView iVImagen;
}
}
