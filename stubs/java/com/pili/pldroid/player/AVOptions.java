// Stand-in for PLDroidPlayer's com.pili.pldroid.player.AVOptions (Qiniu's player SDK with native libraries,
// not served on Maven Central): the named integer options a PLVideoView is given.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> options = new HashMap<String, Integer>();

    public AVOptions() {
    }

    public void setInteger(String key, int value) {
        options.put(key, value);
    }
}
