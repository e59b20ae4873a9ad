package net.elnelix.dexpress.customer.business.glideModule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Entry point of the app's Glide requests: the managers it hands out are GlideRequests, so that
 * each request is a GlideRequest.
 */
public final class GlideApp {
    // One retriever, as it keeps one manager per lifecycle.
    private static final RequestManagerRetriever retriever = new RequestManagerRetriever(GlideRequests::new);

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) retriever.get(context);
    }
}
