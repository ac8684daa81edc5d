package com.galtatix.wabi.phone_number.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.util.social.TweetComposer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Share actions that each fill a share message string resource with a channel-specific app link
 * resource and hand it to a channel. The targets are a Facebook link-share dialog, a tweet
 * composer, a WhatsApp send, an email composer or the system chooser. The WhatsApp, email and
 * chooser paths go through IntentUtils and so do nothing when no app can handle them.
 */
public class ShareUtils {
    public static void shareToFacebook(Fragment callingFragment) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(callingFragment.getString(R.string.share_facebook_quote))
                .setContentUrl(Uri.parse(callingFragment.getString(R.string.app_link_facebook)))
                .build();

        // AUTOMATIC mode lets the share dialog pick between the native app and a web form; it
        // needs a Fragment so results return to that screen.
        new ShareDialog(callingFragment).show(content, ShareDialog.Mode.AUTOMATIC);
    }

    public static void shareToTwitter(Context context) {
        String tweet = context.getString(R.string.share_message_twitter, context.getString(R.string.app_link_twitter));
        new TweetComposer.Builder(context)
                .text(tweet)
                .show();
    }

    public static void shareToWhatsApp(Context context) {
        String waShareMessage = context.getString(R.string.share_message, context.getString(R.string.app_link_whatsapp));
        IntentUtils.sendToWhatsApp(context, waShareMessage);
    }

    public static void shareByEmail(Context context) {
        String emailText = context.getString(R.string.share_message, context.getString(R.string.app_link_email));
        // Recipients are passed as null, so the composer opens with only the subject and body
        // filled in.
        IntentUtils.sendEmailWithBody(context, null, context.getString(R.string.share_message_email_subject), emailText);
    }

    public static void shareGeneric(Context context) {
        String generalShareMessage = context.getString(R.string.share_message, context.getString(R.string.app_link_general));
        // The chooser always lists share targets, letting the user pick the app.
        IntentUtils.shareChooser(context, context.getString(R.string.share_via_title), generalShareMessage);
    }
}
