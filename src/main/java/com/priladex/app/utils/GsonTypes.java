/*
 * Each TypeToken is an anonymous subclass, which keeps the generic type past erasure so Gson can
 * read and write List<MediaSection> and AppConfig by these Type objects. The values are built
 * once, when the class is initialised.
 */
package com.priladex.app.utils;

import com.google.gson.reflect.TypeToken;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.MediaSection;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson types of the cached files: tabs_name.json holds an AppConfig; home_data.json and the tab
 * caches hold a List of MediaSection (read with modelListType, written with secondModelListType).
 */
public class GsonTypes {

    public static final Type modelType = new TypeToken<AppConfig>() {
    }.getType();

    public static final Type modelListType = new TypeToken<List<MediaSection>>() {
    }.getType();

    /**
     * The same List<MediaSection> type as modelListType, built from its own TypeToken.
     */
    public static final Type secondModelListType = new TypeToken<List<MediaSection>>() {
    }.getType();
}
