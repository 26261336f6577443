package es.caldevo.matchpoint.utils;

/**
 * Error of the app with a numeric code; Utils.ObtenerMensajeErrorPorCodigo gives its message.
 */
public class Excepcion extends Exception {
	private int error = 0;

	public Excepcion(int error) {
		// With no text from the server, the message is "Error" plus the code. For example, code
		// 903 gives "Error 903".
		this(error, "Error " + error);
	}

	/**
	 * With the server's own description of the error.
	 */
	public Excepcion(int error, String descripcion) {
		super(descripcion);
		this.error = error;
	}

	public int getError() {
		return error;
	}

	public String getDesError() {
		return getMessage();
	}
}
