/*
 * Lets greenDAO store list and array properties as JSON text. Each nested subclass fixes T, the
 * constructor reads that type argument from the subclass, and Gson uses it both to parse and to
 * write the column value.
 */
package com.belrito.market.data;

import com.google.gson.Gson;
import com.belrito.commonlib.util.GenericTypeUtils;
import com.belrito.market.bean.AdBean;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.Pic;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonTypeConverter<T> implements org.greenrobot.greendao.converter.PropertyConverter<T, String> {
    private Type mType;

    public JsonTypeConverter() {
        // The type comes from the subclass's declared superclass. Each converter must therefore be
        // a subclass that names T concretely, like the four below.
        mType = GenericTypeUtils.getSuperclassTypeArgument(this, 0);
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue, mType);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    public static class StringArrayConverter extends JsonTypeConverter<String[]> {
    }

    public static class PicListConverter extends JsonTypeConverter<List<Pic>> {
    }

    public static class AdListConverter extends JsonTypeConverter<List<AdBean>> {
    }

    public static class AppTagListConverter extends JsonTypeConverter<List<AppTag>> {
    }
}
