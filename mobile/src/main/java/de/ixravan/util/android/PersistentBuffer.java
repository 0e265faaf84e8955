package de.ixravan.util.android;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Bounded list of objects mirrored to a file that is rewritten on every change; the comparator
 * decides when two items match.
 */
public final class PersistentBuffer {

	public List<Object> items;
	private Comparator comparator;
	private int capacity;
	private File file;

	public PersistentBuffer(int capacity, File filesDir, Comparator comparator)
			throws IOException {
		this.capacity = capacity;
		this.items = new LinkedList<Object>();
		this.comparator = comparator;
		filesDir.mkdirs();

		file = new File(filesDir.getAbsolutePath() + File.separator
				+ ".buffer.ser");
		if (!file.exists()) {
			file.createNewFile();
			this.save();
		}

		this.load();
	}

	/**
	 * Synchronizes on the list to remove the first item and return it. If the
	 * item doesn't match the comparator, it will not be removed, and instead
	 * null will be returned.
	 * 
	 * @param object
	 *            to compare
	 * @return the removed Object or null if the item does not match or the list
	 *         is empty.
	 */
	private Object removeFirst(Object object) {
		Object returnValue = null;
		synchronized (items) {
			// A null object removes the head without consulting the comparator.
			if (items.size() > 0
					&& (object == null || (comparator != null && comparator
							.compare(items.get(0), object) == 0))) {
				returnValue = items.remove(0);
			}
		}
		return returnValue;
	}

	private Object removeLast() {
		synchronized (items) {
			// Callers must make sure the list is not empty.
			return items.remove(items.size() - 1);
		}
	}

	private boolean hasLastMatch(Object object) {

		boolean match = false;
		// Without a comparator nothing matches, so add never replaces the last item.
		if (comparator != null) {
			synchronized (items) {
				if (items.size() > 0
						&& comparator.compare(items.get(items.size() - 1),
								object) == 0) {
					match = true;
				}
			}
		}
		return match;
	}

	/*
	 * Appends the object, replacing a matching last item and dropping the
	 * oldest items while the buffer is over capacity.
	 */
	public final synchronized boolean add(Object object) {

		synchronized (items) {
			// A new item matching the last one replaces it instead of adding a second copy.
			if (hasLastMatch(object)) {
				removeLast();
			}
			// Reentrant; the outer lock on items is already held.
			synchronized (items) {
				items.add(object);
			}
			// Trimming happens after the add, so the list never holds more than capacity items.
			while (items.size() > capacity) {
				removeFirst(null);
			}
			save();
		}
		return true;
	}

	/*
	 * Removes the first item if it matches the given object.
	 */
	public final synchronized Object remove(Object object) {

		synchronized (items) {
			// An empty buffer throws; a null return means the head did not match.
			if (items.size() <= 0) {
				throw new NoSuchElementException();
			}
			Object obj = removeFirst(object);
			if (obj != null) {
				save();
			}
			return obj;
		}
	}

	/*
	 * Returns the first item without removing it.
	 */
	public final synchronized Object peek() {
		// Only this object's monitor is held here, not the items lock.
		if (items.size() <= 0) {
			throw new NoSuchElementException();
		}
		return items.get(0);
	}

	private void save() {
		try {
			synchronized (items) {
				FileOutputStream fileOut = new FileOutputStream(file);
				try {
					ObjectOutputStream out = new ObjectOutputStream(fileOut);

					for (Object obj : items) {
						// Items must be Serializable; a NotSerializableException is an IOException and
						// ends in the catch below.
						out.writeObject(obj);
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

	private void load() {
		if (file.exists()) {
			synchronized (items) {
				items.clear();
				ObjectInputStream in = null;
				try {
					in = new ObjectInputStream(new FileInputStream(file));
					while (true) {
						// A null read also ends the loop, so null items are not read back.
						Object obj = in.readObject();
						if (obj != null) {
							items.add(obj);
						} else {
							break;
						}
					}

				} catch (EOFException e) {
					// end of file reached
				} catch (Exception e) {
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

}
