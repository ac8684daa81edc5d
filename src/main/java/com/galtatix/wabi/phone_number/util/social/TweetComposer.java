/*
 * Builder gathers the text, and show() chooses the intent. appIntent asks the package manager for
 * every ACTION_SEND text/plain handler and pins the one from the Twitter package. When there is
 * none, webIntent builds a VIEW intent on the tweet URL with the text URL-encoded. show() then
 * checks that the chosen intent resolves before starting it, and adds NEW_TASK when the context is
 * not an Activity.
 */
package com.galtatix.wabi.phone_number.util.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Opens a tweet with the given text: in the Twitter app when it is installed, otherwise on the
 * Twitter web intent page in a browser.
 */
public class TweetComposer {

    private static final String TWITTER_PACKAGE = "com.twitter.android";
    /**
     * %s takes the URL-encoded text, so "a b" ends as text=a+b.
     */
    private static final String WEB_INTENT_URL = "https://twitter.com/intent/tweet?text=%s";

    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the tweet's text.
         */
        public Builder text(String text) {
            // null becomes empty so that webIntent never hands null to URLEncoder.
            this.text = text == null ? "" : text;
            return this;
        }

        /**
         * Starts the tweet screen; nothing happens when neither the app nor a browser can take it.
         */
        public void show() {
            Intent intent = appIntent();
            if (intent == null) {
                intent = webIntent();
            }
            // The app intent is pinned to a match that was already queried, so a web intent with
            // no browser to take it stops here instead of failing in startActivity.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
            // A context that is not an Activity has no task of its own to start into, so it needs
            // NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private Intent appIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Flags 0 list every handler of plain-text sends, and only the entry whose package is
            // Twitter's is kept.
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                if (info.activityInfo != null && TWITTER_PACKAGE.equals(info.activityInfo.packageName)) {
                    // Setting the class sends the text straight to that app instead of to a
                    // chooser.
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return intent;
                }
            }
            return null;
        }

        private Intent webIntent() {
            String encoded;
            try {
                encoded = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encoded = text;
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(WEB_INTENT_URL, encoded)));
        }
    }
}
