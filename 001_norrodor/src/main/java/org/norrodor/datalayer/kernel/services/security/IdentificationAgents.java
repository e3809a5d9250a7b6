/*
 * An ArrayList of IdentificationAgent objects whose helpers append an agent or return one by id,
 * where the id is the list position.
 */
package org.norrodor.datalayer.kernel.services.security;

import java.util.ArrayList;

public class IdentificationAgents extends ArrayList<IdentificationAgent>{

    public IdentificationAgents() {
    }

    public void addIdentificationAgent(IdentificationAgent identificationAgent) {
        super.add(identificationAgent);
    }

    public IdentificationAgent getIdentificationAgent(int id) {
        return get(id);
    }

}
