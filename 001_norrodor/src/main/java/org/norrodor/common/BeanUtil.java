package org.norrodor.common;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Utilidad para trabajar con JavaBeans
 */
public class BeanUtil {

    private BeanUtil() {
    }

    /**
     * Asigna cada entrada del mapa a la propiedad del bean con el mismo nombre, mediante su método set. Por ejemplo la
     * entrada "url" llama a setUrl. Un valor String se convierte al tipo primitivo del parámetro del método set.
     * 
     * @param properties el mapa con el nombre y el valor de cada propiedad
     * @param bean el objeto cuyas propiedades se asignan
     */
    public static void loadBeanPrimitivePropertiesFromMap(Map<String, Object> properties, Object bean) {
        Iterator<Map.Entry<String, Object>> it = properties.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String setterName = "set" + StringUtil.upperCaseFirstsCharacter(entry.getKey());
            Method setter = null;
            Method[] methods = bean.getClass().getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(setterName) && methods[i].getParameterTypes().length == 1) {
                    setter = methods[i];
                    break;
                }
            }
            if (setter == null) {
                throw new RuntimeException("No existe el método " + setterName + " en la clase " + bean.getClass().getName());
            }
            Object value = entry.getValue();
            Class type = setter.getParameterTypes()[0];
            if (value instanceof String && type != String.class) {
                value = Convert.getObjectFromISOString((String) value, type);
            }
            try {
                setter.invoke(bean, value);
            }
            catch (Exception ex) {
                throw new RuntimeException("Falló al asignar la propiedad " + entry.getKey() + " de la clase " + bean.getClass().getName(), ex);
            }
        }
    }
}
