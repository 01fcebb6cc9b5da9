/*
 * Declares lookups that turn resource or package names into integer resource ids.
 */
package app.resource;

import android.content.Context;

public interface ResourceResolver {
	int lookupResourceId(final Context c, final String resourceName);
	int findResourceId(final Context c, final String packageName, final boolean hasActivity);
}
