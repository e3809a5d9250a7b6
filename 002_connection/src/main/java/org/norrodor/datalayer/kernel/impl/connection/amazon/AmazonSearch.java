/*
 * Builds signed REST requests for a remote item-search web service, fetches the XML replies and
 * flattens them into rows of strings. executeQuery adds paging parameters to the caller's filter
 * map. getURL adds fixed service parameters and a timestamp, sorts and encodes them, and appends
 * an HMAC-SHA256 signature. parseResponse turns each reply into rows appended to one shared list
 * and reports the total page count, which drives the requests for later pages. The filter map
 * passed in is modified in place.
 */
package org.norrodor.datalayer.kernel.impl.connection.amazon;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.norrodor.common.Base64;
import org.norrodor.common.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AmazonSearch {


  private String awsAccessKeyId;
  private String awsSecretKey;
  /**
   * Upper bound on how many result pages executeQuery requests, page one included; any value below
   * 2 stops it after page one.
   */
  private int maxPages=10;

  public AmazonSearch(String awsAccessKeyId,String awsSecretKey) {
    try {
      this.awsAccessKeyId = awsAccessKeyId;
      this.awsSecretKey = awsSecretKey;
    }
    catch(RuntimeException rex)
    {
      throw rex;
    }
    catch(Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Ejecuta una consulta, sin mas que dar como parametros la clave de búsqueda y el array de columnas a devolver
   * @param filter {key,value}
   * @param returnAttributes array de columnas a devolver
   * @return array de filas con cada fila otro array con el valor de dichas columnas
   */
   public List<List<Object>> executeQuery(Map<String,String> filter, List<String> returnAttributes)
   {
     try
     {

       // Every parseResponse call appends to this same list, so rows from all pages end up in page
       // order.
       List<List<Object>> rows=new ArrayList<List<Object>>();

       // Las respuestas no llevan DOCTYPE; se rechaza para no resolver entidades externas
       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
       factory.setExpandEntityReferences(false);
       DocumentBuilder builder = factory.newDocumentBuilder();

       // Writes into the caller's map; ItemPage starts at 1 and is overwritten for each later page
       // before the URL is rebuilt.
       filter.put("ResponseGroup", "ItemAttributes" );
       filter.put("ItemPage", "1" );
       URL url = getURL(filter);

       Document document = builder.parse(url.toExternalForm());
       // The first reply supplies the page count, e.g. TotalPages 25 with maxPages 10 fetches
       // pages 1 to 10 only.
       int numPages=parseResponse(document,rows,returnAttributes);
       if (numPages>maxPages)
         numPages=maxPages;


       // Starts at 2 because page 1 was parsed above; each iteration signs a fresh URL, so
       // Timestamp and Signature differ per page.
       for (int i=2;i<=numPages;i++)
       {
         filter.put("ItemPage", i+"" );
         url = getURL(filter);

         document = builder.parse(url.toExternalForm());
         parseResponse(document,rows,returnAttributes);
       }




       return rows;

     } catch (RuntimeException rex) {
         throw rex;
     } catch (Exception ex) {
           throw new RuntimeException(ex);
     }

  }

   /**
    * Parsea un documento xml procedente de la respuesta de Amazon, devolviendo el número de páginas, junto con rows
    */
  private int parseResponse(Document document,List<List<Object>> rows,List<String> returnAttributes)
   {
     try {

       Node rootNode=document.getDocumentElement();

       // An error element under the root aborts the whole query with its Message text, discarding
       // rows gathered from earlier pages.
       Node itemSearchErrorResponseNode = XMLUtil.getFirstChild(rootNode,"ItemSearchErrorResponse");
       if (itemSearchErrorResponseNode!=null)
       {
         Node errorNode=XMLUtil.getFirstChild(itemSearchErrorResponseNode,"Error");
         String message = XMLUtil.getChildValue(errorNode,"Message");
         throw new  RuntimeException(message);
       }

       Node itemsNode = XMLUtil.getFirstChild(rootNode,"Items");

       Node itemNode=XMLUtil.getFirstChild(itemsNode,"Item");

       while(itemNode!=null)
       {
         List<Object> row=new ArrayList<Object>();
         Node itemAttributes = XMLUtil.getFirstChild(itemNode,"ItemAttributes");
         for (int i=0;i<returnAttributes.size();i++)
         {
           StringBuffer value=new StringBuffer();
           // A name is looked up first under ItemAttributes and, failing that, directly under
           // Item.
           Node valueNode = XMLUtil.getFirstChild(itemAttributes,returnAttributes.get(i));
           if (valueNode==null)
           {
             valueNode=XMLUtil.getFirstChild(itemNode,returnAttributes.get(i));
           }
           if (valueNode!=null)
           {
             value.append(XMLUtil.getValue(valueNode));
             // Repeated sibling elements with the same name are joined with commas, e.g. two
             // Author elements A and B give "A,B".
             valueNode=XMLUtil.getNextSibling(valueNode,returnAttributes.get(i));
             while (valueNode!=null)
             {
               value.append(",");
               value.append(XMLUtil.getValue(valueNode));
               valueNode=XMLUtil.getNextSibling(valueNode,returnAttributes.get(i));
             }
             row.add(value.toString());
           }
           else
           {
             // A missing field still adds a null, so each row keeps one cell per requested column,
             // aligned with returnAttributes.
             row.add(null);
           }

         }
         rows.add(row);


         itemNode=XMLUtil.getNextSibling(itemNode,"Item");
       }
      int numPages;
       // If TotalPages cannot be read or is not an integer, the reply counts as a single page and
       // no further pages are fetched.
       try {
         numPages=Integer.parseInt(XMLUtil.getChildValue(itemsNode,"TotalPages"));
       } catch (Exception ex) {
         numPages=1;
       }
       return numPages;

     } catch (RuntimeException rex) {
         throw rex;
     } catch (Exception ex) {
           throw new RuntimeException(ex);
     }

   }


   /**
    * Devuelve el URL de la petición firmada.
    */
  private URL getURL(Map<String,String> parameters)
  {
    try {
      parameters.put("Service","AWSECommerceService");
      parameters.put("Version", "2009-03-31");
      parameters.put("AWSAccessKeyId", awsAccessKeyId );
      // Regenerated on every call, so two URLs built from the same filter still differ in
      // Timestamp and Signature.
      parameters.put("Timestamp", getTimestamp() );

      String queryString = getQueryString(parameters);
      // The signed text is method, host, path and canonical query joined by newlines; it must
      // describe the request actually sent, so host, path and query here and in the URL below have
      // to stay in step.
      String toSign = "GET\necs.amazonaws.com\n/onca/xml\n" + queryString;


      String signature = getSignature(awsSecretKey,toSign);

      // The Base64 signature can contain '+', '/' and '=', so it is percent-encoded and appended
      // last, outside the sorted query.
      String url = "http://ecs.amazonaws.com/onca/xml?" + queryString + "&Signature=" + encode(signature);


      return new URL( url );

    } catch (RuntimeException rex) {
        throw rex;
    } catch (Exception ex) {
          throw new RuntimeException(ex);
    }
  }


  private String getQueryString(Map<String,String> parameters)
  {
    try {

      StringBuffer sb=new StringBuffer("");
      // TreeMap orders keys by case-sensitive String order, giving the canonical parameter order
      // the signature is computed over.
      SortedMap<String, String> sortedParameters = new TreeMap<String, String>(parameters);
      Iterator<String> it = sortedParameters.keySet().iterator();
      while(it.hasNext())
      {
         String key = it.next();
         String value = sortedParameters.get( key);
         if (sb.length()!=0)
           sb.append("&");
         sb.append(encode(key) + "=" + encode (value) );
      }
      return sb.toString();

    } catch (RuntimeException rex) {
        throw rex;
    } catch (Exception ex) {
          throw new RuntimeException(ex);
    }
  }


  private String getTimestamp()
  {
    // UTC with second precision and a literal Z, e.g. 14:05:09 UTC is written as ...T14:05:09Z.
    DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
    dateFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    String timestamp = dateFormat.format( new Date() );
    return timestamp;

  }

  /**
   * HMAC-SHA256 of toSign keyed with the UTF-8 bytes of the secret, returned Base64-encoded; a
   * missing algorithm or bad key surfaces as a RuntimeException.
   */
  private String getSignature(String awsSecretKey,String toSign) {
    try {

      byte[] secretKeyBytes = awsSecretKey.getBytes( "UTF-8" );
      SecretKeySpec secretKeySpec =new SecretKeySpec( secretKeyBytes, "HmacSHA256" );

      Mac mac = Mac.getInstance( "HmacSHA256" );
      mac.init( secretKeySpec );

      byte[] dataToSign = toSign.getBytes( "UTF-8" );
      byte[] rawSignature = mac.doFinal( dataToSign );

      String signature = Base64.encode( rawSignature );
      return signature;

    } catch (RuntimeException rex) {
        throw rex;
    } catch (Exception ex) {
          throw new RuntimeException(ex);
    }
  }



  private String encode(String data)
  {
    try {
      // URLEncoder uses form encoding, which writes spaces as + and leaves * unescaped; the
      // replacements give %20 and %2A instead, e.g. "a b*" becomes "a%20b%2A".
      return URLEncoder.encode(data, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
    } catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(ex);
    }

  }

  private String decodeUtf8(String data)
  {
    try
    {

      Charset charset=Charset.forName("UTF-8");
      byte[] buffer=data.getBytes("ISO-8859-1");
      return charset.decode(ByteBuffer.wrap(buffer,0,buffer.length)).toString();

    }
    catch(Exception ex)
    {
      return data;
    }

  }



  public int getMaxPages() {
    return maxPages;
  }

  public void setMaxPages(int maxPages) {
    this.maxPages = maxPages;
  }
}
