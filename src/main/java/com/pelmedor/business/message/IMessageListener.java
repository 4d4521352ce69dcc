/*
 * hasNewMessage is called, with no arguments, when a pushed message arrives.
 */
package com.pelmedor.business.message;

/**
 * Told when a pushed message arrives.
 */
public interface IMessageListener {
	void hasNewMessage();
}
