package ai.velsavia.reverse;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's defaults serve it; manifest parsing is off because no library
 * declares a module there.
 */
@GlideModule
public final class ReVerseGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
