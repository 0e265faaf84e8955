package de.ixravan.util.android;

import java.io.Serializable;

import org.apache.http.cookie.Cookie;

/**
 * Wraps a Cookie so it can be written to an object stream. The wrapped
 * cookie itself is transient.
 */
public class SerializableCookie implements Serializable {

	transient Cookie cookie;

	/**
	 * Holds the given cookie as is; a null cookie is accepted.
	 */
	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

}
