/*
 * Carries one news item: its type, title, plain and HTML content, link, and three dates
 * (publication, event start and event end). Each date is kept both as a Date and as a preformatted
 * string. All values come in through the constructor and leave through getters, and the id and
 * image number go into fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Ficha con los datos de una noticia
 */
public class FichaNoticia extends VistaConImagen 
{
	// Atributos
	private String tipo;
	private Date fecha;
	private Date fechaInicioEvento;
	private Date fechaFinEvento;
	private String strFecha;
	private String strFechaInicioEvento;
	private String strFechaFinEvento;
	private String titulo;
	private String contenido;
	/**
	 * Kept apart from contenido; neither is derived from the other here, so the two can differ.
	 */
	private String contenidoHTML;
	private String urlNoticia;

	public FichaNoticia(int idNoticia, String tipoNoticia, Date fecha, Date fechaInicioEvento, Date fechaFinEvento, 
			String strFecha, String strFechaInicioEvento, String strFechaFinEvento, String titulo, String contenido, String contenidoHTML, int idImagen, String urlNoticia) 
	{
		// Overwritten a few lines below by the parameters, so a null argument leaves the field
		// null.
		this.tipo = "";
		this.titulo = "";
		this.contenido = "";
		this.contenidoHTML = "";
		this.urlNoticia = "";
		
		// asignación de valores
		this.id = idNoticia;
		this.tipo = tipoNoticia;
		this.fecha = fecha;
		this.fechaInicioEvento = fechaInicioEvento;
		// The event dates are stored as passed, with no check that the start comes before the end
		// or that either one is present.
		this.fechaFinEvento=  fechaFinEvento;
		this.titulo = titulo;
		this.contenido = contenido;
		this.contenidoHTML = contenidoHTML;
		// idImagen, like id above, is inherited from VistaConImagen rather than declared here.
		this.idImagen = idImagen;
		this.strFecha = strFecha;
		this.strFechaInicioEvento = strFechaInicioEvento;
		this.strFechaFinEvento = strFechaFinEvento;
		this.urlNoticia = urlNoticia;
	}
	
	// métodos públicos
	public String GetTipo()
	{
		return this.tipo;
	}
	
	public Date GetFecha()
	{
		return this.fecha;
	}
	
	public Date GetFechaInicioEvento()
	{
		return this.fechaInicioEvento;
	}
	
	public Date GetFechaFinEvento()
	{
		return this.fechaFinEvento;
	}
	
	public String StrGetFecha()
	{
		return this.strFecha;
	}
	
	public String StrGetFechaInicioEvento()
	{
		return this.strFechaInicioEvento;
	}
	
	public String StrGetFechaFinEvento()
	{
		return this.strFechaFinEvento;
	}
	
	public String GetTitulo()
	{
		return this.titulo;
	}
	
	public String GetContenido()
	{
		return this.contenido;
	}
	
	public String GetUrlNoticia()
	{
		return this.urlNoticia;
	}
	
	public String GetContenidoHTML()
	{
		return this.contenidoHTML;
	}
}
