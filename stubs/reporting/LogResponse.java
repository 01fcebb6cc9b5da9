// Stand-in for Datatransport CCT: LogResponse (nextRequestWaitMillis of the reply).
package reporting;

import android.util.JsonReader;
import java.io.IOException;
import java.io.Reader;

public class LogResponse {
    public final long nextRequestMillis;

    private LogResponse(long nextRequestMillis) { this.nextRequestMillis = nextRequestMillis; }

    public static LogResponse parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    // a string or a number: nextString reads both
                    return new LogResponse(Long.parseLong(json.nextString()));
                }
                json.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis");
        } finally {
            json.close();
        }
    }
}
