/*
 * A requirement holding a start and an end moment, shown as a sentence with both passed to
 * DateHelper with the pattern yyyy-MM-dd HH:mm.
 */
package msh.app.lib.req.desc;

import java.util.Date;

import msh.lib.base.helpers.DateHelper;

/**
 * The message is sent between two moments.
 */
public class TimeRangeReqDesc extends ReqDescAdapter {

	private static final long serialVersionUID = 1466932585573454557L;

	private Date from;
	private Date to;

	public TimeRangeReqDesc() {
		// Both ends start at the moment of creation, from two separate Date calls, so to may be a
		// millisecond later than from.
		this(new Date(), new Date());
	}

	public TimeRangeReqDesc(Date from, Date to) {
		super("Time range");
		this.from = from;
		this.to = to;
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	@Override
	public String getDisplayValue() {
		return String.format("Sent between %s and %s", DateHelper.getDateFormat(from, "yyyy-MM-dd HH:mm"),
				DateHelper.getDateFormat(to, "yyyy-MM-dd HH:mm"));
	}
}
