package org.norrodor.common.parser.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Estructura del SELECT: un listado de SELECT simples (unidos mediante UNION) y un listado de columnas del ORDER BY.
 */
public class Select implements SQL {

    /** el listado de los distintos SELECT simples */
    private List<SimpleSelect> simpleSelect = new ArrayList<SimpleSelect>();

    /** listado del order by */
    private List<Column> orderBy = new ArrayList<Column>();

    /**
     * Devuelve el listado de los distintos SELECT simples
     * 
     * @return el simpleSelect
     */
    public List<SimpleSelect> getSimpleSelect() {
        return simpleSelect;
    }

    /**
     * Actualiza el listado de los distintos SELECT simples
     * 
     * @param simpleSelect
     *            el simpleSelect a asignar
     */
    public void setSimpleSelect(List<SimpleSelect> simpleSelect) {
        this.simpleSelect = simpleSelect;
    }

    /**
     * Devuelve el listado del order by
     * 
     * @return el orderBy
     */
    public List<Column> getOrderBy() {
        return orderBy;
    }

    /**
     * Actualiza el listado del order by
     * 
     * @param orderBy
     *            el orderBy a asignar
     */
    public void setOrderBy(List<Column> orderBy) {
        this.orderBy = orderBy;
    }
}
