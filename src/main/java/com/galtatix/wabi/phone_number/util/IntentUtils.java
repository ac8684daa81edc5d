/*
 * Builds and fires Android intents: email composers, WhatsApp sends and chats, Play Store and
 * Facebook pages, browser URLs, app launches, contact inserts, share choosers and feedback mail.
 * Most methods route through startActivitySafely, which first checks that some activity resolves
 * the intent and otherwise does nothing. The Play Store, launchPackage and insertContact paths
 * call startActivity directly instead. Play Store and launchPackage catch
 * ActivityNotFoundException themselves, while insertContact does not.
 */
package com.galtatix.wabi.phone_number.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import timber.log.Timber;

public class IntentUtils {
    /**
     * Sends an email with the specified subject without a pre-filled body to the specified addresses
     */
    public static void sendEmail(Context context, String[] addresses, String subject) {
        // An empty body is passed, so the composer opens with subject and recipients only.
        sendEmailWithBody(context, addresses, subject, "");
    }

    /**
     * Sends an email with the specified subject and body to the specified addresses
     */
    public static void sendEmailWithBody(Context context, String[] addresses, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the resolving apps to mail handlers, while
        // recipients, subject and body travel as extras.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // If no mail app is installed, nothing opens and no error reaches the caller.
        startActivitySafely(context, emailIntent);
    }

    /**
     * Creates a share intent to share to the WhatsApp app
     */
    public static void sendToWhatsApp(Context context, String plainText) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Pinning the package restricts resolution to that one app; if it is missing,
        // startActivitySafely silently skips the send.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, plainText);
        startActivitySafely(context, sendIntent);
    }

    public static void openWhatsAppChat(Context context, String phoneNumber, String plainText) {
        // Strips plus signs, spaces and hyphens, so "+1 555-0100" becomes "15550100", the
        // digits-only form used in the phone query parameter.
        String number = phoneNumber.replace("+", "").replace(" ", "").replace("-", "");

        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
        // The ACTION_MAIN set in the constructor is replaced here, so the intent is actually sent
        // as ACTION_VIEW.
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setPackage("com.whatsapp.w4b");

        if (StringUtils.isNotBlank(plainText)) {
            try {
                // Encoding keeps characters such as spaces and '&' from breaking the query string;
                // if encoding throws, the raw text is appended unchanged below.
                plainText = URLEncoder.encode(plainText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "https://api.whatsapp.com/send?phone=" + number;
        // The text parameter is added only for non-blank text, so a blank message yields a URL
        // with just the phone parameter.
        if (StringUtils.isNotBlank(plainText))
            url += "&text=" + plainText;
        sendIntent.setData(Uri.parse(url));

        startActivitySafely(context, sendIntent);
    }


    /**
     * A null intent, or one no installed activity can handle, is dropped without notice.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) return;

        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Go to the Play Store listing for the app itself
     */
    public static void openPlayStoreForApp(Context context) {
        // With a null context, the application context is used to find the package name and launch
        // the store.
        if (context == null) {
            context = WabiApplication.getAppContext();
        }
        String playPackage = context.getPackageName();
        openPlayStore(context, playPackage);
    }

    /**
     * Go to the Play Store listing of the desired package
     */
    public static void openPlayStore(Context context, String playPackage) {
        openPlayStoreWithParams(context, playPackage, null);
    }

    /**
     * Go to the Play Store listing of the desired package appending the provided params
     */
    public static void openPlayStoreWithParams(Context context, String playPackage, @Nullable String params) {
        try {
            String uri = "market://details?id=" + playPackage;
            if (StringUtils.isNotBlank(params)) {
                // Params are appended verbatim after the id, so the caller must supply its own
                // leading separator such as "&".
                uri += params;
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uri)));
        } catch (android.content.ActivityNotFoundException anfe) {
            // When no app handles the market: scheme, the same listing is retried as an https URL
            // for a browser.
            try {
                String uri = "https://play.google.com/store/apps/details?id=" + playPackage;
                if (StringUtils.isNotBlank(params)) {
                    uri += params;
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri)));
            } catch (android.content.ActivityNotFoundException anfe2) {
                // Both attempts failed; the error is only logged and the caller is not told.
                Timber.e(anfe2, "Couldn't open Play store page");
            }
        }
    }

    /**
     * Share text with a user-specified app.
     */
    public static void shareChooser(Context context, CharSequence title, String txt) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
        Intent shareIntent = Intent.createChooser(sendIntent, title);
        startActivitySafely(context, shareIntent);
    }

    public static void openFacebookPage(Context context) {
        Intent facebookIntent = null;
        // Open native Facebook app
        try {
            // Throws when the package is not installed; that lands in the empty catch below and
            // leaves the intent null.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Check if Facebook App is installed or not
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + context.getString(R.string.fb_page_id)));//Trys to make intent with FB's URI

            // if app is installed and intent cannot resolve because of a disabled FB app
            if (!canResolveIntent(context, facebookIntent)) {
                // An installed but disabled app cannot resolve the fb: URI, so the intent is
                // cleared to force the web fallback.
                facebookIntent = null;
            }
        } catch (Exception e) { // Facebook App is not installed, Will launch the FB url in browser
        }

        // Covers both the not-installed and the cannot-resolve cases with the page URL from
        // resources.
        if (facebookIntent == null) {
            // If FB app is not installed or disabled use the website
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fb_page_url)));
        }
        startActivitySafely(context, facebookIntent);
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // An intent with no handler is silently skipped; the toast shows only if startActivity
            // itself throws.
            startActivitySafely(context, intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_opening_browser, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean launchPackage(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            // No launch intent means the package is absent or has no launcher activity, and is
            // reported as false.
            if (i == null) {
                return false;
            }
            // Adds the launcher category to the intent before starting it.
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (android.content.ActivityNotFoundException anfe) {
            return false;
        }
    }

    public static void insertContact(Context context, @Nullable String name, String phoneNumber, @Nullable Bitmap image) {
        Intent contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

        ArrayList<ContentValues> data = new ArrayList<>();

        //Add image
        if (image != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            // The photo goes in as PNG bytes under the Photo MIME type, the form the contact
            // insert screen reads from the DATA extra.
            contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, compressToPng(image));
            data.add(contentValues);
        }

        // The list is attached even when empty, that is, when no image was given.
        contactIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);

        if (name != null) {
            contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        // Not routed through startActivitySafely, so a device without a contacts editor throws
        // ActivityNotFoundException to the caller.
        context.startActivity(contactIntent);
    }

    private static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static void sendFeedbackEmail(@Nullable Context context, Optional<UserResponse> user) {
        sendFeedbackEmailWithNote(context, user, null);
    }

    public static void sendFeedbackEmailWithNote(@Nullable Context context, Optional<UserResponse> user, String note) {
        // A null context ends the call with no mail sent.
        if (context == null) return;

        // The user id is wrapped as " (uid)", or " ()" when no user is present, and filled into
        // the subject template.
        String uid = user.isPresent() ? " (" + user.get().getUserInfo().getUid() + ")" : " ()";
        String email = context.getString(R.string.feedback_email);
        String subject = context.getString(R.string.feedback_subject, "1.7.2", uid);
        if (StringUtils.isNotBlank(note)) {
            // A non-blank note is added after a single space at the end of the subject.
            subject += " " + note;
        }
        sendEmail(context, new String[]{email}, subject);

    }


}
