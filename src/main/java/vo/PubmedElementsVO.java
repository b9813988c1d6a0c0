/*
 * Carries a single PubMed identifier between callers and the DAOs.
 */
package vo;

public class PubmedElementsVO {

	private int pmid;

	public int getPmid() {
		return pmid;
	}

	public void setPmid(int pmid) {
		this.pmid = pmid;
	}
}
