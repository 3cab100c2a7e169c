// Stand-in for Firebase Storage: a path under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;
import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference((path + "/" + child).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putFile(Uri uri) {
        // Copies into the temp folder instead of uploading to Cloud Storage.
        return new UploadTask(uri, new File(System.getProperty("java.io.tmpdir"), "firebase-storage/" + path));
    }
}
