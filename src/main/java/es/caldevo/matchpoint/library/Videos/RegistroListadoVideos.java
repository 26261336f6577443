/*
 * Represents one entry of the video channel, either a folder or a video. Its file identifier and
 * image identifier sit in fields inherited from VistaConImagen, and its own fields are set only by
 * the constructor and then read by the getters.
 */
package es.caldevo.matchpoint.library.Videos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Carpeta o vídeo del canal de vídeos.
 */
public class RegistroListadoVideos extends VistaConImagen {
    private String descripcion = "";
    /**
     * Copied from the esCarpeta argument and reported by isEsCarpeta; it separates folder entries
     * from video entries.
     */
    private boolean esCarpeta = false;
    private String nombre = "";
    private String videoFecha = "";
    private String videoUri = "";

    /**
     * idArchivo becomes the inherited id that getIdArchivo returns, and idImagen fills the
     * inherited idImagen field.
     */
    public RegistroListadoVideos(String descripcion, boolean esCarpeta, boolean esVideo, int idArchivo,
            int idImagen, int idPadre, String nombre, String rutaHastaRaiz, String videoFecha, String videoUri) {
        this.descripcion = descripcion;
        this.esCarpeta = esCarpeta;
        this.id = idArchivo;
        this.idImagen = idImagen;
        this.nombre = nombre;
        this.videoFecha = videoFecha;
        this.videoUri = videoUri;
    }

    public int getIdArchivo() {
        return this.id;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public boolean isEsCarpeta() {
        return this.esCarpeta;
    }

    public String getVideoFecha() {
        return this.videoFecha;
    }

    public String getVideoUri() {
        return this.videoUri;
    }
}
