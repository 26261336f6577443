package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Registro para guardar los datos de una noticia para la lista de noticias
 */
public class RegistroListadoNoticia extends VistaConImagen 
{
	// Atributos
	private Date fecha;
	private String titulo;
	private String strFecha;
	
	// Constructores
	public RegistroListadoNoticia(int idNoticia, Date fecha, String strFecha, String titulo, int idImagen) 
	{
		// asignación de valores
		this.id = idNoticia;
		this.fecha = fecha;
		this.titulo = titulo;
		this.idImagen = idImagen;
		this.strFecha = strFecha;
	}
	
	// métodos públicos
	public Date GetFecha()
	{
		return this.fecha;
	}
	
	public String StrGetFecha()
	{
		return this.strFecha;
	}
	
	public String GetTitulo()
	{
		return this.titulo;
	}
}
