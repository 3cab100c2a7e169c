// Stand-in for Firebase Storage upload: copies the file's bytes into the local storage folder on the main thread.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public class TaskSnapshot {
        private final long transferred, total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    UploadTask(Uri uri, File target) {
        // The whole copy runs later on the main thread, unlike Firebase, which uploads on
        // background threads.
        new Handler(Looper.getMainLooper()).post(() -> run(uri, target));
    }

    private void run(Uri uri, File target) {
        long done = 0;
        try (InputStream in = open(uri)) {
            long total = "file".equals(uri.getScheme()) ? new File(uri.getPath()).length() : in.available();
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    progress(new TaskSnapshot(done, Math.max(total, done)));
                }
            }
            finish(new TaskSnapshot(done, done), null);
        } catch (Exception e) {
            finish(null, e);
        }
    }

    private static InputStream open(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        // The app's ContentResolver, for content:// picks.
        Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app.getContentResolver().openInputStream(uri);
    }
}
