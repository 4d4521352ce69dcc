/*
 * Request body for the app check; its only field, search, carries the APPIdDTO.
 */
package com.pelmedor.business.application.task;

public class CheckAppInZPHDto {
	/**查询参数*/
	private APPIdDTO search;

	public APPIdDTO getSearch() {
		return search;
	}

	public void setSearch(APPIdDTO search) {
		this.search = search;
	}
	
}
