// Stand-in for the Fetch download manager: records downloads (url -> file); removeAll forgets them, deleteAll also deletes their files.
package com.tonyodev.fetch2;

import android.content.Context;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Fetch {
    private static Fetch instance;
    private final Map<String, String> downloads = new LinkedHashMap<>();

    public static synchronized Fetch getDefaultInstance(Context context) {
        if (instance == null) instance = new Fetch();
        return instance;
    }

    public synchronized Fetch enqueue(String url, String file) {
        // Only recorded, keyed by file, and nothing is downloaded, unlike Fetch, which fetches the
        // file.
        downloads.put(file, url);
        return this;
    }

    public synchronized Map<String, String> getDownloads() {
        return new LinkedHashMap<>(downloads);
    }

    public synchronized Fetch removeAll() {
        downloads.clear();
        return this;
    }

    public synchronized Fetch deleteAll() {
        for (String file : downloads.keySet()) new File(file).delete();
        downloads.clear();
        return this;
    }
}
