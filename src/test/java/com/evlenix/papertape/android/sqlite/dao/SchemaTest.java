/*
 * Inserts one default row through each DAO listed and reads it back by the id it got. A table or
 * column missing from the schema, or an id left at zero, fails with that DAO's class name in the
 * message.
 */
package com.evlenix.papertape.android.sqlite.dao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The schema (res/values/sql.xml) has every table and column each DAO writes, and ids come back
 * from SQLITE_SEQUENCE.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

	@After
	public void closeDatabase() {
		// JUnit runs this after every test, even one that failed, so the database BaseDAO holds is
		// released before the next test starts.
		BaseDAO.releaseDB();
	}

	@Test
	public void everyDaoInsertsAndReadsBackItsRow() {
		BaseDAO[] daos = { new ChannelInfo(), new Contacts(), new FriendCircle(), new FriendCircleInfo(),
				new FriendCirclePush(), new GroupInfo(), new Invitation(), new LastReportTime(), new MyContact(),
				new PostBarInfo(), new PostBarPush(), new PostBarTopic(), new Schoolmate(), new SocketConversation(),
				new SocketMessage(), new SocketUser() };
		for (BaseDAO dao : daos) {
			String name = dao.getClass().getSimpleName();
			BaseDAO created = dao.create();

			assertNotNull(name, created);
			assertTrue(name + " got no id", created.getId() > 0);
			assertNotNull(name + " not read back", dao.readById(created.getId()));
		}
	}
}
