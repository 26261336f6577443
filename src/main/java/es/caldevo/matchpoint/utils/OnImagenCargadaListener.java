package es.caldevo.matchpoint.utils;

/**
 * Called on the UI thread once an image has been loaded, or has failed to load (null image).
 */
public interface OnImagenCargadaListener {
	/**
	 * This runs from onPostExecute, so it may touch views but must not block.
	 */
	void onImagenCargada(ImagenCargadaEventArgs e);
}
