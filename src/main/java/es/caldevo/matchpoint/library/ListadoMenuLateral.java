/*
 * Turns side-menu items into rows of one layout, where each row shows either a user header block
 * or a regular entry block. getView reuses a recycled row through a ViewHolder kept in the view
 * tag. The item with id 0, under authentication type 0, shows the session user's name, client code
 * and picture. Other items show their text and drawable icons looked up by name. The item with id
 * 1, under the same authentication type, also shows how many rows of a local SQLite alerts table
 * match the configured guid.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMenuLateral extends ArrayAdapter<ItemMenuLateral> {
    private final Activity activity;
    /**
     * getView reads items by position straight from this reference, the same list handed to the
     * ArrayAdapter constructor.
     */
    private final List<ItemMenuLateral> arrayMenuLateral;

    public ListadoMenuLateral(Activity activity, List<ItemMenuLateral> arrayMenuLateral) {
        super(activity, R.layout.menu_lateral_registro_listado, arrayMenuLateral);
        this.activity = activity;
        this.arrayMenuLateral = arrayMenuLateral;
    }

    public View getView(int position,View convertView,ViewGroup parent){
        View v = convertView;
        final ViewHolder holder;
        ItemMenuLateral item = arrayMenuLateral.get(position);
        // A row is inflated only when none is recycled, and its holder is stored with setTag so
        // later calls skip the findViewById lookups.
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.menu_lateral_registro_listado, null);
            holder = new ViewHolder();
            holder.tVNombre = (TextView) v.findViewById(R.id.menuLateral_textViewNombre);
            holder.imageView = (ImageView)v.findViewById(R.id.menuLateral_imageViewIcono);
            holder.imageViewEnlace = (ImageView)v.findViewById(R.id.menuLateral_imageViewIconoEnlace);
            holder.linearLayoutEntrada = (LinearLayout)v.findViewById(R.id.menuLateral_linearLayoutEntrada);
            holder.linearLayoutUsuario = (LinearLayout)v.findViewById(R.id.menuLateral_linearLayoutUsuario);
            holder.tVNombreCliente = (TextView)v.findViewById(R.id.menuLateral_textViewNombreCliente);
            holder.imageViewCliente = (CircleImageView)v.findViewById(R.id.menuLateral_imageViewCliente);
            holder.tVCodCliente = (TextView)v.findViewById(R.id.menuLateral_textViewCodigoCliente);
            holder.tVNumeroAlertas = (TextView)v.findViewById(R.id.meneLateral_textviewNumeroALertas);
                v.setTag(holder);
        } else holder = (ViewHolder)v.getTag();
        // Captured as final so the asynchronous image callback can compare the id it loaded
        // against this view's current tag.
        final CircleImageView imageView = holder.imageViewCliente;
        // Both branches set the visibility of both blocks, so a recycled row never keeps the other
        // block's state.
        if (item.GetId() == 0 && DatosSesion.GetTipoAutentificacion() == 0) {
            holder.linearLayoutEntrada.setVisibility(View.GONE);
            holder.linearLayoutUsuario.setVisibility(View.VISIBLE);
            holder.tVNombreCliente.setText(DatosSesion.GetNombreUsuario());
            // The code line is hidden when the session code is empty, so a recycled header never
            // shows an old value.
            if (!DatosSesion.GetCodCliente().isEmpty()){
                holder.tVCodCliente.setVisibility(View.VISIBLE);
                holder.tVCodCliente.setText(DatosSesion.GetCodCliente());
            }else{
                holder.tVCodCliente.setVisibility(View.GONE);
            }
            // Picture priority: the session's client image, then the item's cached bitmap, then a
            // load by image id, then an avatar generated from the user name.
            if (DatosSesion.GetImagenCliente() == null){
                imageView.setTag(item.GetIdImagen());
                Bitmap bitmap = item.GetImagen();
                if (bitmap == null) {
                    int idImg = item.GetIdImagen();
                    if (idImg > 0){
                        imageView.setTag(idImg);
                        // The callback applies the bitmap only if its id still equals the view's
                        // tag. It also caches the bitmap on the item, so later renders take the
                        // cached branch and skip the load.
                        item.CargarImagen(getContext(),160,0,new OnImagenCargadaListener() {
                            @Override
                            public void onImagenCargada(ImagenCargadaEventArgs e) {
                                int idImagen = e.GetIdImagen();
                                Bitmap imagen = e.GetImagen();
                                if (imagen != null && idImagen == (int)imageView.getTag()){
                                    item.SetImagen(imagen);
                                    imageView.setImageBitmap(imagen);
                                }
                            }
                        });
                    } else {
                        // An image id of zero or below means nothing can be loaded, so an avatar
                        // is built from the session user name.
                        Bitmap avatar = Utils.ObtenerAvatar(activity,DatosSesion.GetNombreUsuario());
                        imageView.setImageBitmap(avatar);
                    }
                } else imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(DatosSesion.GetImagenCliente());
            }


        } else {
            if (item.GetId() == 1 && DatosSesion.GetTipoAutentificacion() == 0){
                holder.tVNumeroAlertas.setVisibility(View.VISIBLE);
                // The database is opened on every render of this row, and the badge shows the
                // cursor's row count, so three matching alerts display as "3".
                AdminSQLiteAlertas admin = new AdminSQLiteAlertas(activity, "alertas_", null, 1);
                SQLiteDatabase bdTemporales = admin.getWritableDatabase();
                Cursor filas = bdTemporales.rawQuery("select * from alert where guid = ?", new String[]{String.valueOf(Config.GetGuid())});
                holder.tVNumeroAlertas.setText("" + filas.getCount());
                bdTemporales.close();
            }else {
                // Hiding the badge for every other item keeps a recycled row from showing a count
                // that belongs to the alerts entry.
                holder.tVNumeroAlertas.setVisibility(View.GONE);
            }
            holder.linearLayoutEntrada.setVisibility(View.VISIBLE);
            holder.linearLayoutUsuario.setVisibility(View.GONE);
            holder.tVNombre.setText(item.getTexto());
            // getIdentifier returns 0 for an unknown icon name and getDrawable then throws; the
            // catch absorbs that, so the row still renders with its text.
            try {
                // Plain entries hide the link icon. Link entries show it and set its drawable only
                // when the link icon name is non-empty.
                if (!item.isEsEnlace()) {
                    Resources res = activity.getResources();
                    int resID = res.getIdentifier(item.getNombreIcono(), "drawable", activity.getPackageName());
                    Drawable drawable = res.getDrawable(resID);
                    holder.imageView.setImageDrawable(drawable);
                    holder.imageViewEnlace.setVisibility(View.GONE);
                } else {
                    Resources res = activity.getResources();
                    String strNombreEnlace = item.getNombreIconoEnlace();
                    if (!strNombreEnlace.isEmpty()){
                        int resIDE = res.getIdentifier(strNombreEnlace, "drawable", activity.getPackageName());
                        Drawable drawableEnlace = res.getDrawable(resIDE);
                        holder.imageViewEnlace.setImageDrawable(drawableEnlace);
                    }
                    holder.imageViewEnlace.setVisibility(View.VISIBLE);
                    int resID = res.getIdentifier(item.getNombreIcono(), "drawable", activity.getPackageName());
                    Drawable drawable = res.getDrawable(resID);
                    holder.imageView.setImageDrawable(drawable);
                }
            } catch (Exception ex){

            }


        }

        return v;
    }

    /**
     * Caches the child views of one inflated row so they are looked up once per inflation, not on
     * every bind.
     */
    private class ViewHolder {
        TextView tVNombre;
        ImageView imageView;
        ImageView imageViewEnlace;
        LinearLayout linearLayoutEntrada;
        LinearLayout linearLayoutUsuario;
        CircleImageView imageViewCliente;
        TextView tVNombreCliente;
        TextView tVCodCliente;
        TextView tVNumeroAlertas;
    }
}
