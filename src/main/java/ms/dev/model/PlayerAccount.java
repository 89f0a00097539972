/*
 * Subclass of AVBaseVideoAccount with no state of its own, just a public no-argument constructor.
 */
package ms.dev.model;

public class PlayerAccount extends AVBaseVideoAccount {

	public PlayerAccount() {}

}
