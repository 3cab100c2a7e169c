// Stand-in for Firebase Dynamic Links: link builder; the short link is prefix + "/" + an id made from the link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String prefix;
        private AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            CRC32 crc = new CRC32();
            crc.update(String.valueOf(link).getBytes(StandardCharsets.UTF_8));
            // Made locally from a base-36 CRC32 of the link, ignoring the Android parameters,
            // unlike Firebase, which asks its server.
            Uri shortLink = Uri.parse(prefix + "/" + Long.toString(crc.getValue(), 36));
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }
}
