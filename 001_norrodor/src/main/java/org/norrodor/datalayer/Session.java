package org.norrodor.datalayer;

/**
 * La clase Session representa una sesión de usuario en una determinada sesión.
 * En esta encapsulada información valiosa, tanto de autenticación como
 * configuración.
 */
public final class Session {
	private String _securityToken;
	private UserIdentification _userIdentification;
	private Config _config;
	private boolean _isSystem;
	private boolean _isPublic;

	private String _uid;

	Session(String securityToken, UserIdentification userIdentification,
			Config config, String uid, boolean isSystem, boolean isPublic) {
		_securityToken = securityToken;
		_userIdentification = userIdentification;
		_config = config;
		_uid = uid;
		_isSystem = isSystem;
		_isPublic = isPublic;
	}

	boolean equalSecurityToken(String securityToken) {
		return _securityToken.equals(securityToken);
	}

	/**
	 * Invalida una sesión. Después de llamarla para una sesión y si correcto
	 * uso, nunca más podrá ser usada dado que el valor del token securitityToken
	 * no podrá ser conocido.
	 * Como el Kernel es reentrante, y en este sentido controla por sí la
	 * seguridad de los accesos, es necesario que al final proteger los datos
	 * de cara a no invalidar esa seguridad ofrecida. De ahí que cuando se llame
	 * esa función, el valor string que define securityToken valga ""
	 */
	synchronized void invalidateSession() {
		_securityToken = "";
	}

	/**
	 * @return Devuelve la información de identificación del usuario como un
	 *         objeto de la clase UserIdentificación
	 */
	public UserIdentification getUserIdentification() {
		return _userIdentification;
	}

	Config getConfig() {
		return _config;
	}

	String getUID() {
		return _uid;
	}

	boolean isSystem() {
		return _isSystem;
	}

	boolean isPublic() {
		return _isPublic;
	}

}
