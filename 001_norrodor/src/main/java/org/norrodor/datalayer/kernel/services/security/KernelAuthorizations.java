package org.norrodor.datalayer.kernel.services.security;

import java.util.ArrayList;

public class KernelAuthorizations extends ArrayList<KernelAuthorization> {

    public boolean isAccessAuthorized(Object identificateduerIdentification, Object object) {

        boolean firstPass = true;
        boolean result = true;
        for (int i = 0; i < size(); i++) {
            AccessType accesType = get(i).isAccessAuthorized(identificateduerIdentification, object);
            if (accesType == AccessType.Granted) {
                result = true;
                break;
            }
            if (accesType == AccessType.Deny) {
                result = false;
                break;
            }
            if (accesType == AccessType.Abstain){
                // el abstain no se toma en cuenta para el voto
                continue;
            }
            if (accesType == AccessType.GrantedIfAllOthersAbstain) {
                if (firstPass) {
                    result = true;
                    firstPass = false;
                }
                continue;
            }
            if (accesType == AccessType.DenyIfAllOthersAbstain) {
                if (firstPass) {
                    result = false;
                    firstPass = false;
                }
                continue;
            }
            throw new RuntimeException("Valor fuera de rango" + accesType);
        }
        return result;
    }
}
