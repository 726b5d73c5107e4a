// Stand-in for the Flutter engine (io.flutter): the messenger channels are registered on. With no Dart side, it
// only keeps each channel's handler by name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, Object> handlers = new HashMap<>();

    /** The handler a channel of this name registered, or null (a stand-in's own view of its state). */
    public Object handlerFor(String channel) {
        return handlers.get(channel);
    }
}
