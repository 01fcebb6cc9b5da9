// Stand-in for Firestore v1 FirestoreGrpc (shared method descriptors).
package protos;

import com.google.android.gms.common.api.internal.MethodDescriptor;

public final class FirestoreMethods {
    public static volatile MethodDescriptor runAggregationQueryMethod;
}
