/*
 * Drives MessageDatabaseHandler through add, exists, read, update, delete and delete-all, using
 * the application context.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseHandlerTest {

	/**
	 * Builds an unread message with a backend message id and text. Its local id is left at 0 for
	 * the database to assign.
	 */
	static Message message(long message_id, String text) {
		Message m = new Message();
		m.setMessage_id(message_id);
		m.setMessage(text);
		m.setCreated_date("2026-12-14");
		m.setIsread(false);
		return m;
	}

	@Test
	public void messagesAreKeptUpdatedAndDeleted() {
		MessageDatabaseHandler db = new MessageDatabaseHandler(RuntimeEnvironment.getApplication());
		db.addMessage(message(501, "Welcome"));
		db.addMessage(message(502, "New channels soon"));

		// isMessageExist is checked by backend message_id and returns 1 for a stored id and 0 for
		// an absent one.
		assertEquals(1, db.isMessageExist(501));
		assertEquals(0, db.isMessageExist(503));
		// getAllMessages is expected to return messages in the order they were added.
		Message kept = db.getAllMessages().get(0);
		assertEquals("Welcome", kept.getMessage());
		assertEquals(501, kept.getMessage_id());
		assertEquals("2026-12-14", kept.getCreated_date());
		assertFalse(kept.isread());

		kept.setIsread(true);
		assertEquals(1, db.updateMessage(kept));
		// getmessage looks up by the local id that getAllMessages filled in, not by message_id.
		assertTrue(db.getmessage(kept.getId()).isread());
		assertFalse(db.getAllMessages().get(1).isread());

		db.deleteMessage(kept);
		// After deletion the lookup returns null, and only the second message is left.
		assertNull(db.getmessage(kept.getId()));
		List<Message> left = db.getAllMessages();
		assertEquals(1, left.size());
		assertEquals(502, left.get(0).getMessage_id());
		db.deleteallMessage();
		assertEquals(0, db.getAllMessages().size());
	}
}
