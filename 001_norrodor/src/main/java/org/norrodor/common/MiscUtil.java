package org.norrodor.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilidades varias
 */
public class MiscUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

    private MiscUtil() {
    }

    /**
     * Devuelve el texto con cada variable <code>${nombre}</code> sustituida por el valor que da el evaluador para ese
     * nombre.
     * 
     * @param expression el texto con las variables
     * @param variableEvaluator el evaluador que da el valor de cada variable
     * @return el texto con las variables sustituidas
     */
    public static String evaluateExpression(String expression, VariableEvaluator variableEvaluator) {
        Matcher matcher = VARIABLE.matcher(expression);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(variableEvaluator.getVariableValue(matcher.group(1))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
