/*
 * Record set divided into pages of getPageSize rows, which can move to the first row of a given
 * page.
 */
package org.norrodor.datalayer.kernel.services.connection;

public interface KernelPageableRecordSet extends KernelRecordSet
{
  int getNumPages();
  
  void gotoBeginningOfPage(int pageNumber);
  
  int getCurrentPage();
  
  int getPageSize();
  
}
