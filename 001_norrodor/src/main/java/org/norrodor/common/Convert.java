package org.norrodor.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Convert
{
   /**
    * Only static members; the private constructor keeps the class from being instantiated.
    */
   private Convert ()
   {
   }

   /**
    * Esta función toma el contenido de un String que esperamos se corresponda con una fecha o fecha hora y la convierte
    * en una cadena con formato ISO 8601. La fecha debe venir como día-mes-año separados por "/", "." o "-", o sin
    * separadores como ddMMyy o ddMMyyyy. Si se envía una fecha tiempo, la hora va separada de la fecha por un espacio
    * y puede tener la forma HH:mm:ss, HH:mm, HHmmss o HHmm. Si no hay hora se toma la media noche.
    * 
    * @param dateTime
    *           : Una cadena que se intenta convertir en fecha tiempo.
    * @return Una cadena ISO 8601 con el formato yyyyMMdd HHmmss.
    */
   public static String getISOStringDateFromUserStringDateTime (String dateTime)
   {
      String partFecha;
      String partHora;
      String partial;
      String partial2;
      int day;
      int month;
      int year;
      int hour;
      int minute;
      int second;
      // A null argument fails on trim with NullPointerException. Trimming first keeps leading
      // spaces from producing an empty date part.
      dateTime = dateTime.trim();
      int foundSpace = dateTime.indexOf (" ");
      if (foundSpace == -1)
      {
         partFecha = dateTime;
         partHora = "00:00:00";
      }
      else
      {
         partFecha = dateTime.substring (0, foundSpace).trim();
         // Only the first space splits the input; any later space stays in the time part and makes
         // it fail.
         partHora = dateTime.substring (foundSpace + 1).trim();
      }
      int ocurrenciasBarra = StringUtil.stringCount (partFecha, "/");
      int ocurrenciasPunto = StringUtil.stringCount (partFecha, ".");
      int ocurrenciasGuion = StringUtil.stringCount (partFecha, "-");
      // Each separator branch needs exactly two of one separator and none of the others. Mixed
      // separators fall through to the length checks. Parts need no padding, so "5/3/2024" gives
      // day 5, month 3, year 2024.
      if (ocurrenciasBarra == 2 && ocurrenciasPunto == 0 && ocurrenciasGuion == 0)
      {
         int firstIndex = partFecha.indexOf ("/");
         int lastIndex = partFecha.lastIndexOf ("/");
         // firstIndex == 0 rejects an empty day, and firstIndex + 1 == lastIndex rejects an empty
         // month. Integer.parseInt accepts a leading sign, so a day of "-1" reaches the range
         // checks in getISOStringDateFromDateTimeParts.
         if (firstIndex == 0 || lastIndex == partFecha.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + partFecha);
         partial = partFecha.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = partFecha.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = partFecha.substring (lastIndex + 1, partFecha.length());
         year = Integer.parseInt (partial);
      }
      else if (ocurrenciasBarra == 0 && ocurrenciasPunto == 2 && ocurrenciasGuion == 0)
      {
         int firstIndex = partFecha.indexOf (".");
         int lastIndex = partFecha.lastIndexOf (".");
         if (firstIndex == 0 || lastIndex == partFecha.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + partFecha);
         partial = partFecha.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = partFecha.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = partFecha.substring (lastIndex + 1, partFecha.length());
         year = Integer.parseInt (partial);
      }
      else if (ocurrenciasBarra == 0 && ocurrenciasPunto == 0 && ocurrenciasGuion == 2)
      {
         int firstIndex = partFecha.indexOf ("-");
         int lastIndex = partFecha.lastIndexOf ("-");
         if (firstIndex == 0 || lastIndex == partFecha.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + partFecha);
         partial = partFecha.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = partFecha.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = partFecha.substring (lastIndex + 1, partFecha.length());
         year = Integer.parseInt (partial);
      }
      else if (partFecha.length() == 6)
      {
         // In the compact ddMMyy form, "050324" gives 5, 3, 24. The two-digit year is passed on as
         // is to DateUtil.getRealYear.
         partial2 = partFecha.substring (0, 2);
         day = Integer.parseInt (partial2);
         partial2 = partFecha.substring (2, 4);
         month = Integer.parseInt (partial2);
         partial2 = partFecha.substring (4, 6);
         year = Integer.parseInt (partial2);
      }
      else if (partFecha.length() == 8)
      {
         partial2 = partFecha.substring (0, 2);
         day = Integer.parseInt (partial2);
         partial2 = partFecha.substring (2, 4);
         month = Integer.parseInt (partial2);
         partial2 = partFecha.substring (4, 8);
         year = Integer.parseInt (partial2);
      }
      else
         throw new IllegalArgumentException ("La fecha sin separadores no tiene el formato adecuado:" + partFecha);      
      // Two colons read H:m:s, and one colon reads H:m with second 0. Otherwise only the compact
      // forms of 6 or 4 digits are accepted, so "0730" gives 07:30:00 and "930" throws.
      int ocurrenciasPunto1 = StringUtil.stringCount (partHora, ":");
      if (ocurrenciasPunto1 == 2)
      {
         int firstIndex = partHora.indexOf (":");
         int lastIndex = partHora.lastIndexOf (":");
         if (firstIndex == 0 || lastIndex == partHora.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + dateTime);
         partial = partHora.substring (0, firstIndex);
         hour = Integer.parseInt (partial);
         partial = partHora.substring (firstIndex + 1, lastIndex);
         minute = Integer.parseInt (partial);
         partial = partHora.substring (lastIndex + 1, partHora.length());
         second = Integer.parseInt (partial);
      }
      else if (ocurrenciasPunto1 == 1)
      {
         int firstIndex = partHora.indexOf (":");
         if (firstIndex == 0 || firstIndex == partHora.length())
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + dateTime);
         partial = partHora.substring (0, firstIndex);
         hour = Integer.parseInt (partial);
         partial = partHora.substring (firstIndex + 1);
         minute = Integer.parseInt (partial);
         second = 0;
      }
      else if (partHora.length() == 6)
      {
         partial = partHora.substring (0, 2);
         hour = Integer.parseInt (partial);
         partial = partHora.substring (2, 4);
         minute = Integer.parseInt (partial);
         partial = partHora.substring (4, 6);
         second = Integer.parseInt (partial);
      }
      else if (partHora.length() == 4)
      {
         partial = partHora.substring (0, 2);
         hour = Integer.parseInt (partial);
         partial = partHora.substring (2, 4);
         minute = Integer.parseInt (partial);
         second = 0;
      }
      else
         throw new IllegalArgumentException ("La hora sin separadores no tiene el formato adecuado:" + dateTime);
      return getISOStringDateFromDateTimeParts (year, month, day, hour, minute, second);
   }

   /**
    * Esta función toma el contenido de un String que esperamos se corresponda con una fecha y la convierte en una cadena
    * con formato ISO 8601. La fecha debe venir como día-mes-año separados por "/", "." o "-", o sin separadores como
    * ddMMyy o ddMMyyyy.
    * 
    * @param date
    *           : Una cadena que se intenta convertir en fecha.
    * @return Una cadena ISO 8601 de 8 caracteres.
    */
   public static String getISOStringDateFromUserStringDate (String date)
   {
      String partial;
      String partial2;
      int day;
      int month;
      int year;
      // This follows the same rules as the date part of getISOStringDateFromUserStringDateTime,
      // but no time is split off. "05/03/2024 10:00" takes the slash branch and fails when the
      // year part is parsed.
      date = date.trim();
      int ocurrenciasBarra = StringUtil.stringCount (date, "/");
      int ocurrenciasPunto = StringUtil.stringCount (date, ".");
      int ocurrenciasGuion = StringUtil.stringCount (date, "-");
      if (ocurrenciasBarra == 2 && ocurrenciasPunto == 0 && ocurrenciasGuion == 0)
      {
         int firstIndex = date.indexOf ("/");
         int lastIndex = date.lastIndexOf ("/");
         if (firstIndex == 0 || lastIndex == date.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + date);
         partial = date.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = date.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = date.substring (lastIndex + 1, date.length());
         year = Integer.parseInt (partial);
      }
      else if (ocurrenciasBarra == 0 && ocurrenciasPunto == 2 && ocurrenciasGuion == 0)
      {
         int firstIndex = date.indexOf (".");
         int lastIndex = date.lastIndexOf (".");
         if (firstIndex == 0 || lastIndex == date.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + date);
         partial = date.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = date.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = date.substring (lastIndex + 1, date.length());
         year = Integer.parseInt (partial);
      }
      else if (ocurrenciasBarra == 0 && ocurrenciasPunto == 0 && ocurrenciasGuion == 2)
      {
         int firstIndex = date.indexOf ("-");
         int lastIndex = date.lastIndexOf ("-");
         if (firstIndex == 0 || lastIndex == date.length() || firstIndex + 1 == lastIndex)
            throw new IllegalArgumentException ("El formato de la fecha no es correcto:" + date);
         partial = date.substring (0, firstIndex);
         day = Integer.parseInt (partial);
         partial = date.substring (firstIndex + 1, lastIndex);
         month = Integer.parseInt (partial);
         partial = date.substring (lastIndex + 1, date.length());
         year = Integer.parseInt (partial);
      }
      else if (date.length() == 6)
      {
         partial2 = date.substring (0, 2);
         day = Integer.parseInt (partial2);
         partial2 = date.substring (2, 4);
         month = Integer.parseInt (partial2);
         partial2 = date.substring (4, 6);
         year = Integer.parseInt (partial2);
      }
      else if (date.length() == 8)
      {
         partial2 = date.substring (0, 2);
         day = Integer.parseInt (partial2);
         partial2 = date.substring (2, 4);
         month = Integer.parseInt (partial2);
         partial2 = date.substring (4, 8);
         year = Integer.parseInt (partial2);
      }
      else
         throw new IllegalArgumentException ("La fecha sin separadores no tiene el formato adecuado:" + date);
      return getISOStringDateFromDateParts (year, month, day);
   }

   /**
    * Esta función produce una etiqueta de fecha que pueda ser usada por el usuario con el formato dd/MM/yyyy. Se
    * utiliza un objeto Date de Java SE; la hora que pudiera contener no se muestra.
    * 
    * @return
    */
   public static String getUserStringDateFromDate (Date date)
   {
      // A new calendar is built on each call, so the default time zone and locale apply.
      GregorianCalendar gc = new GregorianCalendar();
      return getUserStringDateFromDate (date, gc);
   }

   /**
    * Esta función produce una etiqueta de fecha que pueda ser usada por el usuario. Se utiliza un objeto Date de Java
    * SE, que representa fecha hora. Si el objeto está a media noche, se produce una etiqueta con formato dd/MM/yyyy si
    * el contenido no es media noche, se genera la etiqueta adecuadamente con el formato dd/MM/yyyy hh:mm:ss
    * 
    * @return
    */
   public static String getUserStringDateFromDateTime (Date dateTime)
   {
      GregorianCalendar gc = new GregorianCalendar();
      return getUserStringDateFromDateTime (dateTime, gc);
   }

   /**
    * Utiliza una instancia de GregorianCalendar para generar una fecha legible para el usuario. Se puede enviar hora
    * (pero nunca la muestra).
    * 
    * @param date
    * @param calendar
    * @return
    */
   public static String getUserStringDateFromDate (Date date, Calendar calendar)
   {
      // This overwrites the time of the caller's calendar. The calendar's time zone decides which
      // day the fields show.
      calendar.setTime (date);
      // The year is not zero-padded here, unlike getUserStringDateFromDateTime, so year 987 prints
      // as "05/03/987".
      String cadena =
         StringUtil.right ("00" + calendar.get (Calendar.DAY_OF_MONTH), 2) + "/"
            + StringUtil.right ("00" + (calendar.get (Calendar.MONTH) + 1), 2) + "/" + calendar.get (Calendar.YEAR);
      return cadena;
   }

   /**
    * Utiliza una instancia de GregorianCalendar para generar una fecha-hora legible para el usuario. Si no hay horas -
    * minutos - segundos, muestra solo la fecha. Si hay horas - min - sec, muestra todo con dd/MM/yyyy hs:min:seg
    * 
    * @param dateTime
    * @param calendar
    * @return
    */
   public static String getUserStringDateFromDateTime (Date dateTime, Calendar calendar)
   {
      calendar.setTime (dateTime);
      // Milliseconds are not checked, so 00:00:00.250 prints the date only. HOUR_OF_DAY gives a
      // 24-hour field, 0..23.
      if (calendar.get (Calendar.HOUR_OF_DAY) == 0 && calendar.get (Calendar.MINUTE) == 0 &&
         calendar.get (Calendar.SECOND) == 0)
      {
         String cadena =
            StringUtil.right ("00" + calendar.get (Calendar.DAY_OF_MONTH), 2) + "/" +
               StringUtil.right ("00" + (calendar.get (Calendar.MONTH) + 1), 2) + "/" +
               StringUtil.right ("0000" + calendar.get (Calendar.YEAR), 4);
         return cadena;
      }
      else
      {
         String cadena =
            StringUtil.right ("00" + calendar.get (Calendar.DAY_OF_MONTH), 2) + "/" +
               StringUtil.right ("00" + (calendar.get (Calendar.MONTH) + 1), 2) + "/" +
               StringUtil.right ("0000" + calendar.get (Calendar.YEAR), 4) + " " +
               StringUtil.right ("00" + calendar.get (Calendar.HOUR_OF_DAY), 2) + ":" +
               StringUtil.right ("00" + calendar.get (Calendar.MINUTE), 2) + ":" +
               StringUtil.right ("00" + calendar.get (Calendar.SECOND), 2);
         return cadena;
      }
   }

   /**
    * Esta función produce una cadena que se podrá almacenar en bases de datos, o almacenar en disco. El formato de la
    * cadena sigue lo especificado en la norma ISO 8601. En este caso la cadena tendrá un formato yyyyMMdd.
    * 
    * @param date
    * @return
    */
   public static String getISOStringDateFromDate (Date date)
   {
      GregorianCalendar gc;
      int day;
      int month;
      int year;

      // A new calendar is built on each call in the default time zone, and any time part of the
      // Date is ignored.
      gc = new GregorianCalendar ();
      gc.setTime (date);
      day = gc.get (Calendar.DAY_OF_MONTH);
      month = gc.get (Calendar.MONTH)+1;
      year = gc.get (Calendar.YEAR);
      return getISOStringDateFromDateParts (year, month, day);
   }

   /**
    * Esta función produce una cadena que se podrá almacenar en bases de datos, o almacenar en disco. El formato de la
    * cadena sigue lo especificado en la norma ISO 8601. En este caso la cadena tendrá un formato yyyyMMdd HHmmss.
    * 
    * @param dateTime
    * @return
    */
   public static String getISOStringDateFromDateTime (Date dateTime)
   {
      GregorianCalendar gc;
      int day;
      int month;
      int year;
      int hour;
      int minute;
      int second;

      gc = new GregorianCalendar ();
      gc.setTime (dateTime);
      day = gc.get (Calendar.DAY_OF_MONTH);
      month = gc.get (Calendar.MONTH)+1;
      year = gc.get (Calendar.YEAR);
      hour = gc.get (Calendar.HOUR_OF_DAY);
      minute = gc.get (Calendar.MINUTE);
      second = gc.get (Calendar.SECOND);
      return getISOStringDateFromDateTimeParts (year, month, day, hour, minute, second);
   }

   /**
    * Utiliza una instancia de GregorianCalendar para generar una cadena que se podrá almacenar en bases de datos, o
    * almacenar en disco. El formato de la cadena sigue lo especificado en la norma ISO 8601. En este caso la cadena
    * tendrá un formato yyyyMMdd. Es bueno aclarar que en este caso e objeto Date solo debe poseer fecha y no tiempo.
    * 
    * @param date
    * @param calendar
    * @return
    */
   public static String getISOStringDateFromDate (Date date, Calendar calendar)
   {
      int day;
      int month;
      int year;

      calendar.setTime (date);
      day = calendar.get (Calendar.DAY_OF_MONTH);
      month = calendar.get (Calendar.MONTH)+1;
      year = calendar.get (Calendar.YEAR);
      return getISOStringDateFromDateParts (year, month, day);
   }
   
   /**
    * Utiliza una instancia de GregorianCalendar para generar una cadena que se podrá almacenar en bases de datos, o almacenar en disco. El formato de la cadena sigue lo especificado en la norma ISO 8601. En este caso la cadena tendrá un formato yyyyMMdd HHmmss.
     * @param dateTime
     * @param calendar
     * @return
     */
    public static String getISOStringDateFromDateTime (Date dateTime, Calendar calendar)
    {
       int day;
       int month;
       int year;
       int hour;
       int minute;
       int second;
       
       calendar.setTime (dateTime);
       day = calendar.get (Calendar.DAY_OF_MONTH);
       month = calendar.get (Calendar.MONTH)+1;
       year = calendar.get (Calendar.YEAR);
       hour = calendar.get (Calendar.HOUR_OF_DAY);
       minute = calendar.get (Calendar.MINUTE);
       second = calendar.get (Calendar.SECOND);
       return getISOStringDateFromDateTimeParts (year, month, day, hour, minute, second);
    }

   /**
    * Esta función toma el contenido de un String que se espera que sea una fecha con formato ISO 8601, en la forma
    * yyyyMMdd.
    * 
    * @param isoDate
    *           : Una cadena con la fecha en formato ISO 8601, que se intenta convertir a una fecha.
    * @return Un objeto Date estándar de Java que representa la fecha enviada.
    */
   public static Date getDateFromISOStringDate (String isoDate)
   {
      GregorianCalendar gc;

      // Fields are not validated here because the calendar is lenient, so "20230231" yields 3
      // March 2023. Only the first 8 characters are read, so a date-time string is also accepted
      // and its time is dropped. Input shorter than 8 characters throws
      // StringIndexOutOfBoundsException. The result is midnight in the default time zone.
      gc =
         new GregorianCalendar (Integer.parseInt (isoDate.substring (0, 4)), Integer.parseInt (isoDate.substring (4,
            6)) - 1, Integer.parseInt (isoDate.substring (6, 8)));
      return gc.getTime ();
   }

   /**
    * Esta función toma el contenido de un String que se espera que sea una fecha tiempo con formato ISO 8601, en la
    * forma yyyyMMdd HHmmss.
    * 
    * @param isoDateTime
    *           : Una cadena con la fecha en formato ISO 8601, que se intenta convertir a una fecha tiempo.
    * @return Un objeto Date estándar de Java que representa la fecha hora enviada.
    */
   public static Date getDateFromISOStringDateTime (String isoDateTime)
   {
      GregorianCalendar gc;

      // The input needs at least 15 characters. The character at index 8 is skipped without being
      // checked. Overflowing fields roll over just as in getDateFromISOStringDate.
      gc =
         new GregorianCalendar (Integer.parseInt (isoDateTime.substring (0, 4)), Integer.parseInt (isoDateTime.substring (4,
            6)) - 1, Integer.parseInt (isoDateTime.substring (6, 8)), Integer.parseInt (isoDateTime.substring (9, 11)),
            Integer.parseInt (isoDateTime.substring (11, 13)), Integer.parseInt (isoDateTime.substring (13, 15)));
      return gc.getTime ();
   }

   /**
    * Esta función produce una cadena ISO a partir de los enteros proporcionados que representan una fecha. La cadena de
    * salida tiene un formato yyyyMMdd.
    * 
    * @param year
    * @param month
    * @param day
    * @return
    */
   public static String getISOStringDateFromDateParts (int year, int month, int day)
   {
      // Every check and the padding below apply to the year returned by DateUtil.getRealYear, not
      // to the caller's value.
      year = DateUtil.getRealYear(year);
      
      int[] diasMes = new int[]
      {
         31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
      };
      // The table gives February 29 days so leap days get past this line. The month must be 1..12
      // here because it indexes the table; any other month ends in ArrayIndexOutOfBoundsException
      // before the range checks further down. A day of zero or less passes this check and is
      // rejected by the day range check.
      if (day > diasMes[month - 1])
         throw new RuntimeException ("El dia del mes no es correcto"+year+" "+month+" "+day);
      // GregorianCalendar is lenient by default, so 29 February of a year without a leap day rolls
      // over to 1 March. For example, 2023-02-29 comes back as day 1 and fails the day check
      // below.
      if (month == 2 && day == 29)
      {
         // Hay riesgo pues el mes es febrero y el día es 29
         GregorianCalendar calendar = new GregorianCalendar (year, month - 1, day);
         if (calendar.get (GregorianCalendar.YEAR) != year)
            throw new RuntimeException ("El a\u00f1o de la fecha no coincide con el proporcionado"+year+" "+month+" "+day);
         if (calendar.get (GregorianCalendar.DAY_OF_MONTH) != day)
            throw new RuntimeException ("El d\u00eda de la fecha no coincide con el proporcionado"+year+" "+month+" "+day);
         if (calendar.get (GregorianCalendar.MONTH) != month - 1)
            throw new RuntimeException ("El mes de la fecha no coincide con el proporcionado"+year+" "+month+" "+day);
      }

      // On success the result is always 8 characters, with the year padded to four digits. For
      // example, year 987, month 3, day 5 gives "09870305". Years outside 1..9999 throw.
      StringBuffer sb = new StringBuffer(8);

      //Año
      if (year >= 1 && year <= 9)
         sb.append ("000"+year);
      else if (year >= 10 && year <= 99)
         sb.append ("00"+year);
      else if (year >= 100 && year <= 999)
         sb.append ("0"+year);
      else if (year >= 1000 && year <= 9999)
         sb.append (year);
      else throw new RuntimeException ("Valor fuera de rango del a\u00f1o."+year+" "+month+" "+day);
      
      //Mes
      if (month >= 1 && month < 10)
         sb.append ("0"+month);
      else if (month >= 10 && month <= 12)
         sb.append (month);
      else throw new RuntimeException ("Valor fuera de rango del mes."+year+" "+month+" "+day);
      
      //Día
      if (day >= 1 && day < 10)
         sb.append ("0"+day);
      else if (day >= 10 && day <= 31)
         sb.append (day);
      else throw new RuntimeException ("Valor fuera de rango del mes."+year+" "+month+" "+day);
            
      return sb.toString();
   }

   /**
    * Esta función produce una cadena ISO a partir de los enteros proporcionados que representan una fecha tiempo. La
    * cadena de salida tiene un formato yyyyMMdd HHmmss.
    * 
    * @param year
    * @param month
    * @param day
    * @param hour
    * @param minute
    * @param second
    * @return
    */
   public static String getISOStringDateFromDateTimeParts (int year, int month, int day, int hour, int minute, int second)
   {
      year = DateUtil.getRealYear(year);
      
      int[] diasMes = new int[]
         {
            31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
         };
      if (day > diasMes[month - 1])
         throw new RuntimeException ("El dia del mes no es correcto"+year+" "+month+" "+day);
      // Hour, minute and second go into the lenient calendar too, so an overflowing time can shift
      // the date. For example, hour 24 on 29 February 2024 rolls to 1 March 00:00 and fails the
      // day check, not the hour range check.
      if (month == 2 && day == 29)
      {
         // Hay riesgo pues el mes es febrero y el día es 29
         GregorianCalendar calendar = new GregorianCalendar (year, month - 1, day, hour, minute, second);
         if (calendar.get (GregorianCalendar.YEAR) != year)
            throw new RuntimeException (
               "El a\u00f1o de la fecha no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
         if (calendar.get (GregorianCalendar.DAY_OF_MONTH) != day)
            throw new RuntimeException (
               "El d\u00eda de la fecha no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
         if (calendar.get (GregorianCalendar.MONTH) != month - 1)
            throw new RuntimeException ("El mes de la fecha no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
         if (calendar.get (GregorianCalendar.HOUR_OF_DAY) != hour)
            throw new RuntimeException ("La hora no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
         if (calendar.get (GregorianCalendar.MINUTE) != minute)
            throw new RuntimeException ("EL minuto no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
         if (calendar.get (GregorianCalendar.SECOND) != second)
            throw new RuntimeException ("El segundo no coincide con el proporcionado"+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
      }

      // On success the result is always 15 characters, "yyyyMMdd HHmmss". For example, (987, 3, 5,
      // 7, 8, 9) gives "09870305 070809". The hour must be 0..23.
      StringBuffer sb = new StringBuffer(16);

      //Año
      if (year >= 1 && year <= 9)
         sb.append ("000"+year);
      else if (year >= 10 && year <= 99)
         sb.append ("00"+year);
      else if (year >= 100 && year <= 999)
         sb.append ("0"+year);
      else if (year >= 1000 && year <= 9999)
         sb.append (year);
      else throw new RuntimeException ("Valor fuera de rango del a\u00f1o."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
      
      //Mes
      if (month >= 1 && month < 10)
         sb.append ("0"+month);
      else if (month >= 10 && month <= 12)
         sb.append (month);
      else throw new RuntimeException ("Valor fuera de rango del mes."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
      
      //Día
      if (day >= 1 && day < 10)
         sb.append ("0"+day);
      else if (day >= 10 && day <= 31)
         sb.append (day);
      else throw new RuntimeException ("Valor fuera de rango del mes."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
      
      // getDateFromISOStringDateTime skips the character at index 8, which is this space.
      sb.append (" ");
      //Hora
      if (hour >= 0 && hour < 10)
         sb.append ("0"+hour);
      else if (hour >= 10 && hour <= 23)
         sb.append (hour);
      else throw new RuntimeException ("Valor fuera de rango de la hora."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);
            
      //Minuto
      if (minute >= 0 && minute < 10)
         sb.append ("0"+minute);
      else if (minute >= 10 && minute <= 59)
         sb.append (minute);
      else throw new RuntimeException ("Valor fuera de rango de los minutos."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);

      //Segundo
      if (second >= 0 && second < 10)
         sb.append ("0"+second);
      else if (second >= 10 && second <= 59)
         sb.append (second);
      else throw new RuntimeException ("Valor fuera de rango de los segundos."+year+" "+month+" "+day+" "+hour+" "+minute+" "+second);

      return sb.toString();      
   }
   
   /**
    * Esta función produce un objeto (otro objeto, diferente), de acuerdo con el tipo indicado por parámetro, cuyo
    * contenido refleja a la cadena proporcionada. La cadena proporcionada tiene un formato ISO.
    * 
    * @param value
    *           : La representación en cadena del objeto a conseguir.
    * @param type
    *           : El tipo de datos que se desea obtener como resultado.
    * @return Un objeto con el tipo de datos indicado conteniendo el valor resultante de la transformación.
    */
   public static Object getObjectFromISOString( String value, Class type)
   {
      try
      {
         // Numbers are read locale-independently with '.' as the decimal point. This is the
         // reading side of getISOStringFromObject.
         if (type == Boolean.TYPE || type == Boolean.class)
            return new Boolean(getBooleanFromObject(value));
         else if (type == Byte.TYPE || type == Byte.class)
            return new Byte(value);
         else if (type == Integer.TYPE || type == Integer.class)
            return new Integer(value);
         else if (type == Short.TYPE || type == Short.class)
            return new Short(value);
         else if (type == Long.TYPE || type == Long.class)
            return new Long(value);
         else if (type == Float.TYPE || type == Float.class)
            return new Float(value);
         else if (type == Double.TYPE || type == Double.class)
            return new Double(value);
         else if (type == java.math.BigDecimal.class)
            return new BigDecimal(value);
         else if (type == String.class)
            return value;
         else
            throw new RuntimeException("Tipo de datos desconocido:"+type.getName());
      }
      catch (RuntimeException rex)
      {
         // Unchecked exceptions are rethrown unchanged; anything checked is wrapped.
         throw rex;
      }
      catch (Exception ex)
      {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Esta función produce un objeto con el contenido proporcionado, de acuerdo con el tipo indicado por parámetro.
    * 
    * @param value
    *           : La representación en cadena del objeto a conseguir.
    * @param type
    *           : El tipo de datos que se desea obtener como resultado.
    * @return Un objeto con el tipo de datos indicado conteniendo el valor resultante de la transformación.
    */
   public static Object getObjectFromUserString (String value, Class type)
   {
      try
      {
         // Byte, Integer, Short and Long go through the wrapper constructors, so no grouping
         // separators are accepted. Float, Double and BigDecimal are read with the default
         // locale's decimal and grouping symbols, and the whole string must be consumed.
         if (type == Boolean.TYPE || type == Boolean.class)
            return new Boolean (getBooleanFromObject (value));
         else if (type == Byte.TYPE || type == Byte.class)
            return new Byte (value);
         else if (type == Integer.TYPE || type == Integer.class)
            return new Integer (value);
         else if (type == Short.TYPE || type == Short.class)
            return new Short (value);
         else if (type == Long.TYPE || type == Long.class)
            return new Long (value);
         else if (type == Float.TYPE || type == Float.class)
            return new Float (parseWhole (NumberFormat.getInstance (), value).floatValue ());
         else if (type == Double.TYPE || type == Double.class)
            return new Double (parseWhole (NumberFormat.getInstance (), value).doubleValue ());
         else if (type == java.math.BigDecimal.class)
         {
            // With setParseBigDecimal the parse returns a BigDecimal, so no digits are lost
            // through a double.
            DecimalFormat decimalFormat = new DecimalFormat ();
            decimalFormat.setParseBigDecimal (true);
            return parseWhole (decimalFormat, value);
         }
         else if (type == String.class)
            return value;
         else
            throw new RuntimeException ("Tipo de datos desconocido:" + type.getName ());
      }
      catch (RuntimeException rex)
      {
         // RuntimeExceptions such as NumberFormatException keep their type. Only checked
         // exceptions, in practice the ParseException from parseWhole, are wrapped.
         throw rex;
      }
      catch (Exception ex)
      {
         throw new RuntimeException (ex);
      }
   }

   /**
    * Lee un número de la cadena completa con el formato indicado; si sobra algo o no hay número lanza una ParseException.
    */
   private static Number parseWhole (NumberFormat format, String value) throws ParseException
   {
      ParsePosition position = new ParsePosition (0);
      Number number = format.parse (value, position);
      // parse with a ParsePosition stops at the first character it cannot read, so "12abc" returns
      // 12 with the index at 2. This length check turns that partial read into a ParseException.
      // An empty string, or one with leading spaces, returns null and is rejected too.
      if (number == null || position.getIndex () < value.length ())
         throw new ParseException ("Unparseable number: \"" + value + "\"", position.getIndex ());
      return number;
   }

   /**
    * ESta función devuelve la representación en cadena de un objeto genérico de una clase proporcionada. Se sigue el
    * formato ISO.
    * 
    * @param value
    *           : El objeto del cual se desea obtener su representación en cadena.
    * @param type
    *           : El tipo de objeto que se desea convertir.
    * @return Una cadena que representa el contenido del objeto proporcionado.
    */
   public static String getISOStringFromObject( Object value, Class type)
   {
      try
      {
         // Each output here reads back through getObjectFromISOString. "1" and "0" are understood
         // by getBooleanFromObject. Float and Double toString may use scientific notation such as
         // 1.0E-5, which their String constructors accept. toPlainString keeps BigDecimal free of
         // an exponent.
         if (type == Boolean.TYPE || type == Boolean.class)
         {
            if (((Boolean) value).booleanValue())
               return "1";
            else
               return "0";
         }
         else if (type == Byte.TYPE || type == Byte.class)
            return ((Number) value).toString();
         else if (type == Integer.TYPE || type == Integer.class)
            return ((Number) value).toString();
         else if (type == Short.TYPE || type == Short.class)
            return ((Number) value).toString();
         else if (type == Long.TYPE || type == Long.class)
            return ((Number) value).toString();
         else if (type == Float.TYPE || type == Float.class)
            return ((Number) value).toString(); // Puede dar notación
         // científica como 1.0E-5
         else if (type == Double.TYPE || type == Double.class)
            return ((Number) value).toString(); // Puede dar notación
         // científica
         else if (type == java.math.BigDecimal.class)
            return ((BigDecimal) value).toPlainString();
         else if (type == String.class)
            return (String) value;
         else
            throw new RuntimeException("Tipo de datos desconocido:"+type.getName());
      }
      catch (RuntimeException rex)
      {
         throw rex;
      }
      catch (Exception ex)
      {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Esta función devuelve la representación contenida en el objeto, a partir del tipo de datos real del mismo.
    * 
    * @param value
    *           : Un objeto genérico del cual se desea obtener su contenido.
    * @param type
    *           : El tipo de objeto que contiene el objeto presentado en el parámetro anterior.
    * @return Una cadena con la representación del contenido del objeto y formateado de acuerdo con las características
    *         del lenguaje y computadora donde se ejecuta.
    */
   public static String getUserStringFromObject (Object value, Class type)
   {
      try
      {
         // "S" and "N" read back through getBooleanFromObject. Byte, Integer, Short and Long are
         // cast to their exact wrapper, so a value of another Number type throws
         // ClassCastException. The default NumberFormat keeps at most three fraction digits for
         // Float and Double, so 1.23456 becomes "1.235" in a locale using '.'.
         if (type == Boolean.TYPE || type == Boolean.class)
         {
            if (((Boolean) value).booleanValue ())
               return "S";
            else
               return "N";
         }
         else if (type == Byte.TYPE || type == Byte.class)
            return ((Byte) value).toString ();
         else if (type == Integer.TYPE || type == Integer.class)
            return ((Integer) value).toString ();
         else if (type == Short.TYPE || type == Short.class)
            return ((Short) value).toString ();
         else if (type == Long.TYPE || type == Long.class)
            return ((Long) value).toString ();
         else if (type == Float.TYPE || type == Float.class)
            return NumberFormat.getInstance ().format (((Float) value).floatValue ());
         else if (type == Double.TYPE || type == Double.class)
            return NumberFormat.getInstance ().format (((Double) value).doubleValue ());
         else if (type == java.math.BigDecimal.class)
         {
            // Allowing as many fraction digits as the scale means the fraction is never rounded.
            // The minimum stays at 0, so trailing zeros are dropped and grouping is added. For
            // example, 1234.50 becomes "1,234.5" in US English.
            DecimalFormat decimalFormat = new DecimalFormat ();
            decimalFormat.setMaximumFractionDigits ( ((BigDecimal)value).scale() );
            return decimalFormat.format (value);
         }
         else if (type == String.class)
            return (String) value;
         else
            throw new RuntimeException ("Tipo de datos desconocido:" + type.getName ());
      }
      catch (RuntimeException rex)
      {
         throw rex;
      }
      catch (Exception ex)
      {
         throw new RuntimeException (ex);
      }
   }
   
   /**
    * Esta función devuelve una representación booleana del objeto proporcionado. Se espera un ´número, una cadena o un dato booleano.
    * @param bol Un objeto (si es booleano es recomendable que sea un Boolean en lugar de un boolean) 
    * @return Un valor booleano que representa el contenido del objeto.
    */
   public static boolean getBooleanFromObject (Object bol)
   {
      // null gives false, and so does any string not in the list. Integral wrappers are true for
      // any nonzero value, including -1. Matching is on the exact class, so a Double or Float
      // throws.
      if (bol != null)
      {
         if (bol.getClass () == Boolean.class)
         {
            boolean b = ( (Boolean) bol).booleanValue ();
            return b;
         }
         else if (bol.getClass () == String.class)
         {
            String s = (String) bol;
            s = s.trim ().toUpperCase ();
            // Matching follows trim and upper-casing, so " si " and "yes" are true, while "N", "0"
            // and an empty string are false.
            if ( ( ( s.equals ("S")) || (s.equals ("SI")) || (s.equals ("YES")) || (s.equals ("Y")) || (s.equals ("VERDADERO")) || (s.equals ("V")) || (s.equals ("TRUE")) || (s.equals ("T")) || (s.equals ("-1")) || (s.equals ("1")) ) )
               return true;
            else
               return false;
         }
         else if (bol.getClass () == Long.class)
         {
            long l = ( (Long) bol ).longValue();
            return l==0?false:true;
         }
         else if (bol.getClass () == Integer.class)
         {
            int i = ( (Integer) bol ).intValue();
            return i==0?false:true;
         }
         else if (bol.getClass () == Short.class)
         {
            short s = ( (Short) bol ).shortValue();
            return s==0?false:true;
         }
         else if (bol.getClass () == Byte.class)
         {
            byte b = ( (Byte) bol ).byteValue();
            return b==0?false:true;
         }
         else if (bol.getClass () == java.math.BigDecimal.class)
         {
            // compareTo ignores scale, so 0.00 counts as false, where equals would not match it.
            BigDecimal cero = new BigDecimal("0");
            if (cero.compareTo((BigDecimal) bol) == 0)
               return false;
            else
               return true;
         }
         else
         {
            throw new RuntimeException("El tipo de datos no se puede transformar en booleano:"+bol.getClass().getName());
         }
      }
      else return false;
   }

}
