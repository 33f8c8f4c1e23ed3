// Stand-in for Vitamio's io.vov.vitamio.Vitamio (outside player SDK with native libraries, not served on
// Maven Central): its MediaPlayer stand-in hands on to android.media.MediaPlayer, which needs no native
// libraries to unpack, so the SDK is ready at once.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private Vitamio() {
    }

    /** Whether the player can be used: always, as android.media.MediaPlayer needs no setup. */
    public static boolean isInitialized(Context ctx) {
        return true;
    }
}
