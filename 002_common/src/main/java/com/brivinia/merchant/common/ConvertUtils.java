/*
 * Flattens objects into String-to-String maps by reflection. objectToMap and objectToAliasMap walk
 * declared fields, optionally up the superclass chain, and keep non-null String and boxed Number
 * values. Collection elements are flattened through getObjectFiledEntry, and other field types are
 * handled by recursion. All results merge into one flat map, so equal names overwrite each other.
 * simpleObjectToMap is a one-level variant that keeps every non-null field, and mapToUrlParams
 * joins a map into a query-style string.
 */
package com.brivinia.merchant.common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把class内部的字段信息以map方式返回
 */
public class ConvertUtils {

    /**
     * javaBean转map，只能获取非空字段字符串参数，
     * @param obj
     * @param ignoreParentFields 是否忽略父类字段
     * @return
     */
    public static final Map<String, String> objectToMap(Object obj, boolean ignoreParentFields) {
        // Null or a bare Object yields the immutable empty map, so callers must not add to the
        // result.
        if (obj == null || obj.getClass() == Object.class) {
            return Collections.EMPTY_MAP;
        }
        Map<String, String> map = new HashMap<>();
        Class clazz = obj.getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        List<Field> fields = new ArrayList<>(Arrays.asList(declaredFields));
        if (!ignoreParentFields) {
            // Collects the fields of each superclass up to, but not including, Object.
            while (true) {
                clazz = clazz.getSuperclass();
                if (clazz == Object.class || clazz == null) {
                    break;
                }
                fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            }
        }
        if (fields != null && fields.size() > 0) {
            for (Field f : fields) {
                f.setAccessible(true);
                // 只处理修饰符仅为public、private、protected或默认的字段，跳过static、final等
                if(f.getModifiers()>4||f.getType()==Object.class){
                    continue;
                }
                try {
                    // Each element is flattened by objectToMap and merged in, so fields of later
                    // elements overwrite earlier ones with the same name.
                    if (Collection.class.isAssignableFrom(f.getType())) {
                        map.putAll(getObjectFiledEntry((Collection) f.get(obj), ignoreParentFields));
                        continue;
                    }
                    if(String.class==f.getType()){
                        Object o = f.get(obj);
                        if (o != null) {
                            map.put(f.getName(),o.toString());
                        }
                        continue;
                    }
                    // Only boxed types match; for an int field, isAssignableFrom is false, so it
                    // falls through to the recursive call below.
                    if (Number.class.isAssignableFrom(f.getType())) {
                        Number o = (Number) f.get(obj);
                        if (o != null) {
                            map.put(f.getName(),o.toString());
                        }
                        continue;
                    }
                    // Nested objects merge their fields without any prefix; a null field value
                    // returns the empty map.
                    map.putAll(objectToMap(f.get(obj), ignoreParentFields));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return map;
    }

    /**
     * javaBean转map，只能获取非空字段字符串参数，
     * @param obj
     * @param ignoreParentFields 是否忽略父类字段
     * @return
     */
    public static final Map<String, String> objectToAliasMap(Object obj, String alias, boolean ignoreParentFields) {
        if (obj == null || obj.getClass() == Object.class) {
            return Collections.EMPTY_MAP;
        }
        Map<String, String> map = new HashMap<>();
        Class clazz = obj.getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        List<Field> fields = new ArrayList<>(Arrays.asList(declaredFields));
        if (!ignoreParentFields) {
            while (true) {
                clazz = clazz.getSuperclass();
                if (clazz == Object.class || clazz == null) {
                    break;
                }
                fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            }
        }
        if (fields != null && fields.size() > 0) {
            for (Field f : fields) {
                f.setAccessible(true);
                // 只处理修饰符仅为public、private、protected或默认的字段，跳过static、final等
                if (f.getModifiers() > 4 || f.getType() == Object.class) {
                    continue;
                }
                try {
                    if (Collection.class.isAssignableFrom(f.getType())) {
                        // Collection elements go through objectToMap, so their keys get no alias.
                        map.putAll(getObjectFiledEntry((Collection) f.get(obj), ignoreParentFields));
                        continue;
                    }
                    if (String.class == f.getType()) {
                        Object o = f.get(obj);
                        if (o != null) {
                            map.put(alias + f.getName(), o.toString());
                        }
                        continue;
                    }
                    if (Number.class.isAssignableFrom(f.getType())) {
                        Number o = (Number) f.get(obj);
                        if (o != null) {
                            map.put(alias + f.getName(), o.toString());
                        }
                        continue;
                    }
                    // The nested alias replaces the current one rather than extending it: a field
                    // address whose object holds city gives "address.city", but a geo object
                    // inside address gives "geo.lat", not "address.geo.lat".
                    map.putAll(objectToAliasMap(f.get(obj), f.getName() + ".", ignoreParentFields));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return map;
    }

    public static final Map<String, String> getObjectFiledEntry(Collection collection, boolean ignoreParentFields){
        // A null or empty collection gives an immutable empty map.
        if(collection==null||collection.isEmpty()){
            return Collections.emptyMap();
        }
        Map<String, String> map=new HashMap<>();
        for (Object obj:collection){
            map.putAll(objectToMap(obj, ignoreParentFields));
        }
        return map;
    }

    /**
     * Map转为url参数拼接的路径参数
     * @param map
     * @return
     */
    public static final String mapToUrlParams(Map<String, String> map){
        StringBuilder stringBuilder=new StringBuilder("");
        if(map!=null&&!map.isEmpty()){
            map.forEach((key, value) -> {
                // Values are appended as they are, with no URL encoding, in map iteration order.
                stringBuilder.append(key).append("=").append(value).append("&");
            });
            // Drops the trailing "&", so {a=1, b=2} becomes "a=1&b=2"; a null or empty map gives
            // "".
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }

    /**
     * 将对象自身声明的字段转为map，值为空的字段跳过。
     * @param obj 需要转换的对象
     * @return 如果obj为空，返回null，否则返回转好的map
     */
    public static Map<String,String> simpleObjectToMap(Object obj){
        if(obj==null){
            return null;
        }
        Map<String,String> map=new HashMap<>();
        // Takes only the class's own fields with no modifier filter, so static fields are included
        // too.
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        try {
            for (Field field:declaredFields){
                field.setAccessible(true);
                Object o = field.get(obj);
                if(o==null){
                    continue;
                }
                map.put(field.getName(),o.toString());
            }
        }catch (IllegalAccessException e){
            // An access failure stops the loop, and the map built so far is returned.
            e.printStackTrace();
        }
        return map;
    }

    public static void main(String[] args) throws Exception{
    }

    public static String toUpperCase(String parameter){
        if (parameter != null) {
            // Uses the default locale's case rules; null passes through as null.
            return parameter.toUpperCase();
        }
        else {
            return null;
        }
    }

}
