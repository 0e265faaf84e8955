/*
 * Lets a Cookie go through Java serialization by writing its fields one by one and rebuilding a
 * BasicClientCookie on read. readObject must read the same values in the same order and types that
 * writeObject writes: six objects, then an int and a boolean. Changing either side alone makes
 * files written earlier unreadable.
 */
package de.ixravan.util.android;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Wraps a Cookie so it can be written to an object stream. The wrapped
 * cookie itself is transient, so its fields are written one by one.
 */
public class SerializableCookie implements Serializable {

	transient Cookie cookie;

	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * Other attributes of the cookie are not written.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getExpiryDate());
		out.writeObject(cookie.getPath());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.isSecure());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Java evaluates the arguments left to right, so name is read before value.
		BasicClientCookie clientCookie = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
		clientCookie.setComment((String) in.readObject());
		clientCookie.setDomain((String) in.readObject());
		clientCookie.setExpiryDate((Date) in.readObject());
		clientCookie.setPath((String) in.readObject());
		clientCookie.setVersion(in.readInt());
		clientCookie.setSecure(in.readBoolean());
		// The rebuilt cookie is always a BasicClientCookie, whatever type was written.
		cookie = clientCookie;
	}

}
