package com.solrinex.api.inflate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills plain objects from a JSONObject by reflection, matching each field to a key by its name or
 * its JsonKey value.
 */
public class AutomatedInflater {



    /**
     * Create a new POJO from a JSONObject
     * 
     * @param jsonObject JSONObject to use
     * @param clazz class of the POJO
     * @return the filled POJO, or null if it cannot be created or jsonObject is null
     */
    public static <T> T getBean(JSONObject jsonObject, Class<T> clazz) {
        T bean;

        try {
            // Needs a public no-argument constructor; any failure, including a missing one, yields
            // null instead of an exception.
            bean = clazz.getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }

        return getBean(jsonObject, clazz, bean);
    }

    /**
     * Create a new POJO from a JSONObject and an instance.
     * 
     * @param jsonObject JSONObject to use
     * @param clazz class of the POJO
     * @param bean instance of the POJO
     * @return the filled POJO, or null if it cannot be created or jsonObject is null
     */
    public static <T> T getBean(JSONObject jsonObject, Class<T> clazz, T bean) {
        // Checked before creating the bean, so a null object never costs a constructor call.
        if (jsonObject == null) {
            return null;
        }

        if (bean == null) {
            try {
                bean = clazz.getConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        // Collect the fields of the class and of all its superclasses

        List<Field> fieldsList = new ArrayList<Field>();
        // Only clazz's own declared fields plus its superclasses' are read; subclass fields of a
        // passed-in bean are skipped.
        fieldsList.addAll(Arrays.asList(clazz.getDeclaredFields()));

        Class<?> nextClazz = clazz;
        // Stops before Object, so its fields are never added; an interface or Object itself as
        // clazz would make getSuperclass return null and throw here.
        while (nextClazz.getSuperclass() != Object.class) {
            // Get parent hierarchy
            nextClazz = nextClazz.getSuperclass();
            fieldsList.addAll(Arrays.asList(nextClazz.getDeclaredFields()));
        }

        for (Field field : fieldsList) {
            // Lets private fields be written directly when no setter is named.
            field.setAccessible(true);

            String realKey = field.getName();

            JsonKey annotInfo = field.getAnnotation(JsonKey.class);

            if (annotInfo != null) {
                realKey = annotInfo.value();
            }

            // Absent keys leave the field untouched, so the bean's prior or default value stays.
            if (jsonObject.has(realKey)) {
                try {
                    Object value = getValueFromClassAndName(jsonObject, field);

                    // Try to set with a setter
                    if (annotInfo != null && annotInfo.setter() != null
                            && annotInfo.setter().length() > 0) {
                        // Get method
                        Method method = bean.getClass().getMethod(annotInfo.setter(),
                                field.getType());
                        // Try to set with set method
                        method.invoke(bean, value);
                    } else {
                        // set field
                        field.set(bean, value);
                    }

                } catch (Exception e) {
                    // A failed field is logged and skipped; the rest of the bean is still filled.
                    e.printStackTrace();
                }

            }
        }

        // May be partly filled when some fields failed to convert or set.
        return bean;
    }

    /**
     * Converts the JSON value under the field's key to the field's declared type, or returns null
     * when the JSON type does not match.
     */
    private static Object getValueFromClassAndName(JSONObject jsonObject, Field field) {
        Object parsedValue;
        String realKey = field.getName();
        JsonKey annotInfo = field.getAnnotation(JsonKey.class);

        if (annotInfo != null) {
            realKey = annotInfo.value();
        }

        Class<?> valueClazz = field.getType();
        // Begin spaghetti if-else
        try {
            if (valueClazz == String.class) {
                String value = jsonObject.getString(realKey);
                parsedValue = value;
            } else if (valueClazz == int.class) {
                // getInt coerces numeric strings and truncates doubles, so "3" and 3.7 both give
                // 3.
                int value = jsonObject.getInt(realKey);
                parsedValue = value;
            } else if (valueClazz == float.class) {
                // Floats go through the string form, so a JSON number like 1.5 is parsed from
                // "1.5".
                String value = jsonObject.getString(realKey);
                parsedValue = Float.parseFloat(value);
            } else if (valueClazz == long.class) {
                long value = jsonObject.getLong(realKey);
                parsedValue = value;
            } else if (valueClazz == boolean.class) {
                boolean value = jsonObject.getBoolean(realKey);
                parsedValue = value;
            } else if (valueClazz == List.class) {
                // Lists come as an object keyed by "0", "1", ...
                JSONObject value = jsonObject.getJSONObject(realKey);

                List<Object> list = new ArrayList<Object>();

                int counter = 0;
                // Stops at the first missing index, so {"0":…, "2":…} yields only one element.
                while (value.has(String.valueOf(counter))) {
                    JSONObject entry = value.getJSONObject(String.valueOf(counter));

                    // annotInfo must be present with a type for list fields; without it this
                    // throws a NullPointerException outside the JSONException catch.
                    Object obj = getBean(entry, annotInfo.type());
                    list.add(obj);

                    counter++;
                }
                parsedValue = list;

            } else {
                // If it is nothing of the above, try using the bean

                try {
                    // Nested objects are inflated as beans of the field type.
                    JSONObject jsonInner = jsonObject.getJSONObject(realKey);

                    Object value = getBean(jsonInner, valueClazz);
                    parsedValue = value;
                } catch (Exception e) {
                    // Neither... Let's try with an object
                    parsedValue = jsonObject.get(realKey);
                }

            }

        } catch (JSONException jsone) {
            // A JSON type mismatch gives null, which then fails to set on primitive fields and is
            // logged by the caller.
            parsedValue = null;
        }

        // End spaghetti if-else

        return parsedValue;
    }

}
