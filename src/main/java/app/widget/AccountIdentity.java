/*
 * Serializable holder for an account identity: description, name, email, reply-to address,
 * signature and an enabled flag. Every accessor is synchronized on the instance, so reads and
 * writes from different threads lock the same monitor. Fields start as null and false until set.
 */
package app.widget;

import java.io.Serializable;

public class AccountIdentity implements Serializable {
    public AccountIdentity() {

    }

    public synchronized String getDescription() {
        return description;
    }

    public synchronized void setDescription(String description) {
        this.description = description;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized String getReplyTo() {
        return replyTo;
    }

    public synchronized void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public synchronized String getSignature() {
        return signature;
    }

    public synchronized void setSignature(String signature) {
        this.signature = signature;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Override
    public synchronized String toString() {
        // Lists the five string fields; enabled is left out.
        return "Account.Identity(description=" + description + ", name=" + name + ", email=" + email + ", replyTo=" + replyTo + ", signature=" + signature;
    }

    /**
     * Fixed so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1666669071480985760L;
    private String description;
    private String name;
    private String email;
    private String replyTo;
    private String signature;
    private boolean enabled;
}
