/*
 * Keeps HTTP client cookies in an in-memory list mirrored to a hidden file named ".cookie.ser"
 * inside the given directory. The constructor creates the directory and file when missing, then
 * reads back every stored cookie. Adding a cookie, clearing, and removing expired cookies each
 * rewrite the whole file from the list while holding the list's lock, so the file follows the
 * list. Cookies are written as SerializableCookie wrappers and unwrapped when loaded. Save and
 * load failures are printed rather than thrown.
 */
package de.ixravan.util.android;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

public final class PersistentCookieStore implements CookieStore {

	private List<Cookie> cookies;
	private File file;

	/**
	 * Stores cookies persistently in a file inside the given directory.
	 * Each Cookie is written individually as a SerializableCookie.
	 */
	public PersistentCookieStore(File filesDir) throws IOException {
		cookies = new ArrayList<Cookie>();

		filesDir.mkdirs();
		file = new File(filesDir.getAbsolutePath() + File.separator
				+ ".cookie.ser");
		if (!file.exists()) {
			file.createNewFile();
			// Writes a stream header with no cookies, so a new file is already a readable empty
			// stream.
			this.saveToFile();
		}

		this.loadFromFile();
	}

	private void saveToFile() {
		try {
			synchronized (cookies) {
				FileOutputStream fileOut = new FileOutputStream(file);
				try {
					ObjectOutputStream out = new ObjectOutputStream(fileOut);
					for (Cookie cookie : cookies) {
						out.writeObject(new SerializableCookie(cookie));
					}
					out.flush();
					out.close();
				} finally {
					fileOut.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadFromFile() {

		if (file.exists()) {

			synchronized (cookies) {
				cookies.clear();
				ObjectInputStream in = null;
				try {
					in = new ObjectInputStream(new FileInputStream(file));
					// The loop normally ends with the EOFException caught below; a null entry
					// would also end it, though saving never writes one.
					while (true) {
						SerializableCookie cookie = (SerializableCookie) in
								.readObject();
						if (cookie != null) {
							cookies.add(cookie.cookie);
						} else {
							break;
						}
					}

				} catch (EOFException e) {
					// end of file reached
				} catch (Exception e) {
					// Any other failure, such as an unknown class or a failed cast, is printed,
					// and the cookies read before it stay in the list.
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public final void addCookie(Cookie cookie) {
		if (cookie == null) {
			throw new NullPointerException("parameter cookie may not be null");
		}

		synchronized (cookies) {
			CookieIdentityComparator comparator = new CookieIdentityComparator();
			// Removes every stored cookie the comparator treats as the same identity; stepping i
			// back revisits the index that now holds the next cookie.
			for (int i = 0; i < cookies.size(); i++) {
				if (comparator.compare(cookies.get(i), cookie) == 0) {
					cookies.remove(i);
					i--;
				}
			}
			// The new cookie always goes to the end, after its older duplicates are gone.
			cookies.add(cookie);
			saveToFile();
		}
	}

	@Override
	public final void clear() {
		synchronized (cookies) {
			cookies.clear();
			saveToFile();
		}
	}

	@Override
	public final boolean clearExpired(Date date) {
		boolean removed;
		// A null date removes nothing and returns false.
		if (date != null) {
			removed = false;
			synchronized (cookies) {
				for (int i = 0; i < cookies.size(); i++) {
					Date expiryDate = cookies.get(i).getExpiryDate();
					// Cookies without an expiry date never expire here, and the check is strict:
					// an expiry of 10:00 with a date of 10:00 is kept.
					if (expiryDate != null && expiryDate.before(date)) {
						cookies.remove(i);
						i--;
						removed = true;
					}
				}

				// The file is rewritten only when at least one cookie was removed.
				if (removed) {
					this.saveToFile();
				}
			}
		} else {
			removed = false;
		}
		return removed;
	}

	/**
	 * Returns a copy of the stored cookies
	 */
	@Override
	public final List<Cookie> getCookies() {
		synchronized (cookies) {
			// Copying under the lock gives callers a list they can iterate and change without
			// affecting the store.
			return new ArrayList<Cookie>(cookies);
		}
	}
}
