package servidorclub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the configuration service and the images.
 */
public class Control {
	/** The app's configuration for its guid; the centre is this stand-in itself. */
	public static JSONObject ObtenerInformacionApp(Llamada ll) throws JSONException {
		JSONObject app = new JSONObject(ll.datos.getJSONObject("app").toString());
		if (!app.getString("Guid").equals(ll.parametros.optString("guid")))
			return new JSONObject().put("AppActiva", false);
		return app.put("UriCentro", ll.servidor.GetUri());
	}

	/**
	 * An image by its id, as a plain placeholder: a PNG of one solid colour, the one that the
	 * data's "imagenes" give for that id, grey for any other.
	 */
	public static JSONObject ObtenerImagen(Llamada ll) throws JSONException, IOException {
		String color = ll.datos.getJSONObject("imagenes").optString(String.valueOf(ll.parametros.getInt("idImagen")), "#9E9E9E");
		int ancho = ll.parametros.optInt("ancho") > 0 ? ll.parametros.getInt("ancho") : 64;
		int alto = ll.parametros.optInt("alto") > 0 ? ll.parametros.getInt("alto") : ancho;
		BufferedImage imagen = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = imagen.getGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, ancho, alto);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		return new JSONObject().put("Imagen", Base64.getEncoder().encodeToString(png.toByteArray()));
	}
}
