package org.norrodor.datalayer;

/**
 * Encapsula por el lado de cliente a un parametro tipado.
 */
public class Parameter {

    private Object _value = null;
    private DataType _type = null;

    /**
     * Constructor del parametro
     */
    public Parameter() {
    }

    /**
     * Constructor del parametro.
     *
     * @param value     valor del parámetro
     * @param type      tipo de dato del parámetro.
     */
    public Parameter(Object value, DataType type) {
        this._value = DLConvert.getObjectFromLegacyObject(value, type);
        this._type = type;
    }

    /**
     * Indica si el parametro en la capa de datos se ha considerado que es null
     *
     * @return boolean , true si está considerado vacío.
     */
    public boolean isEmpty() {
        boolean isEmpty = false;
        if (getValue() == null) {
            isEmpty = true;
        } else if (getType() == DataType.DT_STRING && getValue().toString().trim().equals("")) {
            isEmpty = true;                
        }
        return isEmpty;
    }

    /**
     * Devuelve el valor del parámetro.
     *
     * @return valor del parámetro como Object
     */
    public Object getValue() {
        return _value;
    }

    /**
     * Establece el valor del parámetro, convertido al tipo del parámetro si lo tiene.
     *
     * @param value valor a establecer.
     */
    public void setValue(Object value) {
        if (_type != null) {
            _value = DLConvert.getObjectFromLegacyObject(value, _type);
        } else {
            _value = value;
        }
    }

    /**
     * Devuelve el tipo del parámetro.
     *
     * @return tipo del parámetro.
     */
    public DataType getType() {
        return _type;
    }

    /**
     * Establece el tipo de dato del parámetro.
     *
     * @param type nuevo tipo de dato del parámetro.
     */
    public void setType(DataType type) {
        this._type = type;
        this._value = DLConvert.getObjectFromLegacyObject(_value, _type);
    }

    /**
     * Devuelve el valor y el tipo en formato. valor:tipo
     *
     * @return Parámetro como String.
     */
    public String toString() {
        return _value + ":" + _type;
    }
}
