package org.norrodor.common;

import java.util.Arrays;

/**
 *
 * Clase para codificacion Base 64 con java.util.Base64; la decodificacion admite saltos de linea.
 */
public class Base64 {
    
    /**
     * No se puede instanciar.
     */
    private Base64() {
    }
    
    /**
     * Codifica datos en Base 64.
     * 
     * @param datos Datos a codificar.
     * @return Datos codificados.
     */
    public static String encode(byte[] datos) {
        return java.util.Base64.getEncoder().encodeToString(datos);
    }
    
    /**
     *  Codifica un rango de datos en Base 64.
     * 
     * @param datos Datos a codificar.
     * @param from Indice inicial (incluido).
     * @param to Indice final (excluido).
     * @return Datos codificados.
     */
    public static String encode(byte[] datos, int from, int to) {
        try {
            byte[] newdata = Arrays.copyOfRange(datos, from, to);
            return encode(newdata);
        }
        catch(RuntimeException rex) {
            throw rex;
        } 
        catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Decodifica datos en Base 64, admitiendo saltos de linea.
     * 
     * @param datos Datos codificados.
     * @return Datos decodificados.
     */
    
    public static byte[] decode(String datos) {
        return java.util.Base64.getMimeDecoder().decode(datos);
    }
    
}
