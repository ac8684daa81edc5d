/*
 * Holds one recording and the session metadata built from it, and wraps that metadata as a
 * playable browser item. setRecording must run before getMetadata, getMetadataFor or getMediaItem,
 * since until then the metadata field is null. Each getter returns the metadata from the most
 * recent setRecording call.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player.model;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.galtatix.wabi.phone_number.R;

public class MusicProvider {

    private final Context context;
    private MediaMetadataCompat metadata;
    private RecordingItem recording;

    public MusicProvider(Context context) {
        // Keeps the application context rather than the one passed in, so the string lookups in
        // setRecording do not hold on to the caller.
        this.context = context.getApplicationContext();
    }

    public void setRecording(RecordingItem recording) {
        this.recording = recording;

        // Each call replaces the previous metadata. The title and subtitle come from string
        // resources, and the recording URL feeds both the media id and the source entry.
        metadata = this.buildMetadata(
                context.getString(R.string.notification_verif_code_title), // Title
                context.getString(R.string.play_verification_code_recording), // Subtitle
                recording.getRecordingUrl(),              // Recording URL
                -1
        );
    }

    /**
     * Get metadata.
     *
     */
    public MediaMetadataCompat getMetadataFor(String mediaId) {
        // The mediaId argument is not consulted; whatever recording was set last is returned.
        return getMetadata();
    }

    /**
     * Get the current recording as a media item.
     *
     * @return media item
     */
    public MediaBrowserCompat.MediaItem getMediaItem() {
        return this.toMediaItem(getMetadata());
    }

    public MediaMetadataCompat getMetadata() {
        return metadata;
    }

    /**
     * Wrap the metadata in a playable media item.
     */
    public MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata) {
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

    }

    public MediaMetadataCompat buildMetadata(String title, String subtitle, String uri, long duration) {

        // The id is the decimal text of the URI's hashCode, so the same URL always yields the same
        // id, though two different URLs can share one.
        String id = String.valueOf(uri.hashCode());

        // Besides the standard keys, the raw URI is stored under the custom "__SOURCE__" key so a
        // player can read the address back out of the metadata.
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()

                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString("__SOURCE__", uri)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);

        return metadataBuilder.build();

    }
}
