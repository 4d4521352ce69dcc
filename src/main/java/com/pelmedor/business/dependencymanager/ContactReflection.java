/*
 * Loads the chat starter by its class name and builds it with its no-argument constructor. The
 * result is null if the class is missing, can't be built or isn't a CCStartChatInterface.
 */
package com.pelmedor.business.dependencymanager;

import com.jh.publicContactinterface.CCStartChatInterface;

/**
 * Finds the contact module's chat starter by class name, so the app builds without the module.
 */
public class ContactReflection {
	private static final String CC_START_CHAT = "com.jh.contact.chat.CCStartChatImpl";

	/** null when the contact module is absent */
	public static CCStartChatInterface getCCStartChatInterfaceInstance() {
		try {
			return (CCStartChatInterface) Class.forName(CC_START_CHAT).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}
}
