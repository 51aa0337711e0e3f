package brinoria.thirukkural.pojoClass;

/**
 * Holder for one favourite kural: its two Tamil lines and its number. The number is kept as a
 * String, and favListAdapter parses it with Integer.parseInt, so it must hold an integer.
 */
public class FavItem {

	private String kuraltam1;
	private String kuraltam2;
	private String kuralno;

	public FavItem(String kuraltam1, String kuraltam2, String kuralno) {
		this.kuraltam1 = kuraltam1;
		this.kuraltam2 = kuraltam2;
		this.kuralno = kuralno;
	}

	public String getkuraltam1() {
		return kuraltam1;
	}

	public String getkuraltam2() {
		return kuraltam2;
	}

	public String getkuralno() {
		return kuralno;
	}

	public void setkuraltam1(String kuraltam1) {
		this.kuraltam1 = kuraltam1;
	}

	public void setkuraltam2(String kuraltam2) {
		this.kuraltam2 = kuraltam2;
	}

	public void setkuralno(String kuralno) {
		this.kuralno = kuralno;
	}

}
