/*
 * Serializable pair of a value and a creation time; the time must not be null, while the value may
 * be.
 */
package de.ixravan.util.android;

import java.io.Serializable;

public final class TimedObject implements Serializable {
	
	public Object value;
	public Long createTime;
	
	public TimedObject(Object value, Long createTime) {
		if (createTime == null) {
			throw new NullPointerException("parameter object or createTime is null");
		}
		this.value = value;
		this.createTime = createTime;
	}
	
}
