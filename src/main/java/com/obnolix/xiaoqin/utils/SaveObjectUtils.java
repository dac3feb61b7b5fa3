/*
 * Stores and reads values in the SharedPreferences file named at construction. setObject turns an
 * object into bytes with Java serialization, Base64-encodes them and saves the string under a key.
 * getObject reverses those steps, so it reads only values written by setObject. getValue reads
 * plain Integer, String, Boolean, Long and Float preferences.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SaveObjectUtils {

    private Context context;
    private String name;

    public SaveObjectUtils(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Throws a RuntimeException when the instance was built with a null context.
     */
    public <T> T getValue(String key, Class<T> clz) {
        if (context == null)
            throw new RuntimeException("请先调用带有context，name参数的构造！");
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return getValue(key, clz, sp);
    }

    public void setObject(String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(baos);
            // The object must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is caught here, so nothing is stored
            // and the caller gets no signal.
            out.writeObject(object);
            //将对象转换为byte然后用Base64编码成为字符串
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            // commit writes the preference file synchronously before returning.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        T t = null;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // An absent key returns null. Read or class-loading failures are printed and also return
        // null, so callers cannot tell these cases apart.
        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked, so a stored object of another class shows up as a
                // ClassCastException only where the caller uses the result.
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null)
                        bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return t;
    }

    /**
     * Integer, String, Boolean, Long and Float are read with the matching getter; for any other
     * class the result is null.
     */
    private <T> T getValue(String key, Class<T> clz, SharedPreferences sp) {
        // An absent key gives the type's default: 0, an empty string, false, 0L or 0f.
        if (clz == Integer.class) {
            return (T) Integer.valueOf(sp.getInt(key, 0));
        } else if (clz == String.class) {
            return (T) sp.getString(key, "");
        } else if (clz == Boolean.class) {
            return (T) Boolean.valueOf(sp.getBoolean(key, false));
        } else if (clz == Long.class) {
            return (T) Long.valueOf(sp.getLong(key, 0L));
        } else if (clz == Float.class) {
            return (T) Float.valueOf(sp.getFloat(key, 0));
        }
        return null;
    }

}
