package es.caldevo.matchpoint.utils;

/**
 * Error whose text comes from the server and is shown as it is.
 */
public class Excepcion2 extends Exception {
	private String error = "";

	public Excepcion2(String error) {
		super(error);
		// The text is kept both as the message and as the field, so getError equals getMessage.
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
