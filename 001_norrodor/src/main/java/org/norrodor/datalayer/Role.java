package org.norrodor.datalayer;

/**
 * Perfil de acceso de un usuario, identificado por su nombre.
 */
public class Role {

    private String _name;

    /**
     * @param name nombre del role
     */
    public Role(String name) {
        _name = name;
    }

    /**
     * @return nombre del role
     */
    public String getName() {
        return _name;
    }
}
