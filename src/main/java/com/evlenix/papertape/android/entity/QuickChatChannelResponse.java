/*
 * Adds nothing to QuickChatEntity except a fixed serialVersionUID for Java serialization.
 */
package com.evlenix.papertape.android.entity;

public class QuickChatChannelResponse extends QuickChatEntity {

	private static final long serialVersionUID = -8452393144919620500L;

}
