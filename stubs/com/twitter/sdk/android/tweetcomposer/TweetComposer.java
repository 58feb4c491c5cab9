/*
 * Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer, not served):
 * the Builder members the share code calls, opening a tweet draft through a plain send intent.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        /** Opens the draft: the text and the url go into one message; an image goes as the stream. */
        public void show() {
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            if (url != null) {
                body.append(body.length() > 0 ? " " : "").append(url);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            // Twitter Kit falls back to a web tweet intent when no Twitter app takes the send;
            // here the app is required and startActivity throws without it.
            context.startActivity(intent);
        }
    }
}
