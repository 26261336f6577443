/*
 * Binds each bookable slot in the supplied list into a freshly inflated row showing court type,
 * resource, schedule, price, centre and picture, plus an optional nested list of booking options.
 * Court pictures load asynchronously by image id and go into a per-adapter cache, so later rows
 * with the same id are drawn at once without a new load. A tap on an option is passed to the
 * hosting activity, which must be an ActividadReservas. The book button is not wired here; it only
 * carries its slot as a tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoReservasDisponibles extends ArrayAdapter<FichaReserva> {

   /**
    * Host activity, used to inflate rows, as the context of the options adapter and as the
    * receiver of option clicks.
    */
   private final Activity activity;
   private final List<FichaReserva> reservasDisponibles;
   /**
    * Bitmaps keyed by image id. Load callbacks fill it, and every row of this adapter reads it for
    * as long as the adapter lives.
    */
   private final SparseArray<Bitmap> imagenes;
   /**
    * Search mode: 0 hides the centre name in each row, and any other value shows it.
    */
   private final int tipoBusqueda;

    public ListadoReservasDisponibles(@NonNull Activity activity, @NonNull List<FichaReserva> reservasDisponibles, int tipoBusqueda) {
        super(activity, R.layout.reservas_registro_listado_reservas_disponibles, reservasDisponibles);
        this.activity = activity;
        this.reservasDisponibles = reservasDisponibles;
        this.imagenes = new SparseArray<>();
        this.tipoBusqueda = tipoBusqueda;


    }

    @NonNull
    @Override
    public View getView(final int position, final View convertView, @NonNull ViewGroup parent)
    {
        // Siempre se infla una vista nueva
        View view = this.activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_reservas_disponibles, null);
        final ViewHolder holder = new ViewHolder();
        holder.tVTipoPista = view.findViewById(R.id.reservas_textViewTipoPista);
        holder.tVRecurso =view.findViewById(R.id.reservas_textViewRecurso);
        holder.tVHorario = view.findViewById(R.id.reservas_textViewHorario);
        holder.tVPrecio =  view.findViewById(R.id.reservas_textViewPrecio);
        holder.tVCentro = view.findViewById(R.id.reservas_textViewCentro);
        holder.iVPista = view.findViewById(R.id.reservas_imageViewPista);
        holder.bReserva = view.findViewById(R.id.reservas_buttonReservar);

        holder.lVOpcionesReserva = view.findViewById(R.id.reservas_listViewOpcionesReserva);
        holder.ivRightArrow = view.findViewById(R.id.reservas_imageViewRightArrow);

        final ImageView iVPista = holder.iVPista;
        // position indexes the same list that was handed to the superclass, so it stays within
        // getCount().
        final FichaReserva reservaDisponibleActual = this.reservasDisponibles.get(position);

        //TextView y asignación de los valores de la reserva.
        holder.tVTipoPista.setText(reservaDisponibleActual.GetTipoPista());
        if(reservaDisponibleActual.GetCubierta())
        {
            holder.tVRecurso.setText(String.format("%s", reservaDisponibleActual.GetNombreRecurso()));
        }
        else{
            holder.tVRecurso.setText(reservaDisponibleActual.GetNombreRecurso());
        }



        holder.tVHorario.setText(reservaDisponibleActual.GetHorario());

        // The price is printed only when the slot allows it and it is strictly positive; a price
        // of 0 or less leaves the field empty.
        if(reservaDisponibleActual.GetMostrarPrecio() && reservaDisponibleActual.GetPrecio() > 0) //Precio
        {
            holder.tVPrecio.setText(Utils.FormatearPrecioInternalizacion(reservaDisponibleActual.GetPrecio()));
        }
        else
        {
            holder.tVPrecio.setText(String.format(""));
        }

        holder.tVCentro.setText(reservaDisponibleActual.GetCentro());
        if (tipoBusqueda != 0)
        {
            holder.tVCentro.setVisibility(TextView.VISIBLE);
        }
        else
            holder.tVCentro.setVisibility(TextView.GONE);


        // The button carries its slot, so whatever handles its click can read the reservation
        // straight from the view.
        holder.bReserva.setTag(reservaDisponibleActual);


        //Imagen
        iVPista.setImageResource(R.drawable.image_pista); //Imagen por defecto
        // findViewById returns null when the inflated layout has no options list, so the options
        // are bound only when that list exists.
        if(holder.lVOpcionesReserva != null) //Rellenamos las opciones del listview.
        {
            holder.lVOpcionesReserva.setAdapter(new ListadoOpciones(activity, reservaDisponibleActual.GetOpciones()));
            holder.lVOpcionesReserva.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The clicked position indexes GetOpciones() directly, the same list given to
                    // ListadoOpciones. The cast fails if the adapter was built with any activity
                    // other than ActividadReservas.
                    OpcionesReserva opcionReserva = (OpcionesReserva) reservaDisponibleActual.GetOpciones().get(position);
                    ((ActividadReservas) activity).buttonReservarConOpcion_Click(reservaDisponibleActual,opcionReserva);

                }
            });
        }
        // Both conditions are needed: a slot flagged with options but holding none keeps its arrow
        // and its price.
        if(reservaDisponibleActual.GetHayOpciones() && reservaDisponibleActual.GetOpciones().size() != 0)
        {
            holder.ivRightArrow.setVisibility(View.GONE); //Ocultar la flecha que esta anclada al final del area
            holder.tVPrecio.setVisibility(View.GONE); //Los precios por pista no se muestra
        }
        int idImagen = reservaDisponibleActual.GetIdImagen();
        Bitmap bmImagen = this.imagenes.get(idImagen);
        // On a cache miss, an id of 0 or less keeps the default drawable and starts no load.
        if(bmImagen == null)
        {
            if(idImagen > 0)
            {
                // The tag records which image this view expects, and the callback checks it before
                // drawing.
                iVPista.setTag(idImagen);
                reservaDisponibleActual.CargarImagen(this.getContext(),100, 0,new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenCargada = e.GetIdImagen();
                        Bitmap imagenCargada = e.GetImagen();
                        if(imagenCargada != null)
                        {
                            // Only a bitmap whose id matches the view's tag is drawn and stored on
                            // the slot. Any non-null bitmap goes into the cache either way.
                            if(idImagenCargada == (int)iVPista.getTag())
                            {
                                reservaDisponibleActual.SetImagen(imagenCargada);
                                iVPista.setImageBitmap(imagenCargada);
                            }
                            // Two rows with the same uncached id each start their own load, and
                            // the later result replaces the earlier cache entry for that key.
                            imagenes.append(idImagenCargada,imagenCargada);
                        }
                    }
                });
            }
        }
        else
        {
            iVPista.setImageBitmap(bmImagen);
        }


        return view;
    }

    private class ViewHolder
    {
        TextView tVTipoPista;
        TextView tVRecurso;
        TextView tVHorario;
        TextView tVPrecio;
        TextView tVCentro;
        ImageView iVPista;
        Button bReserva;
        ListView lVOpcionesReserva;
        ImageView ivRightArrow;

    }
}
