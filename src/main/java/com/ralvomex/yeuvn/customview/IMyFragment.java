/*
 * Lets a fragment report the tag string it is identified by.
 */
package com.ralvomex.yeuvn.customview;

public interface IMyFragment {
	public String getFragmentTag();
}
