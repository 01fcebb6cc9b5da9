// Stand-in for FlutterFire messaging's main-thread step that hands an intent to the Dart handler.
package dispatch;

import android.content.Intent;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.concurrent.CountDownLatch;

public class IntentTask implements Runnable {
    final Intent intent;
    final CountDownLatch latch;

    public IntentTask(int kind, Intent intent, CountDownLatch latch) {
        this.intent = intent;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            FlutterFirebaseMessagingBackgroundService.Z.handled.add(intent);
        } finally {
            latch.countDown();
        }
    }
}
