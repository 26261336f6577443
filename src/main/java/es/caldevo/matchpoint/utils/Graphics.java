package es.caldevo.matchpoint.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Graphics {
	/**
	 * Scale factors from the HDPI source images to other densities; the MDPI factor is an
	 * approximation of two thirds.
	 */
	private static final double RELACION_HDPI_XDPI = 1.5;
	private static final double RELACION_HDPI_MDPI = 0.66;
	private static final double RELACION_HDPI_LDPI = 0.5;
	
	private static final int ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 250; // Ancho máximo en píxeles de las imágenes de perfil cargadas a través de la APP de usuario administrador.
	private static final int ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR = 315;  // Alto máximo en píxeles de las imágenes de perfil cargadas a través de la APP de usuario administrador.
	
	/**
	 * Estas trasformaciones están preparadas para recibir imagenes que sean HDPI.
	 */

	
	/**
	 * Recibe el alto y ancho original y el alto y ancho deseado y devuelve un valor con los valores que se van a utilizar.
	 * Si el ancho y el alto deseados vienen a 0 se devuelven los valores de la imagen original.
	 * @param originalAncho Ancho original de la imagen.
	 * @param originalAlto Alto original de la imagen.
	 * @param anchoTrans Nuevo Ancho de la imagen.
	 * @param altoTrans Nuevo Alto de la imagen.
	 * @return Un array de [0] = ancho y [1] = alto.
	 */
	public static int[]ObtenerTamanyosImagenParaEscalar(int originalAncho, int originalAlto, int anchoTrans, int altoTrans){
		// The original size is returned unchanged when either original side is zero or negative,
		// or when neither target side is positive.
		int[] resultado = {originalAncho, originalAlto};
		
		if (originalAncho > 0 && originalAlto > 0){			
			// Aspect ratio width over height; for example 500x1000 gives 0.5, so a target width of
			// 250 gives a height of 500.
			double dRelacionAnchoAlto = (double) originalAncho / originalAlto;
			// A positive width wins over the height, and the other side follows from the ratio,
			// truncated toward zero.
			if (anchoTrans > 0){
				resultado[0] = anchoTrans;
				
				// The ratio is always positive here because both sides were checked above, so the
				// else branches never run.
				if (dRelacionAnchoAlto > 0)
					resultado[1] = (int) (anchoTrans / dRelacionAnchoAlto);
				else
					resultado[1] = (int) (anchoTrans * dRelacionAnchoAlto);
				
			}else if (altoTrans > 0){
				resultado[1] = altoTrans;
				
				if (dRelacionAnchoAlto > 0)
					resultado[0] = (int) (altoTrans * dRelacionAnchoAlto);
				else
					resultado[0] = (int) (altoTrans / dRelacionAnchoAlto);
			}
		}
		
		return resultado;
	}

	/*
	 * Este método recibe el tamaño original de la imagen y calcula el tamaño en píxel que deberá tener el control.
	 * El tamaño original hay que tratarlo al pasarlo al control, ya que por ser la imagen original un
	 * drawable-hdpi, al pasarla a de nuevo a la pantalla teniendo esta un tamaño teórico
	 * pues tendrá un tamaño erroneo.
	 */
	public static int[]ObtenerTamanyosImagenParaControl(Context ctx, int originalAncho, int originalAlto){
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();		
		windowManager.getDefaultDisplay().getMetrics(metrics);		
		
		// Densities between MEDIUM and HIGH, inclusive of HIGH, fall through every branch and keep
		// the HDPI size as it is.
		if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW){
			// Convertimos HDPI a LDPI.
			originalAncho = (int) (originalAncho * RELACION_HDPI_LDPI);
			originalAlto =  (int) (originalAlto * RELACION_HDPI_LDPI);
		}else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM){
			// Convertimos HDPI a MDPI.
			originalAncho = (int) (originalAncho * RELACION_HDPI_MDPI);
			originalAlto =  (int) (originalAlto * RELACION_HDPI_MDPI);
		}else if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH){
			// Convertimos HDPI a XDPI.
			originalAncho = (int) (originalAncho * RELACION_HDPI_XDPI);
			originalAlto =  (int) (originalAlto * RELACION_HDPI_XDPI);
		}
		
		int[] resultado = {originalAncho, originalAlto};
		return resultado;
	}

	/**
	 * Este método adaptará una imagen al tamaño requerido para los perfiles cargados desde la app de administradores.
	 *
	 * @param imagenFuente Imagen original.
	 * @return La imagen escalada y, si supera el alto máximo, recortada por el centro.
     */
	public static Bitmap AdaptarImagenParaPerfil(Bitmap imagenFuente){
		// Calculamos el tamaño que tendrá la imgen.
		int [] tamayosImagen = ObtenerTamanyosImagenParaEscalar(imagenFuente.getWidth(), imagenFuente.getHeight(), ANCHO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR, 0);

		// Escalamos la imagen.
		Bitmap resultadoImagen = Bitmap.createScaledBitmap(imagenFuente, tamayosImagen[0], tamayosImagen[1], false);

		// Only the width is bound by the maximum, so a tall image is cut to the maximum height,
		// keeping the middle band; for example a scaled height of 415 starts the crop at row 50
		// and keeps 315 rows.
		if (tamayosImagen[1] > ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR)
			resultadoImagen = Bitmap.createBitmap(resultadoImagen, 0, (tamayosImagen[1] - ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR)  / 2, tamayosImagen[0], ALTO_MAXIMO_IMAGEN_PERFIL_APP_ADMINISTRADOR);

		return resultadoImagen;
	};
}
