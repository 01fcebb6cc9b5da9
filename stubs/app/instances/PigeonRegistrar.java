// Stand-in for webview_flutter's pigeon registrar: instance manager, messenger and codec.
package app.instances;

import app.bridge.InstanceManager;
import app.plugin.BinaryMessenger;
import app.plugin.MessageCodec;
import java.util.ArrayList;
import java.util.List;

public class PigeonRegistrar {
    public final Object instanceManager;
    public final Object binaryMessenger;

    public PigeonRegistrar(InstanceManager instanceManager, BinaryMessenger binaryMessenger) {
        this.instanceManager = instanceManager;
        this.binaryMessenger = binaryMessenger;
    }

    public MessageCodec codec() {
        InstanceManager m = (InstanceManager) instanceManager;
        return new MessageCodec() {
            public Object encodeMessage(Object message) {
                if (message instanceof List) {
                    List<Object> out = new ArrayList<>();
                    for (Object o : (List<?>) message) out.add(encodeMessage(o));
                    return out;
                }
                return m.containsInstance(message) ? m.getIdentifier(message) : message;
            }

            // Messages come back unchanged, so identifiers are not turned back into instances,
            // unlike the plugin's generated codec, which looks them up in the instance manager.
            public Object decodeMessage(Object message) { return message; }
        };
    }
}
