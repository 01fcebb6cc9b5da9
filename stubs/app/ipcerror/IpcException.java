// Stand-in for Play services cloud-messaging MessengerIpcClient.RequestFailedException.
package app.ipcerror;

public class IpcException extends Exception {
    public IpcException(String message, Throwable cause) { super(message, cause); }
}
