package es.caldevo.matchpoint.library;

/**
 * Holds one advertising link; fields default to empty strings and false, so an instance never
 * starts with null fields unless null is passed in.
 */
public class Enlace_publi
{
    protected String idImagenPubli="";
    protected String tituloPubli="";
    protected String urlPubli="";
    protected boolean abrirFueraDeLaAPP=false;

    /**
     * Contructor de esta clase
     * @param idImagenPubli El idImagen publicitario
     * @param tituloPubli el titulo
     * @param urlPubli la URL
     */
    public Enlace_publi(String idImagenPubli, String tituloPubli, String urlPubli)
    {
        this.idImagenPubli=idImagenPubli;
        this.tituloPubli=tituloPubli;
        this.urlPubli=urlPubli;
    }

    /**
     * Contructor de esta clase
     * @param idImagenPubli El idImagen publicitario
     * @param tituloPubli el titulo
     * @param urlPubli la URL
     * @param abrirFueraDeLaAPP si el enlace se abre fuera de la aplicación
     */
    public Enlace_publi(String idImagenPubli, String tituloPubli, String urlPubli, boolean abrirFueraDeLaAPP)
    {
        this.idImagenPubli=idImagenPubli;
        this.tituloPubli=tituloPubli;
        this.urlPubli=urlPubli;
        this.abrirFueraDeLaAPP=abrirFueraDeLaAPP;

    }

    /**
     * Obtiene el idImagen publicitaria de este link
     * @return El idImagen publicitario
     */
    public String GetIdImagenPubli() {return this.idImagenPubli;}

    /**
     * Obtiene el titulo de esta publicidad
     * @return El titulo de esta publicidad
     */
    public String GetTituloPubli() {return this.tituloPubli;}

    /**
     * Obtiene la URL de esta publicidad
     * @return La URL de esta publicidad
     */
    public String GetUrlPubli() {return this.urlPubli;}

    /**
     * Modifica el id de la imagen
     * @param dir El id de la imagen
     */
    public void SetIdImagenPubli(String dir) {this.idImagenPubli=dir;}

    /**
     * Modifica el titulo de la imagen
     * @param tit El titulo de la imagen
     */
    public void SetTituloPubli(String tit) {this.tituloPubli=tit;}

    /**
     * Modifica la URL de la publicidad
     * @param dir La URL de la publicidad
     */
    public void SetUrlPubli(String dir) {this.urlPubli=dir;}


    /**
     * Set only through the four-argument constructor; no setter exists, so the value is fixed
     * after construction.
     */
    public boolean isAbrirFueraDeLaAPP() {
        return abrirFueraDeLaAPP;
    }

}
