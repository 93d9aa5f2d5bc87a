package com.belrito.commonlib.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 读取泛型参数的实际类型
 */
public class GenericTypeUtils {
    /**
     * obj 的类的直接父类声明里第 index 个类型参数, 例如 class A extends B&lt;List&lt;String&gt;&gt; 得到
     * List&lt;String&gt;. 父类没有写类型参数时抛 ClassCastException.
     */
    public static Type getSuperclassTypeArgument(Object obj, int index) {
        Type superclass = obj.getClass().getGenericSuperclass();
        return ((ParameterizedType) superclass).getActualTypeArguments()[index];
    }
}
