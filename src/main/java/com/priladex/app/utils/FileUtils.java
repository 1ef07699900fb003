/*
 * Reads and writes whole text files by plain name in the app's private files directory, always as
 * UTF-8. fileExists lets a caller check for a cache before readFile, which returns null instead of
 * throwing; writeFile replaces the file in one pass, so a later readFile returns exactly the data
 * written.
 */
package com.priladex.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Cache files under plain names in the app's private files directory (context.getFilesDir()).
 */
public class FileUtils {

    public static boolean fileExists(Context context, String fileName) {
        // The name is resolved inside getFilesDir(), so "home_data.json" means that file directly
        // in that directory.
        return new File(context.getFilesDir(), fileName).exists();
    }

    /**
     * Returns the whole file as text, or null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File(context.getFilesDir(), fileName)), StandardCharsets.UTF_8))) {
            // Reads in 8192-char chunks until read returns -1; an empty file returns an empty
            // string, not null.
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file ends here too, because FileNotFoundException is an IOException.
            return null;
        }
        return builder.toString();
    }

    /**
     * Replaces the file's content with the given text.
     */
    public static void writeFile(Context context, String fileName, String data) {
        // FileOutputStream opened without append creates the file or truncates it;
        // try-with-resources closes the writer even when write fails, and failures are only
        // printed.
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(context.getFilesDir(), fileName)), StandardCharsets.UTF_8)) {
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
