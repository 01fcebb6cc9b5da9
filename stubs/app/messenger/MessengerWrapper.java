// Stand-in for Play services cloud-messaging MessengerWrapper: a Messenger over the service's binder.
package app.messenger;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerWrapper {
    final Messenger messenger;

    public MessengerWrapper(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        // Only the platform Messenger descriptor is accepted here, while the Play services wrapper
        // also accepts and wraps its compat messenger interface.
        if (!"android.os.IMessenger".equals(descriptor)) throw new RemoteException("Invalid interface descriptor: " + descriptor);
        messenger = new Messenger(binder);
    }

    public void send(Message message) throws RemoteException { messenger.send(message); }
}
