/*
 * Adapts a list of news records into list rows that show a title, a regionally formatted date and
 * a picture, reusing inflated rows through a holder stored in each row's tag. getView binds text
 * straight from the record and then takes one of three image paths: it uses the bitmap already
 * cached on the record, shows a flat placeholder when the record has no image id, or shows the
 * placeholder and starts an asynchronous load. When a load finishes, its result is shown and
 * cached only if the ImageView is still bound to that image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizGruposActualidad extends BaseAdapter{
    private final Activity activity;
    private final List<RegistroListadoNoticia> noticias;

    public MatrizGruposActualidad(Activity activity, List<RegistroListadoNoticia> noticias) {
        super();

        this.activity = activity;
        this.noticias = noticias;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if(convertView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.slider_listado_item_noticias, null);

            holder = new ViewHolder();
            holder.tVTituloEntrada = (TextView) convertView.findViewById(R.id.slider_textViewTituloItemNoticia);
            holder.iVEntrada = (ImageView) convertView.findViewById(R.id.slider_imageViewItemNoticia);
            holder.tVFechaEntrada = (TextView) convertView.findViewById(R.id.slider_textViewFechaItemNoticia);

            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();

        final RegistroListadoNoticia noticia = noticias.get(position);

        holder.tVTituloEntrada.setText(noticia.GetTitulo());

        holder.tVFechaEntrada.setText(Utils.StringFechaNormalARegional(noticia.StrGetFecha()));

        final ImageView imageView = holder.iVEntrada;
        final Bitmap bitmap = noticia.GetImagen();

        // Resetting the tag on every bind means a load started for an earlier item on this
        // recycled view no longer matches, so its late result is dropped.
        imageView.setTag(0);
        if (bitmap == null){
            final int idImagen = noticia.GetIdImagen();
            if (idImagen > 0){
                // The tag lets the callback ignore images for a view that has since been recycled
                imageView.setTag(idImagen);
                imageView.setImageResource(R.drawable.icono_actualidad_plano);

                // The loaded bitmap is stored on the record, so the next bind of this position
                // takes the cached branch and starts no new load.
                noticia.CargarImagen(activity,200, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int id = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();
                        if (imagen != null) {

                            if (id == (Integer) imageView.getTag()) {
                                // The record is cached only when the view still shows it; if the
                                // row was recycled, the image is discarded and will be loaded
                                // again on the next bind.
                                noticia.SetImagen(imagen);
                                imageView.setImageBitmap(imagen);

                            }
                        }


                    }
                });
            }

            else
                imageView.setImageResource(R.drawable.icono_actualidad_plano);
        }

        else
            holder.iVEntrada.setImageBitmap(bitmap);



        return convertView;
    }

    /**
     * Every position reports id 0 and item null, so callers must read the backing list directly.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return noticias.size();
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        TextView tVTituloEntrada;
        ImageView iVEntrada;
        TextView tVFechaEntrada;
    }
}
