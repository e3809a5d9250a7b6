package org.norrodor.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * Recibe un año con dos o cuatro dígitos y lo devuelve siempre en formato de cuatro. Un año de dos dígitos se sitúa
     * en el siglo actual o en el anterior, el que quede más cerca del año actual.
     * 
     * <P>Por ejemplo:</P>
     * 
     * <pre>
     * 2005 queda como 2005
     * 85 queda como 1985
     * 15 queda como 2015
     * 75 queda como 1975
     * 99 queda como 1999
     * 00 queda como 2000
     * 01 queda como 2001
     * </pre>
     * 
     * @param year el año con dos o cuatro dígitos
     * @return el año con cuatro dígitos
     */
    public static int getRealYear(int year) {
        // Values below 100, including negatives, are read as two-digit years. Values from 100 to
        // 999 are rejected, and values of 1000 or more are returned unchanged.
        if (year < 100) { // es un año de dos dígitos
            int currentYear = getCurrentYear(); // para reponerlo como los cuatro dígitos.
            String sYear = String.valueOf(currentYear); // para extraer los dos dígitos
            // These are the last two digits of the current year. For example, 2024 gives 24, so
            // centuryStart is 2000.
            int year2digits = Integer.parseInt(sYear.substring(sYear.length() - 2, sYear.length()));
            int centuryStart = currentYear - year2digits; // el comienzo del siglo actual
            int centuryStart1;
            int centuryStart2;
            if (year2digits < 50) {
                centuryStart1 = centuryStart;
                centuryStart2 = centuryStart - 100;
            }
            else {
                centuryStart1 = centuryStart;
                centuryStart2 = centuryStart - 100;
            }
            // Only the current and the previous century are candidates. With 2024, a year of 85
            // gives 2085 (61 away) and 1985 (39 away), so 1985 is returned. On a tie, the previous
            // century wins.
            int candidate1 = centuryStart1 + year;
            int candidate2 = centuryStart2 + year;
            if (Math.abs(currentYear - candidate1) < Math.abs(currentYear - candidate2)) {
                return candidate1;
            }
            else {
                return candidate2;
            }
        }
        else if (year >= 1000) { // es un año de cuatro dígitos
            return year;
        }
        else {
            throw new RuntimeException("El valor del año no es válido.Solo se permiten o 2 dígitos o 4 dígitos:" + year);
        }
    }

    /**
     * Devuelve el valor del año actual con cuatro dígitos. Por ejemplo:
     * 
     * <pre>
     * 2009
     * </pre>
     * 
     * @return el año actual con cuatro dígitos
     */
    public static int getCurrentYear() {
        Calendar calendar = GregorianCalendar.getInstance();
        return calendar.get(GregorianCalendar.YEAR);
    }

    /**
     * Devuelve el valor del año actual con dos dígitos. Por ejemplo:
     * 
     * <pre>
     * 09
     * </pre>
     * 
     * @return el año actual con dos dígitos
     */
    public static int getCurrent2DigitsYear() {
        int year = getCurrentYear();
        String sYear = String.valueOf(year);
        return Integer.parseInt(sYear.substring(sYear.length() - 2, sYear.length()));
    }
}
