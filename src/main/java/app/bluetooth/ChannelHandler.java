/*
 * Serves method-channel calls for MainActivity, with the group of names fixed by the type given at
 * construction. Type 0 answers permission queries and requests. Type 2 starts a download on a new
 * thread. Type 1 goes to MainActivity's screen handler and every other type to its system handler.
 * The result is answered here, handed to a delegate, or parked in the activity's
 * pendingPermissionResult for a later reply.
 */
package app.bluetooth;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.torvafen.fchat.MainActivity;

import plugin.dispatch.DispatchRunnable;

import channel.MethodCallHandler;
import results.MethodResult;

public final class ChannelHandler implements MethodCallHandler {
    public final int type;
    public final MainActivity activity;

    public ChannelHandler(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(channel.MethodCall call, MethodResult result) {
        // This stays empty when the call has no "nom" argument, so etat and demander then ask
        // about the empty name.
        String property = "";
        MainActivity mainActivity = this.activity;
        switch (type) {
            case 0:
                String nom = (String) call.argument("nom");
                if (nom != null) {
                    property = nom;
                }
                String method = call.method;
                // The hash only narrows the choice. Each case still confirms the name with equals,
                // because different strings can share a hash, and a failed check breaks out to
                // notImplemented.
                switch (method.hashCode()) {
                    case -367199019:
                        if (method.equals("reglagesApp")) {
                            try {
                                // The package: URI aims the settings screen at this app's own
                                // details page. A failure to start it is reported as error code
                                // REGLAGES with the exception message.
                                Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                                mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                                result.success(true);
                                return;
                            } catch (Exception e) {
                                result.error("REGLAGES", e.getMessage(), null);
                                return;
                            }
                        }
                        break;
                    case 3123490:
                        if (method.equals("etat")) {
                            result.success(mainActivity.hasPermission(property));
                            return;
                        }
                        break;
                    case 844468280:
                        if (method.equals("demander")) {
                            if (mainActivity.hasPermission(property)) {
                                result.success(true);
                                return;
                            } else if (property.equals("notifications") && Build.VERSION.SDK_INT < 33) {
                                mainActivity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName()));
                                result.success(false);
                                return;
                            } else {
                                // The short name notifications maps to POST_NOTIFICATIONS, and any
                                // other name is passed on unchanged as a permission string.
                                String permission = property.equals("notifications") ? "android.permission.POST_NOTIFICATIONS" : property;
                                // A request still waiting for an answer is resolved as refused.
                                MethodResult resultWrapper = mainActivity.pendingPermissionResult;
                                if (resultWrapper != null) {
                                    resultWrapper.success(false);
                                }
                                // The method returns without replying. The stored result waits for
                                // whoever next reads pendingPermissionResult.
                                mainActivity.pendingPermissionResult = result;
                                requests.PermissionRequester.request(mainActivity, new String[]{permission}, mainActivity.permissionRequestCode);
                                return;
                            }
                        }
                        break;
                }
                result.notImplemented();
                return;
            case 1:
                MainActivity.handleScreenCall(mainActivity, call, result);
                return;
            case 2:
                if (call.method.equals("telecharger")) {
                    String url = (String) call.argument("url");
                    if (url == null) {
                        url = "";
                    }
                    // A missing url becomes the empty string, while userAgent may stay null. The
                    // result passes to the runnable, which owns the reply.
                    new Thread(new DispatchRunnable(mainActivity, url, (String) call.argument("userAgent"), result, 14)).start();
                    return;
                }
                result.notImplemented();
                return;
            default:
                MainActivity.handleSystemCall(mainActivity, call, result);
                return;
        }
    }
}
