/*
 * Lets greenDAO store a List<String> property as JSON text through Gson and read it back. A null
 * or empty list is stored as NULL, so an empty list reads back as null rather than as an empty
 * list.
 */
package com.lin.xiahszxing.Bean.SQL;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class String_Converter implements PropertyConverter<List<String>,String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue==null){
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
        // List<String> instead of a list of untyped objects.
        TypeToken<List<String>> typeToken=new TypeToken<List<String>>(){} ;
        return new Gson().fromJson(databaseValue,typeToken.getType()) ;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty==null||entityProperty.size()==0){
            return null;
        } else {
            return new  Gson().toJson(entityProperty);
        }
    }
}
