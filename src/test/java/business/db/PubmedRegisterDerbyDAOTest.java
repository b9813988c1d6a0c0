/*
 * Builds an embedded Derby database in a temporary directory once per class. It runs the schema
 * script and adds one user and three pubmed rows. The tests then check what
 * PubmedRegisterDerbyDAO's batch select and single choose return, and that an injected transaction
 * connection survives both calls.
 */
package business.db;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.derby.tools.ij;
import org.junit.BeforeClass;
import org.junit.Test;

import vo.PubmedElementsVO;

public class PubmedRegisterDerbyDAOTest {

	private static EmbeddedDataSource ds = new EmbeddedDataSource();

	@BeforeClass
	public static void createDatabase() throws Exception {
		// This must be set before the first connection so that pubmedDB is created here and the
		// DAO's own data source, which has the same database name, opens this database.
		System.setProperty("derby.system.home", Files.createTempDirectory("derby").toString());
		ds.setDatabaseName("pubmedDB");
		ds.setCreateDatabase("create");
		Connection con = ds.getConnection();
		ij.runScript(con, new FileInputStream("src/main/resources/schema.sql"), "UTF-8", System.out, "UTF-8");
		PreparedStatement pstmt = con.prepareStatement("insert into user_ values (?)");
		pstmt.setString(1, "u");
		pstmt.executeUpdate();
		pstmt = con.prepareStatement("insert into pubmed values (?, ?)");
		// PMIDs 11, 12 and 13 get owners u, u and gone, and gone is never inserted into user_.
		String[] users = {"u", "u", "gone"};
		for(int i = 0; i < users.length; i++) {
			pstmt.setInt(1, 11 + i);
			pstmt.setString(2, users[i]);
			pstmt.executeUpdate();
		}
		con.close();
	}

	private static PubmedElementsVO vo(int pmid) {
		PubmedElementsVO vo = new PubmedElementsVO();
		vo.setPmid(pmid);
		return vo;
	}

	private static ArrayList list(int... pmids) {
		ArrayList list = new ArrayList();
		for(int pmid : pmids) {
			list.add(vo(pmid));
		}
		return list;
	}

	@Test
	public void selectReturnsRegisteredPmids() throws Exception {
		// Of 11 to 14, 13 belongs to the user missing from user_ and 14 has no row, so only 11 and
		// 12 are expected.
		assertEquals(Arrays.asList("11", "12"), new PubmedRegisterDerbyDAO(null, list(11, 12, 13, 14)).select());
		// An empty PMID list must give an empty result and not an error.
		assertTrue(new PubmedRegisterDerbyDAO(null, list()).select().isEmpty());
	}

	@Test
	public void chooseReturnsPmidOnlyWhenRegistered() throws Exception {
		assertEquals("12", new PubmedRegisterDerbyDAO(vo(12)).choose());
		assertNull(new PubmedRegisterDerbyDAO(vo(13)).choose());
	}

	@Test
	public void transactionStaysOpen() throws Exception {
		Connection con = ds.getConnection();
		// With autocommit off, both DAO calls run inside one uncommitted transaction on this
		// connection.
		con.setAutoCommit(false);
		PubmedRegisterDerbyDAO dao = new PubmedRegisterDerbyDAO(vo(11), list(11));
		dao.setTransaction(con);
		assertEquals("11", dao.choose());
		assertEquals(Arrays.asList("11"), dao.select());
		// The connection stays open after choose and select, which shows that clean does not close
		// an injected connection.
		assertFalse(con.isClosed());
	}
}
