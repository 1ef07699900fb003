/*
 * Holds the same Type object as GsonTypes.modelType, copied when the class is initialised.
 */
package com.priladex.app.utils;

import java.lang.reflect.Type;

/**
 * Another name for {@link GsonTypes#modelType} (the AppConfig of tabs_name.json).
 */
public class JsonTypes {

    public static final Type modelType = GsonTypes.modelType;
}
