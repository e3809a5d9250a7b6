package org.norrodor.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Utilidad para recorrer documentos DOM
 */
public class XMLUtil {

    private XMLUtil() {
    }

    /**
     * Devuelve el valor de un atributo del nodo
     * 
     * @param node el nodo
     * @param name el nombre del atributo
     * @return el valor del atributo o null si no existe
     */
    public static String getAttValue(Node node, String name) {
        Node att = node.getAttributes().getNamedItem(name);
        if (att == null) {
            return null;
        }
        return att.getNodeValue();
    }

    /**
     * Devuelve el texto de un elemento o el valor de un atributo
     * 
     * @param node el elemento o el atributo
     * @return su valor
     */
    public static String getValue(Node node) {
        return node.getTextContent();
    }

    /**
     * Devuelve el primer elemento hijo del nodo
     * 
     * @param node el nodo
     * @return el primer elemento hijo o null si no tiene
     */
    public static Element getFirstChild(Node node) {
        return getFirstChild(node, null);
    }

    /**
     * Devuelve el primer elemento hijo del nodo con el nombre indicado
     * 
     * @param node el nodo
     * @param name el nombre del elemento, o null para cualquiera
     * @return el elemento o null si no existe
     */
    public static Element getFirstChild(Node node, String name) {
        return getElement(node.getFirstChild(), name);
    }

    /**
     * Devuelve el siguiente elemento hermano del nodo
     * 
     * @param node el nodo
     * @return el elemento o null si no existe
     */
    public static Element getNextSibling(Node node) {
        return getNextSibling(node, null);
    }

    /**
     * Devuelve el siguiente elemento hermano del nodo con el nombre indicado
     * 
     * @param node el nodo
     * @param name el nombre del elemento, o null para cualquiera
     * @return el elemento o null si no existe
     */
    public static Element getNextSibling(Node node, String name) {
        return getElement(node.getNextSibling(), name);
    }

    /**
     * Devuelve el texto del primer elemento hijo con el nombre indicado
     * 
     * @param node el nodo
     * @param name el nombre del elemento hijo
     * @return el texto o null si no existe el elemento hijo
     */
    public static String getChildValue(Node node, String name) {
        Element child = getFirstChild(node, name);
        if (child == null) {
            return null;
        }
        return getValue(child);
    }

    /**
     * Devuelve el primer elemento con el nombre indicado a partir del nodo, él incluido, siguiendo sus hermanos
     */
    private static Element getElement(Node node, String name) {
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getNodeName()))) {
                return (Element) node;
            }
            node = node.getNextSibling();
        }
        return null;
    }
}
