/*
 * Groups the identification agent definitions and the kernel authorization factory definitions,
 * each starting as an empty collection.
 */
package org.norrodor.datalayer.dictionary;

public class DefSecurity
{
    private DefIdentificationAgents _defIdentificationAgents = new DefIdentificationAgents();
    private DefKernelAuthorizationFactories _defKernelAuthorizationFactories = new DefKernelAuthorizationFactories();



    /**
     * Setters replace the whole collection, so a reference taken earlier from a getter keeps
     * pointing to the old one.
     */
    public DefIdentificationAgents getDefIdentificationAgents() { return _defIdentificationAgents; }
    public void setDefIdentificationAgents(DefIdentificationAgents defIdentificationAgents)
    {
        _defIdentificationAgents = defIdentificationAgents;
    }

    public DefKernelAuthorizationFactories getDefKernelAuthorizationFactories() { return _defKernelAuthorizationFactories; }
    public void setDefKernelAuthorizationFactories(DefKernelAuthorizationFactories defKernelAuthorizationFactories)
    {
        _defKernelAuthorizationFactories = defKernelAuthorizationFactories;
    }
}
