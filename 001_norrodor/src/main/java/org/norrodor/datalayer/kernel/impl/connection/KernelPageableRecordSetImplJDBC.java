/*
 * Adds zero-based page navigation over the scrollable JDBC result set `_rst` inherited from the
 * superclass, with a page size fixed at construction. The row count is found lazily by jumping to
 * the last row and then rewinding, so the first count-based call moves the cursor before the first
 * row.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.sql.ResultSet;

import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;

public class KernelPageableRecordSetImplJDBC extends KernelRecordSetImplJDBC implements KernelPageableRecordSet {

  int _pageSize;
  /**
   * -1 marks the count as not yet computed; getNumRows fills it once and reuses it.
   */
  int _numRows = -1;

  public KernelPageableRecordSetImplJDBC(String name, ResultSet rst, int pageSize) {
    super(name, rst);
    _pageSize = pageSize;
  }

  @Override
  public int getNumPages() {
    int numPages;
    if (0 == getNumRows()) {
      numPages = 0;
    } else {

      // For example, 10 rows with page size 4 gives ceil(2.5), which is 3 pages.
      numPages = (int)Math.ceil(getNumRows() / (double)_pageSize);
    }
    return numPages;
  }

  @Override
  public void gotoBeginningOfPage(int numPage) {
    if (numPage < 0) {
      throw new RuntimeException("El número de página no puede ser menor que '0':"+numPage);
    }
    if (numPage >= getNumPages()) {
      throw new RuntimeException("El número de páginano puede ser mayor o igual que '"+getNumPages()+"' :"+numPage);
    }
    // For page 2 with size 4 this is row 8, the last row of page 1, so the next advance lands on
    // row 9.
    int rowNumber = numPage * _pageSize;
    try {
      if (0 == rowNumber) {
        _rst.beforeFirst();
      } else {
        if (rowNumber != _rst.getRow()) {
            _rst.absolute(rowNumber);
        }
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int getCurrentPage() {
    try {
      int currentPage;
      if (0 == getNumRows()) {
        currentPage = -1;
      } else {
        if (_rst.isBeforeFirst()) {
          currentPage = 0;
        } else {
          if (_rst.isAfterLast()) {
            currentPage = getNumPages();
          } else {
            // After gotoBeginningOfPage(1) with size 4 the cursor is on row 4, and floor(4/4)
            // reports page 1.
            currentPage = (int)Math.floor(_rst.getRow() / (double)_pageSize);
          }
        }
      }
      return currentPage;
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int getPageSize() {
    return _pageSize;
  }

  private int getNumRows() {
    try {
      if (-1 == _numRows) {
        if (_rst.last()) {
          _numRows = _rst.getRow();
        } else {
          _numRows = 0;
        }
        // Rewinds so the counting pass leaves the cursor at the start.
        _rst.beforeFirst();
      }
      return _numRows;
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

}
