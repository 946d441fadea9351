/*
 * Caches one report-reason row's checkbox so recycled rows skip the lookup.
 */
package com.ixviria.star.ui.settings;

import android.widget.CheckBox;

class ReportReasonViewHolder
{
	final ReportActivity activity;
	
	public CheckBox checkBox;

	ReportReasonViewHolder(ReportActivity activity)
	{
		this.activity = activity;
	}
}
