package org.norrodor.datalayer;

import java.util.ArrayList;

/**
 * Object que contiene lista de mensajes. Permite añadir distintos mensajes y obtener el nivel de error más alto contenido
 * entre todos ellos
 */
public class Messages  extends ArrayList<Message> {

    private MessageLevel _maxLevel = MessageLevel.NONE;
    private boolean _isForbiddenInfoLevel;
    private boolean _isForbiddenWarningLevel;
    private boolean _isForbiddenErrorLevel;

    /**
     *
     *  Construye un objeto Messages vacío
     */
    public Messages() {
    }

    /**
     *  Construye un objeto Messages con un Message indicado por su descripción y su nivel.
     *  @param description descripción del primer mensaje de la lista de mensajes de este objeto.
     *  @param level nivel del primer mensaje de la lista de mensajes de este objeto.
     */
    public Messages(String description, MessageLevel level) {
        addMessage(description, level);
    }

    /**
     *  Construye un objeto Messages con un Message de nivel ERROR indicado por su descripción
     *  @param description descripción del primer mensaje de la lista de mensajes de este objeto.
     */
    public Messages(String description) {
        addMessage(description);
    }

    /**
     *  Añade a Messages un mensaje con la descripción description y el nivel indicado.
     *  @param description
     *  @param level
     */
    public void addMessage(String description, MessageLevel level) {
        addMessage(new Message(description,level));
    }

    /**
     *  Añade a Messages un mensaje con la descripción description y el nivel ERROR
     *  @param description
     */
    public void addMessage(String description) {
        addMessage(new Message(description,MessageLevel.ERROR));
    }

    /**
     *  Añade a Messages un mensaje.
     *  @param message
     */
    public void addMessage(Message message) {

        if(_isForbiddenInfoLevel && message.getLevel() == MessageLevel.INFO) {
            throw new RuntimeException("No se permite añadir mensaje de nivel INFO");
        }

        if(_isForbiddenWarningLevel && message.getLevel() == MessageLevel.WARNING) {
            throw new RuntimeException("No se permite añadir mensaje de nivel WANING");
        }

        if(_isForbiddenErrorLevel  && message.getLevel() == MessageLevel.ERROR) {
            throw new RuntimeException("No se permite añadir mensaje de nivel ERROR");
        }

        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).equals(message)) {
                // si el mensaje ya estaba no se añade
                return;
            }
        }

        // actualizamos el máximo nivel encontrado.
        if (message.getLevel().ordinal() > _maxLevel.ordinal()) {
            _maxLevel = message.getLevel();
        }
        this.add(message);
    }

    /**
     * Añade los messages de una lista de messages a los messages actuales
     *
     * @param messages lista de messages a añadir
     *
     */


    public void addMessages(Messages messages){        
        for (int i = 0; i < messages.size(); i++) {
            addMessage(messages.getMessage(i));
        }
    }

    /**
     *  Devuelve el message que está en la posición index
     *  @param index
     *  @return  error con descripción y nivel.
     */
    public Message getMessage(int index) {
        return this.get(index);
    }

    /**
     *  Devuelve una representación String de toda la lista de mensajes.
     *
     *  @return  errores String con todos los mensaje de Messages.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i).toString() + "\n");
        }
        return sb.toString();
    }

    /**
     *  Devuelve el máximo nivel de todos los Message de messages
     *  @return  nivel máximo nivel de todos los Message de messages.
     */
    public MessageLevel getMaxLevel() {
        return _maxLevel;
    }

    /**
     * Devuelve si hay éxito o no en base a si ha salido bien o no la acción realizada.
     * @param allowWarnings el success también lo devolverá para los warnings.
     * @return True si se ha acabado correctamente false en caso contrario.
     */
    public boolean isSuccess(boolean allowWarnings) {
        if (_maxLevel.ordinal() > MessageLevel.INFO.ordinal() && (_maxLevel.ordinal() > MessageLevel.WARNING.ordinal() || allowWarnings == false)) {
            return false;
        } else {
            return true;
        }
    }

    public void setForbiddenInfoLevel(boolean isForbiddenInfoLevel){
        this._isForbiddenInfoLevel = isForbiddenInfoLevel;
    }

    public boolean isForbiddenInfoLevel(){
        return this._isForbiddenInfoLevel;
    }

    public void setForbiddenWarningLevel(boolean isForbiddenWarningLevel){
        this._isForbiddenWarningLevel = isForbiddenWarningLevel;
    }

    public boolean isForbiddenWarningLevel(){
        return this._isForbiddenWarningLevel;
    }

    public void setForbiddenErrorLevel(boolean isForbiddenErrorLevel){
        this._isForbiddenErrorLevel = isForbiddenErrorLevel;
    }

    public boolean isForbiddenErrorLevel(){
        return this._isForbiddenErrorLevel;
    }
}
