/*
 * Base class for lookups on the embedded Derby pubmedDB database. Subclasses supply the query
 * text, the parameter binding and the conversion of a row into a result, while this class opens,
 * cleans up and rolls back connections. A connection passed to setTransaction is shared across
 * calls and left open; otherwise each call opens its own connection and closes it.
 */
package business.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.derby.jdbc.EmbeddedDataSource;

import vo.PubmedElementsVO;

public abstract class PubmedDerbyDAO {

	protected PubmedElementsVO vo;
	protected EmbeddedDataSource dataSource = new EmbeddedDataSource();
	protected Connection con;
	protected Connection transaction;
	protected PreparedStatement pstmt;
	protected ResultSet rs;
	protected String table = "pubmed";
	/**
	 * Nothing in this class assigns limit or offset, so select passes 0 and 0 unless a subclass
	 * sets them.
	 */
	protected int limit;
	protected int offset;

	public PubmedDerbyDAO(PubmedElementsVO vo) {
		this.vo = vo;
		dataSource.setDatabaseName("pubmedDB");
	}

	public void setTransaction(Connection transaction) {
		this.transaction = transaction;
		// With con already set, choose uses this connection and does not open one from the data
		// source.
		con = transaction;
	}

	public Vector select() throws SQLException {
		return select(selectQuery(limit, offset));
	}

	public String choose() throws SQLException {
		String result = null;
		try {
			if(con == null) {
				con = dataSource.getConnection();
			}
			pstmt = con.prepareStatement(chooseQuery());
			// pstmt is assigned before this call, so the subclass can bind its parameters on it.
			setChooseElement();
			rs = pstmt.executeQuery();
			// Only the first row is read, and no matching row leaves the result null.
			if(rs.next()) {
				result = getResult_();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			rollback();
			throw new SQLException();
		} finally {
			clean(null);
		}
		return result;
	}

	protected void rollback() {
		try {
			if(transaction != null) {
				transaction.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected void clean(SQLException e) {
		try {
			if(rs != null) {
				rs.close();
			}
			if(pstmt != null) {
				pstmt.close();
			}
			// An injected transaction connection stays open because its caller owns it.
			if(con != null && transaction == null) {
				con.close();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		rs = null;
		pstmt = null;
		// Resetting con to transaction makes the next call reuse the injected connection or, if
		// there is none, open a new one.
		con = transaction;
	}

	protected abstract Vector select(String query) throws SQLException;

	protected abstract String chooseQuery();

	protected abstract String selectQuery(int limit, int offset);

	protected abstract void setChooseElement();

	protected abstract String getResult_() throws SQLException;
}
