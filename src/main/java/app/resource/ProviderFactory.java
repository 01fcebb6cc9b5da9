/*
 * Declares a factory that builds a named Provider, given a ResourceResolver.
 */
package app.resource;

import android.content.Context;

import provider.Provider;

public interface ProviderFactory {
	Provider createProvider(final Context context, final String name, final ResourceResolver resourceResolver);
}
