package es.caldevo.matchpoint.library.PerfilUsuario;

/**
 * Cliente leído de su código QR en el control de accesos.
 */
public class RegistroPerfilUsuario {

    public RegistroPerfilUsuario(String apellidos, String codigo, String datosAdicionales, Boolean existe,
                                 String grupos, int idFotografia, String nombre, String observaciones,
                                 String proximosUsos, String tipo, String ultimoAcceso) {
    }
}
