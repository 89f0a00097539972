/*
 * Subclass of AVBaseVideoAccount that adds only a public no-argument constructor.
 */
package ms.dev.model;

public class GuestAccount extends AVBaseVideoAccount {

	public GuestAccount() {}	
	
}
