/*
 * Shows home-screen news records as rows whose layout depends on the session's news section type.
 * It reuses recycled rows through a ViewHolder kept in the view tag. Titles are upper-cased and
 * dates converted to the regional format. Pictures come from the record's cache or from an
 * asynchronous load, which blurs the result and caches it back on the record. The image view's tag
 * coordinates recycled rows with pending loads.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoNoticiasMenuPrincipal extends ArrayAdapter<RegistroActualidadHome> {
    private final Activity activity;
    private final List<RegistroActualidadHome> noticias;

    public ListadoNoticiasMenuPrincipal (Activity activity, List<RegistroActualidadHome> noticias){
        super(activity,R.layout.noticias_registro_listado_noticias_menu_principal,noticias);
        this.activity = activity;
        this.noticias = noticias;
    }

    public View getView(int position,View convertView,ViewGroup parent){

        View v = convertView;
        final ViewHolder holder;
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The layout type is compared without regard to case and is chosen only at inflation,
            // so a recycled row keeps the layout it was first inflated with.
            if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("list"))
                v = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal_list, null);
            else if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("stripe"))
                v = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal, null);
            holder = new ViewHolder();
            holder.tVTitulo = (TextView)v.findViewById(R.id.actualidad_textViewTituloNoticia);
            holder.tVFecha = (TextView)v.findViewById(R.id.actualidad_textViewFechaNoticia);
            holder.iVImagen = (ImageView)v.findViewById(R.id.actualidad_imageViewNoticia);

            v.setTag(holder);
        }else{
            holder = (ViewHolder)v.getTag();
        }
        // The tag holds the image id that was last requested, or 0 if none. The callback applies its result only
        // if the id still matches, because the view may have been recycled.
        final ImageView imageView = holder.iVImagen;
        final RegistroActualidadHome registroListadoNoticia = noticias.get(position);

        holder.tVTitulo.setText(registroListadoNoticia.GetTexto().toUpperCase());
        holder.tVFecha.setText(Utils.StringFechaNormalARegional(registroListadoNoticia.GetFecha()));

        //imagen
        Bitmap bitmap = registroListadoNoticia.GetImagen();
        if (bitmap == null){
            int idImagen = registroListadoNoticia.GetIdImagen();
            if (idImagen > 0){
                imageView.setTag(idImagen);
                // Clearing the picture before loading stops a recycled row from showing the
                // previous record's image while the new one arrives.
                imageView.setImageBitmap(null);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(displayMetrics);

                registroListadoNoticia.CargarImagen(getContext(), 200, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenCargada = e.GetIdImagen();
                        Bitmap bitmap = e.GetImagen();
                        if (bitmap != null && idImagenCargada == (int) imageView.getTag()){
                            try {
                                // The blurred bitmap is shown and also cached, so later renders
                                // take the cached branch and do not blur again.
                                imageView.setImageBitmap(Utils.fastblur(bitmap, 1, 2));
                                registroListadoNoticia.SetImagen(Utils.fastblur(bitmap, 1, 2));
                            } catch (Exception | Error ex){
                                imageView.setImageBitmap(bitmap);
                                registroListadoNoticia.SetImagen(bitmap);

                            }


                        }
                    }
                });
            }else{
                // A tag of 0 never equals a positive requested id, so a load still pending for
                // this view from an earlier record cannot overwrite it.
                imageView.setTag(0);
                imageView.setImageBitmap(null);
            }
        }else{
            // The tag is reset here too, so a pending callback for an older record in this
            // recycled view fails its id check.
            imageView.setTag(0);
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
