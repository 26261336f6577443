/*
 * Shows activity groups as recycled menu rows with the upper-cased name and a picture, showing the
 * icon area and hiding the entry-text area on every bind. Each group caches its own picture: the
 * first bind without a bitmap starts a load by image id, and the callback stores the result on the
 * group so later binds draw it directly. The image view's tag holds the image id the row currently
 * expects, which lets a recycled row reject results for a group it no longer shows.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

//Lee los datos que se mostraran en el menu lateral y carga los textos en los slider_listado_item_perfil
    public class MatrizGruposActividades extends BaseAdapter {
        private final Activity activity;
        private final List<RegistroListadoGrupo> grupos;

        public MatrizGruposActividades(@NonNull Activity activity, @NonNull List<RegistroListadoGrupo> grupos)
        {

            this.activity = activity;
            this.grupos = grupos;
        }



        @Override
        public int getCount() {
            return this.grupos.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, with getItemId always 0, so callers index the group list directly.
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
            if(view==null) {//Dibuja una nueva vista sino estuviera instaciada
                view = this.activity.getLayoutInflater().inflate(R.layout.slider_listado_item_perfil, null);

                holder = new ViewHolder();
                holder.tVTituloEntrada = view.findViewById(R.id.slider_textViewNombre);
                holder.iVIconoEntrada = view.findViewById(R.id.slider_imageViewIcono);

                holder.relativeLayoutVisible = view.findViewById(R.id.slider_RelativeLaYoutIcono);
                holder.relativeLayoutAOcultar = view.findViewById(R.id.slider_LinearLayoutItemEntrada);

                view.setTag(holder);


            }
            else { // reusar vista
                holder = (ViewHolder) view.getTag();
            }
            // Both visibilities are set on every bind, so a recycled row never keeps another
            // state.
            holder.relativeLayoutVisible.setVisibility(View.VISIBLE);//Imagen
            holder.relativeLayoutAOcultar.setVisibility(View.GONE);

            final RegistroListadoGrupo grupo = this.grupos.get(position);



            // toUpperCase() without arguments follows the device's default locale.
            holder.tVTituloEntrada.setText(grupo.getNombre().toUpperCase());
            final ImageView imageView = holder.iVIconoEntrada;
            Bitmap bmImagen = grupo.GetImagen();
            // Resetting the tag to 0 first means a pending load for the group this row showed
            // before no longer matches. For example, a row that moves from image 7 to a group with
            // a cached bitmap gets tag 0, and a late result for 7 is dropped.
            imageView.setTag(0);
            if(bmImagen == null)
            {
                // Clears the previous group's picture while the new one loads. An id of 0 or less
                // leaves the row without a picture.
                imageView.setImageDrawable(null);
                int idImagen = grupo.GetIdImagen();
                if(idImagen > 0)
                {
                    imageView.setTag(idImagen);
                    grupo.CargarImagen(this.activity, 100, 0,new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            int idImagenCargada = e.GetIdImagen();
                            Bitmap bmImagen = e.GetImagen();
                            if(bmImagen != null) {

                                // Only a bitmap whose id equals the current tag is drawn and kept
                                // on the group. Otherwise it is discarded, and that group loads
                                // again on its next bind.
                                if(idImagenCargada == (int)imageView.getTag()) {
                                    grupo.SetImagen(bmImagen);
                                    imageView.setImageBitmap(bmImagen);
                                }
                            }
                        }
                    });
                }
            }
            else {
                holder.iVIconoEntrada.setImageBitmap(bmImagen);
            }
            return view;
        }


        private class ViewHolder
        {
            TextView tVTituloEntrada;
            ImageView iVIconoEntrada;
            RelativeLayout relativeLayoutVisible;
            LinearLayout relativeLayoutAOcultar;

        }



    }
