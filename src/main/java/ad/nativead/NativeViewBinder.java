package ad.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/** Class used to map a custom native ad view to the IDs of its asset views. */
public class NativeViewBinder{
  public View view;

  /** Builder class to construct {@link NativeViewBinder}. */
  public static final class Builder {
    public final int flags;
    public View view;

    public int privacyId;
    public int titleId;
    public int textId;
    public int iconId;
    public int mainImageId;
    public int callToActionId;
    public int adLabelId;

    /** {@code view} the inflated view that contains a custom native ad view. */
    public Builder(View view) {
      Collections.emptyMap();
      flags = 0;
      this.view = view;
    }

    /** {@code textId} the ID of the text view in the native ad view. */
    @NonNull
    public final Builder setTextId(int textId) {
      this.textId = textId;
      return this;
    }

    /** {@code mainImageId} the ID of the main image view in the native ad view. */
    @NonNull
    public final Builder setMainImageId(int mainImageId) {
      this.mainImageId = mainImageId;
      return this;
    }

    /** {@code titleId} the ID of the title view in the native ad view. */
    @NonNull
    public final Builder setTitleId(int titleId) {
      this.titleId = titleId;
      return this;
    }

    /** {@code adLabelId} the ID of the ad label view in the native ad view. */
    @NonNull
    public final Builder setAdLabelId(int adLabelId) {
      this.adLabelId = adLabelId;
      return this;
    }

    /** {@code privacyId} the ID of the privacy view in the native ad view. */
    @NonNull
    public final Builder setPrivacyId(int privacyId) {
      this.privacyId = privacyId;
      return this;
    }

    /** {@code iconId} the ID of the icon view in the native ad view. */
    @NonNull
    public final Builder setIconId(int iconId) {
      this.iconId = iconId;
      return this;
    }

    /** Builds the {@link NativeViewBinder}. */
    @NonNull
    public final NativeViewBinder build() {
      return new NativeViewBinder(this);
    }
  }

  public NativeViewBinder(@NonNull Builder builder) {
    this.view = builder.view;
  }

  public View getView() {
    return view;
  }
}
