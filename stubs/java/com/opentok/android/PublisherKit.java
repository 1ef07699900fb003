// Stand-in for the OpenTok Android SDK's PublisherKit, which is not served here: only its listener
// interface is used (the app publishes nothing).
package com.opentok.android;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }
}
