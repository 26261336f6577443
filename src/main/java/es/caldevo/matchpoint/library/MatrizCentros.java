/*
 * Shows centres as recycled rows with a name, a logo and a background tinted with each centre's
 * own primary theme colour, plus a delete button that appears only in favourites mode. On every
 * bind it starts an asynchronous logo load and switches both the global Config theme and the
 * activity theme to that centre's theme, then reads colorPrincipal back from the activity theme.
 * Those two theme calls change state outside the adapter, so after a pass over the list both are
 * left on the last centre bound.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

//Carga el layout slider_listado_item_centros
    public class MatrizCentros extends BaseAdapter {
        private final Activity activity;
        /**
         * Fixed for the adapter's lifetime, so all rows in one list either show or hide the delete
         * button.
         */
        private final boolean isFavorito;
        private final List<RespuestaObtenerInformacionApp> centros;

        public MatrizCentros(@NonNull Activity activity, @NonNull List<RespuestaObtenerInformacionApp> centros, boolean isFavorito)
        {
            this.activity = activity;
            this.centros = centros;
            this.isFavorito = isFavorito;
        }

        @Override
        public int getCount() {
            return this.centros.size();
        }

        /**
         * getItem always returns null and getItemId always 0, so callers must index the centre
         * list themselves.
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
            if(view==null) {
                view = this.activity.getLayoutInflater().inflate(R.layout.slider_listado_item_centros, null);

                holder = new ViewHolder();
                holder.tVNombre = view.findViewById(R.id.slider_textViewTituloItemCentro);
                holder.iVlogo =  view.findViewById(R.id.slider_imageViewItemCentroLogo);
                holder.lLFondo =  view.findViewById(R.id.slider_linearLayoutFondo);
                holder.btEliminar = view.findViewById(R.id.slider_buttonEliminar);
                view.setTag(holder);

            }
            else { // reusar vista
                holder = (ViewHolder) view.getTag();
            }
            final RespuestaObtenerInformacionApp respuestaConfigApp = this.centros.get(position);
            holder.tVNombre.setText(respuestaConfigApp.GetNombreCentro());
            // The logo view is tagged with the centre object itself, and the callback compares by
            // reference. A row recycled for another centre therefore ignores a logo that arrives
            // late.
            holder.iVlogo.setTag(respuestaConfigApp);

            Utils.CargarImagenFromConfig cargarImagenConfig = new Utils.CargarImagenFromConfig(activity, respuestaConfigApp.GetIdLogo(), new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs e) {
                    Bitmap bmImagen = e.GetImagen();
                    if(bmImagen != null && holder.iVlogo.getTag() == respuestaConfigApp) {
                        holder.iVlogo.setImageBitmap(bmImagen);
                    }
                }
            });
            // The size passed is the view's current size, which is 0x0 on a row that has not been
            // laid out yet.
            cargarImagenConfig.execute(holder.iVlogo.getWidth(), holder.iVlogo.getHeight());

            //Asignar colores del tema
            Config.setTema(respuestaConfigApp.GetTema(), respuestaConfigApp.GetNombreCentro());
            this.activity.setTheme(Config.GetTema());

            final TypedValue value = new TypedValue();
            this.activity.getTheme().resolveAttribute(R.attr.colorPrincipal, value, true);
            int colorBackground = value.data;

            holder.lLFondo.setBackgroundColor(colorBackground);


            // The button is only ever hidden, never shown again. That is enough because isFavorito
            // never changes for a given adapter.
            if(!isFavorito)
                holder.btEliminar.setVisibility(View.GONE);

            // The delete button carries the centre's GUID, so its click handling can tell which
            // centre to remove.
            holder.btEliminar.setTag(respuestaConfigApp.GetGuid());

            return view;
        }

        private class ViewHolder
        {
            TextView tVNombre;
            ImageView iVlogo;
            ImageView lLFondo;
            Button btEliminar;
        }


    }
