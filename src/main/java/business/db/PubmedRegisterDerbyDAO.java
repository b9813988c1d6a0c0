/*
 * Looks up PMIDs in user_ joined with the table named by table. selectQuery builds an IN clause
 * with one placeholder per element of pbmdList, setSelectElement binds each element's pmid in that
 * order, and select runs the statement and collects each matching pmid as a String. chooseQuery
 * and setChooseElement do the same for the single pmid held in vo.
 */
package business.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import vo.PubmedElementsVO;

public class PubmedRegisterDerbyDAO extends PubmedDerbyDAO{

	/**
	 * Holds PubmedElementsVO items; its size must not change between selectQuery and
	 * setSelectElement, or the placeholder and bound-value counts differ.
	 */
	private ArrayList pbmdList;
	
	public PubmedRegisterDerbyDAO(PubmedElementsVO vo) {
		super(vo);
		super.vo = vo;
	}
	
	public PubmedRegisterDerbyDAO(PubmedElementsVO vo, ArrayList pbmdList) {
		super(vo);
		super.vo = vo;
		this.pbmdList = pbmdList;
	}
	
	protected Vector select(String query) throws SQLException {
		Vector result = null;
		
		try {
			// Reuses an open connection; the finally block closes it only when transaction is
			// null, so a running transaction keeps its connection.
			if(con == null) {
				con = dataSource.getConnection();
			}

			pstmt = con.prepareStatement(query);
			setSelectElement();
			rs = pstmt.executeQuery();
			result = new Vector();
			while (rs.next()) {
				result.addElement(getResult_());
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// The error is printed and rolled back, then replaced by a new SQLException that
			// carries no message.
			rollback();
            throw new SQLException();
		} finally {
			try {
				if(pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				
				if(rs != null) {
					rs.close();
					rs = null;
				}
				
				if(transaction == null) {
					if(con != null) {
						con.close();
						con = null;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				clean(e);
				throw new SQLException();
			}
		}
		
		return result;
	}

	
	protected String getResult_() throws SQLException {
		String item = null;
		try {
			// pmid is read as an int and turned into text, so 12345 becomes "12345".
			item = String.valueOf(rs.getInt("pmid"));
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		
		return item;
	}

	@Override
	protected String chooseQuery() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(
			new StringBuffer(
				"select * from user_ inner join ")
								  .append(table)
			  	 .append(" on(user_.user_id = pubmed.user_id) ").toString());
		sb.append(" where pmid=?");
		
		return sb.toString();
	}
	
	@Override
	protected String selectQuery(int limit, int offset) {
		// The limit and offset arguments are not used; the fields are always set to offset 0 and
		// limit 5000.
		super.offset = 0;
		super.limit = 5000;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(
				new StringBuffer(
						"select pmid from user_ inner join ")
										  .append(table)
					   .append(" on(user_.user_id = pubmed.user_id) where pmid in(").toString());
		
		// one placeholder per PMID; "-1" keeps the IN clause valid when the list is empty
		if (pbmdList.size() != 0) {
			for(int i = 0; i < pbmdList.size(); i++) {
				sb.append("?");
				if(i != pbmdList.size() - 1) {
					sb.append(",");
				}
			}
		} else {
			sb.append("-1");
		}
		sb.append(") ");
		
		return sb.toString();
	}
	
	protected void setChooseElement(){
		try {
			pstmt.setInt(1, vo.getPmid());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	protected void setSelectElement(){
		try {
			// Indexes start at 1, so element i goes to placeholder i+1; an empty list binds
			// nothing, which matches the literal -1.
			for(int i = 0; i < pbmdList.size(); i++){
				PubmedElementsVO pe = (PubmedElementsVO) pbmdList.get(i);
				pstmt.setInt(i+1, pe.getPmid());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
