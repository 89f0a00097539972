/*
 * Adds one nullable NativeAd field to the video account type; both getter and setter pairs read
 * and write that same field, and setNativeAdValue only adds a not-null annotation.
 */
package ms.dev.model;

import com.facebook.ads.NativeAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdHolder extends AVBaseVideoAccount {

	@Nullable
	private NativeAd nativeAd;

	@Nullable
	public final NativeAd getNativeAd() {
		return this.nativeAd;
	}

	public final void setNativeAd(@Nullable NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Nullable
	public final NativeAd getNativeAdValue() {
		return this.nativeAd;
	}

	public final void setNativeAdValue(@NotNull NativeAd ad) {
		this.nativeAd = ad;
	}
}
