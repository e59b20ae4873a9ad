package net.elnelix.dexpress.customer.business.glideModule;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps its defaults in.
 */
public final class GlideOptions extends RequestOptions {
}
