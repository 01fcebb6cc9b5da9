/*
 * Maps Priority constants to integer codes and back. The static block fills the forward HashMap
 * with three pairs, then builds the reverse SparseArray from it, so both tables hold the same
 * pairs.
 */
package firestore.priority;

import android.util.SparseArray;

import com.google.protobuf.q1_2;

import io.flutter.plugins.firebase.firestore.FirestoreCallbacks;

import java.util.HashMap;

import transport.Priority;

public abstract class PriorityMapping {
	public static final HashMap<Priority, Integer> valueByPriority;
	public static final SparseArray<Priority> priorityByValue;

	static {
		priorityByValue = new SparseArray<>();
		valueByPriority = new HashMap<>();
		valueByPriority.put(Priority.DEFAULT, 0);
		valueByPriority.put(Priority.VERY_LOW, 1);
		valueByPriority.put(Priority.HIGHEST, 2);

		for (var priority : valueByPriority.keySet()) {
			priorityByValue.append(valueByPriority.get(priority), priority);
		}
	}

	/**
	 * A Priority missing from the table yields 0 after the helper call, the same code as DEFAULT.
	 */
	public static int toValue(Priority priority) {
		var value = valueByPriority.get(priority);

		if (value == null) {
			okhttp3.a_2.p(priority, "PriorityMapping is missing known Priority value ");
			return 0;
		}

		return value;
	}

	/**
	 * For example, 2 gives HIGHEST, while an unmapped value such as 5 reaches the helper call and
	 * then returns null.
	 */
	public static Priority fromValue(int value) {
		var priority = priorityByValue.get(value);

		if (priority == null) {
			FirestoreCallbacks.throwIllegalArgument(q1_2.d(value, "Unknown Priority for value "));
			return null;
		}

		return priority;
	}
}
