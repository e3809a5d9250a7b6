package org.norrodor.common.parser.sql;

/**
 * Expresión simple del <em>where</em> del SQLParser.
 */
public class SimpleExpression {
    /** expresión izquierda */
    private Column left;
    /** Operador relacional */
    private RelationalOperator relationalOperator;
    /** expresión derecha */
    private Column right;

    /**
     * Obtiene la expresión izquierda
     * 
     * @return left
     */
    public Column getLeft() {
        return left;
    }

    /**
     * Actualiza la expresión izquierda
     * 
     * @param left
     *            left
     */
    public void setLeft(Column left) {
        this.left = left;
    }

    /**
     * Obtiene el operador relacional de la expresión
     * 
     * @return relationalOperator
     */
    public RelationalOperator getRelationalOperator() {
        return relationalOperator;
    }

    /**
     * Actualiza el operador relacional de la expresión
     * 
     * @param relationalOperator
     *            relationalOperator
     */
    public void setRelationalOperator(RelationalOperator relationalOperator) {
        this.relationalOperator = relationalOperator;
    }

    /**
     * Obtiene la expresión derecha
     * 
     * @return right
     */
    public Column getRight() {
        return right;
    }

    /**
     * Actualiza la expresión derecha
     * 
     * @param right
     *            right
     */
    public void setRight(Column right) {
        this.right = right;
    }
}
