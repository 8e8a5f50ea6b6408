package ai.velsavia.reverse;

import com.bumptech.glide.request.RequestOptions;

/**
 * The option type GlideRequests keeps as its default request options. The app declares no
 * {@link com.bumptech.glide.annotation.GlideExtension}, so it adds nothing to {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
