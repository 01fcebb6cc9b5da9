package app.bridge;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One implementation shared by several small callbacks; {@code kind} selects the behaviour. */
public final class MultiHandler implements
    channel.MessageHandler,
    channel.Reply,
    channel.MethodCallHandler,
    function.ValueConsumer,
    Continuation,
    imaging.ImageAvailableListener,
    matching.ViewPredicate,
    com.google.gson.internal.ObjectConstructor,
    tracks.EntryFactory,
    inject.DeferredHandler,
    events.PacketListener
{
    /**
     * Each interface method picks its branch from kind, and target's type depends on that branch.
     * A target of the wrong type fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public MultiHandler(Object target, int kind) { this.kind = kind; this.target = target; }

  @Override
  public com.google.common.collect.ImmutableList buildEntries(int groupIndex, media.TrackGroup trackGroup, int[] formatSupport) {
    tracks.SelectionParameters parameters = (tracks.SelectionParameters) target;
    com.google.common.collect.ImmutableList.Builder listBuilder = com.google.common.collect.ImmutableList.builder();
    // One entry is built per track. formatSupport needs at least trackGroup.length elements, or an
    // ArrayIndexOutOfBoundsException is thrown.
    for (int i = 0; i < trackGroup.length; i++) {
      listBuilder.add(
          new tracks.TrackEntry(
              groupIndex, trackGroup, i, parameters, formatSupport[i]));
    }
    return listBuilder.build();
  }

    @Override
  public void accept(Object value) {
    switch (kind) {
            // For every other kind the value goes straight into the list builder.
            default -> ((com.google.common.collect.ImmutableList.Builder) target).add((ads.AdBreakResponse) value);
        case 28 -> {
                ads.AdBreakTracker tracker = (ads.AdBreakTracker) target;
                ads.AdBreakResponse adBreakResponse = (ads.AdBreakResponse) value;
                long adBreakTimeUs = adBreakResponse.timeUs;
                com.google.common.collect.ImmutableList vastInstreamAds = adBreakResponse.ads;
                byte[] linearXml = encoding.AdPayloadEncoder.encode(adBreakResponse.rawData, vastInstreamAds);
                ads.AdBreakEntry response = new ads.AdBreakEntry(adBreakTimeUs, linearXml);
                tracker.responses.add(response);
                // Every response is recorded. Delivery happens only when the response position is
                // at or past the threshold, or when there is no threshold.
                long thresholdUs = tracker.thresholdUs;
                // -9223372036854775807L means no threshold is set
                if ((thresholdUs == -9223372036854775807L) || (adBreakResponse.positionUs >= thresholdUs))
                tracker.deliver(response);
            }
        }
  }

    @Override
  public void onImageAvailable(imaging.ImageSource imageReader) {
    try {
      capture.ImageAnalyzer analyzer = (capture.ImageAnalyzer) target;
    try {
      frames.Frame image = imageReader.acquireLatestImage();
      if (image == null) {
        return;
      }
      holders.Holder captureResolutionAnalyser = analyzer.resolutionBuffer;
      // getClass() fails with NullPointerException if the holder is null, before any frame state
      // is read.
      captureResolutionAnalyser.getClass();
      boolean ready;
      frames.FrameInfo tagObject = image.getInfo();
      imaging.CaptureMetadata captureResult = null;
      if (tagObject instanceof tags.CameraTag) {
        tags.CameraTag cameraTag = (tags.CameraTag) tagObject;
        captureResult = cameraTag.metadata;
      }

      // Only frames with settled focus, exposure and white balance are kept
      if (captureResult != null && ((captureResult.getFocusState() == imaging.FocusState.LOCKED_FOCUSED
        || captureResult.getFocusState() == imaging.FocusState.PASSIVE_FOCUSED)
        && captureResult.getExposureState() == imaging.ExposureState.CONVERGED
        && captureResult.getWhiteBalanceState() == imaging.WhiteBalanceState.CONVERGED)) {
        ready = true;
      } else {
        ready = false;
      }

      // Frames that are not ready are closed right away, so their buffer goes back to the source.
      if (!ready) {
        ((okhttp3.a_2) captureResolutionAnalyser.third).getClass();
        image.close();
        return;
      }

      Object oldestRequestedImage = null;
      synchronized (captureResolutionAnalyser.second) {
        // At most three frames are held. When three are already queued, the oldest is taken out
        // under the lock before the new frame is pushed to the front.
        if (((ArrayDeque) captureResolutionAnalyser.first).size() >= 3) {
          oldestRequestedImage = captureResolutionAnalyser.takeOldest();
        }
        ((ArrayDeque) captureResolutionAnalyser.first).addFirst(image);
      }
      // The evicted frame is closed outside the lock, and only when the holder's third slot is
      // set.
      if (((okhttp3.a_2) captureResolutionAnalyser.third) != null && oldestRequestedImage != null) {
        ((frames.Frame) oldestRequestedImage).close();
      }
    } catch (IllegalStateException illegalStateException) {
      if (frames.Diagnostics.isDebugEnabled()) {
        Log.e("CXCP","Failed to acquire latest image");
      }
    }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

    @Override
  public void handle(Object message, channel.BinaryReply callback) {
    switch (kind) {
              default -> {
        WebViewClientApi api = (WebViewClientApi) target;
        long pigeonIdentifier = (Long) ((List) message).get(0);

        List replyList;

        // The reply protocol uses two shapes. Success is a one-element list, such as [null] or
        // [true]. Failure is [code, message, details]; any other throwable gives [simple class
        // name, toString, cause and stack trace].
        try {
          ((InstanceManager) api.registrar.instanceManager).addInstance(pigeonIdentifier, new WebViewClientBridge(api));
          replyList = java.util.Collections.singletonList(null);
        } catch (Throwable failure) {
          if (failure instanceof ChannelError) {
            Object[] errorParts = new Object[3];
            ChannelError channelError = (ChannelError) failure;
            errorParts[0] = channelError.code;
            errorParts[1] = channelError.message;
            errorParts[2] = channelError.details;
            replyList = java.util.Arrays.asList(errorParts);
          } else {
            replyList =
              java.util.Arrays.asList(new String[]{
                failure.getClass().getSimpleName(), failure.toString(),
                capture.TextUtil.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure))
              });
          }
        }
        // reply is reached on both paths, so every call gets exactly one answer.
        callback.reply(replyList);
      }

              case 0 -> {
        NativeApi api = (NativeApi) target;
        List<Object> args = (List<Object>) message;
        int errorCode = 0;

        SslError sslError = (SslError) args.get(0);
        SslErrorKind error = (SslErrorKind) args.get(1);

        List replyList;

        try {
          // Maps the Dart-side error kind onto SslError's native constants
          switch (error) {
            case DATE_INVALID -> { errorCode = 4; }
            case EXPIRED -> { errorCode = 1; }
            case ID_MISMATCH -> { errorCode = 2; }
            case INVALID -> { errorCode = 5; }
            case NOT_YET_VALID -> { }
            case UNTRUSTED -> { errorCode = 3; }
            case UNKNOWN -> {
              api.registrar.getClass();

              // This exception is caught below and sent back as a three-element error reply, so
              // the caller always gets an answer.
              throw new IllegalArgumentException(error + " doesn't represent a native value.");
            }
            // Any other kind asks hasError for -1.
            default -> { errorCode = -1; }
          }

          replyList = java.util.Collections.singletonList(sslError.hasError(errorCode));
        } catch (Throwable failure) {
          if (failure instanceof ChannelError) {
            Object[] errorParts = new Object[3];
            ChannelError channelError = (ChannelError) failure;
            errorParts[0] = channelError.code;
            errorParts[1] = channelError.message;
            errorParts[2] = channelError.details;
            replyList = java.util.Arrays.asList(errorParts);
          } else {
            replyList =
              java.util.Arrays.asList(new String[]{
                failure.getClass().getSimpleName(), failure.toString(),
                capture.TextUtil.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure))
              });
          }
        }
        callback.reply(replyList);
      }

              case 8 -> {
        NativeApi api = (NativeApi) target;
        long pigeonIdentifier = (Long) ((List) message).get(0);

        List replyList;

        try {
          ((InstanceManager) api.registrar.instanceManager).addInstance(pigeonIdentifier, WebStorage.getInstance());
          replyList = java.util.Collections.singletonList(null);
        } catch (Throwable failure) {
          if (failure instanceof ChannelError) {
            Object[] errorParts = new Object[3];
            ChannelError channelError = (ChannelError) failure;
            errorParts[0] = channelError.code;
            errorParts[1] = channelError.message;
            errorParts[2] = channelError.details;
            replyList = java.util.Arrays.asList(errorParts);
          } else {
            replyList =
              java.util.Arrays.asList(new String[]{
                failure.getClass().getSimpleName(), failure.toString(),
                capture.TextUtil.concat("Cause: ", failure.getCause(), ", Stacktrace: ", Log.getStackTraceString(failure))
              });
          }
        }
        callback.reply(replyList);
      }
    }
  }

    @Override
  public boolean isInstanceOfAny(View view) {
    Class[] all = (Class[]) target;
    // An empty class array matches nothing and returns false.
    for (Class clazz : all) {
      if (clazz.isInstance(view)) {
        return true;
      }
    }
    return false;
}

    @Override
  public void dispatchEvent(long id, events.Packet event) {
    captions.SeiReader.consume(id, event, ((extractors.FragmentedExtractor) target).ceaTrackOutputs);
}

    @Override
  public void attachPlugin(inject.Provider binding) {
    analytics.DeferredConnector deferred = (analytics.DeferredConnector) target;
      measurement.AnalyticsConnector analyticsConnector = (measurement.AnalyticsConnector) binding.get();
      // The connector is stored before the action is registered, so the reference is already in
      // place while registration runs.
      deferred.connectorRef.set(analyticsConnector);
      construct.IndexedAction action = new construct.IndexedAction(17);
      ((linking.ConnectorImpl) analyticsConnector).register(action);
}

    @Override
  public Object construct() {
    int kind = this.kind;
    Object target = this.target;
switch (kind) {
        case 23 -> {
        Constructor constructor = (Constructor) target;
        Object result = null;
        Object[] args = null;
        try {
            // Passing a null argument array to newInstance means no arguments, the same as an
            // empty array.
            result = constructor.newInstance(args);
        } catch (InstantiationException e) {
            throw new RuntimeException(
                "Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            okhttp3.a_2.k(
                "Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args",
                e.getCause());
        } catch (IllegalAccessException e) {
            okhttp3.a_2.k(
                "Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e);
        }
        return result;
      }
              default -> {
        Class rawType = (Class) target;

        // Any exception from the allocator becomes a RuntimeException that names the type and
        // suggests ways to make it constructible.
        try {
          return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(rawType);
        } catch (Exception e) {
          throw new RuntimeException(
              ("Unable to create instance of "
                  + rawType
                  + ". Registering an InstanceCreator"
                  + " or a TypeAdapter for this type, or adding a no-args"
                  + " constructor may fix this problem."),
              e);
        }
      }
    }
  }

    @Override
  public void handleMessage(Object message) {
    switch (kind) {
        // The branches differ only in the channel name written into the connection error text.
        case 1 -> {
            ResultCallback callback = (ResultCallback) target;
            if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                // A list longer than one element is read as [code, message, details]. A
                // one-element list is success with no value.
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 2 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 3 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 4 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 5 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 6 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 7 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 9 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 10 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        case 12 -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
        default -> {
        ResultCallback callback = (ResultCallback) target;
if (message instanceof List) {
                List<Object> listResponse = (List<Object>) message;
                if (listResponse.size() > 1) {
                    String code = (String) listResponse.get(0);
                    String msg = (String) listResponse.get(1);
                    String details = (String) listResponse.get(2);
                    ChannelError error = new ChannelError(code, msg, details);
                    kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                    callback.invoke(new core.Outcome(wrapped));
                } else {
                    kotlin.Unit empty = kotlin.Unit.INSTANCE;
                    callback.invoke(new core.Outcome(empty));
                }
            } else {
                ChannelError error =
                    new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel:"
                            + " 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                        "");
                kotlin.Result.Failure wrapped = new kotlin.Result.Failure(error);
                callback.invoke(new core.Outcome(wrapped));
            }
        }
    }
  }

  /** Posts a gzip-compressed JSON batch and turns the reply into a response status. */
  public http.HttpResponse send(holders.Holder request) throws IOException {
    transport.CctBackend backend = (transport.CctBackend) target;
    URL url = (URL) request.first;
    String requestTag = logging.Logging.tag("CctTransportBackend");
    // Level 4 is Log.INFO, so the URL is logged only when INFO is enabled for the tag.
    if (Log.isLoggable(requestTag, 4)) {
      Log.i(requestTag, String.format("Making request to: %s", url));
    }
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(backend.readTimeoutMs);
    connection.setDoOutput(true);
    // Redirects are not followed here. A 301, 302 or 307 returns its Location so the caller can
    // decide whether to resend to it.
    connection.setInstanceFollowRedirects(false);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
    connection.setRequestProperty("Content-Encoding", "gzip");
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setRequestProperty("Accept-Encoding", "gzip");
    // The API key header is sent only when the request carries a key.
    String apiKey = (String) request.third;
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey);
    }
    // Closing the resources ends the gzip stream and writes its trailer, so the body is complete
    // before getResponseCode reads the reply. Try-with-resources closes the gzip stream first,
    // then the connection stream.
    try (OutputStream outputStream = connection.getOutputStream();
         OutputStream stream = new GZIPOutputStream(outputStream)) {
      androidx.lifecycle.h0_2 encoderHolder = backend.encoderHolder;
      reporting.BatchRequest batch = (reporting.BatchRequest) request.second;
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
      jsonenc.EncoderConfig config = (jsonenc.EncoderConfig) encoderHolder.b;
      jsonenc.JsonEncoderContext encoderContext = new jsonenc.JsonEncoderContext(writer, config.objectEncoders,
          config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
      encoderContext.add(batch);
      encoderContext.finish();
      // Flushing the buffered writer pushes its last characters into the gzip stream before that
      // stream is closed.
      encoderContext.jsonWriter.flush();
    } catch (ConnectException | UnknownHostException e) {
      logging.Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
      return new http.HttpResponse(500, null, 0L);
    } catch (serial.EncodingException | IOException e) {
      logging.Logging.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
      return new http.HttpResponse(400, null, 0L);
    }
    int responseCode = connection.getResponseCode();
    String statusTag = logging.Logging.tag("CctTransportBackend");
    if (Log.isLoggable(statusTag, 4)) {
      Log.i(statusTag, String.format("Status Code: %d", responseCode));
    }
    logging.Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
    logging.Logging.debug("CctTransportBackend", "Content-Encoding: %s",
        connection.getHeaderField("Content-Encoding"));
    // A redirect carries the target URL and a next-request delay of 0. Any other non-200 code
    // carries neither.
    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
      String location = connection.getHeaderField("Location");
      return new http.HttpResponse(responseCode, new URL(location), 0L);
    }
    if (responseCode != 200) {
      return new http.HttpResponse(responseCode, null, 0L);
    }
    try (InputStream inputStream = connection.getInputStream();
         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
             ? new GZIPInputStream(inputStream)
             : inputStream) {
      long nextRequestMillis =
          reporting.LogResponse.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestMillis;
      return new http.HttpResponse(responseCode, null, nextRequestMillis);
    }
  }

    @Override
  public void onMethodCall(channel.MethodCall call, results.MethodResult result) throws JSONException {
    var kind = this.kind;
    switch (kind) {
        case 14 -> {
    app.bluetooth.BluetoothBridge printer = (app.bluetooth.BluetoothBridge) target;
    Activity activity = printer.activity;
    String methode = call.method;

    try {
      switch (methode) {
        case "envoyer": {
                    // Missing string arguments become "" and missing byte arrays become empty, so
                    // worker threads never get null.
                    String envoyerAdresse = (String) call.argument("adresse");
                    String envoyerAdresse_ = (envoyerAdresse == null ? "" : envoyerAdresse);
                    byte[] envoyerOctets = (byte[]) call.argument("octets");
                    byte[] envoyerOctets_ = (envoyerOctets == null ? new byte[0] : envoyerOctets);
                    // Bluetooth permission is checked before any thread starts. Without it the
                    // call fails at once with code "PERMISSION".
                    if (!printer.hasBluetoothPermission()) { ((results.MethodResult) result).error("PERMISSION", "Autorisez le Bluetooth pour FChat.", null); return; }
                    // The work runs on a new thread and the method returns at once. The runnable
                    // answers result itself.
                    new Thread(new plugin.dispatch.DispatchRunnable(printer, envoyerAdresse_, envoyerOctets_, (results.MethodResult) result, 12)).start(); return;
        }
        case "activerBluetooth":
          printer.openSettings(new android.content.Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), (results.MethodResult) result);
          return;
        case "avancerEtiquette":
                    String avancerAdresse = (String) call.argument("adresse");
                    String avancerAdresse_ = (avancerAdresse == null ? "" : avancerAdresse);
                    String avancerNom = (String) call.argument("nom");
                    String avancerNom_ = (avancerNom == null ? "" : avancerNom);
                    String avancerModele = (String) call.argument("modele");
                    String avancerModele_ = (avancerModele == null ? "" : avancerModele);
                    if (!printer.hasBluetoothPermission()) { ((results.MethodResult) result).error("PERMISSION", "Autorisez le Bluetooth pour FChat.", null); return; }
                    new Thread(new com.cloudwebrtc.webrtc.e_2(avancerModele_, printer, avancerNom_, avancerAdresse_, (results.MethodResult) result)).start(); return;
        case "imprimerPdf":
                    String pdfAdresse = (String) call.argument("adresse");
                    String pdfAdresse_ = (pdfAdresse == null ? "" : pdfAdresse);
                    String pdfModele = (String) call.argument("modele");
                    String pdfModele_ = (pdfModele == null ? "" : pdfModele);
                    String pdfNom = (String) call.argument("nom");
                    String pdfNom_ = (pdfNom == null ? "" : pdfNom);
                    byte[] pdfObs = (byte[]) call.argument("pdf");
                    byte[] pdfObs_ = (pdfObs == null ? new byte[0] : pdfObs);
                    if (!printer.hasBluetoothPermission()) { ((results.MethodResult) result).error("PERMISSION", "Autorisez le Bluetooth pour FChat.", null); return; }
                    new Thread(new io.flutter.plugins.firebase.firestore.f_2(printer, pdfObs_, pdfAdresse_, pdfModele_, pdfNom_, (results.MethodResult) result, 1)).start(); return;
        case "rechercher":
          printer.startScan((results.MethodResult) result);
          return;
        case "permissions": {
          // The quick path answers true only when both the Bluetooth permissions and the scan or
          // location permission are granted. 0 is PERMISSION_GRANTED.
          if (printer.hasBluetoothPermission()) {
            String[] required;
            if (Build.VERSION.SDK_INT >= 31) {
              required = new String[]{"android.permission.BLUETOOTH_SCAN"};
            } else {
              required = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            }
            boolean allGranted = true;
            for (String permission : required) {
              if (compat.ContextHelper.checkSelfPermission(activity, permission) != 0) {
                allGranted = false;
                break;
              }
            }
            if (allGranted) {
              ((results.MethodResult) result).success(Boolean.TRUE);
              return;
            }
          }
          // Otherwise the result is kept and answered later, when the outcome of request 7431
          // comes back.
          printer.pendingResult = (results.MethodResult) result;
          int sdk = Build.VERSION.SDK_INT;
          String[] connectPermissions;
          if (sdk >= 31) {
            connectPermissions = new String[]{"android.permission.BLUETOOTH_CONNECT"};
          } else {
            connectPermissions = new String[0];
          }
          String[] scanPermissions;
          if (sdk >= 31) {
            scanPermissions = new String[]{"android.permission.BLUETOOTH_SCAN"};
          } else {
            scanPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
          }
          // The two arrays are joined, connect first. On API 31 and up this gives
          // [BLUETOOTH_CONNECT, BLUETOOTH_SCAN]; below 31 it gives [ACCESS_FINE_LOCATION].
          String[] requested = Arrays.copyOf(connectPermissions, connectPermissions.length + scanPermissions.length);
          System.arraycopy(scanPermissions, 0, requested, connectPermissions.length, scanPermissions.length);
          requests.PermissionRequester.request(activity, requested, 7431);
          return;
        }
        case "appairer":
                    String appAdresse = (String) call.argument("adresse"); String appA = appAdresse != null ? appAdresse : ""; printer.pairDevice(appA, (results.MethodResult) result); return;
        case "appaires": {
          List appaires;
          // Without permission the paired list is empty rather than an error.
          if (printer.hasBluetoothPermission()) {
            appaires = app.bluetooth.BluetoothPrinters.bondedDevices(activity);
          } else {
            appaires = kotlin.collections.EmptyList.INSTANCE;
          }
          ((results.MethodResult) result).success(appaires); return;
        }
        case "configurees": {
          Iterable configured = app.bluetooth.BluetoothPrinters.loadPrinters(activity);
          ArrayList printers = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(configured, 10));
          Iterator printerIterator = configured.iterator();
          while (printerIterator.hasNext()) {
            kotlin.Pair[] fields = new kotlin.Pair[4];
            JSONObject printerJson = (JSONObject) printerIterator.next();
            // optString returns "" for a missing key, so each map always has all four keys.
            fields[0] = new kotlin.Pair("nom", printerJson.optString("nom"));
            fields[1] = new kotlin.Pair("adresse", printerJson.optString("adresse"));
            fields[2] = new kotlin.Pair("modele", printerJson.optString("modele"));
            fields[3] = new kotlin.Pair("appareil", printerJson.optString("appareil"));
            printers.add(kotlin.collections.MapsKt.mapOf(fields));
          }
          ((results.MethodResult) result).success(printers); return;
        }
        case "reglerEtiquette":
                    String reglerNom = (String) call.argument("nom");
                    String reglerNom_ = (reglerNom != null ? reglerNom : "");
                    Object reglerCapteur = call.argument("capteur");
                    // Missing values default to false and 0. A value of another type throws
                    // ClassCastException, which the catch below reports as an error.
                    boolean reglerCapteur_ = (reglerCapteur != null ? (Boolean) reglerCapteur : false);
                    Object reglerEcartMm = call.argument("ecartMm");
                    int reglerEcartMm_ = (reglerEcartMm != null ? (Integer) reglerEcartMm : 0);
                    app.bluetooth.BluetoothPrinters.setLabel(activity, reglerNom_, reglerCapteur_, reglerEcartMm_);
                    ((results.MethodResult) result).success(Boolean.TRUE); return;
        case "retirer":
                    String retirerNom = (String) call.argument("nom"); app.bluetooth.BluetoothPrinters.remove(activity, retirerNom != null ? retirerNom : ""); ((results.MethodResult) result).success(Boolean.TRUE); return;
        case "etat":
          Map etat = printer.getStatus();
          ((results.MethodResult) result).success(etat);
          return;
        case "reglagesBluetooth":
          printer.openSettings(new android.content.Intent(Settings.ACTION_BLUETOOTH_SETTINGS), (results.MethodResult) result);
          return;
        case "reglagesApplication":
          printer.openSettings(
            new android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null)),
            (results.MethodResult) result);
          return;
        case "reglagesImpression":
          printer.openSettings(new android.content.Intent(Settings.ACTION_PRINT_SETTINGS), (results.MethodResult) result);
          return;
        case "reglagesLocalisation":
          printer.openSettings(new android.content.Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), (results.MethodResult) result);
          return;
        case "enregistrer":
                    String enregNom = (String) call.argument("nom");
                    String enregNom_ = (enregNom != null ? enregNom : "");
                    String enregAdresse = (String) call.argument("adresse");
                    String enregAdresse_ = (enregAdresse != null ? enregAdresse : "");
                    String enregModele = (String) call.argument("modele");
                    String enregModele_ = (enregModele != null ? enregModele : "");
                    String enregAppareil = (String) call.argument("appareil");
                    String enregAppareil_ = (enregAppareil != null ? enregAppareil : "");
                    app.bluetooth.BluetoothPrinters.save(activity, enregNom_, enregAdresse_, enregModele_, enregAppareil_);
                    ((results.MethodResult) result).success(Boolean.TRUE); return;
        // An unknown method leaves the switch and is answered with notImplemented.
        default:
          break;
      }
      ((results.MethodResult) result).notImplemented();
    } catch (Exception e) {
          // Any exception becomes an "FFLEXY" error, using its message or, when the message is
          // null, toString.
          String message = e.getMessage();
                    ((results.MethodResult) result).error("FFLEXY", message != null ? message : e.toString(), null);
    }
    }
        default -> {
      // Unlike the printer branch, exceptions here are not turned into error replies. JSON errors
      // leave the method as JSONException.
      app.messaging.ChannelHelper smsPlugin = (app.messaging.ChannelHelper) target;
      String methode = call.method;

        switch (methode) {
          case "disponible":
            // Available means both RECEIVE_SMS and READ_SMS are granted.
            Boolean disponible = smsPlugin.isGranted(android.Manifest.permission.RECEIVE_SMS) && smsPlugin.isGranted(android.Manifest.permission.READ_SMS);
            ((results.MethodResult) result).success(disponible);
            return;
          case "demander":
            // When permissions are already held the answer is immediate. Otherwise the result
            // waits for the outcome of request 7301.
            if (smsPlugin.hasPermissions()) { ((results.MethodResult) result).success(Boolean.TRUE); return; }
            smsPlugin.pendingResult = (results.MethodResult) result;
            requests.PermissionRequester.request((Activity) smsPlugin.primary, new String[]{android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS}, 7301);
            return;
          case "reglages":
            try {
              ((Activity) smsPlugin.primary).startActivity(
                  new Intent(
                      Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                      Uri.fromParts("package", ((Activity) smsPlugin.primary).getPackageName(), null))
                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
              ((results.MethodResult) result).success(Boolean.TRUE);
            } catch (Exception e) {
              ((results.MethodResult) result).success(Boolean.FALSE);
            }
            return;
          case "autorise":
            Boolean autorise = smsPlugin.hasPermissions();
            ((results.MethodResult) result).success(autorise);
            return;
          case "configurer": {
            Context configurerContext = (Activity) smsPlugin.primary;
            Iterable expediteurs = (List) call.argument("expediteurs");
            if (expediteurs == null) {
              expediteurs = kotlin.collections.EmptyList.INSTANCE;
            }
            SharedPreferences.Editor editor = configurerContext.getSharedPreferences("fchat_sms_paiements", 0)
                .edit();
            // Senders are stored upper-cased with everything but letters and digits removed
            ArrayList normalized = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(expediteurs, 10));
            // Null senders become "". For example, " +33-abc " becomes "33ABC" and "---" becomes
            // "".
            for (String sender : (Iterable<String>) expediteurs) {
              if (sender == null) {
                sender = "";
              }
              String upper = sender.toUpperCase(Locale.ROOT);
              Pattern pattern = Pattern.compile("[^A-Z0-9]");
              normalized.add(pattern.matcher(upper).replaceAll(""));
            }
            // Senders that are empty after cleanup are dropped. The set also merges duplicates,
            // and the stored set replaces the previous one.
            ArrayList nonEmpty = new ArrayList<>();
            for (Object value : normalized) {
              if (((String) value).length() > 0) {
                nonEmpty.add(value);
              }
            }
            editor.putStringSet("expediteurs", kotlin.collections.CollectionsKt.toSet(nonEmpty)).apply();
            ((results.MethodResult) result).success(Boolean.TRUE);
            return;
          }
          case "lireFile": {
            device.SmsQueue queue = device.SmsQueue.INSTANCE;
            Context lireContext = (Activity) smsPlugin.primary;
            ArrayList valeurs;
            // The queue lock is shared with "acquitter", so a read never sees a half-rewritten
            // list.
            synchronized (queue) {
              JSONArray file = new JSONArray(lireContext.getSharedPreferences("fchat_sms_paiements", 0)
                  .getString("file", "[]"));
              kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(0, file.length());
              valeurs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
              Iterator iterator = indices.iterator();
              while (iterator.hasNext()) {
                kotlin.Pair[] fields = new kotlin.Pair[4];
                JSONObject entry = file.getJSONObject(((kotlin.collections.IntIterator) iterator).nextInt());
                fields[0] = new kotlin.Pair("cle", entry.optString("cle"));
                fields[1] = new kotlin.Pair("expediteur", entry.optString("expediteur"));
                fields[2] = new kotlin.Pair("texte", entry.optString("texte"));
                // A missing timestamp reads as 0.
                Long recuLe = entry.optLong("recuLe");
                fields[3] = new kotlin.Pair("recuLe", recuLe);
                valeurs.add(kotlin.collections.MapsKt.mapOf(fields));
              }
            }
            ((results.MethodResult) result).success(valeurs);
            return;
          }
          case "acquitter": {
            device.SmsQueue queue = device.SmsQueue.INSTANCE;
            Context acquitterContext = (Activity) smsPlugin.primary;
            List cles = (List) call.argument("cles");
            if (cles == null) {
              cles = kotlin.collections.EmptyList.INSTANCE;
            }
            // The read, filter and write happen under one lock, so entries added by other holders
            // of the lock are not lost in between.
            synchronized (queue) {
              SharedPreferences sharedPreferences = acquitterContext.getSharedPreferences("fchat_sms_paiements", 0);
              JSONArray file = new JSONArray(sharedPreferences.getString("file", "[]"));
              JSONArray remaining = new JSONArray();
              int length = file.length();
              for (int index = 0; index < length; index++) {
                JSONObject jsonObject = file.getJSONObject(index);
                // Only entries whose key is in cles are removed. Unknown keys are ignored, and an
                // empty or missing list leaves the file unchanged.
                if (!cles.contains(jsonObject.optString("cle"))) {
                  remaining.put(jsonObject);
                }
              }
              // apply writes asynchronously, but the in-memory preferences already show the new
              // list to later reads.
              sharedPreferences.edit().putString("file", remaining.toString()).apply();
            }
            ((results.MethodResult) result).success(Boolean.TRUE);
            return;
          }
          case "lireBoite":
            Number date_lireBoite = (Number) call.argument("depuisMs");
            // A missing start time becomes 0, so the whole inbox is read. Number lets the value
            // arrive as an Integer or a Long.
            long depuisMs = (date_lireBoite == null
                ? Integer.valueOf(0)
                : date_lireBoite).longValue();
            new Thread(new app.bluetooth.DeferredTask(smsPlugin, depuisMs, (results.MethodResult) result)).start();
            return;
          default:
            break;
        }
        ((results.MethodResult) result).notImplemented();
    }
    }
}

    @Override
  public Object then(Task task) throws Exception {
    switch (kind) {
        default -> {
      TaskCompletionSource source = (TaskCompletionSource) target;
    // The outcome of task is copied into the source. The continuation itself always yields null.
    if (task.isSuccessful()) {
      source.setResult(task.getResult());
    } else {
      source.setException(task.getException());
    }
    return null;
  }

        case 18 -> {
      remote.DatastoreClient datastore = (remote.DatastoreClient) target;
      serialization.ProtoSerializer serializer = datastore.serializer;
      if (!task.isSuccessful()) {
        // An authentication failure invalidates the cached tokens before rethrowing
        if (task.getException() instanceof com.google.firebase.firestore.FirebaseFirestoreException
            && ((com.google.firebase.firestore.FirebaseFirestoreException)task.getException()).getCode() == com.google.firebase.firestore.FirebaseFirestoreException.Code.UNAUTHENTICATED) {
          remote.ChannelClient credentials = datastore.channel;
          credentials.authProvider.invalidateToken();
          credentials.appCheckProvider.invalidateToken();
        }

        throw task.getException();
      }

      proto.DocumentsResponse queryResult = (proto.DocumentsResponse) task.getResult();
      // The read time is decoded once and given to every document. Documents keep the order they
      // have in the response.
      model.SnapshotVersion readTime = serializer.decodeVersion(queryResult.getReadTime());
      int size = queryResult.getCount();
      ArrayList documents = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        documents.add(serializer.decodeDocument(queryResult.getDocument(i), readTime));
      }
      return documents;
}
    }
}

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, and T is inferred as an unchecked type at the call site, so
        // checked exceptions pass without a throws clause. The method never returns. Its return
        // type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
