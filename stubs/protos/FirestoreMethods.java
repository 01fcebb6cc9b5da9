// Stand-in for Firestore v1 FirestoreGrpc (shared method descriptors).
package protos;

import com.google.android.gms.common.api.internal.l0_2;

public final class FirestoreMethods {
    public static volatile l0_2 runAggregationQueryMethod;
}
