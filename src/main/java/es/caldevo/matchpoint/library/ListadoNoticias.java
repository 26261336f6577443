/*
 * Shows news records as rows with title, regional-format date and picture. getView inflates a
 * fresh row on every call and ignores convertView. A record without a cached bitmap but with a
 * positive image id starts an asynchronous load, and the loaded bitmap is cached back on the
 * record for later renders.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoNoticias extends ArrayAdapter<RegistroListadoNoticia> {
    private final Activity activity;
    private final List<RegistroListadoNoticia> noticias;

    public ListadoNoticias(Activity activity, List<RegistroListadoNoticia> noticias){
        super(activity,R.layout.noticias_registro_listado_noticias,noticias);
        this.activity = activity;
        this.noticias = noticias;
    }

    public View getView(int position,View convertView,ViewGroup parent){
            // Because each call inflates a new view, the holder is built anew every time, and the
            // tag set at the end is never read back here.
            View v = activity.getLayoutInflater().inflate(R.layout.noticias_registro_listado_noticias, null);
            final ViewHolder holder = new ViewHolder();
            holder.tVTitulo = (TextView)v.findViewById(R.id.actualidad_textViewTituloNoticia);
            holder.tVFecha = (TextView)v.findViewById(R.id.actualidad_textViewFechaNoticia);
            holder.iVImagen = (ImageView)v.findViewById(R.id.actualidad_imageViewNoticia);
            final ImageView imageView = holder.iVImagen;
            final RegistroListadoNoticia registroListadoNoticia = noticias.get(position);
            holder.tVTitulo.setText(registroListadoNoticia.GetTitulo());
            holder.tVFecha.setText(Utils.StringFechaNormalARegional(registroListadoNoticia.StrGetFecha()));
            Bitmap bitmap = registroListadoNoticia.GetImagen();
            if (bitmap == null){
                int idImagen = registroListadoNoticia.GetIdImagen();
                // When there is no cached bitmap and the id is zero or below, no load starts and
                // the image view keeps the layout's default content.
                if (idImagen > 0){
                    // The tag records the requested id before loading starts, so the callback can
                    // check the view still expects this image.
                    imageView.setTag(idImagen);
                    registroListadoNoticia.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            int idImagenCargada = e.GetIdImagen();
                            Bitmap bitmap = e.GetImagen();
                            // The bitmap is applied and cached only when it is non-null and its id
                            // matches the tag. A null result leaves the row unchanged and nothing
                            // cached.
                            if (bitmap != null && idImagenCargada == (int) imageView.getTag()) {
                                registroListadoNoticia.SetImagen(bitmap);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });

                }
            }else{
                holder.iVImagen.setImageBitmap(bitmap);
            }
            v.setTag(holder);

        return v;
    }

    private class ViewHolder {
        TextView tVTitulo;
        TextView tVFecha;
        ImageView iVImagen;
    }
}
