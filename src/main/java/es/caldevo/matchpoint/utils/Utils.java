package es.caldevo.matchpoint.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.Peticion;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Helpers shared by the whole app: dates as the server writes them ("dd/MM/yyyy", "HH:mm") and as
 * the centre's regional settings show them, prices, messages, dialogs and image loading.
 */
public class Utils {
	/**
	 * These are the server's forms, always parsed and written with Locale.getDefault. Only the
	 * regional helpers use the centre's locale.
	 */
	private static final String FORMATO_FECHA = "dd/MM/yyyy";
	private static final String FORMATO_HORA = "HH:mm";
	private static final String FORMATO_FECHA_COMPLETA = FORMATO_FECHA + " " + FORMATO_HORA;

	// Fechas y horas

	private static Date Leer(String formato, String texto) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe. parse
		// reads from the start and ignores trailing text, so the date-only form also reads
		// "dd/MM/yyyy HH:mm". A null or unreadable text gives null.
		try {
			return new SimpleDateFormat(formato, Locale.getDefault()).parse(texto.trim());
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * fecha must not be null, because format throws NullPointerException on null.
	 */
	private static String Escribir(String formato, Date fecha) {
		return new SimpleDateFormat(formato, Locale.getDefault()).format(fecha);
	}

	public static Date StringToFechaDate(String fecha) {
		return Leer(FORMATO_FECHA, fecha);
	}

	public static Date StringToHoraDate(String hora) {
		return Leer(FORMATO_HORA, hora);
	}

	public static Date StringToFechaCompletaDate(String fechaHora) {
		return Leer(FORMATO_FECHA_COMPLETA, fechaHora);
	}

	public static String FormateaHora(Date hora) {
		return Escribir(FORMATO_HORA, hora);
	}

	/**
	 * The date and time of now, as the server writes them.
	 */
	public static String ObtenerFechaActual() {
		// This uses the device clock and its default time zone.
		return Escribir(FORMATO_FECHA_COMPLETA, new Date());
	}

	/**
	 * The centre's regional settings (DatosSesion's Internalizacion_*): its language and region,
	 * its date pattern and whether it shows hours in 24 hours.
	 */
	private static Locale Zona() {
		return Locale.forLanguageTag(DatosSesion.GetInternalizacion_Zona());
	}

	private static String FormatoFechaRegional() {
		return DatosSesion.GetInternalizacion_FormatoFecha();
	}

	private static String FormatoHoraRegional() {
		// "h:mm a" is the twelve-hour form with an AM/PM marker in the centre's language, so
		// reading it back must use the same Zona.
		return DatosSesion.GetInternalizacion_FormatoHora24() ? FORMATO_HORA : "h:mm a";
	}

	/**
	 * A null or unreadable text comes back unchanged, so callers never get an exception but may
	 * get the text unconverted.
	 */
	private static String Convertir(String texto, String desde, Locale localeDesde, String hacia, Locale localeHacia) {
		try {
			return new SimpleDateFormat(hacia, localeHacia).format(new SimpleDateFormat(desde, localeDesde).parse(texto.trim()));
		} catch (ParseException | NullPointerException e) {
			return texto;
		}
	}

	public static String StringFechaNormalARegional(String fecha) {
		return Convertir(fecha, FORMATO_FECHA, Locale.getDefault(), FormatoFechaRegional(), Zona());
	}

	public static String StringFechaRegionalANormal(String fecha) {
		return Convertir(fecha, FormatoFechaRegional(), Zona(), FORMATO_FECHA, Locale.getDefault());
	}

	public static String StringHoraNormalARegional(String hora) {
		return Convertir(hora, FORMATO_HORA, Locale.getDefault(), FormatoHoraRegional(), Zona());
	}

	public static String StringHoraRegionalANormal(String hora) {
		return Convertir(hora, FormatoHoraRegional(), Zona(), FORMATO_HORA, Locale.getDefault());
	}

	public static String StringFechaCompletaNormalARegional(String fechaHora) {
		return Convertir(fechaHora, FORMATO_FECHA_COMPLETA, Locale.getDefault(), FormatoFechaRegional() + " " + FormatoHoraRegional(), Zona());
	}

	/**
	 * "dd/MM/yyyy" as the day's name and the regional date; StringFechaSinDia undoes it.
	 */
	public static String StringFechaConDia(String fecha) {
		Date d = StringToFechaDate(fecha);
		// The day name is capitalised because some languages write it in lowercase, for example
		// "lunes" becomes "Lunes".
		return d == null ? fecha : capitalize(new SimpleDateFormat("EEEE", Zona()).format(d)) + ", " + StringFechaNormalARegional(fecha);
	}

	public static String StringFechaSinDia(String fechaConDia) {
		// This takes the text after the first ", ", and Convertir trims the leading space that is
		// left. With no ", ", indexOf gives -1, so the whole text is converted.
		return StringFechaRegionalANormal(fechaConDia.substring(fechaConDia.indexOf(", ") + 1));
	}

	public static String StringFechaHoraConDia(String fechaHora) {
		Date d = StringToFechaCompletaDate(fechaHora);
		return d == null ? fechaHora : capitalize(new SimpleDateFormat("EEEE", Zona()).format(d)) + ", " + StringFechaCompletaNormalARegional(fechaHora);
	}

	/**
	 * Facebook writes a birthday as "MM/dd/yyyy".
	 */
	public static String StringFechaFacebookANormal(String fecha) {
		Date d = Leer("MM/dd/yyyy", fecha);
		return d == null ? fecha : Escribir(FORMATO_FECHA, d);
	}

	public static String StringFechaFacebookARegional(String fecha) {
		return StringFechaNormalARegional(StringFechaFacebookANormal(fecha));
	}

	/**
	 * Whether the date "dd/MM/yyyy" falls on the same day as the given one.
	 */
	public static boolean compararFechas(Date dia, String fecha) {
		// This is a plain text comparison, so fecha must be zero-padded exactly as "dd/MM/yyyy" or
		// it never matches.
		return fecha.equals(Escribir(FORMATO_FECHA, dia));
	}

	/**
	 * The day of the given moment against the date "dd/MM/yyyy": below 0 before it, 0 on it, above 0 after it.
	 */
	public static int compararFechas2(Date dia, String fecha) {
		// Fixed-width "yyyyMMdd" strings sort in the same order as the days, and the time of day
		// drops out. fecha must be readable, or formatting its null date throws.
		return Escribir("yyyyMMdd", dia).compareTo(Escribir("yyyyMMdd", StringToFechaDate(fecha)));
	}

	/**
	 * Whether the given moment is past the date and time "dd/MM/yyyy HH:mm".
	 */
	public static boolean compararFechasConHora(Date momento, String fechaHora) {
		Date d = StringToFechaCompletaDate(fechaHora);
		// An unreadable date counts as not past.
		return d != null && momento.after(d);
	}

	/**
	 * A date in the server's JSON form, "/Date(milliseconds)/"; no date gives null.
	 */
	public static String DateToJsonDate(Date fecha) {
		// This is milliseconds since the epoch, with no time-zone offset.
		return fecha == null ? null : "/Date(" + fecha.getTime() + ")/";
	}

	public static Date JsonDateToDate(String jsonDate) {
		// This takes what is inside the parentheses, for example "1500000000000+0100" from
		// "/Date(1500000000000+0100)/". A missing '(' or ')' makes substring or parseLong throw.
		String numero = jsonDate.substring(jsonDate.indexOf('(') + 1, jsonDate.indexOf(')'));
		// Searching from index 1 keeps a leading minus, for a moment before the epoch, as the
		// number's sign. The offset is dropped because the milliseconds alone fix the moment.
		int zona = Math.max(numero.indexOf('+', 1), numero.indexOf('-', 1));
		return new Date(Long.parseLong(zona > 0 ? numero.substring(0, zona) : numero));
	}

	// Textos

	public static boolean StringIsNullOrEmpty(String texto) {
		return texto == null || texto.isEmpty();
	}

	public static String capitalize(String texto) {
		if (StringIsNullOrEmpty(texto))
			return texto;
		// Only the first character changes, and the rest is kept as given.
		return texto.substring(0, 1).toUpperCase() + texto.substring(1);
	}

	/**
	 * A price with the centre's decimals and currency symbol, before or after the amount ("fin").
	 */
	public static String FormatearPrecioInternalizacion(double precio) {
		NumberFormat formato = NumberFormat.getNumberInstance(Zona());
		// Setting the same minimum and maximum fixes the number of decimals. With 2 decimals in a
		// comma locale, 5 shows as "5,00", and extra digits are rounded half-even.
		formato.setMinimumFractionDigits(DatosSesion.GetInternalizacion_NumeroDecimalesMoneda());
		formato.setMaximumFractionDigits(DatosSesion.GetInternalizacion_NumeroDecimalesMoneda());
		String simbolo = DatosSesion.GetInternalizacion_SimboloMoneda();
		// Any position other than "fin", in any case, puts the symbol first with no space.
		if ("fin".equalsIgnoreCase(DatosSesion.GetInternalizacion_PosicionMoneda()))
			return formato.format(precio) + " " + simbolo;
		return simbolo + formato.format(precio);
	}

	/**
	 * The shown text of "mixto", "femenino" or "masculino"; any other value is shown as it is.
	 */
	public static String ObtenerSexoTraducido(String sexo, Context c) {
		// Matching ignores case, and the result is the translated text, not the key.
		if ("femenino".equalsIgnoreCase(sexo))
			return c.getString(R.string.textoSexoFemenino);
		if ("masculino".equalsIgnoreCase(sexo))
			return c.getString(R.string.textoSexoMasculino);
		if ("mixto".equalsIgnoreCase(sexo))
			return c.getString(R.string.textoSexoMixto);
		return sexo;
	}

	public static String ObtenerSexoSinTraducir(String sexoTraducido, Context c) {
		// This compares the text against each translation and returns the lowercase key. If two
		// translations are equal, the earlier of mixto, femenino and masculino wins.
		for (String sexo : new String[]{"mixto", "femenino", "masculino"})
			if (ObtenerSexoTraducido(sexo, c).equals(sexoTraducido))
				return sexo;
		return sexoTraducido;
	}

	/**
	 * The text for an error code of the app or of the server.
	 */
	public static int ObtenerMensajeErrorPorCodigo(int codigo) {
		// Specific codes are matched before the range test, so 204, 305, 306 and 900–903 keep
		// their own text although they fall within 100–999. For example, 150 gives the
		// data-loading error and 1500 the unknown one.
		switch (codigo) {
			case 2: return R.string.textoErrorConexion;
			case 900: return R.string.textoErrorAppDesactivada;
			case 901: case 902: return R.string.textoErrorRespuestaServidor;
			case 903: return R.string.textoErrorAutentificacion;
			case 1002: return R.string.textoErrorSoloClientes;
			case 204: return R.string.textoErrorReservaNoRealizada;
			case 305: return R.string.textNoSeHaPodidoPagar;
			case 306: return R.string.textoErrorApuntarseListaEspera;
			case 3204: return R.string.textoErrorNoSePuedeAnularParticipacion;
			default:
				if (codigo >= 100 && codigo < 1000)
					return R.string.textoErrorCargarDatos;
				return R.string.textoErrorDesconocido;
		}
	}

	// Diálogos

	public static AlertDialog.Builder ObtenerAlertDialogConTheme(Context c) {
		return new AlertDialog.Builder(c, android.R.style.Theme_Material_Light_Dialog_Alert);
	}

	public static ProgressDialog ObtenerProgressDialogConTheme(Context c) {
		return new ProgressDialog(c, android.R.style.Theme_Material_Light_Dialog);
	}

	private static void MostrarAlerta(Activity actividad, String titulo, String mensaje, int icono) {
		// The OK button has no listener, so pressing it only dismisses the dialog. The activity
		// must still be showing when this is called.
		ObtenerAlertDialogConTheme(actividad).setIcon(icono).setTitle(titulo).setMessage(mensaje)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void MostrarAlerta(Activity actividad, String mensaje, Context c) {
		MostrarAlerta(actividad, c.getString(R.string.textoAviso), mensaje, R.drawable.icono_aviso);
	}

	public static void MostrarAlertaAviso(Activity actividad, String titulo, String mensaje) {
		MostrarAlerta(actividad, titulo, mensaje, R.drawable.icono_aviso);
	}

	public static void MostrarAlertaError(Activity actividad, String titulo, String mensaje) {
		MostrarAlerta(actividad, titulo, mensaje, R.drawable.icono_error);
	}

	public static void MostrarAlertaSuccess(Activity actividad, String titulo, String mensaje) {
		MostrarAlerta(actividad, titulo, mensaje, R.drawable.icono_correcto);
	}

	// JSON y HTTP

	public static String JSONObjectGetString(JSONObject objeto, String clave) {
		// isNull is true both for a missing key and for JSON null, so both give "" instead of the
		// text "null" that optString returns for JSON null.
		return objeto.isNull(clave) ? "" : objeto.optString(clave, "");
	}

	public static int JSONObjectGetInt(JSONObject objeto, String clave) {
		// A missing or unreadable value gives 0, so a real 0 cannot be told apart from an absent
		// one.
		return objeto.optInt(clave, 0);
	}

	/**
	 * The body of a reply as text; empty when it has none or it can't be read.
	 */
	public static String ObtenerResponseString(HttpResponse response) {
		try {
			// UTF-8 is used only when the reply does not declare its charset.
			return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	// Imágenes

	/**
	 * A round avatar with the initial of the name, for a person with no photo.
	 */
	public static Bitmap ObtenerAvatar(Context c, String nombre) {
		// The avatar is 120 px square. The circle's radius is half the side, so it touches all
		// four edges.
		int lado = 120;
		Bitmap avatar = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(avatar);
		Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
		pintura.setColor(Color.rgb(0, 132, 219));
		canvas.drawCircle(lado / 2f, lado / 2f, lado / 2f, pintura);
		pintura.setColor(Color.WHITE);
		pintura.setTextSize(lado / 2f);
		pintura.setTextAlign(Paint.Align.CENTER);
		// A null or empty name gives "?".
		String inicial = StringIsNullOrEmpty(nombre) ? "?" : nombre.trim().substring(0, 1).toUpperCase();
		// ascent is negative, so subtracting half of descent + ascent lowers the baseline and
		// centres the glyph. For example, with ascent -44 and descent 12, y = 60 + 16 = 76.
		canvas.drawText(inicial, lado / 2f, lado / 2f - (pintura.descent() + pintura.ascent()) / 2, pintura);
		return avatar;
	}

	/**
	 * The bitmap scaled by escala and blurred with a box of the given radius.
	 */
	public static Bitmap fastblur(Bitmap original, float escala, int radio) {
		// Scaling first keeps the blur cheap, since each pixel reads (2·radio+1)² neighbours. A
		// scale of 0.25 on 400×300 leaves 100×75. Each side is at least 1 px, so a tiny scale
		// cannot give a zero size.
		int ancho = Math.max(1, Math.round(original.getWidth() * escala));
		int alto = Math.max(1, Math.round(original.getHeight() * escala));
		// copy gives a mutable ARGB_8888 bitmap for setPixels. It is never the original, even when
		// createScaledBitmap returns the source at an unchanged size.
		Bitmap bitmap = Bitmap.createScaledBitmap(original, ancho, alto, false).copy(Bitmap.Config.ARGB_8888, true);
		int[] pix = new int[ancho * alto];
		// Results go to a second buffer so that pixels already blurred do not feed their
		// neighbours.
		int[] res = new int[ancho * alto];
		bitmap.getPixels(pix, 0, ancho, 0, 0, ancho, alto);
		for (int y = 0; y < alto; y++) {
			for (int x = 0; x < ancho; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radio; dy <= radio; dy++) {
					for (int dx = -radio; dx <= radio; dx++) {
						int xx = x + dx, yy = y + dy;
						// Pixels outside the image are skipped, and n counts only those read, so
						// the edges are not darkened. radio must be 0 or more, because a negative
						// one leaves n at 0 and the division throws.
						if (xx < 0 || yy < 0 || xx >= ancho || yy >= alto)
							continue;
						int p = pix[yy * ancho + xx];
						// >>> keeps alpha unsigned. Each sum reaches at most 255·(2·radio+1)²,
						// which fits in an int for any usable radius.
						a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
					}
				}
				res[y * ancho + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		bitmap.setPixels(res, 0, ancho, 0, 0, ancho, alto);
		return bitmap;
	}

	private static Bitmap Decodificar(byte[] datos, int ancho, int alto) {
		Bitmap imagen = BitmapFactory.decodeByteArray(datos, 0, datos.length);
		// Data that cannot be decoded gives null, and when both sizes are 0 or less the decoded
		// size is kept.
		if (imagen == null || (ancho <= 0 && alto <= 0))
			return imagen;
		int[] tamanyo = Graphics.ObtenerTamanyosImagenParaEscalar(imagen.getWidth(), imagen.getHeight(), ancho, alto);
		return Bitmap.createScaledBitmap(imagen, tamanyo[0], tamanyo[1], true);
	}

	/**
	 * Asks a server's ObtenerImagen for an image by its id; the reply holds it in base64.
	 */
	private static Bitmap PedirImagen(String uriServicio, int idImagen, int ancho, int alto) throws Exception {
		JSONObject parametros = new JSONObject();
		parametros.put("idImagen", idImagen);
		parametros.put("ancho", ancho);
		parametros.put("alto", alto);
		JSONObject respuesta = Peticion.EnviarPeticion(uriServicio, "ObtenerImagen", parametros);
		// The size goes to the server and is also passed to Decodificar. A reply without "Imagen",
		// or any failed request, throws.
		return Decodificar(Base64.decode(respuesta.getString("Imagen"), Base64.DEFAULT), ancho, alto);
	}

	/**
	 * Loads an image of the centre by its id at a width and height (0 keeps the proportion) and
	 * hands it to the listener.
	 */
	public static class CargarImagen extends AsyncTask<Integer, Void, Bitmap> {
		protected final int idImagen;
		private final OnImagenCargadaListener listener;

		public CargarImagen(Context c, int idImagen, OnImagenCargadaListener listener) {
			this.idImagen = idImagen;
			this.listener = listener;
		}

		protected String UriServicio() {
			// CargarImagenFromConfig overrides this, and only the service address differs.
			return Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";
		}

		@Override
		protected Bitmap doInBackground(Integer... tamanyo) {
			// execute must pass a width and a height. Any failure, including passing fewer sizes,
			// reaches the listener as a null image.
			try {
				return PedirImagen(UriServicio(), idImagen, tamanyo[0], tamanyo[1]);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			// This runs on the UI thread, and a null listener just drops the result.
			if (listener != null)
				listener.onImagenCargada(new ImagenCargadaEventArgs(idImagen, imagen));
		}
	}

	/**
	 * Same as CargarImagen, from the configuration server (a centre's logo before it is chosen).
	 */
	public static class CargarImagenFromConfig extends CargarImagen {
		public CargarImagenFromConfig(Context c, int idImagen, OnImagenCargadaListener listener) {
			super(c, idImagen, listener);
		}

		@Override
		protected String UriServicio() {
			return Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc";
		}
	}

	/**
	 * Loads an image from its address.
	 */
	public static class CargarImagenURL extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final OnImagenCargadaListener listener;

		public CargarImagenURL(Context c, String url, OnImagenCargadaListener listener) {
			this.url = url;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... v) {
			// try-with-resources closes the stream on every path. An address whose content is not
			// an image gives null from decodeStream.
			try (InputStream in = new URL(url).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			// The id is 0 because the image was asked for by address.
			if (listener != null)
				listener.onImagenCargada(new ImagenCargadaEventArgs(0, imagen));
		}
	}

	/**
	 * Loads the centre's image into the view, unless the view has been given another one since.
	 */
	public static void DescargarImagen(final ImageView imageView, final int idImagen, Context c) {
		// The tag is set before loading starts. A reused view gets a new tag, so a late reply for
		// the old id fails the check below and is dropped.
		imageView.setTag(idImagen);
		// The requested width is the view's width at call time. Before layout that width is 0, and
		// with the height also 0 the image keeps its decoded size.
		new CargarImagen(c, idImagen, new OnImagenCargadaListener() {
			@Override
			public void onImagenCargada(ImagenCargadaEventArgs e) {
				// equals compares the boxed value because the tag is an Object. A failed load
				// leaves the current image in place.
				if (e.GetImagen() != null && Integer.valueOf(idImagen).equals(imageView.getTag()))
					imageView.setImageBitmap(e.GetImagen());
			}
		}).execute(imageView.getWidth(), 0);
	}
}
