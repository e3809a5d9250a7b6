package org.norrodor.datalayer;

/**
 *  Objeto con un mensaje de un nivel concreto.
 */

public class Message {

    private String _description;
    private MessageLevel _level;

    /**
     *  Construye un objeto Message a partir de su descripción y su nivel.
     *  @param description descripción del mensaje.
     *  @param level nivel del mensaje.
     */
    public Message(String description, MessageLevel level) {
        if (level == MessageLevel.NONE) {
            throw new RuntimeException("El level del mensaje está fuera de rango:" + level);
        }
        _description = description;
        _level = level;
    }

    /**
     *  Construye un objeto Message a partir de su descripción con nivel por defecto ERROR.
     *  @param description descripción del mensaje.
     */
    public Message(String description) {
        _description = description;
        _level = MessageLevel.ERROR;
    }

    /**
     *  Devuelve la descripcion del mensaje.
     *  @return  descripción del mensaje.
     */
    public String getDescription() {
        return _description;
    }

    /**
     *  Devuelve el nivel  del mensaje.
     *  @return  level del mensaje.
     */
    public MessageLevel getLevel() {
        return _level;
    }

    /**
     *  Devuelve el nivel  del mensaje.
     *  @return  String con la descripción del nivel del mensaje.
     */
    public String getLevelAsString() {
        switch (_level) {
            case ERROR:
                return "Error";
            case WARNING:
                return "Aviso";
            case INFO:
                return "Información";
        }
        throw new RuntimeException("El nivel no es correcto:" + _level);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Message m = (Message) obj;
        boolean eq = _level == m.getLevel() && (_description == m.getDescription() || (_description != null && _description.equals(m.getDescription())));
        return eq;
    }

    @Override
    public int hashCode() {
        return (_description == null ? 0 : _description.hashCode()) + _level.hashCode();
    }

    public String toString() {
        return getLevelAsString() + "\t" + getDescription();
    }
}
