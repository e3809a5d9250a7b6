package org.norrodor.common;

/**
 * Esta clase permite determinar el valor de una variable a partir de su nombre. Las subclases deciden cómo se obtiene
 * el valor de la variable, pudiendo usar para ello un contexto opcional.
 */
public abstract class VariableEvaluator {

    private Object context;

    /**
     * Constructor con un contexto asociado al evaluador
     * 
     * @param context
     *            el contexto
     */
    public VariableEvaluator(Object context) {
        this.context = context;
    }

    /**
     * Constructor con un contexto null por defecto
     */
    public VariableEvaluator() {
    }

    /**
     * Método a implementar que devuelve el valor de la variable
     * 
     * @param name
     *            el string con el nombre para obtener el valor correspondiente
     * @return el valor de la variable como String
     */
    public abstract String getVariableValue(String name);

    /**
     * Método que devuelve el contexto asociado al evaluador
     * 
     * @return el valor de contexto asociado al evaluador
     */
    public Object getContext() {
        return this.context;
    }
}
