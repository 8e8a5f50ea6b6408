package ai.velsavia.reverse;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The app's entry point to Glide, in the form Glide's annotation processor gives it (written by
 * hand here, as the processor does not run). Request managers come from
 * {@link com.bumptech.glide.GeneratedRequestManagerFactory}, so the casts below hold.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * The Glide singleton, set up with {@link ReVerseGlideModule} on first use.
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  /**
   * Requests that follow the activity's lifecycle.
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Requests that follow the fragment's lifecycle.
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
