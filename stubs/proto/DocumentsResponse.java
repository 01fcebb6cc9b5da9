// Stand-in for a Firestore protobuf response: documents (name, fields) and the read time.
package proto;

import java.util.List;
import java.util.Map;

public class DocumentsResponse {
    public static class Timestamp {
        public final long seconds;
        public final int nanos;

        public Timestamp(long seconds, int nanos) {
            this.seconds = seconds;
            this.nanos = nanos;
        }
    }

    public static class Document {
        public final String name;
        public final Map<String, Object> fields;

        public Document(String name, Map<String, Object> fields) {
            this.name = name;
            this.fields = fields;
        }
    }

    private final Timestamp readTime;
    private final List<Document> documents;

    public DocumentsResponse(Timestamp readTime, List<Document> documents) {
        this.readTime = readTime;
        this.documents = documents;
    }

    public Timestamp getReadTime() { return readTime; }

    public int getCount() { return documents.size(); }

    public Document getDocument(int i) { return documents.get(i); }
}
