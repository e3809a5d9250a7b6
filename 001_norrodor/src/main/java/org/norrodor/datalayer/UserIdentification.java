package org.norrodor.datalayer;

/**
 * La clase UserIdentification representa la identificación del usuario
 * e incluye información del código del usuario (login), nombre para
 * mostrar (displayName) y perfiles de acceso (roles)
 */
public class UserIdentification {
	private String _login;
	private Roles _roles;
	private String _displayName;
	
	/**
	 * Creación de una instancia
	 * @param login Código de usuario, competo valor no nulo
	 * @param roles Perfiles del usuario. Si es null, se usa una colección
	 * vacía de roles
	 * @param displayName Código no nulo a mostrar
	 */
	public UserIdentification(String login, Roles roles, String displayName) {
		_login = login;
		if (roles == null) {
			_roles = new Roles();
		} else {
			_roles = roles;
		}
		_displayName = displayName;
	}
	
	/**
	 * @return Valor del código de usuario (login)
	 */
	public String getLogin() {
		return _login;
	}
	
	/**
	 * @return Valor del código de usuario a mostrar
	 */
	public String getDisplayName() {
		return _displayName;
	}
	
	/**
	 * @return Colección de roles definidos. Es un objeto de tipo Roles, que
	 * aporta la información de los perfiles que asume el usuario
	 */
	public Roles getRoles() {
		return _roles;
	}
	
}
