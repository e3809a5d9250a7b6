package org.norrodor.datalayer;

import java.rmi.server.UID;

import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;

/**
 * Un PageableRecordSet extiende a  RecordSet por lo que mantiene toda la funcionalidad de RecordSet añadiendole
 * operaciones de navegación entre paginas.
 *
 * Cada PageableRecordSet tiene un identificador único.
 * */
public class PageableRecordSet extends RecordSet {

    KernelPageableRecordSet _kernelPageableRecordSet;
    String _uid;

    /*package*/ PageableRecordSet(KernelPageableRecordSet kernelPageableRecordSet) {
        super(kernelPageableRecordSet);
        _uid = new UID().toString();

        _kernelPageableRecordSet = kernelPageableRecordSet;

        /* El constructor de RecordSet registró el kernelRecordSet en la sesión; un PageableRecordSet
        * no se mantiene registrado.
        * */
        DLSession.privateInternalState().getKernelRecordSets().remove(_kernelPageableRecordSet);
    }

    public String getUID() {
        return _uid;
    }

    /**
     * Devuelve el numero de páginas de este PageableRecordSet.
     * @return numero de paginas del pageableRecordSet
     */
    public int getNumPages() {
        return _kernelPageableRecordSet.getNumPages();
    }

    public void gotoBeginningOfPage(int numPage) {
        _kernelPageableRecordSet.gotoBeginningOfPage(numPage);
    }

    public int getCurrentPage() {
        return _kernelPageableRecordSet.getCurrentPage();
    }

    public int getPageSize() {
        return _kernelPageableRecordSet.getPageSize();

    }

    /**
     * Desplaza el cursor hacia adelante por las paginas. Es equivalente a hacer gotoBeginningOfPage(getCurrentPage+1)
     *
     */
    /*package*/ void nextPage() {
        int currentPage = getCurrentPage();
        gotoBeginningOfPage(currentPage + 1);
    }

    /**
     * Desplaza el cursor hacia atras por las paginas. Es equivalente a hacer gotoBeginningOfPage(getCurrentPage-1)
     *
     */
    /*package*/ void previousPage() {
        int currentPage = getCurrentPage();
        gotoBeginningOfPage(currentPage - 1);
    }

}
