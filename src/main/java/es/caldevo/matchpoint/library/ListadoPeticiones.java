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
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter for friend requests, showing code, name, level and the requester's picture.
 */
public class ListadoPeticiones extends ArrayAdapter<RegistroListadoAmigo> {
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoPeticiones(Activity activity, List<RegistroListadoAmigo> amigos) {
        super(activity, R.layout.circulo_registro_listado_peticion_amistad, amigos);

        this.activity = activity;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creamos la jerarquia de vistas a partir del layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.circulo_registro_listado_peticion_amistad, null);

        // Nos guardamos las referencias de cada uno de los
        // controles a traves del viewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVCodigo = (TextView) rowView.findViewById(R.id.circulo_textViewCodigoSolicitante);
        viewHolder.tVNombre = (TextView) rowView.findViewById(R.id.circulo_textViewNombrSolicitante);
        viewHolder.tVRelacion = (TextView) rowView.findViewById(R.id.circulo_textViewRelacionSolicitante);
        viewHolder.iVImagen = (CircleImageView) rowView.findViewById(R.id.circulo_imageViewImagenSolicitante);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        final RegistroListadoAmigo item = amigos.get(position);

        viewHolder.tVCodigo.setText(item.GetCodigo());
        viewHolder.tVNombre.setText(item.GetNombre());
        viewHolder.tVRelacion.setText(String.format("%s %s", getContext().getString(R.string.partidasTextoNivel), item.getNivel()));

        final CircleImageView imageView = viewHolder.iVImagen;
        // Tag is set to the image id straight away and again below; the download callback compares
        // against it.
        imageView.setTag(item.GetIdImagen());

        Bitmap bitmap = item.GetImagen();
        // A record with no cached bitmap first gets the default user background while the picture
        // loads.
        if (bitmap == null) {
            imageView.setBackgroundResource(R.drawable.user);

            // Intentamos recuperar la imagen si tenemos identificador para ello
            final int idImagen = item.GetIdImagen();
            if (idImagen > 0) {
                // Asignamos el id de la imagen para marcar la imagen que tiene q tener
                imageView.setTag(idImagen);

                // Cargamos la imagen y a traves del listener nos pasa la imagen
                item.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {
                        final int iIdImagen = args.GetIdImagen();
                        Bitmap imagenDescargada = args.GetImagen();

                        if (imagenDescargada != null) {
                            // Validamos q la imagen asignada sea la que se ha descargado y no ha habido otra asignacion entremedias
                            if (iIdImagen == (int) imageView.getTag()) {
                                item.SetImagen(imagenDescargada);
                                imageView.setImageBitmap(imagenDescargada);
                            }
                        }
                    }
                });
            } else { // sino hay id de imagen, ponemos icono por defecto con inicial
                // Without an image id, an avatar built from the name is shown instead.
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, item.GetNombre()));
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }

        return rowView;
    }

    private class ViewHolder {
        public TextView tVNombre;
        public TextView tVRelacion;
        public TextView tVCodigo;
        public CircleImageView iVImagen;
    }
}
