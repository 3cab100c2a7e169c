/*
 * Builds a short Firebase Dynamic Link for a content item, then opens a share chooser carrying
 * that link, a text message and the app logo as an image. generateDynamicLink requests the link
 * asynchronously. The completion callback writes the logo to a PNG file if it is not there yet and
 * exposes it through a FileProvider URI. It then composes a message by content type and starts the
 * chooser from the application context. If building the link fails, the error is logged and shown
 * as a toast.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.R;
import com.tornevo.core.utils.AppUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class DynamicLinksViewModel extends AndroidViewModel {
    /**
     * Kept so the asynchronous callback can reach resources, storage and startActivity after the
     * constructor returns.
     */
    Application application;
    public DynamicLinksViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    public void generateDynamicLink(String contentId, String firebasePostTitle, String contentType) {
        // Example: contentType "courses" and contentId "42" give a deep link ending in
        // /courses/42, which the short link then wraps.
        String link = "http://content.share-app.example/" + contentType + "/" + contentId;

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://links.share-app.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.sample_academy")
                        .setMinimumVersion(1)
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Log.d("Link", shortLink.toString());
                            // Replaces the process VM policy with one built with no detections,
                            // discarding any policy set earlier.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            Bitmap logo = BitmapFactory.decodeResource(application.getResources(), R.drawable.app_logo);
                            String fileDir = AppUtil.getNewSaveDir(application);
                            // The file name is fixed, so one logo file serves every share; once it
                            // exists it is reused and not rewritten.
                            String fileName = String.format("%s_share.png", "sample_academy");
                            File file = new File(fileDir, fileName);
                            if (!file.exists()) {
                                FileOutputStream fos = null;
                                try {
                                    // If opening the stream throws, fos stays null and the flush
                                    // and close below are skipped.
                                    fos = new FileOutputStream(file);
                                    logo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (fos != null) {
                                        fos.flush();
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The authority is the package name plus ".provider" and has to equal
                            // the provider authority declared in the manifest, or getUriForFile
                            // throws.
                            Uri uri = FileProvider.getUriForFile(
                                    application,
                                    application.getApplicationContext()
                                            .getPackageName()
                                            + ".provider",//This should match the authority in android manifest
                                    file);
                            Timber.e(uri.toString());
                            String message = "";
                            // Type names match ignoring case; a contentType other than
                            // test-series, courses or books leaves the message empty, so only the
                            // image is shared.
                            if (contentType.equalsIgnoreCase("test-series")) {
                                // A title containing the exact uppercase word PREVIOUS picks the
                                // previous-paper wording instead of the test-series one.
                                message = application.getResources().getString(R.string.test_series_get) + " \"" + firebasePostTitle + "\" "
                                        + (firebasePostTitle.contains("PREVIOUS") ? application.getResources().getString(R.string.prev_paper_from) : application.getResources().getString(R.string.test_series_from)) + "\n" + shortLink.toString();
                            } else if (contentType.equalsIgnoreCase("courses")) {
                                message = application.getResources().getString(R.string.course_get) + " \"" + firebasePostTitle + "\" "
                                        + application.getResources().getString(R.string.course_get_from) + "\n" + shortLink.toString();
                            } else if (contentType.equalsIgnoreCase("books")) {
                                message = application.getResources().getString(R.string.get) + " \"" + firebasePostTitle + "\" "
                                        + application.getResources().getString(R.string.book_get_from) + "\n" + shortLink.toString();
                            }
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // Starting an activity from the application context needs
                            // FLAG_ACTIVITY_NEW_TASK, so both the share intent and its chooser
                            // carry it.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT,message);
                            shareIntent.setType("image/*");
                            Intent intent = Intent.createChooser(shareIntent, "Share with");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Start a chooser to let the user pick which app will service this Intent
                            application.startActivity(intent);
                        } else {
                            // Only the exception text is logged; the user sees a short toast and
                            // no share starts.
                            Log.d("Fail", task.getException().toString());
                            Toast.makeText(application, "Couldn't generate link..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
