/*
 * Six video source kinds, from YOUTUBE to ADS; ordinals follow declaration order.
 */
package ms.dev.model;

public enum VideoSource {
	YOUTUBE, DAILYMOTION, VIMEO, TED, FAVORITE, ADS
}
