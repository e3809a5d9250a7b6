package org.norrodor.common;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utilidad para realizar tipicas operaciones con el tipo de datos String
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Devuelve el número de veces que aparece una cadena dentro de otra. Por ejemplo:
     * 
     * <pre>
     * stringCount( "Nueve junio dos mil nueve", "nueve" ) = 1
     * </pre>
     * 
     * @param s el String donde se busca la subcadena
     * @param subs la subcadena que se busca
     * @return el número de ocurrencias
     */
    public static int stringCount(String s, String subs) {
        int ocurrencias = 0;
        int pos = 0;
        pos = s.indexOf(subs, pos);
        while (pos >= 0) {
            ocurrencias++;
            pos = s.indexOf(subs, pos + subs.length());
        }
        return ocurrencias;
    }

    /**
     * Recibe un conjunto de pares clave-valor en forma de cadena, los reparte en elementos y los añade a un mapa. El
     * separador de clave y valor no puede estar al principio de un par. Ambos tipos de separación deben tener una
     * longitud de un carácter. Por ejemplo:
     * 
     * <pre>
     * clave1=valor1#clave2=#clave3=valor3
     * 
     * rowSeparator='#'
     * pairSeparator='='
     * 
     * El método deja llenado el hashmap del siguiente modo:
     * 
     * clave1 valor1
     * clave2 null
     * clave3 valor3
     * </pre>
     * 
     * @param hashMap
     *            el hashMap donde se deja el resultado
     * @param map
     *            la cadena con el mapa en formato de cadena
     * @param rowSeparator
     *            el carácter que diferencia cada par de datos clave-valor
     * @param pairSeparator
     *            el carácter que diferencia la clave y el valor
     * @throws RuntimeException
     *             si algún separador es null o no tiene longitud 1, o si algún par no es válido
     */
    public static void getMapFromString(Map<String, String> hashMap, String map, String rowSeparator, String pairSeparator) {
        if (rowSeparator == null) {
            throw new RuntimeException("El parámetro rowSeparator no puede ser null");
        }
        if (pairSeparator == null) {
            throw new RuntimeException("El parámetro pairSeparator no puede ser null");
        }
        if (rowSeparator.length() != 1) {
            throw new RuntimeException("El parámetro rowSeparator debe tener longitud 1");
        }
        if (pairSeparator.length() != 1) {
            throw new RuntimeException("El parámetro pairSeparator debe tener longitud 1");
        }
        StringTokenizer st1 = new StringTokenizer(map, rowSeparator);
        while (st1.hasMoreTokens()) {
            String pairValue = st1.nextToken();
            int pos = pairValue.indexOf(pairSeparator);
            int len = pairValue.length();
            if (pos == -1) {
                throw new RuntimeException("No hay separador entre la clave y el valor");
            }
            if (pos == 0) {
                throw new RuntimeException("El pairSeparator no puede estar al principio");
            }
            String key = pairValue.substring(0, pos);
            String value;
            if (pos == len - 1) {
                value = null; // no pongo un cadena vacía
            }
            else {
                value = pairValue.substring(pos + 1, len);
            }
            hashMap.put(key, value);
        }
    }

    /**
     * Recibe un String de valores separados por un carácter, los reparte en elementos y los añade a una colección.
     * 
     * <pre>
     * ABC#123#XYZ
     * 
     * separator='#'
     * 
     * El método deja llenado la collection del siguiente modo:
     * 
     * ABC
     * 123
     * XYZ
     * </pre>
     * 
     * @param collection
     *            la collection donde se deja el resultado
     * @param stringCol
     *            la cadena con una collection en formato de cadena
     * @param separator
     *            el carácter que diferencia cada elemento de la collection
     * @throws RuntimeException
     *             si el separador es null o su longitud no es 1
     */
    public static void getCollectionFromString(Collection<String> collection, String stringCol, String separator) {
        if (separator == null) {
            throw new RuntimeException("El parámetro separator no puede ser null");
        }
        if (separator.length() != 1) {
            throw new RuntimeException("El parámetro separator debe tener longitud 1");
        }

        if (stringCol != null) {
            StringTokenizer st1 = new StringTokenizer(stringCol, separator);
            while (st1.hasMoreTokens()) {
                String value = st1.nextToken();
                collection.add(value);
            }
        }
    }

    /**
     * Recibe un String de valores separados por un carácter, los reparte en elementos, les hace el trim y los añade a
     * una colección.
     * 
     * <pre>
     * ABC #123 # XYZ
     * 
     * separator='#'
     * 
     * El método deja llenado la collection del siguiente modo:
     * 
     * ABC
     * 123
     * XYZ
     * </pre>
     * 
     * @param collection
     *            la collection donde se deja el resultado
     * @param stringCol
     *            la cadena con una collection en formato de cadena
     * @param separator
     *            el carácter que diferencia cada elemento de la collection
     * @throws RuntimeException
     *             si el separador es null o su longitud no es 1
     */
    public static void getCollectionFromTrimString(Collection<String> collection, String stringCol, String separator) {
        if (separator == null) {
            throw new RuntimeException("El parámetro separator no puede ser null");
        }
        if (separator.length() != 1) {
            throw new RuntimeException("El parámetro separator debe tener longitud 1");
        }

        if (stringCol != null) {
            StringTokenizer st1 = new StringTokenizer(stringCol, separator);
            while (st1.hasMoreTokens()) {
                String value = st1.nextToken();
                collection.add(value.trim());
            }
        }
    }

    /**
     * Devuelve el String equivalente a un objeto o cadena vacía para null.
     * 
     * @param o
     *            el objeto del cual se extrae la cadena. Se usa el método toString()
     * @return el String equivalente o cadena vacía si es null
     */
    public static String cnvString(Object o) {
        if (o == null) {
            return "";
        }
        else {
            return o.toString();
        }
    }

    /**
     * Dado un Map cualquiera con claves en forma de String, devuelve su contenido bajo un String. Las claves deben ser
     * String.
     * 
     * <P>
     * Dada unas propiedades como estas:
     * </P>
     * 
     * <pre>
     * clave1=valor1
     * clave2=valor2
     * clave3=valor3
     * </pre>
     * 
     * Queda un String del siguiente modo:
     * 
     * <pre>
     * clave1=valor1\n
     * clave2=valor2\n
     * clave3=valor3\n
     * </pre>
     * 
     * @param map
     *            el Map con la clave String
     * @return el String con todas las propiedades del mismo
     */
    public static String toStringMap(Map map) {
        StringBuffer sb = new StringBuffer();
        if (map != null) {
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                sb.append(name + "=" + map.get(name) + "\n");
            }
        }
        else {
            sb.append("¡Map a mostrar vacio!");
        }
        return sb.toString();
    }

    /**
     * Devuelve un String formado por la repetición de una cadena dada un número dado de veces
     * 
     * <pre>
     * stringRepeat('ABC',1) = ABC
     * stringRepeat('ABC',2) = ABCABC
     * stringRepeat('ABC',3) = ABCABCABC
     * stringRepeat('ABC',4) = ABCABCABCABC
     * stringRepeat('ABC',0) = (cadena vacía)
     * </pre>
     * 
     * @param s
     *            la cadena a repetir
     * @param repeat
     *            el número de veces
     * @return el String formado por la repetición
     */
    public static String stringRepeat(String s, int repeat) {
        StringBuffer sb = new StringBuffer(s.length() * repeat);
        for (int i = 0; i < repeat; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Devuelve una cadena formado por los "n" caracteres de la derecha del String, donde "n" es el parámetro que se da.
     * Por ejemplo:<br>
     * 
     * <pre>
     * right("abcdef",4) = "cdef"
     * right("abcdef",2) = "ef"
     * right("abcdef",0) = ""
     * right("",0) = ""
     * <br>
     * right("abcdef",-1) = java.lang.IllegalArgumentException
     * right("abcdef",7) = java.lang.IllegalArgumentException
     * right(null,7) = java.lang.IllegalArgumentException
     * </pre>
     * 
     * 
     */
    public static String right(String s, int length) {
        if (s == null) {
            throw new IllegalArgumentException("El parámetro 's' no puede ser null");
        }
        if (length < 0) {
            throw new IllegalArgumentException("El parámetro 'length' no puede ser negativo:" + length);
        }
        if (length > s.length()) {
            throw new IllegalArgumentException("El parámetro 'length' no puede ser mayor que el tamaño del String:" + length + " " + s.length());
        }
        return s.substring(s.length() - length, s.length());
    }

    /**
     * Dada una cadena de texto, convierte el primer carácter a minúscula, dejando el resto de la cadena tal como
     * estuviera:
     * <ul>
     * <li>NombreCompleto => nombreCompleto
     * <li>ÉxitoAño => éxitoAño
     * <li>A => a
     * <li>1 => 1
     * </ul>
     * 
     * @param s
     *            la cadena de texto a convertir
     * @return la cadena convertida
     */
    public static String lowerCaseFirstsCharacter(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() <= 1) {
            return s.toLowerCase();
        }
        return s.substring(0, 1).toLowerCase() + s.substring(1, s.length());
    }

    /**
     * Dada una cadena de texto, convierte el primer carácter a mayúscula, dejando el resto de la cadena tal como
     * estuviera:
     * <ul>
     * <li>nombreCompleto => NombreCompleto
     * <li>éxitoAño => ÉxitoAño
     * <li>a => A
     * <li>1 => 1
     * </ul>
     * 
     * @param s
     *            la cadena de texto a convertir
     * @return la cadena convertida
     */
    public static String upperCaseFirstsCharacter(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() <= 1) {
            return s.toUpperCase();
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
    }
}
