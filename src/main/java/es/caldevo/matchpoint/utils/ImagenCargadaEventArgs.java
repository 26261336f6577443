package es.caldevo.matchpoint.utils;

import android.graphics.Bitmap;

/**
 * The image id that was asked for and the bitmap that came back (null when it failed).
 */
public class ImagenCargadaEventArgs {
	/**
	 * This is 0 when the image was fetched by address instead of by id, as CargarImagenURL builds
	 * it.
	 */
	private int idImagen = 0;
	private Bitmap imagen = null;

	public ImagenCargadaEventArgs(int idImagen, Bitmap imagen) {
		this.idImagen = idImagen;
		this.imagen = imagen;
	}

	public int GetIdImagen() {
		return idImagen;
	}

	public Bitmap GetImagen() {
		return imagen;
	}
}
