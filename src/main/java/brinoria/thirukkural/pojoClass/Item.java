/*
 * Holds one kural's two Tamil lines, two English lines and its number, all as strings set in the
 * constructor and replaceable through setters.
 */
package brinoria.thirukkural.pojoClass;

public class Item {

	private String kuraltam1;
	private String kuraltam2;
	private String kuraleng1;
	private String kuraleng2;
	/**
	 * Kept as text; ListAdapter turns it into an int with Integer.parseInt when a row is tapped,
	 * so it must hold digits only.
	 */
	private String kuralno;

	public Item(String kuraltam1, String kuraltam2, String kuraleng1,
			String kuraleng2, String kuralno) {
		this.kuraltam1 = kuraltam1;
		this.kuraltam2 = kuraltam2;
		this.kuraleng1 = kuraleng1;
		this.kuraleng2 = kuraleng2;
		this.kuralno = kuralno;
	}

	public String getkuraltam1() {
		return kuraltam1;
	}

	public String getkuraltam2() {
		return kuraltam2;
	}

	public String getkuraleng1() {
		return kuraleng1;
	}

	public String getkuraleng2() {
		return kuraleng2;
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

	public void setkuraleng1(String kuraleng1) {
		this.kuraleng1 = kuraleng1;
	}

	public void setkuraleng2(String kuraleng2) {
		this.kuraleng2 = kuraleng2;
	}

	public void setkuralno(String kuralno) {
		this.kuralno = kuralno;
	}

}
