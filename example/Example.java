/*
 * Reads each argument as a PMID and prints the single-row lookup for it, then prints one batch
 * lookup over every PMID collected.
 */
import java.util.ArrayList;

import business.db.PubmedRegisterDerbyDAO;
import vo.PubmedElementsVO;

public class Example {

	public static void main(String[] args) throws Exception {
		ArrayList list = new ArrayList();
		for(String arg : args) {
			PubmedElementsVO vo = new PubmedElementsVO();
			// Integer.parseInt throws NumberFormatException on a non-numeric argument, which ends
			// the program.
			vo.setPmid(Integer.parseInt(arg));
			list.add(vo);
			System.out.println(arg + ": " + new PubmedRegisterDerbyDAO(vo).choose());
		}
		System.out.println(new PubmedRegisterDerbyDAO(null, list).select());
	}
}
