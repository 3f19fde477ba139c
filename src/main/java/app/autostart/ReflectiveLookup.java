package app.autostart;

import app.text.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveLookup {
    public static String lookup(String key) {
        String fallbackValue = StringDecoder.decode("", "");
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode("", ""));
            Method lookupMethod = targetClass.getDeclaredMethod(StringDecoder.decode("", ""), String.class);
            return (String) lookupMethod.invoke(targetClass, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
        return fallbackValue;
    }
}
