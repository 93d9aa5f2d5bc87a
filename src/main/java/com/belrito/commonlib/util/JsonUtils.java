/*
 * Turns a Serializable object into bytes and back using Java object serialization, not JSON text;
 * both methods print any exception and return null instead of throwing.
 */
package com.belrito.commonlib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JsonUtils {
    public static byte[] serialize(Serializable sobj) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(sobj);
            // Closing the object stream before calling toByteArray flushes its buffered data into
            // the byte array, so the array holds the complete object.
            objectOutputStream.close();
            buf = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    public static Object deserialize(byte[] buf) {
        Object result = null;

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);

            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

            // The caller must cast the result; a null or corrupt array, or a class that cannot be
            // loaded, ends in null.
            result = objectInputStream.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
