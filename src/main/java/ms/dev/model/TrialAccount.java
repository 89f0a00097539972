/*
 * AVBaseVideoAccount subclass that adds nothing beyond a public no-argument constructor.
 */
package ms.dev.model;

public class TrialAccount extends AVBaseVideoAccount {
	
	public TrialAccount() {}
	
}
