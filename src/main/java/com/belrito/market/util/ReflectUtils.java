/*
 * Uses reflection to reach members the public API keeps hidden: an int constant in the platform's
 * internal id class, read by field name, and the typeface of CollapsingToolbarLayout's collapsing
 * text helper. Reflection failures are printed and swallowed, so the caller gets the default value
 * or the toolbar stays unchanged.
 */
package com.belrito.market.util;

import android.graphics.Typeface;
import android.support.design.widget.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * 根据ID名称反射获取资源ID
     * @param iName ID名称
     * @param defultValue 默认值
     * @return 资源ID
     */
    public static int getInternalResId (String iName, int defultValue) {
       try {
           Class<?> c = Class.forName("com.android.internal.R$id");
           Field idRes = c.getDeclaredField(iName);
           idRes.setAccessible(true);
           // The field is static, so it is read with a null receiver; any failure, such as an
           // unknown name, returns defultValue.
           return idRes.getInt(null);
       } catch (Exception e) {
           e.printStackTrace();
           return defultValue;
       }
    }

    public static void setCollapsingTypeface(CollapsingToolbarLayout toolbarLayout, Typeface typeface){
        if(typeface != null){
            try {
                // getDeclaredField looks only at the runtime class itself, so a subclass instance
                // raises NoSuchFieldException and the typeface stays unchanged.
                Field field = toolbarLayout.getClass().getDeclaredField("mCollapsingTextHelper");
                field.setAccessible(true);
                Object object = field.get(toolbarLayout);
                Method method = object.getClass().getDeclaredMethod("setTypefaces", Typeface.class);
                method.setAccessible(true);
                method.invoke(object, typeface);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        }
    }

}
