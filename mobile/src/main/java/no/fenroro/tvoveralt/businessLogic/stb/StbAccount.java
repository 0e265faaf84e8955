/*
 * One customer's boxes; stored defaults are keyed by customerId.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

import java.util.List;

public class StbAccount {
	public String accountId;
	public String customerId;
	public String description;

	public List<StbSetTopBox> setTopBoxes;
}
