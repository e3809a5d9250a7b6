package org.norrodor.datalayer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.norrodor.common.Convert;

/**
 * Class used to store standard DataType.DT_DATE data types.
 */
public class DLDate extends Date
{
    /**
     * GregorianCalendar object needed to build the calendar forms
     */
    GregorianCalendar _calendar;

    /**
     * Constructor used to create an object with the current date (without time).
     */
    public DLDate()
    {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(new Date());
        String isoDate = Convert.getISOStringDateFromDateParts(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
        this.setTime(Convert.getDateFromISOStringDate(isoDate).getTime());                
    }
    
    /**
     * Constructor used to create an object using the data contained into an user 
     * String.
     * @param date String with the date data (user fmt)
     */
    public DLDate(String date)
    {
        String isoDate = Convert.getISOStringDateFromUserStringDate(date);
        this.setTime(Convert.getDateFromISOStringDate(isoDate).getTime());
    }

    /**
     * Constructor used to create an object based on the internal storage value of
     * a java Date object.
     * @param time long with the date
     */
    public DLDate(long time)
    {
    
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(new Date(time));
        String isoDate = Convert.getISOStringDateFromDateParts(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
        this.setTime(Convert.getDateFromISOStringDate(isoDate).getTime());       
    }
    
    /**
     * Constructor used to create an object using the year, month and day of the 
     * object.
     * @param year Int with the year (2007 for example)
     * @param month Int with the month (1 for January and so on)
     * @param day Int with the day of the month (1 to 28,29,30 or 31 depending on
     * the month)
     */
    public DLDate(int year, int month, int day)
    {
        String isoDate = Convert.getISOStringDateFromDateParts(year, month, day);
        this.setTime(Convert.getDateFromISOStringDate(isoDate).getTime());
    }
    
    /**
     * Constructs an DLDate object using the data contained into an Date object.
     * @param date Reference Date object to use to build the object
     */
    public DLDate(Date date)
    {
        // Construye el objeto usando el valor de un Date
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        String isoDate = Convert.getISOStringDateFromDateParts(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
        this.setTime(Convert.getDateFromISOStringDate(isoDate).getTime());
    }

    /**
     * This function checks out if the date is valid functional date.
     * @param userDate String with the date that will be validated
     * @return TRUE (true) if the date is value and FALSE (false) otherwise
     */
    public static boolean isValid(String userDate)
    {
        try 
        {
            Convert.getISOStringDateFromUserStringDate(userDate);
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Gets a new date object with the added years.
     * @param year number of years to add
     * @return DLDate new date object with the added years
     */
    public DLDate addYear(int year)
    {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.YEAR, year);
        return (new DLDate(calendar.getTime().getTime()));
    }

    /**
     * Gets a new date object with the added months
     * @param month number of months to add
     * @return DLDate new date object with the added months
     */
    public DLDate addMonth(int month)
    {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.MONTH, month);
        return (new DLDate(calendar.getTime().getTime()));
    }
    
    /**
     * Gets a new date object with the added days 
     * @param day number of days to add
     * @return DLDate new date object with the days added
     */
    public DLDate addDay(int day)
    {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return (new DLDate(calendar.getTime().getTime()));
    }

    /**
     * Gets the date parts from the object.
     * @return DateParts object with the data
     */
    public DateParts getDateParts()
    {
        DateParts dateParts = new DateParts(getCalendar().get(Calendar.YEAR),
                                            getCalendar().get(Calendar.MONTH)+1, 
                                            getCalendar().get(Calendar.DAY_OF_MONTH),
                                            0, 0, 0);
        return dateParts;
    }
    
    /**
     * Gets the DLDate in user string format.
     * @return String with the DLDate data
     */
    public String toString()
    {
        return Convert.getUserStringDateFromDate(this, this.getCalendar());
    }

    /**
     * Gets a clone of the object.
     * @return Object whith the clone date time
     */
    public Object clone()
    {
         return new DLDate(this.getTime());
    }
    
    /**
     * Returns the hashcode for this object (used to override the hash method).
     * @return Int with the hash object for thiss object
     */
    public int hashCode()
    {
        DateParts dateParts1 = this.getDateParts();
        return dateParts1.getYear()*500 + dateParts1.getMonth()*40 + dateParts1.getDay();
    }
    
    /**
     * Checks out if two objects are the same (used to override equals method).
     * @param date Object with the object to check out
     * @return TRUE is the objects are equal otherwise FALSE is returned
     */
    public boolean equals(Object date)
    {
        if (date==this)
        {
            return true;
        }
        if (date==null)
        {
            return false;
        }
        if (!date.getClass().equals(this.getClass()))
        {
            return false;
        }
        DateParts dateParts1 = this.getDateParts();
        DateParts dateParts2 = ((DLDate)date).getDateParts();
        
        if ((dateParts1.getYear() == dateParts2.getYear()) && (dateParts1.getMonth() == dateParts2.getMonth())  
            && (dateParts1.getDay() == dateParts2.getDay()))
        {
            return true;
        }
        return false;
    }

    /**
     * Gets the calendar set to the date of this object.
     * @return GregorianCalendar with the object data
     */
    protected GregorianCalendar getCalendar()
    {
        // Crea el objeto si es que no existe y lo actualiza con el valor de la fecha actual
        if (_calendar==null)
        {
            _calendar = new GregorianCalendar();
        }
        _calendar.setTime(this);
        return _calendar;
    }
}
