/*
 * Wraps Java object serialization for files and byte arrays. Each stream is closed by
 * try-with-resources. Any exception is logged rather than thrown, so callers see only a null or
 * possibly empty result. readObject and writeObject just delegate to their file counterparts.
 */
package com.nortafen.m2m.internal.util;

import com.nortafen.m2m.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from files and byte arrays. Failures are logged; a read of a file
 * that is missing or can't be read returns null.
 */
public class IoUtil {
    public static final String TAG = "inmarket." + IoUtil.class.getSimpleName();

    public static Object readObjectFromFile(File file) {
        // A missing file returns null without logging; only failures of an actual read are logged.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.mainLogger.logException(TAG, "Error reading " + file, e);
            return null;
        }
    }

    public static Object readObject(File file) {
        return readObjectFromFile(file);
    }

    public static void writeObjectToFile(File file, Serializable object) {
        // Creates or truncates the file. A failure is only logged, so the caller gets no signal
        // that the write failed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.mainLogger.logException(TAG, "Error writing " + file, e);
        }
    }

    public static void writeObject(File file, Serializable object) {
        writeObjectToFile(file, object);
    }

    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.mainLogger.logException(TAG, "Error serializing", e);
        }
        // The array is returned even after a failure, so it may be empty or incomplete rather than
        // null.
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) {
        // Null or corrupt data throws inside the try, is logged and yields null, as a failed file
        // read does.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            Log.mainLogger.logException(TAG, "Error deserializing", e);
            return null;
        }
    }
}
