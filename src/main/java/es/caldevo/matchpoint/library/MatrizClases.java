/*
 * Draws side-menu entries as recycled rows, each with its text and an icon found by name among the
 * app's drawable resources. Every bind reads the entry at its position from the list, while
 * getItem and getItemId return fixed placeholders.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;

import java.util.List;

//Lee en el menu lateral los items de configuración y carga los textos en los slider_listado_item_perfil
    public class MatrizClases extends BaseAdapter {
        private final Activity activity;
        private final List<ItemMenuLateral> entradas;

        public MatrizClases(@NonNull Activity activity, @NonNull List<ItemMenuLateral> entradas)
        {
            this.activity = activity;
            this.entradas = entradas;
        }

        @Override
        public int getCount() {
            return this.entradas.size();
        }

        /**
         * Always null, with getItemId always 0, so callers index the entry list directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            if(view==null) {//cargar una vista, definida en el objeto inflater
                view = this.activity.getLayoutInflater().inflate(R.layout.slider_listado_item_perfil, null);

                holder = new ViewHolder();
                holder.tVTituloEntrada = view.findViewById(R.id.slider_textViewTituloItemPerfil);
                holder.iVIconoEntrada = view.findViewById(R.id.slider_imageViewItemPerfilIcono);
                view.setTag(holder);
            }
            else {
                // A recycled row keeps its holder in the tag, so the view lookups run only once
                // per inflated row.
                holder = (ViewHolder) view.getTag();
            }
            ItemMenuLateral menu = this.entradas.get(position);
            holder.tVTituloEntrada.setText(menu.getTexto());


            Resources res = activity.getResources();
            // The icon name must match a drawable in this package. With no match, getIdentifier
            // returns 0 and getDrawable then throws Resources.NotFoundException. The lookup by
            // name is repeated on every bind.
            int idImagen = res.getIdentifier(menu.getNombreIcono(), "drawable",activity.getPackageName());
            Drawable drawable = res.getDrawable(idImagen);

            holder.iVIconoEntrada.setImageDrawable(drawable);

            return view;
        }


        private class ViewHolder
        {
            TextView tVTituloEntrada;
            ImageView iVIconoEntrada;
        }


    }
