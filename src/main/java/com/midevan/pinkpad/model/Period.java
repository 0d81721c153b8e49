/*
 * A recorded period with start and end dates; the id and account id can be set here but have no
 * getters.
 */
package com.midevan.pinkpad.model;

import java.util.Date;

public class Period {

	private int id;
	private int accountId;
	private Date startDate;
	private Date endDate;

	public void setId(int id) {
		this.id = id;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
