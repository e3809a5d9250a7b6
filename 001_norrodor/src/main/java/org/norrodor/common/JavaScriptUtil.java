package org.norrodor.common;

import java.math.BigDecimal;
import java.util.regex.Matcher;

/**
 * Utilidad para trabajar con JavaScript
 */
public class JavaScriptUtil {

    private JavaScriptUtil() {
    }

    /**
     * Devuelve el texto de una variable JAVA transformado en el texto ECMAScript que podría generar dicho valor.
     * 
     * <P>
     * Los tipos de datos primitivos se transformarán por Object. El valor null será la cadena "null".Ejemplos:
     * </P>
     * 
     * <pre>
     * Object obj = new Integer(20);
     * JavaScriptUtil.primitiveObjectToString(obj)
     * 
     * => 20
     * 
     * Object obj = "ABC";
     * JavaScriptUtil.primitiveObjectToString(obj)
     * 
     * => "ABC"
     * </pre>
     * 
     * @param value
     *            el objeto con el valor a transformar
     * @return la cadena con el equivalente ECMAScript de la variable JAVA
     */
    public static String primitiveObjectToString(Object value) {
        try {

            if (value == null) {
                return "null";
            }
            // A boxed value reports its wrapper class, so the checks below match on wrapper types.
            Class type = value.getClass();

            if ((type == boolean.class) || (type == Boolean.class)) {
                if (((Boolean) value).booleanValue()) {
                    return "true";
                }
                else {
                    return "false";
                }
            }
            else if ((type == byte.class) || (type == Byte.class)) {
                return ((Number) value).toString();
            }
            else if ((type == short.class) || (type == Short.class)) {
                return ((Number) value).toString();
            }
            else if ((type == int.class) || (type == Integer.class)) {
                return ((Number) value).toString();
            }
            else if ((type == long.class) || (type == Long.class)) {
                return ((Number) value).toString();
            }
            else if ((type == float.class) || (type == Float.class)) {
                return ((Number) value).toString();
            }
            else if ((type == double.class) || (type == Double.class)) {
                return ((Number) value).toString();
            }
            else if (type == BigDecimal.class) {
                // Only an exact BigDecimal is accepted. Other Number types, such as BigInteger,
                // fall through to the unknown-type error.
                return ((Number) value).toString();
            }
            else if (type == String.class) {
                // The patterns are regular expressions applied in order. The backslash must come
                // first, or the backslashes added by later replacements would be doubled again.
                String[] patterns = { "\\\\", "\"", "\n", "\t", "\b", "\f", "\r", "'" };
                String[] replace = { "\\\\", "\\\"", "\\n", "\\t", "\\b", "\\f", "\\r", "\\'" };
                String newValue = (String) value;
                for (int i = 0; i < patterns.length; i++) {
                    // quoteReplacement stops replaceAll from treating backslashes or dollar signs
                    // in the replacement as escapes or group references.
                    newValue = newValue.replaceAll(patterns[i], Matcher.quoteReplacement(replace[i]));
                }
                newValue = "\"" + newValue + "\"";
                return newValue;
            }
            else if (value instanceof Enum) {
                Enum e = (Enum) value;
                return e.getDeclaringClass().getSimpleName() + "." + e.name();
            }
            else {
                throw new RuntimeException("Tipo de datos desconocido:" + type.getName());
            }
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
