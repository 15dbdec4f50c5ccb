// Part of the Firebase Firestore / Realtime Database stand-ins: converts app objects to stored
// values (maps, lists, Long, Double, String, Boolean) and back. Beans are read through public
// getters and fields and filled through setters and fields; @PropertyName renames a field.
package com.google.firebase.firestore;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ValueMapper {
    private ValueMapper() {
    }

    public static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof FieldValue) return o;
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return map;
        }
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) o) list.add(toPlain(item));
            return list;
        }
        return beanToMap(o);
    }

    public static <T> T toObject(Object value, Class<T> type) {
        @SuppressWarnings("unchecked") T t = (T) convert(value, type);
        return t;
    }

    private static String name(AccessibleObject member, String fallback) {
        PropertyName name = member.getAnnotation(PropertyName.class);
        return name != null ? name.value() : fallback;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static boolean usable(Member m) {
        return !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class;
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field f : bean.getClass().getFields()) {
                if (usable(f) && !Modifier.isTransient(f.getModifiers())) map.put(name(f, f.getName()), toPlain(f.get(bean)));
            }
            for (Method m : bean.getClass().getMethods()) {
                if (!usable(m) || m.getParameterCount() != 0) continue;
                String n = m.getName();
                Class<?> r = m.getReturnType();
                String property = null;
                if (n.startsWith("get") && n.length() > 3 && r != void.class) property = decapitalize(n.substring(3));
                else if (n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class)) property = decapitalize(n.substring(2));
                if (property != null) map.put(name(m, property), toPlain(m.invoke(bean)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + bean.getClass().getName(), e);
        }
        return map;
    }

    private static Object convert(Object v, Type t) {
        if (v == null) return null;
        if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
        if (t instanceof TypeVariable) t = Object.class;
        if (t instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) t).getRawType();
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw) && v instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), convert(e.getValue(), args[1]));
                return map;
            }
            if (Collection.class.isAssignableFrom(raw) && v instanceof Collection) {
                List<Object> list = new ArrayList<>();
                for (Object item : (Collection<?>) v) list.add(convert(item, args[0]));
                return list;
            }
            t = raw;
        }
        Class<?> c = box((Class<?>) t);
        if (v instanceof Number && Number.class.isAssignableFrom(c)) {
            Number n = (Number) v;
            if (c == Integer.class) return n.intValue();
            if (c == Long.class) return n.longValue();
            if (c == Double.class) return n.doubleValue();
            if (c == Float.class) return n.floatValue();
            if (c == Short.class) return n.shortValue();
            if (c == Byte.class) return n.byteValue();
        }
        if (c.isInstance(v)) return v;
        if (c.isEnum() && v instanceof String) return enumValue(c, (String) v);
        if (v instanceof Map && !c.isInterface() && !Map.class.isAssignableFrom(c)) return mapToBean((Map<?, ?>) v, c);
        throw new RuntimeException("Could not convert " + v.getClass().getName() + " to " + c.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> c, String name) {
        return Enum.valueOf((Class<? extends Enum>) c, name);
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static Object mapToBean(Map<?, ?> map, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method m : c.getMethods()) {
                String n = m.getName();
                if (usable(m) && m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3) setters.put(name(m, decapitalize(n.substring(3))), m);
            }
            Map<String, Field> fields = new HashMap<>();
            for (Field f : c.getFields()) {
                if (usable(f) && !Modifier.isFinal(f.getModifiers())) fields.put(name(f, f.getName()), f);
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = String.valueOf(e.getKey());
                Method setter = setters.get(key);
                Field field = fields.get(key);
                if (setter != null) {
                    Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, value);
                } else if (field != null) {
                    Object value = convert(e.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + c.getName(), e);
        }
    }
}
