/*
 * Maps app objects to the tree's nodes and back much as the public Realtime Database class mapper
 * does, except that a failed mapping throws IllegalArgumentException here, where that mapper
 * throws DatabaseException.
 */
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): maps values to the tree's nodes and back. An object of the app's classes is
 * stored as a node of its properties: public getters ({@code getX}, {@code isX}) and public fields,
 * named by {@link PropertyName} or by the Java name, less those marked {@link Exclude}; it is read
 * back through its no-argument constructor and its setters and public fields.
 */
final class ValueMapper {

    private static final String TAG = "FirebaseDatabase";
    private static final Map<Class<?>, Properties> PROPERTIES = new ConcurrentHashMap<>();

    private ValueMapper() {
    }

    /** The node for value: a leaf (String, Boolean, Long, Double), a map of nodes, or null. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        Map<String, Object> node = FirebaseDatabase.newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A key that is not a String is turned into text here, so an Integer key 7 becomes
                // the key "7", whereas the public mapper rejects maps with non-String keys.
                put(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) put(node, String.valueOf(index++), toTree(element));
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Arrays are not stored; use a List: " + value.getClass().getName());
        } else {
            for (Map.Entry<String, AnnotatedElement> property : properties(value.getClass()).readers.entrySet()) {
                put(node, property.getKey(), toTree(get(property.getValue(), value)));
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** The plain value of node: leaves as they are, index-keyed maps as Lists, other maps as Maps. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int last = -1;
        boolean indexed = true;
        for (Object key : map.keySet()) {
            Integer index = DataSnapshot.asIndex((String) key);
            if (index == null || index < 0) {
                indexed = false;
                break;
            }
            last = Math.max(last, index);
        }
        if (indexed && last < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= last; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        return plain;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromPlain(Object plain, Class<T> type) {
        return (T) convert(plain, type);
    }

    private static Object convert(Object plain, Type type) {
        if (plain == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return plain;
        if (raw == String.class) return expect(plain, String.class, raw);
        if (raw == Boolean.class || raw == boolean.class) return expect(plain, Boolean.class, raw);
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            Number number = (Number) expect(plain, Number.class, raw);
            // A stored number outside the int range wraps here instead of failing: a Long
            // 3000000000 set on an int property becomes -1294967296, whereas the public mapper
            // throws because the value is out of 32-bit integer range.
            if (raw == Integer.class || raw == int.class) return number.intValue();
            if (raw == Long.class || raw == long.class) return number.longValue();
            if (raw == Double.class || raw == double.class) return number.doubleValue();
            if (raw == Float.class || raw == float.class) return number.floatValue();
            if (raw == Short.class || raw == short.class) return number.shortValue();
            if (raw == Byte.class || raw == byte.class) return number.byteValue();
            return number;
        }
        if (raw.isEnum()) return enumValue(raw, (String) expect(plain, String.class, raw));
        if (raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) expect(plain, List.class, raw)) list.add(convert(element, typeArgument(type, 0)));
            return list;
        }
        if (raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) expect(plain, Map.class, raw)).entrySet()) {
                map.put((String) entry.getKey(), convert(entry.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        return toBean((Map<?, ?>) expect(plain, Map.class, raw), raw);
    }

    private static Object toBean(Map<?, ?> values, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-argument constructor", e);
        }
        Map<String, AnnotatedElement> writers = properties(type).writers;
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            AnnotatedElement writer = writers.get(entry.getKey());
            if (writer == null) {
                Log.w(TAG, "No setter/field for " + entry.getKey() + " found on " + type.getName());
                continue;
            }
            try {
                if (writer instanceof Method) {
                    Method setter = (Method) writer;
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                } else {
                    Field field = (Field) writer;
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot set " + entry.getKey() + " on " + type.getName(), e);
            }
        }
        return bean;
    }

    private static Object expect(Object plain, Class<?> wanted, Class<?> target) {
        if (!wanted.isInstance(plain)) {
            throw new IllegalArgumentException("Failed to convert a value of type "
                    + plain.getClass().getName() + " to " + target.getName());
        }
        return plain;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (!(type instanceof ParameterizedType)) return Object.class;
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        return index < arguments.length ? arguments[index] : Object.class;
    }

    private static void put(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    private static Object get(AnnotatedElement reader, Object bean) {
        try {
            return reader instanceof Method ? ((Method) reader).invoke(bean) : ((Field) reader).get(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + reader + " of " + bean.getClass().getName(), e);
        }
    }

    private static Properties properties(Class<?> type) {
        Properties properties = PROPERTIES.get(type);
        if (properties == null) {
            properties = new Properties(type);
            PROPERTIES.put(type, properties);
        }
        return properties;
    }

    /** A class's stored properties: getters and public fields to read, setters and public fields to write. */
    private static final class Properties {

        final Map<String, AnnotatedElement> readers = new LinkedHashMap<>();
        final Map<String, AnnotatedElement> writers = new LinkedHashMap<>();

        Properties(Class<?> type) {
            for (Field field : type.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || excluded(type, field, field.getName())) continue;
                readers.put(name(field, field.getName()), field);
                if (!Modifier.isFinal(modifiers)) writers.put(name(field, field.getName()), field);
            }
            for (Method method : type.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) continue;
                String methodName = method.getName();
                Class<?> returned = method.getReturnType();
                String javaName = null;
                boolean getter = method.getParameterTypes().length == 0 && returned != void.class;
                if (getter && methodName.startsWith("get") && methodName.length() > 3) {
                    javaName = decapitalize(methodName.substring(3));
                } else if (getter && methodName.startsWith("is") && methodName.length() > 2
                        && (returned == boolean.class || returned == Boolean.class)) {
                    javaName = decapitalize(methodName.substring(2));
                } else if (method.getParameterTypes().length == 1 && methodName.startsWith("set") && methodName.length() > 3) {
                    javaName = decapitalize(methodName.substring(3));
                } else {
                    continue;
                }
                if (excluded(type, method, javaName)) continue;
                method.setAccessible(true);
                (getter ? readers : writers).put(name(method, javaName), method);
            }
        }

        private static String name(AnnotatedElement element, String javaName) {
            PropertyName name = element.getAnnotation(PropertyName.class);
            return name != null ? name.value() : javaName;
        }

        /** Marked itself, or a declared field of the same name is (as Kotlin puts a plain @Exclude on the field). */
        private static boolean excluded(Class<?> type, AnnotatedElement element, String javaName) {
            if (element.isAnnotationPresent(Exclude.class)) return true;
            for (Class<?> owner = type; owner != null && owner != Object.class; owner = owner.getSuperclass()) {
                try {
                    return owner.getDeclaredField(javaName).isAnnotationPresent(Exclude.class);
                } catch (NoSuchFieldException ignored) {
                    // Looks in the superclass.
                }
            }
            return false;
        }

        private static String decapitalize(String name) {
            // Only the first letter is lowered, so getURL gives the key "uRL", whereas the public
            // mapper lowers the whole leading run of capitals and gives "url".
            return Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
    }
}
