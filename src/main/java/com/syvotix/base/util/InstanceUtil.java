/*
 * Reflection helpers that read the generic type arguments of an object's direct superclass and
 * create an instance of one of them. instanceBy1stTypeparam calls getTypeArgClass with index 0 and
 * then the no-argument constructor. Both log failures and return null instead of throwing.
 */
package com.syvotix.base.util;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.ParameterizedType;

public class InstanceUtil {

	/**
	 * 获取第0个泛型实例
	 */
	public static <T> T instanceBy1stTypeparam(Object o) {
		Object t = null;
		Class<?> entityClass = getTypeArgClass(o, 0);
		try {
			// A null class from getTypeArgClass throws here and is caught, so the result is null.
			// The type also needs an accessible no-argument constructor.
			t = entityClass.newInstance();
			LogUtils.e(o.getClass().getName() + " 第0个泛型的实例：" + t.toString());
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return (T) t;
	}

	/**
	 * 通过反射获取 object 对象 的第N个泛型参数类型 TClass
	 *
	 * @param index 泛型参数按声明的先后顺序，从0开始计
	 */
	public static Class getTypeArgClass(Object object, int index) {
		Class<?> entityClass = null;
		try {
			// For a class declared as extending BaseVAChild<SomeVM>, index 0 yields SomeVM. A
			// superclass that is not parameterized, an index past the argument count, or an
			// argument that is a type variable rather than a class all throw, and the method
			// returns null.
			entityClass = (Class<?>) ((ParameterizedType) object.getClass()
					.getGenericSuperclass())
					.getActualTypeArguments()[index];
			LogUtils.e(object.getClass().getName() + " 第" + index + "个泛型参数：" + entityClass.getName());
		} catch (Exception e) {
			LogUtils.e("获取 " + object.getClass().getName() + " 第" + index + "个泛型参数失败：" + e);
		}
		return entityClass;
	}
}
