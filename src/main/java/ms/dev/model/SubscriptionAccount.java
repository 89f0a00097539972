/*
 * Subclass of AVBaseVideoAccount declaring only an empty public no-argument constructor.
 */
package ms.dev.model;

public class SubscriptionAccount extends AVBaseVideoAccount {

	public SubscriptionAccount() {}

}
