/*
 * Maps org.json values onto Java objects by reflection. The public parse methods all pass into
 * fill. fill creates the target with its no-arg constructor and walks the class and then its
 * superclasses, routing each present, non-null key either through a matching setter or by writing
 * the field directly. convert chooses the conversion from the target's declared generic type and
 * recurses into fill for nested objects, and into itself for arrays, collections and maps. Any
 * JSONException is rethrown by the public methods as IllegalArgumentException, while runtime
 * exceptions thrown by setters pass through unchanged.
 */
package com.evlenix.papertape.android.util;

import com.evlenix.papertape.android.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * JSON 与实体之间的转换。
 * <p>
 * JSON 的键就是实体的字段名；有 set+字段名（首字母大写）的方法时通过它赋值（setter 里可能有副作用，
 * 例如登录结果把会话写进 ServiceClient），否则直接写字段。父类的字段一并填充，静态、transient 字段和
 * BaseEntity.ServerUrl 跳过；JSON 中缺少或为 null 的键保留默认值，多余的键忽略。
 */
public class JSONHelper {

	/**
	 * Tried in this order by toDate with Locale.US. The longer pattern comes first because
	 * SimpleDateFormat.parse accepts a matching prefix, so trying "yyyy-MM-dd" first would accept
	 * a date-time and drop its time.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
			"EEE MMM dd HH:mm:ss zzz yyyy" };

	/**
	 * 文本不是 JSON 对象或内容无法转换时抛出 IllegalArgumentException
	 */
	public static <T> T parseObject(String jsonString, Class<T> clazz) {
		try {
			// A null string yields an empty instance through fill; text that is not an object,
			// such as "[1]", makes the JSONObject constructor throw.
			return fill(jsonString == null ? null : new JSONObject(jsonString), clazz);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * json 为 null 时返回一个空实例；内容无法转换时抛出 IllegalArgumentException
	 */
	public static <T> T parseObject(JSONObject json, Class<T> clazz) {
		try {
			return fill(json, clazz);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * 把数组的每一项转换成 itemClass；jsonArray 为 null 时返回空列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseCollection(JSONArray jsonArray, Class<?> collectionClass, Class<T> itemClass) {
		// collectionClass only chooses the list implementation; null, an interface or an abstract
		// class falls back to ArrayList.
		List<T> list = newList(collectionClass);
		if (jsonArray == null) {
			return list;
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// JSON nulls are kept as null entries so list positions match array positions.
				if (jsonArray.isNull(i)) {
					list.add(null);
				} else {
					list.add((T) convert(jsonArray.get(i), itemClass));
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return list;
	}

	/**
	 * 把（可嵌套 Map、List 的）HashMap 写成 JSON 文本
	 */
	public static String formatHashMap(HashMap<String, Object> map) {
		if (map == null) {
			return null;
		}
		return new JSONObject(map).toString();
	}

	/**
	 * Subclass fields are visited before superclass fields, so a key matching fields at both
	 * levels is applied to each of them.
	 */
	private static <T> T fill(JSONObject json, Class<T> clazz) throws JSONException {
		T object = newInstance(clazz);
		if (json == null) {
			return object;
		}
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Skips static fields, transient fields, compiler-generated fields, and
				// BaseEntity's ServerUrl even when the JSON carries that key.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| (c == BaseEntity.class && field.getName().equals("ServerUrl"))) {
					continue;
				}
				String name = field.getName();
				// A missing or null key leaves whatever value the constructor set.
				if (!json.has(name) || json.isNull(name)) {
					continue;
				}
				Object value = json.get(name);
				// The setter is searched from the concrete class, not from c, so a subclass
				// override also receives values for a superclass field.
				Method setter = findSetter(clazz, field);
				if (setter != null) {
					// The setter's parameter type drives the conversion, and it may differ from
					// the field type when no exact match was found.
					Object converted = convert(value, setter.getGenericParameterTypes()[0]);
					invoke(setter, object, converted);
				} else {
					Object converted = convert(value, field.getGenericType());
					// Passing null into a primitive through Field.set would throw, so the default
					// value is kept instead.
					if (converted == null && field.getType().isPrimitive()) {
						continue;
					}
					try {
						field.setAccessible(true);
						field.set(object, converted);
					} catch (IllegalAccessException e) {
						throw new JSONException("cannot set " + name + ": " + e);
					}
				}
			}
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> newList(Class<?> collectionClass) {
		// Only concrete List classes are instantiated: LinkedList.class gives a LinkedList, while
		// List.class or Set.class gives an ArrayList. Class.newInstance needs an accessible no-arg
		// constructor, and any failure falls back to ArrayList.
		if (collectionClass != null && List.class.isAssignableFrom(collectionClass)
				&& !collectionClass.isInterface() && !Modifier.isAbstract(collectionClass.getModifiers())) {
			try {
				return (List<T>) collectionClass.newInstance();
			} catch (Exception e) {
				// 无法实例化时用 ArrayList
			}
		}
		return new ArrayList<T>();
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(Class<?> raw) throws JSONException {
		// A concrete type such as HashSet is built directly. Interfaces map to TreeSet for
		// SortedSet, to LinkedHashSet (keeping JSON order) for other sets, and to LinkedList for
		// types it can stand in for, such as Queue or Deque.
		if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
			return (Collection<Object>) newInstance(raw);
		}
		if (SortedSet.class.isAssignableFrom(raw)) {
			return new TreeSet<Object>();
		}
		if (Set.class.isAssignableFrom(raw)) {
			return new LinkedHashSet<Object>();
		}
		if (raw.isAssignableFrom(LinkedList.class)) {
			return new LinkedList<Object>();
		}
		throw new JSONException("cannot create " + raw.getName());
	}

	private static <T> T newInstance(Class<T> clazz) throws JSONException {
		try {
			// setAccessible lets private no-arg constructors work; a class with no no-arg
			// constructor fails with JSONException.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new JSONException("cannot create " + clazz.getName() + ": " + e);
		}
	}

	private static Method findSetter(Class<?> clazz, Field field) {
		String name = field.getName();
		// For example, field "name" looks for "setName". A setter whose parameter type equals the
		// field type wins at once; otherwise the first one-argument instance method with that name
		// is kept, in getDeclaredMethods order.
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method candidate = null;
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
						&& !Modifier.isStatic(method.getModifiers())) {
					if (method.getParameterTypes()[0] == field.getType()) {
						return method;
					}
					if (candidate == null) {
						candidate = method;
					}
				}
			}
		}
		return candidate;
	}

	private static void invoke(Method setter, Object object, Object value) throws JSONException {
		// A null reaching a primitive parameter would make the reflective call fail, so the call
		// is skipped and the default is kept.
		if (value == null && setter.getParameterTypes()[0].isPrimitive()) {
			return;
		}
		try {
			setter.setAccessible(true);
			setter.invoke(object, value);
		} catch (Exception e) {
			// Reflection wraps the setter's own exception; unwrapping lets a RuntimeException from
			// the setter reach the caller unchanged, past the JSONException handling in
			// parseObject.
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new JSONException("cannot call " + setter.getName() + ": " + cause);
		}
	}

	/**
	 * 按目标类型转换一个 JSON 值（数字与字符串之间宽松转换）
	 */
	private static Object convert(Object value, Type type) throws JSONException {
		// JSONObject.NULL is the org.json null sentinel and is treated the same as null.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		Class<?> raw = rawClass(type);

		if (raw == String.class || raw == CharSequence.class) {
			// Other values are stringified: 12 becomes "12", true becomes "true", and a nested
			// object becomes its JSON text.
			return value instanceof String ? value : value.toString();
		}
		if (raw == int.class || raw == Integer.class) {
			// Numbers narrow the usual Java way: "3.9" parses to the double 3.9 and intValue gives
			// 3.
			return toNumber(value).intValue();
		}
		if (raw == long.class || raw == Long.class) {
			return toNumber(value).longValue();
		}
		if (raw == double.class || raw == Double.class) {
			return toNumber(value).doubleValue();
		}
		if (raw == float.class || raw == Float.class) {
			return toNumber(value).floatValue();
		}
		if (raw == short.class || raw == Short.class) {
			return toNumber(value).shortValue();
		}
		if (raw == byte.class || raw == Byte.class) {
			return toNumber(value).byteValue();
		}
		if (raw == boolean.class || raw == Boolean.class) {
			return toBoolean(value);
		}
		if (raw == Date.class) {
			return toDate(value);
		}
		// An Object target keeps the raw org.json value: JSONObject, JSONArray, String, Number or
		// Boolean.
		if (raw == Object.class) {
			return value;
		}
		if (raw == JSONObject.class || raw == JSONArray.class) {
			// A value that is not already of the requested kind is treated as JSON text and
			// parsed.
			return raw.isInstance(value) ? value : new JSONTokener(value.toString()).nextValue();
		}
		if (raw.isEnum()) {
			// Enum.valueOf matches the exact, case-sensitive constant name and throws
			// IllegalArgumentException for an unknown name.
			return toEnum(raw, value.toString());
		}
		if (raw.isArray()) {
			JSONArray array = toJSONArray(value);
			// The generic component type is kept so that elements of, for example, List<String>[]
			// convert with their full type.
			Type componentType = type instanceof GenericArrayType
					? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
			Object result = Array.newInstance(raw.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				Object item = array.isNull(i) ? null : convert(array.get(i), componentType);
				// Array.set rejects null for primitive arrays, so null elements stay at 0 or false
				// there.
				if (item != null || !raw.getComponentType().isPrimitive()) {
					Array.set(result, i, item);
				}
			}
			return result;
		}
		if (Collection.class.isAssignableFrom(raw)) {
			JSONArray array = toJSONArray(value);
			// typeArgument falls back to Object for a raw collection, so its items stay as
			// org.json values.
			Type itemType = typeArgument(type, 0);
			// For a Set target the ArrayList built here is not an instance, so it is copied into
			// newCollection's set and duplicates drop out: ["a","a"] for Set<String> gives {a}.
			List<Object> list = newList(raw);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.isNull(i) ? null : convert(array.get(i), itemType));
			}
			if (raw.isInstance(list)) {
				return list;
			}
			Collection<Object> collection = newCollection(raw);
			collection.addAll(list);
			return collection;
		}
		if (Map.class.isAssignableFrom(raw)) {
			JSONObject object = toJSONObject(value);
			Type valueType = typeArgument(type, 1);
			// The result is always a HashMap with String keys; the second type argument decides
			// how the values convert.
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.isNull(key) ? null : convert(object.get(key), valueType));
			}
			return map;
		}
		// 嵌套的实体
		return fill(toJSONObject(value), raw);
	}

	/**
	 * Reduces a Type to a Class: List<String> becomes List, T[] becomes an array class, "? extends
	 * Foo" becomes Foo, and type variables become Object.
	 */
	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
			return Array.newInstance(component, 0).getClass();
		}
		if (type instanceof WildcardType) {
			Type[] upper = ((WildcardType) type).getUpperBounds();
			return upper.length > 0 ? rawClass(upper[0]) : Object.class;
		}
		return Object.class;
	}

	/**
	 * Index 0 is a collection's element type and index 1 is a Map's value type; raw types and
	 * missing arguments give Object.
	 */
	private static Type typeArgument(Type type, int index) {
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			if (args.length > index) {
				return args[index];
			}
		}
		return Object.class;
	}

	private static Number toNumber(Object value) throws JSONException {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			// true counts as 1 and false as 0.
			return ((Boolean) value) ? 1 : 0;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			// A blank string counts as 0 rather than as an error.
			return 0;
		}
		try {
			// A decimal point or an exponent selects double, otherwise long: "42" gives 42L and
			// "1e3" gives 1000.0, while "0x10" fails with JSONException.
			if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
				return Double.parseDouble(text);
			}
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new JSONException("not a number: " + text);
		}
	}

	private static Boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// Any non-zero number is true; text is true only for "true" in any case or "1", so
			// "yes" is false.
			return ((Number) value).doubleValue() != 0;
		}
		String text = value.toString().trim();
		return text.equalsIgnoreCase("true") || text.equals("1");
	}

	/**
	 * 接受毫秒数、"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 和 Date.toString() 的格式
	 */
	private static Date toDate(Object value) throws JSONException {
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			// A blank string gives null, which a non-primitive field or setter receives as is.
			return null;
		}
		// An all-digit string is read as epoch milliseconds: "1500" means 1500 ms after the epoch.
		if (text.matches("-?\\d+")) {
			return new Date(Long.parseLong(text));
		}
		for (String pattern : DATE_FORMATS) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(text);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		throw new JSONException("not a date: " + text);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object toEnum(Class<?> raw, String name) {
		return Enum.valueOf((Class<? extends Enum>) raw, name);
	}

	private static JSONArray toJSONArray(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		// String values are parsed again, so an array or object may arrive as JSON text such as
		// "[1,2]".
		return new JSONArray(value.toString());
	}

	private static JSONObject toJSONObject(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		return new JSONObject(value.toString());
	}
}
