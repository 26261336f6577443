/*
 * Base record for items that carry an optional image: it holds an id, an image id, a cached bitmap
 * and a YouTube id. Each of its load methods starts an asynchronous Utils task that reports to the
 * given listener. None of them stores the result, so callers cache it with SetImagen, which the
 * adapters do once a load succeeds.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

public class VistaConImagen {
    protected int id = 0;
    /**
     * 0 means no image; the adapters start a load only when this is greater than 0.
     */
    protected int idImagen = 0;
    protected Bitmap imagen = null;
    protected String idYoutube;

    public int GetId(){
        return this.id;
    }

    public int GetIdImagen(){
        return idImagen;
    }

    public void SetIdImagen(int idImagen){
        this.idImagen = idImagen;
    }

    public Bitmap GetImagen(){
        return imagen;
    }

    public void SetImagen(Bitmap imagen){
        this.imagen = imagen;
    }

    public void CargarImagen(Context ctx, int ancho, int alto, OnImagenCargadaListener eventoLanzar){
        // The image id is read at call time, so a later SetIdImagen does not affect a load already
        // running.
        new Utils.CargarImagen(ctx, this.idImagen, eventoLanzar).execute(ancho, alto);
    }

    public void CargarImagenConId(Context ctx, int ancho, int alto, OnImagenCargadaListener eventoLanzar, int idI){
        // Uses the given id instead of the stored idImagen.
        new Utils.CargarImagen(ctx, idI, eventoLanzar).execute(ancho, alto);
    }

    public void CargarImagenConIdYoutube(Context ctx, OnImagenCargadaListener eventoLanzar, String idY){
        new Utils.CargarImagenURL(ctx, idY, eventoLanzar).execute();
    }
}
