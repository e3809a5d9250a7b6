package org.norrodor.datalayer;

import org.norrodor.datalayer.kernel.services.security.KernelAuthorizations;

public class Security {
	KernelAuthorizations _kernelAuthorizations;
	Session _session;
	
    Security(KernelAuthorizations kernelAuthorizations, Session session) {
    	_kernelAuthorizations = kernelAuthorizations;
    	_session = session;
    }
    
    public boolean isAccessAuthorized(Object entity, Object access) {
    	return _kernelAuthorizations.isAccessAuthorized(entity, access);
    }
    
    public UserIdentification getUserIdentification() {
    	return _session.getUserIdentification();
    }

    /**
     * @return True si se ha abierto la sesión con un token de sistema, False en otro caso
     */
	public boolean isSystem() {
		return _session.isSystem();
	}
	
	/**
	 * @return True si se ha abierto la sesión con un token de público, False en otro caso
	 */
	public boolean isPublic() {
		return _session.isPublic();
	}

}
