/*
 * Lists broadcast contacts by name with a round picture, reusing row views through a holder kept
 * in each row's tag. The picture comes from a bitmap cached on the contact, or else from an
 * asynchronous load by image id, or else from an avatar generated from the name. While a load is
 * pending the avatar is shown. The callback caches the loaded bitmap on the contact and draws it
 * only if the row still shows that contact.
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
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoDifusion extends ArrayAdapter<RegistroListadoDifusion>{

    //Array de RegistroListadoDifusion
    private final List<RegistroListadoDifusion> listadoDifusion;
    //Contexto
    private final Activity activity;

    public ListadoDifusion(Activity activity, List<RegistroListadoDifusion> listadoDifusion) {
        super(activity, R.layout.difusion_registro_listado_difusion, listadoDifusion);
        this.activity = activity;
        this.listadoDifusion = listadoDifusion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListadoDifusion.ViewHolder mViewHolder;

        if (convertView == null) {

            //Instanciar el item del listado
            convertView = activity.getLayoutInflater().inflate(R.layout.difusion_registro_listado_difusion, null);

            mViewHolder = new ViewHolder();

            mViewHolder.tVNombre = (TextView) convertView.findViewById(R.id.difusion_textViewTextoNombreContactoDifusion);
            mViewHolder.iVImagen = (CircleImageView) convertView.findViewById(R.id.difusion_imageViewContactoDifusion);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        //Extraer el registro de difusion
        final RegistroListadoDifusion reg = listadoDifusion.get(position);

        //Establecer nombre de la difusion en el textView correspondiente
        mViewHolder.tVNombre.setText(reg.getNombre());

        //Propiedad para obtener la imagen en el listener
        final CircleImageView imageView = mViewHolder.iVImagen;
        // The tag is set on every call, even when a cached bitmap is used, so a pending load
        // started for an earlier contact in this recycled row no longer matches and is dropped.
        imageView.setTag(reg.GetIdImagen());

        //Obtener imagen de perfil
        Bitmap imagenPerfil = reg.GetImagen();

        if (imagenPerfil == null) {
            //Obtener el id de la imagen
            int idImagenPerfil = reg.GetIdImagen();

            //Si tiene imagen asignada
            if (idImagenPerfil > 0) {

                imageView.setTag(idImagenPerfil);
                // The name-based avatar fills the view until the download arrives, replacing
                // whatever the recycled row showed before.
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, reg.getNombre()));

                //Se intenta cargar la imagen del contacto
                reg.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {

                        int idImagenCargada = args.GetIdImagen();
                        //Obtener la imagen cargada
                        Bitmap imagenCargada = args.GetImagen();

                        // Example: a row shows the contact with image 7 and starts its load, then
                        // is recycled for the contact with image 12. When image 7 arrives, the tag
                        // reads 12, so the image is neither drawn here nor cached on its contact.
                        if (imagenCargada != null && idImagenCargada == (int) imageView.getTag()) {
                            reg.SetImagen(imagenCargada);

                            imageView.setImageBitmap(imagenCargada);
                        }
                    }
                });
            } else {
                //Utilizar un avatar generado a partir del nombre
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, reg.getNombre()));
            }
        } else {
            //Establecer la imagen de perfil
            imageView.setImageBitmap(imagenPerfil);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tVNombre;
        private CircleImageView iVImagen;
    }
}
