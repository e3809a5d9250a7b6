/*
 * Merges the votes of every KernelAuthorization, asked in list order, into one allow-or-refuse
 * answer.
 */
package org.norrodor.datalayer.kernel.services.security;

import java.util.ArrayList;

public class KernelAuthorizations extends ArrayList<KernelAuthorization> {

    public boolean isAccessAuthorized(Object userIdentification, Object object) {

        // result starts true, so an empty list, or one where every vote is Abstain, allows access;
        // firstPass lets only the first conditional vote set result.
        boolean firstPass = true;
        boolean result = true;
        for (int i = 0; i < size(); i++) {
            AccessType accessType = get(i).isAccessAuthorized(userIdentification, object);
            if (accessType == AccessType.Granted) {
                result = true;
                break;
            }
            if (accessType == AccessType.Deny) {
                result = false;
                break;
            }
            if (accessType == AccessType.Abstain){
                // el abstain no se toma en cuenta para el voto
                continue;
            }
            // Conditional votes never end the loop, so a later Granted or Deny still overrides
            // them: [DenyIfAllOthersAbstain, GrantedIfAllOthersAbstain] gives false, and adding
            // Granted after them gives true.
            if (accessType == AccessType.GrantedIfAllOthersAbstain) {
                if (firstPass) {
                    result = true;
                    firstPass = false;
                }
                continue;
            }
            if (accessType == AccessType.DenyIfAllOthersAbstain) {
                if (firstPass) {
                    result = false;
                    firstPass = false;
                }
                continue;
            }
            throw new RuntimeException("Valor fuera de rango" + accessType);
        }
        return result;
    }
}
