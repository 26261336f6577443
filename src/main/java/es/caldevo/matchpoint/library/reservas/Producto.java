package es.caldevo.matchpoint.library.reservas;

/**
 * Adds nothing of its own; every value is passed straight to ConceptoPago in the same order.
 */
public class Producto extends ConceptoPago{

	/**
	 * Constructor de la clase producto.
	 * @param tipo Tipo de allegro asociado al producto.
	 * @param id Identificador del tipo concepto de pago.
	 * @param informacionAdicional Informacion adicional del tipo de concepto de pago.
	 * @param descripcion Descripción del tipo de concepto de pago.
	 * @param importe Importe del tipo de concepto de pago.
	 * @param positivo Valor booleano que se pasa al concepto de pago.
	 */
	public Producto(String tipo, int id, String informacionAdicional, String descripcion, double importe, boolean positivo){
		super(tipo, id, informacionAdicional, descripcion, importe, positivo);
	}
}
