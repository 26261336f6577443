/*
 * Adapts home-screen news records into list rows with a text, a regionally formatted date and a
 * downloaded image, reusing rows through a holder kept in each row's tag. Each call to getView
 * fills the texts and then hands the ImageView and the record's image id to Utils.DescargarImagen.
 * The image is cleared first unless the view's tag already equals the record's image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizNoticiasHomeRoller extends BaseAdapter{
    private final Activity activity;
    private final List<RegistroActualidadHome> noticias;
    /**
     * This context is used only for the image download; inflation goes through the activity.
     */
    private final Context c;

    public MatrizNoticiasHomeRoller(Activity activity, List<RegistroActualidadHome> noticias, Context c) {
        super();

        this.activity = activity;
        this.noticias = noticias;
        this.c = c;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if(convertView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal_roller, null);

            holder = new ViewHolder();
            holder.tVTitulo = (TextView) convertView.findViewById(R.id.actualidad_textViewTituloNoticia);
            holder.tVFecha = (TextView) convertView.findViewById(R.id.actualidad_textViewFechaNoticia);
            holder.imageView = (ImageView) convertView.findViewById(R.id.actualidad_imageViewNoticia);

            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();

        final RegistroActualidadHome noticia = noticias.get(position);

        holder.tVTitulo.setText(noticia.GetTexto());

        holder.tVFecha.setText(Utils.StringFechaNormalARegional(noticia.GetFecha()));


        // The image id is boxed so that equals can compare it with the Object tag. With id 42 and
        // tag 42 the current picture stays, which avoids a flash on rebinding; with a null or
        // different tag the old row's picture is cleared before the download.
        if (!Integer.valueOf(noticia.GetIdImagen()).equals(holder.imageView.getTag()))
            holder.imageView.setImageDrawable(null);
        // Runs on every bind, even when the tag already matches.
        Utils.DescargarImagen(holder.imageView, noticia.GetIdImagen(), c);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Id 0 and item null are returned for every position.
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

    private class ViewHolder{
        TextView tVTitulo;
        TextView tVFecha;
        ImageView imageView;
    }
}
