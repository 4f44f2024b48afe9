/*
 * Pairs an injected value with its parent layout id. Equality requires both fields to match, with
 * two null values counting as equal, and hashCode mixes the same two fields so the pair works as a
 * map key.
 */
package com.norbero.homecare.framework.widget.view;

public class ViewInjectInfo {

	public Object value;
	public int parentId;

	@Override
	public boolean equals(Object o) {
		if (this==o) return true;
		if (!(o instanceof ViewInjectInfo)) return false;

		ViewInjectInfo that = (ViewInjectInfo) o;

		if (parentId != that.parentId) return false;
		if (value == null) {
			if (that.value==null){
				 return true;
			}
			else {
				return false;
			}
		} else {

			return value.equals(that.value);
		}

	}

	@Override
	public int hashCode() {
		int result = value == null ? 0 : value.hashCode();
		result = 31 * result + parentId;
		return result;
	}
}
