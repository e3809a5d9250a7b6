package org.norrodor.datalayer;

import java.util.LinkedHashMap;

/**
 * Map de roles por nombre de role y un objeto {@link org.norrodor.datalayer.Role} que lo encapsula. El nombre será el devuelto
 * por getName de {@link org.norrodor.datalayer.Role}.
 *
 */
public class Roles extends LinkedHashMap<String, Role> {

    /**
     *
     * Añade el role al mapa de roles del Roles.
     *
     * @param role objeto de role a agregar.
     */
    public void addRole(Role role) {
        put(role.getName(), role);
    }

    /**
     * Devuelve el Role con nombre roleName. Si no existe, producirá un runtime exception.
     *
     * @param roleName Nombre del role a obtener.
     * @return {@link Role}
     */
    public Role getRole(String roleName) {
        Role role = get(roleName);

        if (role == null) {
            throw new RuntimeException("No existe el Role llamado:" + roleName);
        }
        return role;
    }


}
