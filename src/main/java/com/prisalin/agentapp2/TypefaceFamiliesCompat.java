/*
 * Creates a Typeface from one font family by calling Typeface's createFromFamiliesWithDefault
 * through reflection.
 */
package com.prisalin.agentapp2;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceFamiliesCompat extends TypefaceCompat2 {

    @Override
    protected Typeface createTypeface(Object family) {
        // The method takes an array of families, so the single family is wrapped in a one-element
        // array of familyType.
        Object familyArray = Array.newInstance(familyType, 1);
        Array.set(familyArray, 0, family);
        try {
            // Passes sans-serif as the fallback name and -1 for both int arguments. Reflection
            // failures are rethrown as unchecked exceptions.
            return (Typeface) createFamiliesMethod.invoke(null, familyArray, "sans-serif",
                    -1,
                    -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method getFamiliesMethod(Class<?> familyClass) throws NoSuchMethodException {
        // The array exists only to obtain its class as the parameter type, and setAccessible
        // allows the call even when the method is not public.
        Object arrayInstance = Array.newInstance(familyClass, 1);
        Method m = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", arrayInstance.getClass(),
                String.class, int.class, int.class);
        m.setAccessible(true);
        return m;
    }
}
