package org.norrodor.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 *
 * Clase para codificacion Base 64 dependiente de las clases sun.misc.BASE64Encoder y sun.misc.BASE64Decoder.
 */
public class Base64 {
    
    /**
     * No se puede instanciar.
     */
    private Base64() {
    }
    
    /**
     * Codifica datos con el sun.misc.BASE64Encoder, obtenido por reflexion.
     * 
     * @param datos Datos a codificar.
     * @return Datos codificados.
     */
    public static String encode(byte[] datos) {
        
        try {
            
            Object base64Enco = Class.forName("sun.misc.BASE64Encoder").newInstance();
            
            Method metodos[] = base64Enco.getClass().getMethods();
            Method metodo = null;
            for (int i = 0; i < metodos.length; i++) {
                if (metodos[i].getName().equals("encode") && metodos[i].getParameterTypes().length == 1 && metodos[i].getParameterTypes()[0]
                        .isAssignableFrom(byte[].class)) {
                    metodo = metodos[i];
                    break;
                }
            }
            if(metodo ==null)
                throw new RuntimeException("No existe el m\u00e9todo encodeencode(byte[]) en sun.misc.BASE64Encoder.");
            
            return (String) metodo.invoke(base64Enco, new Object[] { datos });
        }
        catch(InvocationTargetException itex)  {
            final Throwable causa = itex.getCause();
            if(causa ==null)
                throw new RuntimeException(itex);
            if(causa instanceof RuntimeException)
                throw (RuntimeException)causa;
            throw new RuntimeException(causa);
        }
        catch(RuntimeException rex) {
            throw rex;
        } 
        catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     *  Codifica un rango de datos con el sun.misc.BASE64Encoder.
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
     * Decodifica datos con el sun.misc.BASE64Decoder, obtenido por reflexion.
     * 
     * @param datos Datos codificados.
     * @return Datos decodificados.
     */
    
    public static byte[] decode(String datos) {

        try {
            Object base64dec = Class.forName("sun.misc.BASE64Decoder").newInstance();

            Method metodos[] = base64dec.getClass().getMethods();
            Method metodo = null;
            for (int i = 0; i < metodos.length; i++) {
                if (metodos[i].getName().equals("decodeBuffer")
                        && metodos[i].getParameterTypes().length == 1
                        && metodos[i].getParameterTypes()[0].isAssignableFrom(
                                String.class)) {
                    metodo = metodos[i];
                    break;
                }
            }
            if (metodo == null) {
                throw new RuntimeException("No existe el m\u00e9todo encodeencode(String) en sun.misc.BASE64Decoder.");
            }

            return (byte[])metodo.invoke(base64dec, new Object[] { datos });
        }
        catch (final InvocationTargetException itex) {
            final Throwable causa = itex.getCause();
            if (causa == null) {
                throw new RuntimeException(itex);
            }
            if (causa instanceof RuntimeException) {
                throw (RuntimeException)causa;
            }
            throw new RuntimeException(causa);
        }
        catch (final RuntimeException rex) {
            throw rex;
        }
        catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
}
